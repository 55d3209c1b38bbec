package net.yrom.screenrecorder;

/**
 * Stand-in for the screen recorder library's audio settings (a plain stand-in for a screen
 * recorder, which records no sound).
 */
public class AudioEncodeConfig {

    public AudioEncodeConfig(String codecName, String mimeType, int bitRate, int sampleRate, int channelCount, int profile) {
    }
}
