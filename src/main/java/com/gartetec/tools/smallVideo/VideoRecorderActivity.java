/*
 * Records camera video with sound into a new MPEG-4 file in a video folder on external storage,
 * previewing on a full-screen SurfaceView. The button toggles on mRecorder: null starts a
 * recording, and non-null stops it, releases it, returns RESULT_VIDEO with the path and finishes.
 * onDestroy frees any recorder still running.
 */
package com.gartetec.tools.smallVideo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

/**
 * 录像界面。按钮开始录像，再按一次停止并以 RESULT_VIDEO 返回（路径在 EXTRA_VIDEO_PATH 中）；
 * 返回键取消（RESULT_CANCELED）。
 */
public class VideoRecorderActivity extends Activity {
    /** 录像完成时的结果码 */
    public static final int RESULT_VIDEO = 4387;
    /** String: 结果中的视频文件路径 */
    public static final String EXTRA_VIDEO_PATH = "videoPath";

    private SurfaceView mSurfaceView;
    private Button mButton;
    private MediaRecorder mRecorder;
    /**
     * Set anew at each start, so the returned path always names the file of the latest recording.
     */
    private String mPath;

    /**
     * 打开录像界面，结果返回给 activity 的 onActivityResult
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoRecorderActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mSurfaceView = new SurfaceView(this);
        root.addView(mSurfaceView);
        mButton = new Button(this);
        mButton.setText("录像");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mRecorder is non-null only between a successful start and the stop that releases
                // it, so it doubles as the recording flag.
                if (mRecorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        root.addView(mButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    private void startRecording() {
        // The folder is made on each start when needed, and each file is named by the current time
        // in milliseconds, giving video/<millis>.mp4.
        File dir = new File(Environment.getExternalStorageDirectory() + "/video");
        dir.mkdirs();
        mPath = dir + "/" + System.currentTimeMillis() + ".mp4";
        mRecorder = new MediaRecorder();
        // MediaRecorder needs both sources set before the output format, and the encoders and
        // output file after it, all before prepare.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mPath);
        // The preview surface must be handed over before prepare, and it is taken from the
        // SurfaceView added behind the button.
        mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
            return;
        }
        mRecorder.start();
        mButton.setText("停止");
    }

    private void stopRecording() {
        mRecorder.stop();
        releaseRecorder();
        // Set only after stop returns, when the file at mPath is complete.
        setResult(RESULT_VIDEO, new Intent().putExtra(EXTRA_VIDEO_PATH, mPath));
        finish();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the camera and microphone if the page closes while recording; with no result set,
        // the caller then gets RESULT_CANCELED.
        releaseRecorder();
        super.onDestroy();
    }
}
