// Small working replacement for the Android support library's ActivityCompat (its registry isn't
// reached here): only the permission check the project calls.
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
