/*
 * Collects recording options on a fluent builder and hands them to AudioRecorderActivity as intent
 * extras. with() binds the calling activity, each setter stores one option and returns the builder
 * for chaining, and record() puts every option into extras keyed by the EXTRA_ constants and
 * starts the activity for a result under the chosen request code. Enum options travel as plain
 * ints, which the activity reads back under the same keys.
 */
package com.gartetec.tools.audioRecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.gartetec.tools.audioRecorder.model.AudioChannel;
import com.gartetec.tools.audioRecorder.model.AudioSampleRate;
import com.gartetec.tools.audioRecorder.model.AudioSource;

/**
 * 录音界面的构建器：设置参数后调用 record() 打开 AudioRecorderActivity。
 * 录音完成时结果为 RESULT_OK，录音文件路径放在 EXTRA_AUDIO_PATH 中；取消时为 RESULT_CANCELED。
 */
public class AndroidAudioRecorder {
    /** String: 录音文件路径 */
    public static final String EXTRA_FILE_PATH = "filePath";
    /** int: 背景颜色 */
    public static final String EXTRA_COLOR = "color";
    /** int: MediaRecorder.AudioSource 的值 */
    public static final String EXTRA_SOURCE = "source";
    /** int: 声道数 */
    public static final String EXTRA_CHANNELS = "channels";
    /** int: 采样率（Hz） */
    public static final String EXTRA_SAMPLE_RATE = "sampleRate";
    /** boolean: 打开界面后自动开始录音 */
    public static final String EXTRA_AUTO_START = "autoStart";
    /** boolean: 录音界面保持屏幕常亮 */
    public static final String EXTRA_KEEP_DISPLAY_ON = "keepDisplayOn";
    /** String: 结果中的录音文件路径 */
    public static final String EXTRA_AUDIO_PATH = "audioPath";

    /**
     * This activity both builds the intent and receives the result in its onActivityResult.
     */
    private final Activity activity;
    /**
     * Null until setFilePath is called; record() passes it on as is, and the recorder activity
     * uses it as the MediaRecorder output file.
     */
    private String filePath;
    private int color = Color.BLACK;
    /**
     * Defaults to 0 when setRequestCode is not called.
     */
    private int requestCode;
    /**
     * Each of these enums has a single constant, so these defaults (microphone, 2 channels, 8000
     * Hz) are also the only values a caller can set.
     */
    private AudioSource source = AudioSource.MIC;
    private AudioChannel channel = AudioChannel.STEREO;
    private AudioSampleRate sampleRate = AudioSampleRate.HZ_8000;
    /**
     * Both flags are false unless set, so by default recording waits for a tap and the screen may
     * turn off.
     */
    private boolean autoStart;
    private boolean keepDisplayOn;

    private AndroidAudioRecorder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 创建构建器，结果返回给该 activity
     */
    public static AndroidAudioRecorder with(Activity activity) {
        // Each call makes a new builder, so options never carry over from one recording to the
        // next.
        return new AndroidAudioRecorder(activity);
    }

    /**
     * 录音文件保存路径
     */
    public AndroidAudioRecorder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * 录音界面背景颜色
     */
    public AndroidAudioRecorder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * onActivityResult 中收到的请求码
     */
    public AndroidAudioRecorder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 录音来源
     */
    public AndroidAudioRecorder setSource(AudioSource source) {
        this.source = source;
        return this;
    }

    /**
     * 声道
     */
    public AndroidAudioRecorder setChannel(AudioChannel channel) {
        this.channel = channel;
        return this;
    }

    /**
     * 采样率
     */
    public AndroidAudioRecorder setSampleRate(AudioSampleRate sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    /**
     * 是否打开界面后自动开始录音
     */
    public AndroidAudioRecorder setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    /**
     * 录音时是否保持屏幕常亮
     */
    public AndroidAudioRecorder setKeepDisplayOn(boolean keepDisplayOn) {
        this.keepDisplayOn = keepDisplayOn;
        return this;
    }

    /**
     * 打开录音界面
     */
    public void record() {
        Intent intent = new Intent(activity, AudioRecorderActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_COLOR, color);
        // Enums are unwrapped to raw ints here because the activity hands them straight to
        // MediaRecorder.
        intent.putExtra(EXTRA_SOURCE, source.getSource());
        intent.putExtra(EXTRA_CHANNELS, channel.getChannels());
        intent.putExtra(EXTRA_SAMPLE_RATE, sampleRate.getSampleRate());
        intent.putExtra(EXTRA_AUTO_START, autoStart);
        intent.putExtra(EXTRA_KEEP_DISPLAY_ON, keepDisplayOn);
        // The result code and the audio path come back to the activity's onActivityResult under
        // this request code.
        activity.startActivityForResult(intent, requestCode);
    }
}
