/*
 * Draws the guide directly on a Canvas and turns gestures and remote keys into selection changes
 * and callbacks. Its state is the channel list, the selected row and col, the time t0 at the left
 * edge and the vertical offset offY. pick and selectRow set the selection, show scrolls it into
 * sight, and onDraw maps times to x through x().
 */
package com.norlabex.cat.fcd.player.activity.epg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.norlabex.cat.fcd.player.activity.epg.epg_mobile.domain.EPGEvent;
import com.norlabex.cat.fcd.player.model.LiveChannelWithEpgModel;
import com.norlabex.cat.fcd.player.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Programme guide: one row per channel (name column, then its programmes placed on a time line of
 * SPAN ms from t0). Drag scrolls; taps, double taps, long presses and the remote's arrows, Centre
 * (as a double tap) and long Centre (as a long press) are reported to the listener with the row index.
 */
public class EPGView extends View {
    /**
     * Every callback gets the row's index in the setEpgList list; the event is null when no
     * programme is selected.
     */
    public interface performActionOnEvent {
        void onClick(int channelPosition, EPGEvent event);

        void onDoubleClick(int channelPosition, EPGEvent event);

        void onLongClick(int channelPosition);

        void onSelected(int channelPosition, EPGEvent event);
    }

    /**
     * Two hours fill the width right of the name column; with 720 px there, 1 px is 10 000 ms.
     */
    private static final long SPAN = 2 * 3600_000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowH, nameW;
    private final GestureDetector detector;
    private List<LiveChannelWithEpgModel> list = new ArrayList<>();
    private performActionOnEvent listener;
    /**
     * -1 means nothing selected; col indexes events(row).
     */
    private int row = -1, col = -1;
    /**
     * Epoch ms shown at the left edge of the programme area.
     */
    private long t0;
    private float offY;
    /**
     * Set by the first selectCurrentSelected that opens a channel, so later calls only select.
     */
    private boolean opened;

