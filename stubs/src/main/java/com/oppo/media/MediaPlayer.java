/*
 * Stand-in for the device vendor's SDK class com.oppo.media.MediaPlayer, which the ROM supplies and
 * Robolectric's Android lacks: the framework's MediaPlayer, with the completion listener the
 * weather video views hand to their video view (onCompletion receives this player type).
 */
package com.oppo.media;

public class MediaPlayer extends android.media.MediaPlayer {

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }
}
