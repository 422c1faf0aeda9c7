/*
 * Robolectric tests that drive the audio and video modules from MainActivity through permission
 * prompts, recorder screens, the audio picker chooser and the audio player dialog, checking what
 * each promise resolves or rejects with. Each test calls a module method, then answers whatever
 * the activity requested or started and hands the outcome back by hand, because Robolectric
 * records started activities and permission requests but never answers them. answerPermissions and
 * runRecorder read the latest request or started intent, so each must follow the module call that
 * made it.
 */
package com.gartetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.react.bridge.PromiseImpl;
import com.gartetec.modules.AudioModule;
import com.gartetec.modules.VideoModule;
import com.gartetec.tools.audioRecorder.AudioRecorderActivity;
import com.gartetec.tools.smallVideo.VideoRecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioVideoTest {
    private static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt in setUp before every test.
     */
    private TestApp app;

    /**
     * A media provider row whose DATA column holds the picked file's path.
     */
    public static class AudioProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"document".equals(uri.getLastPathSegment())
                    ? OpenableColumns.DISPLAY_NAME : MediaStore.Audio.Media.DATA});
            cursor.addRow(new Object[]{"/music/" + uri.getLastPathSegment() + ".mp3"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells setupContentProvider that the provider started.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = new TestApp();
        // The shadow package manager declares microphone, audio output and camera hardware, so any
        // feature check the modules make finds them present.
        shadowOf(app.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(app.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true);
        shadowOf(app.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /**
     * Answers MainActivity's latest permission request with the same result for every permission
     * in it.
     */
    private void answerPermissions(int result) {
        // Reading the asked permissions back keeps the answer in step with whatever list the
        // module requested.
        String[] asked = shadowOf(app.activity).getLastRequestedPermission().requestedPermissions;
        if (result == PackageManager.PERMISSION_GRANTED) {
            // A grant is also recorded on the shadow application, so later permission checks agree
            // with the callback.
            shadowOf(app.activity.getApplication()).grantPermissions(asked);
        }
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        // Calls the activity's callback directly with request code 1, and each entry of results
        // holds the same value.
        app.activity.onRequestPermissionsResult(1, asked, results);
    }

    /**
     * Starts the screen MainActivity asked for, presses its button twice (record, stop) or goes
     * back, and hands its result back to MainActivity.
     */
    private Intent runRecorder(Class<? extends Activity> type, boolean record) {
        // Consumes the next intent MainActivity started for a result; the recorder is built from
        // this same intent, so it sees the extras the module set.
        Intent started = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        Activity recorder = Robolectric.buildActivity(type, started).setup().get();
        // The child of the content frame is the recorder layout's root view.
        ViewGroup root = (ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
        // The record button is taken to be that root's last child.
        View button = root.getChildAt(root.getChildCount() - 1);
        if (record) {
            button.performClick();
            // After the first click the button shows its stop label, which proves recording began
            // before the second click stops it.
            assertEquals("停止", ((TextView) button).getText().toString());
            button.performClick();
        } else {
            // Pressing back is the cancel path.
            recorder.onBackPressed();
        }
        // Both paths must end with the recorder finishing, or there would be no result to hand
        // back.
        assertTrue(recorder.isFinishing());
        // The original intent is passed back so that MainActivity matches the result to its
        // request.
        shadowOf(app.activity).receiveResult(started, shadowOf(recorder).getResultCode(),
                shadowOf(recorder).getResultIntent());
        // Returned so that callers can check the extras the module put on it.
        return started;
    }

    @Test
    public void recordAudioAsksPermissionsRecordsAndResolvesPath() {
        PromiseImpl promise = new PromiseImpl();
        // Called first, since the module asks for permissions before it starts the recorder.
        app.module(AudioModule.class).recordAudio(promise);
        answerPermissions(PackageManager.PERMISSION_GRANTED);

        Intent started = runRecorder(AudioRecorderActivity.class, true);
        String path = started.getStringExtra("filePath");
        // The module picks a digit-named .mp3 under an audio folder and passes it as the filePath
        // extra.
        assertTrue(path.matches(".*/audio/\\d+\\.mp3"));
        // Every default given to these getters differs from the expected value, so a missing extra
        // fails rather than passing by default.
        assertEquals(app.activity.getColor(R.color.colorPrimaryDark), started.getIntExtra("color", 0));
        // Recording settings: two channels at 8000 Hz, not started automatically, with the screen
        // kept on.
        assertEquals(2, started.getIntExtra("channels", 0));
        assertEquals(8000, started.getIntExtra("sampleRate", 0));
        assertFalse(started.getBooleanExtra("autoStart", true));
        assertTrue(started.getBooleanExtra("keepDisplayOn", false));
        // The promise resolves with the same path the recorder was told to write.
        assertEquals(path, promise.getValue());
    }

    @Test
    public void recordVideoRecordsAndResolvesPath() {
        // Camera, storage and recording are granted up front, so no request is made and the next
        // started activity is the recorder itself.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        PromiseImpl promise = new PromiseImpl();
        app.module(VideoModule.class).recordVideo(promise);
        runRecorder(VideoRecorderActivity.class, true);
        // Video files go under a video folder with a digit-named .mp4 name.
        assertTrue(((String) promise.getValue()).matches(".*/video/\\d+\\.mp4"));
    }

    @Test
    public void launchAudioLibraryResolvesPickedFilePath() {
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(AudioProvider.class, "test.media");
        PromiseImpl promise = new PromiseImpl();
        app.module(AudioModule.class).launchAudioLibrary(promise);

        Intent chooser = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The returned URI ends in "song", so the provider supplies a DATA value of
        // "/music/song.mp3".
        shadowOf(app.activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.media/song")));
        assertEquals("/music/song.mp3", promise.getValue());

        PromiseImpl document = new PromiseImpl();
        // On the second pick, the "document" URI gives a cursor with no DATA column, and the
        // module rejects with the message shown.
        app.module(AudioModule.class).launchAudioLibrary(document);
        shadowOf(app.activity).receiveResult(shadowOf(app.activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.media/document")));
        assertEquals("audioPickerResult: 无法解析音频地址", document.getRejection());
    }

    @Test
    public void audioPlayerPlaysFileInDialog() throws Exception {
        File file = new File(app.activity.getFilesDir(), "a.mp3");
        // An empty file is enough, because the playback length comes from the media info
        // registered next.
        assertTrue(file.createNewFile());
        // ShadowMediaPlayer gives this file a 65000 ms duration and no preparation delay, so it
        // prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.context, Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        PromiseImpl promise = new PromiseImpl();
        app.module(AudioModule.class).audioPlayer(file.getPath(), promise);
        // Resolves as soon as the dialog opens, not when playback ends.
        assertEquals("success", promise.getValue());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View play = dialog.findViewById(R.id.play);
        View pause = dialog.findViewById(R.id.pause);
        TextView runTime = dialog.findViewById(R.id.run_time);
        // 65000 ms is 65 seconds, shown as one minute five, "01:05".
        assertEquals("01:05", ((TextView) dialog.findViewById(R.id.total_time)).getText().toString());
        // Playback starts on its own: pause is shown and play is hidden.
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());

        // Advancing the main looper 2200 ms runs the posted progress updates. The label shows
        // whole seconds, 2, and the seek bar shows about 2000 ms, with 200 ms slack for the update
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals("00:02", runTime.getText().toString());
        assertEquals(2000, ((SeekBar) dialog.findViewById(R.id.media_seekbar)).getProgress(), 200);

        pause.performClick();
        // Two more seconds pass while paused, yet the time stays "00:02", so progress stops with
        // playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals("00:02", runTime.getText().toString());
        // Play resumes and hides its own button again.
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal run on the main looper.
        TestApp.idle();
        assertFalse(dialog.isShowing());
        // Closing the dialog puts the controls back in their stopped state, and the host activity
        // stays open.
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void deniedPermissionCancelledRecordingAndMissingFileFail() {
        PromiseImpl denied = new PromiseImpl();
        app.module(AudioModule.class).recordAudio(denied);
        // Denying rejects at once, without starting a recorder.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals("permissionCheck: 缺少必需的权限", denied.getRejection());

        PromiseImpl audio = new PromiseImpl();
        app.module(AudioModule.class).recordAudio(audio);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // Going back from the recorder rejects with the cancel message.
        runRecorder(AudioRecorderActivity.class, false);
        assertEquals("audioRecordResult: 用户取消录音", audio.getRejection());

        PromiseImpl video = new PromiseImpl();
        // Permissions granted by the answer above stay granted. With camera added, recordVideo is
        // expected to start its recorder without asking.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.module(VideoModule.class).recordVideo(video);
        runRecorder(VideoRecorderActivity.class, false);
        assertEquals("videoRecordResult: 用户取消了视频录制", video.getRejection());

        PromiseImpl missing = new PromiseImpl();
        app.module(AudioModule.class).audioPlayer("/no/such.mp3", missing);
        // A missing file shows a toast and resolves "fail" rather than rejecting.
        assertEquals("本地音频文件不存在，无法播放！", ShadowToast.getTextOfLatestToast());
        assertEquals("fail", missing.getValue());
    }
}