    public EPGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp to px, e.g. at density 2 rows are 96 px, names 220 px and text 28 px.
        float d = getResources().getDisplayMetrics().density;
        rowH = 48 * d;
        nameW = 110 * d;
        paint.setTextSize(14 * d);
        setFocusable(true);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int r = pick(e);
                if (r >= 0) listener.onClick(r, selected());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                int r = pick(e);
                if (r >= 0) listener.onDoubleClick(r, selected());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int r = pick(e);
                if (r >= 0) listener.onLongClick(r);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // A drag up gives a positive dy and scrolls down; if the rows are shorter than the
                // view the upper bound is negative and offY stays 0.
                offY = Math.max(0, Math.min(offY + dy, list.size() * rowH - getHeight()));
                // On 720 px of timeline a 72 px drag moves t0 by 720 000 ms, 12 minutes.
                t0 += (long) (dx * SPAN / (getWidth() - nameW));
                invalidate();
                return true;
            }
        });
    }

    public void setOnActionListener(performActionOnEvent listener) {
        this.listener = listener;
    }

    public void setEpgList(List<LiveChannelWithEpgModel> channels) {
        list = channels;
        // Puts now a quarter of the way across, 30 minutes from the left edge.
        t0 = System.currentTimeMillis() - SPAN / 4;
        // A row still in range stays selected even if it now holds another channel.
        if (row >= list.size()) row = col = -1;
        invalidate();
    }

    /**
     * Selects the channel's row and its programme airing now, and takes the focus. The first
     * selection opens the channel as a double tap does, so the starting channel plays.
     */
    public void selectCurrentSelected(LiveChannelWithEpgModel channel) {
        for (int r = 0; channel != null && r < list.size(); r++) {
            if (list.get(r).getLiveTVModel().getStream_id() == channel.getLiveTVModel().getStream_id()) {
                selectRow(r);
                requestFocus(); // a remote's keys reach the guide (no effect in touch mode)
                if (!opened && listener != null) {
                    opened = true;
                    listener.onDoubleClick(r, selected());
                }
                return;
            }
        }
    }

    /** Selects the row and its programme airing now (else its first) and scrolls them into sight. */
    private void selectRow(int r) {
        row = r;
        col = Utils.findNowEvent(events(r));
        if (col < 0 && !events(r).isEmpty()) col = 0;
        show();
    }

    /** Centre or Enter on the guide while it is on screen (in full screen it has no height). */
    private boolean confirm(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && row >= 0 && getHeight() > 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean left = keyCode == KeyEvent.KEYCODE_DPAD_LEFT, up = keyCode == KeyEvent.KEYCODE_DPAD_UP;
        // Moves along the row clamped at both ends, e.g. Left on the first programme stays there.
        if ((left || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && row >= 0 && !events(row).isEmpty()) {
            col = Math.max(0, Math.min(events(row).size() - 1, col + (left ? -1 : 1)));
            show();
            listener.onSelected(row, selected());
            return true;
        }
        // Up and down work only while the guide has height and clamp to the first and last row.
        if ((up || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && row >= 0 && getHeight() > 0) {
            selectRow(Math.max(0, Math.min(list.size() - 1, row + (up ? -1 : 1))));
            listener.onSelected(row, selected());
            return true;
        }
        if (confirm(keyCode)) {
            event.startTracking(); // a long press then reaches onKeyLongPress and cancels the key up
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (!confirm(keyCode)) return super.onKeyLongPress(keyCode, event);
        listener.onLongClick(row);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a tracked press not cancelled by a long press opens, so one press never fires both
        // callbacks.
        if (!confirm(keyCode) || !event.isTracking() || event.isCanceled()) return super.onKeyUp(keyCode, event);
        listener.onDoubleClick(row, selected());
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return detector.onTouchEvent(e) || super.onTouchEvent(e);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawColor(0xFF101010);
        for (int r = 0; r < list.size(); r++) {
            float top = r * rowH - offY, bottom = top + rowH - 2;
            if (bottom < 0 || top > getHeight()) continue;
            cell(c, list.get(r).getLiveTVModel().getName(), 0, top, nameW - 2, bottom, r == row ? 0xFF455A64 : 0xFF263238);
            List<EPGEvent> ev = events(r);
            for (int i = 0; i < ev.size(); i++) {
                // Clamping l keeps programmes that began before t0 out of the name column; rt > l
                // drops those already over and l < width those not yet in view.
                float l = Math.max(nameW, x(ev.get(i).getStart_time())), rt = x(ev.get(i).getEnd_time()) - 2;
                if (rt > l && l < getWidth()) {
                    cell(c, Utils.encode64ToString(ev.get(i).getProgramme_title()), l, top, rt, bottom,
                            r == row && i == col ? 0xFF1565C0 : 0xFF37474F);
                }
            }
        }
    }

    private void cell(Canvas c, String text, float l, float t, float r, float b, int color) {
        paint.setColor(color);
        c.drawRect(l, t, r, b, paint);
        c.save();
        c.clipRect(l, t, r, b);
        paint.setColor(0xFFFFFFFF);
        // Roughly centres the text: t 0, b 94 and 28 px text give a baseline of (0 + 94 + 28) / 2
        // - 2 = 59.
        c.drawText(text == null ? "" : text, l + 8, (t + b + paint.getTextSize()) / 2 - 2, paint);
        c.restore();
    }

    private float x(String millis) {
        // A programme starting 30 minutes after t0 on 720 px of timeline lands 720 × 1 800 000 / 7
        // 200 000 = 180 px right of the names.
        return nameW + (Long.parseLong(millis) - t0) * (getWidth() - nameW) / SPAN;
    }

    private List<EPGEvent> events(int r) {
        List<EPGEvent> ev = list.get(r).getEpg_list();
        return ev == null ? new ArrayList<>() : ev;
    }

    private EPGEvent selected() {
        return col >= 0 && col < events(row).size() ? events(row).get(col) : null;
    }

    /** Selects the row and the programme under a touch; returns the row, or -1 below the rows. */
    private int pick(MotionEvent e) {
        // The cast truncates, e.g. y 150, offY 50 and 96 px rows give row 2.
        int r = (int) ((e.getY() + offY) / rowH);
        if (r < 0 || r >= list.size()) return -1;
        row = r;
        col = -1;
        // The inverse of x(); a tap on the name column skips the search, so col stays -1 and the
        // callback gets null.
        long t = t0 + (long) ((e.getX() - nameW) * SPAN / (getWidth() - nameW));
        List<EPGEvent> ev = events(r);
        for (int i = 0; e.getX() >= nameW && i < ev.size(); i++) {
            if (Long.parseLong(ev.get(i).getStart_time()) <= t && t < Long.parseLong(ev.get(i).getEnd_time())) col = i;
        }
        invalidate();
        return r;
    }

    /** Scrolls so the selected row and programme are in sight. */
    private void show() {
        // Scrolls as little as needed: 96 px rows, a 400 px view, row 5 and offY 0 give 576 - 400
        // = 176, bottom-aligning the row.
        if (getHeight() > 0) offY = Math.max(Math.min(offY, row * rowH), (row + 1) * rowH - getHeight());
        if (col >= 0) {
            EPGEvent ev = events(row).get(col);
            long s = Long.parseLong(ev.getStart_time());
            // Only a programme wholly outside the window moves time, putting its start 15 minutes
            // (SPAN / 8) from the left edge.
            if (Long.parseLong(ev.getEnd_time()) <= t0 || s >= t0 + SPAN) t0 = s - SPAN / 8;
        }
        invalidate();
    }
}
