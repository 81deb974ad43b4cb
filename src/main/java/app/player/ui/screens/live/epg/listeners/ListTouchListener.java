/*
 * onTouch returning true marks every event handled, so the view's own touch handling, including
 * scrolling and clicks, never runs.
 */
package app.player.ui.screens.live.epg.listeners;

import android.view.MotionEvent;
import android.view.View;

/** Shared stateless instance; consumes every touch, as the banner list is display-only. */
public final class ListTouchListener implements View.OnTouchListener {
    public static final ListTouchListener INSTANCE = new ListTouchListener();

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
