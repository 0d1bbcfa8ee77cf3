/*
 * Host stand-in for the device's drawing of a shown window once a frame. Robolectric's window
 * manager never tells a window that its app is visible, so ViewRootImpl's traversals skip the
 * drawing of the view tree ("view_not_visible"; in the native graphics mode they draw nothing
 * either, having no surface to draw on), and no view's computeScroll (where a Scroller moves a
 * view on, as views/main/TouchPageView does) ever runs. After a traversal of a visible, laid-out
 * view tree, this draws the tree on a software canvas of the window's size, at most once in a frame
 * time of the clock (16 ms), as a device draws it; a traversal within the same frame time asks
 * for one more traversal at the next frame time.
 * Registered in src/test/resources/robolectric.properties.
 */
package com.oppo.weather.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class ShadowDrawingViewRootImpl extends ShadowViewRootImpl {
    private static final long FRAME_TIME_MS = 16;

    private long mLastDrawTime = -FRAME_TIME_MS;
    private boolean mRedrawPosted;
    /** The window's frame: a canvas without one clips (and so skips) every view in the native graphics mode. */
    private Bitmap mFrame;

    private final Runnable mRedraw = new Runnable() {
        @Override
        public void run() {
            mRedrawPosted = false;
            reflector(TraversalsReflector.class, realObject).invalidate();
        }
    };

    @Implementation
    protected void performTraversals() {
        TraversalsReflector root = reflector(TraversalsReflector.class, realObject);
        root.performTraversals();
        View view = realObject.getView();
        if (view == null || view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (now - mLastDrawTime < FRAME_TIME_MS) {
            if (!mRedrawPosted) {
                mRedrawPosted = true;
                view.postDelayed(mRedraw, mLastDrawTime + FRAME_TIME_MS - now);
            }
            return;
        }
        mLastDrawTime = now;
        if (mFrame == null || mFrame.getWidth() != view.getWidth() || mFrame.getHeight() != view.getHeight()) {
            mFrame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        }
        view.draw(new Canvas(mFrame));
    }

    @ForType(ViewRootImpl.class)
    interface TraversalsReflector {
        @Direct
        void performTraversals();

        void invalidate();
    }
}
