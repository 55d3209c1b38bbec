package com.dou361.ijkplayer.listener;

import java.nio.ByteBuffer;

/**
 * Stand-in for the video player module's listener (the player itself is native): the back control,
 * the piano volume setting and the MIDI events that go to the piano while the video plays.
 */
public interface OnPlayerBackListener {
    void onPlayerBack();

    void onPianoVolSettingcallBack(byte vol);

    /** Playback stopped: the piano should stop playing. */
    void stopPianoWork();

    /** One MIDI message (status, data1, data2) reached by playback. */
    void sendMidiData(ByteBuffer data);
}
