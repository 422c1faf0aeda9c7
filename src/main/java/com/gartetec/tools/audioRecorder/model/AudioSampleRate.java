/*
 * Sample rate in Hz; its single value HZ_8000 carries 8000, which the recorder activity passes to
 * setAudioSamplingRate.
 */
package com.gartetec.tools.audioRecorder.model;

/**
 * 录音采样率
 */
public enum AudioSampleRate {
    HZ_8000(8000);

    private final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * 采样率（Hz）
     */
    public int getSampleRate() {
        return sampleRate;
    }
}
