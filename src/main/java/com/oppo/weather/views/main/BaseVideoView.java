/*
 * Adapts the platform VideoView's completion callback to the com.oppo.media.MediaPlayer listener
 * type. It wraps the given listener in an android.media listener that forwards each completion
 * with a null player.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.oppo.media.MediaPlayer;

/**
 * 播放天气视频的View: 框架的VideoView, 播放结束时通知com.oppo.media.MediaPlayer类型的监听.
 */
public class BaseVideoView extends VideoView {

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        // A null listener clears the callback instead of being wrapped, which would throw on the
        // next completion.
        super.setOnCompletionListener(l == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                l.onCompletion(null); // VideoView自己的播放器不是com.oppo.media.MediaPlayer, 调用方也不读它
            }
        });
    }
}
