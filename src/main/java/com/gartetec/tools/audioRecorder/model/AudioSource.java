/*
 * Wraps a MediaRecorder.AudioSource constant; MIC, its only value, carries the platform's
 * microphone source for setAudioSource.
 */
package com.gartetec.tools.audioRecorder.model;

import android.media.MediaRecorder;

/**
 * 录音来源
 */
public enum AudioSource {
    MIC(MediaRecorder.AudioSource.MIC);

    private final int source;

    AudioSource(int source) {
        this.source = source;
    }

    /**
     * MediaRecorder.AudioSource 中对应的值
     */
    public int getSource() {
        return source;
    }
}
