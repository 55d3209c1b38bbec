package com.dou361.ijkplayer.listener;

import android.widget.ImageView;

/**
 * Stand-in for the video player module's listener (the player itself is native): the thumbnail
 * hook; the screens fill no thumbnail, so the stand-in player shows none and never calls it.
 */
public interface OnShowThumbnailListener {
    void onShowThumbnail(ImageView ivThumbnail);
}
