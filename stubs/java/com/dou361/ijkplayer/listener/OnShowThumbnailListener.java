package com.dou361.ijkplayer.listener;

import android.widget.ImageView;

/**
 * Stand-in for the video player module's listener (the player itself is native): lets the screen
 * fill the thumbnail shown until playback starts.
 */
public interface OnShowThumbnailListener {
    void onShowThumbnail(ImageView ivThumbnail);
}
