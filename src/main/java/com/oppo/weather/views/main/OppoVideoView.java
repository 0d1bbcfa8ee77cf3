/*
 * Video view that remembers the last URI passed to setVideoURI, so callers can ask haveVideoUri
 * whether a video has been set. setmVideoUri only records a URI and does not load it.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * 记录当前视频地址的VideoView.
 */
public class OppoVideoView extends BaseVideoView
{
    private Uri mVideoUri;

    public OppoVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public OppoVideoView(Context context)
    {
        super(context);
    }

    @Override
    public void setVideoURI(Uri videoUri)
    {
        // The URI is recorded before the base class starts loading, so haveVideoUri reflects the
        // request even before playback.
        setmVideoUri(videoUri);
        super.setVideoURI(videoUri);
    }

    public boolean haveVideoUri()
    {
        return (getmVideoUri() != null);
    }

    public Uri getmVideoUri()
    {
        return mVideoUri;
    }

    public void setmVideoUri(Uri mVedioUri)
    {
        mVideoUri = mVedioUri;
    }
}
