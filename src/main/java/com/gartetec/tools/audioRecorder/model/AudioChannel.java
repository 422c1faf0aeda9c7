/*
 * Channel count for the recorder; its single value STEREO carries 2, sent as the channels extra.
 */
package com.gartetec.tools.audioRecorder.model;

/**
 * 录音声道
 */
public enum AudioChannel {
    STEREO(2);

    private final int channels;

    AudioChannel(int channels) {
        this.channels = channels;
    }

    /**
     * 声道数
     */
    public int getChannels() {
        return channels;
    }
}
