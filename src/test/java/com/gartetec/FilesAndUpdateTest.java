/*
 * Tests for opening files, picture compression, runtime permissions through PermissionActivity,
 * the app version and the forced-update download. Files are written to the activity's files
 * directory. Any content URI a module hands out is checked for the com.gartetec.provider authority
 * and read back through the content resolver, so its bytes can be compared with what was written.
 * The update test serves an APK from a loopback HTTP server that sends half, blocks, then sends
 * the rest, so the download dialog can be caught at 50 percent before it finishes.
 */
package com.gartetec;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.PromiseImpl;
import com.gartetec.modules.OpenFileModule;
import com.gartetec.modules.PermissionModule;
import com.gartetec.modules.VersionModule;
import com.gartetec.tools.permission.PermissionActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FilesAndUpdateTest {
    /**
     * Order matters, because the last test compares the requested permissions against this array
     * exactly.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private TestApp app;
    /**
     * Records started activities and holds granted permissions during each test.
     */
    private ShadowApplication system;
    private File dir;

    @Before
    public void setUp() {
        app = new TestApp();
        system = shadowOf(app.activity.getApplication());
        dir = app.activity.getFilesDir();
    }

    /**
     * true calls quickOpenFile and false calls pictureCompression, each with the file's path;
     * returns the resolved value.
     */
    private Object call(boolean open, File file) {
        PromiseImpl promise = new PromiseImpl();
        if (open) {
            app.module(OpenFileModule.class).quickOpenFile(file.getPath(), promise);
        } else {
            app.module(OpenFileModule.class).pictureCompression(file.getPath(), promise);
        }
        return promise.getValue();
    }

    /**
     * Returns the promise unsettled when the module must ask, so tests can check it before
     * answering.
     */
    private PromiseImpl checkPermissions(String... permissions) {
        PromiseImpl promise = new PromiseImpl();
        app.module(PermissionModule.class).checkPermissions(JavaOnlyArray.of((Object[]) permissions), promise);
        return promise;
    }

    /** Plays PermissionActivity, Android and the user granting those marked true. */
    private void answer(boolean... grant) {
        // PermissionModule is expected to have started PermissionActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        // Built from the same intent, it makes its permission request during setup.
        PermissionActivity asker = Robolectric.buildActivity(PermissionActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        // A new int array is all zeros, which is PERMISSION_GRANTED, so only denials need setting.
        int[] results = new int[grant.length];
        for (int i = 0; i < grant.length; i++) {
            if (grant[i]) {
                // Grants are also recorded on the shadow application, so later checks see them.
                system.grantPermissions(request.requestedPermissions[i]);
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // Called with no arguments, results is empty, which is how an interrupted request is
        // played.
        asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(asker.isFinishing());
        // Hands back the result code with no data intent.
        shadowOf(app.activity).receiveResult(started.intent, shadowOf(asker).getResultCode(), null);
    }

    private byte[] served(Uri uri) throws IOException {
        // Only URIs with the app's own provider authority pass.
        assertEquals("com.gartetec.provider", uri.getAuthority());
        try (InputStream in = app.context.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about ten seconds), idling the main looper each time so
     * posted UI updates run; fails if the condition never holds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            TestApp.idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void openFileStartsViewIntentOfProviderUri() throws Exception {
        File file = new File(dir, "plan.pdf");
        Files.write(file.toPath(), "plan".getBytes());
        assertEquals("success", call(true, file));
        // The viewer is read from the shadow application's record of started activities.
        Intent intent = system.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The MIME type follows the .pdf extension.
        assertEquals("application/pdf", intent.getType());
        // The URI must serve the same four bytes that were written.
        assertArrayEquals("plan".getBytes(), served(intent.getData()));
    }

    /**
     * Native graphics mode makes the bitmap encode and decode for real, and 1920 by 1440 of noise
     * compresses poorly enough at quality 100 to pass 2 MB.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureOver2MbBecomesSmallerJpeg() throws Exception {
        // Dark noise left, bright noise right; 1920 is the longest side kept.
        int[] pixels = new int[1920 * 1440];
        // A fixed seed makes the noise, and so the file size, repeatable.
        Random random = new Random(8);
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are opaque. The left half adds noise of 0 to 127 per channel to 0, and the
            // right half adds it to 0x80, so the channels average 63.5 and 191.5.
            pixels[i] = 0xff000000 | (i % 1920 < 960 ? 0 : 0x808080) | (random.nextInt() & 0x7f7f7f);
        }
        Bitmap picture = Bitmap.createBitmap(pixels, 1920, 1440, Bitmap.Config.ARGB_8888);
        File file = new File(dir, "big.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // 2097152 bytes is 2 MB, and the picture must be over it to be compressed.
        assertTrue(file.length() > 2097152);

        // The module resolves with the path of a new, smaller file.
        File small = new File((String) call(false, file));
        assertTrue(small.length() < file.length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap result = BitmapFactory.decodeFile(small.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // Width and height are unchanged.
        assertEquals(1920, result.getWidth());
        assertEquals(1440, result.getHeight());
        result.getPixels(pixels, 0, 1920, 0, 0, 1920, 1440);
        long[] greens = new long[2];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels with x below 960 add to greens[0] and the rest add to greens[1]; green is
            // bits 8 to 15.
            greens[i % 1920 / 960] += pixels[i] >> 8 & 0xff;
        }
        // Each half has 960 × 1440 = 1382400 pixels, and means within 4 of the expected values
        // show that both halves survived recompression.
        assertEquals(63.5, greens[0] / 1382400.0, 4);
        assertEquals(191.5, greens[1] / 1382400.0, 4);

        // One byte over 2 MB but not an image, so decoding fails and the promise rejects.
        Files.write(file.toPath(), new byte[2097153]);
        PromiseImpl notPicture = new PromiseImpl();
        app.module(OpenFileModule.class).pictureCompression(file.getPath(), notPicture);
        assertNotNull(notPicture.getRejection());
    }

    @Test
    public void missingFileFailsAnd2MbFileKeepsPath() throws Exception {
        // A missing file shows a toast, resolves "fail" and starts no viewer.
        assertEquals("fail", call(true, new File(dir, "gone.pdf")));
        assertEquals("本地文件不存在，无法打开", ShadowToast.getTextOfLatestToast());
        assertNull(system.getNextStartedActivity());
        // Compressing a missing file fails the same way.
        assertEquals("fail", call(false, new File(dir, "gone.jpg")));

        File file = new File(dir, "two.jpg");
        // Exactly 2097152 bytes is not over the limit, so the original path comes back untouched;
        // one byte more goes on to decoding, as the previous test shows.
        Files.write(file.toPath(), new byte[2097152]);
        assertEquals(file.getPath(), call(false, file));
    }

    @Test
    public void permissionsAskedAndGrantedResolveSuccess() {
        PromiseImpl promise = checkPermissions(CAMERA, RECORD_AUDIO);
        // The promise waits until PermissionActivity returns.
        assertFalse(promise.isSettled());
        answer(true, true);
        assertEquals("success", promise.getValue());
    }

    @Test
    public void deniedFailsGrantedResolveAtOnce() {
        PromiseImpl denied = checkPermissions(CAMERA, RECORD_AUDIO);
        // One denial is enough to resolve "fail".
        answer(true, false);
        assertEquals("fail", denied.getValue());
        PromiseImpl interrupted = checkPermissions(CAMERA, RECORD_AUDIO);
        // An empty answer resolves "fail" too.
        answer();
        assertEquals("fail", interrupted.getValue());
        // Camera was granted by the first answer, so this call resolves at once without starting
        // PermissionActivity.
        assertEquals("success", checkPermissions(CAMERA).getValue());
    }

    @Test
    public void appVersionIsManifestVersionCode() {
        PromiseImpl promise = new PromiseImpl();
        app.module(VersionModule.class).getAppVersion(promise);
        // The manifest's version code is 1.
        assertEquals(1, promise.getValue());
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsApk() throws Exception {
        // 8192 bytes drawn from a fixed seed.
        byte[] apk = new byte[8192];
        new Random(15).nextBytes(apk);
        // Completes itself with null after 10 seconds, so the server's handler cannot block
        // forever if the test fails before releasing it.
        CompletableFuture<Object> rest = new CompletableFuture<>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Declaring the full length lets the client compute its progress.
            ex.sendResponseHeaders(200, apk.length);
            OutputStream body = ex.getResponseBody();
            body.write(apk, 0, 4096);
            body.flush();
            // Holds the response after the first 4096 bytes until rest completes, keeping the
            // download at exactly half.
            rest.join();
            body.write(apk, 4096, 4096);
            body.close();
        });
        server.start();
        try {
            // Mounted storage and granted storage permissions let the update go ahead without a
            // prompt.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            system.grantPermissions(STORAGE);
            // The trailing 1 gives a forced update here: the confirm label says so and the cancel
            // button is hidden.
            app.module(VersionModule.class).checkVersionUpdate("v2.0", 12.5, "fixes",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", 1);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            assertEquals("v2.0", text(notice, R.id.tv_title));
            // The size is shown with an MB suffix.
            assertEquals("12.5MB", text(notice, R.id.tv_apk_size));
            assertEquals("fixes", text(notice, R.id.tv_msg));
            assertEquals("此版本需要强制更新", text(notice, R.id.tv_confirm));
            assertEquals(View.GONE, notice.findViewById(R.id.tv_cancel).getVisibility());

            // Confirming closes the notice and opens the download dialog.
            notice.findViewById(R.id.tv_confirm).performClick();
            TestApp.idle();
            assertFalse(notice.isShowing());
            Dialog download = ShadowDialog.getLatestDialog();
            assertTrue(download.isShowing());
            // 4096 of 8192 bytes is 50 percent, shown in the label's own format.
            waitFor(() -> text(download, R.id.tv_progress).equals("%50/100"));

            // Releases the second half; the dialog closes when the download ends, and an install
            // intent starts.
            rest.complete(null);
            waitFor(() -> !download.isShowing());
            Intent install = system.getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer is given a provider URI serving exactly the downloaded bytes.
            assertArrayEquals(apk, served(install.getData()));
        } finally {
            // Completing again does nothing if already done, and it frees the handler if the try
            // block failed early.
            rest.complete(null);
            server.stop(0);
        }
    }

    @Test
    public void updateWithoutStoragePermissionsAsksForThem() {
        // The latest dialog before the call, possibly none.
        Dialog splash = ShadowDialog.getLatestDialog();
        app.module(VersionModule.class).checkVersionUpdate("v2.0", 12.5, "fixes", "http://127.0.0.1:1/", 1);
        // Without storage permissions the module asks for exactly these two, in this order, and
        // shows no update dialog.
        assertArrayEquals(STORAGE, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions);
        assertSame(splash, ShadowDialog.getLatestDialog());
    }
}
