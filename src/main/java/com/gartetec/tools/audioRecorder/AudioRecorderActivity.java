/*
 * Records audio to the path handed in by AndroidAudioRecorder, as MPEG-4 with AAC, through
 * MediaRecorder. The one button toggles on mRecorder: null means idle, so a tap starts recording,
 * and the next tap stops, releases, sets RESULT_OK with the path and finishes. onDestroy releases
 * any recorder still live, so leaving by Back sets no result and the caller sees RESULT_CANCELED.
 */
package com.gartetec.tools.audioRecorder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * 录音界面，由 AndroidAudioRecorder.record() 打开。
 * 按钮开始录音，再按一次停止并返回 RESULT_OK（路径在 "audioPath" 中）；返回键取消。
 */
public class AudioRecorderActivity extends Activity {
    private String mFilePath;
    private MediaRecorder mRecorder;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and reused both as the output file and as the path returned in the
        // result.
        mFilePath = getIntent().getStringExtra(AndroidAudioRecorder.EXTRA_FILE_PATH);
        if (getIntent().getBooleanExtra(AndroidAudioRecorder.EXTRA_KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        FrameLayout root = new FrameLayout(this);
        // A missing colour extra gives 0, which is fully transparent.
        root.setBackgroundColor(getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_COLOR, 0));
        mButton = new Button(this);
        mButton.setText("录音");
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
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        // With auto start the recorder begins while the activity is still being created, before
        // the first tap.
        if (getIntent().getBooleanExtra(AndroidAudioRecorder.EXTRA_AUTO_START, false)) {
            startRecording();
        }
    }

    private void startRecording() {
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the encoder, channels,
        // rate and file set after it, all before prepare.
        mRecorder.setAudioSource(getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_SOURCE, 0));
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_CHANNELS, 0));
        mRecorder.setAudioSamplingRate(getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_SAMPLE_RATE, 0));
        mRecorder.setOutputFile(mFilePath);
        try {
            // If prepare fails the recorder is released and mRecorder goes back to null, so the
            // button still reads 录音 and the next tap tries again.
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
        // The output file is complete only after stop returns, which is why the result is set
        // after it.
        mRecorder.stop();
        releaseRecorder();
        setResult(RESULT_OK, new Intent().putExtra(AndroidAudioRecorder.EXTRA_AUDIO_PATH, mFilePath));
        finish();
    }

    /**
     * Safe to call twice: onDestroy after stopRecording finds mRecorder already null and does
     * nothing.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseRecorder();
        super.onDestroy();
    }
}
