/*
 * Builds the schedule grid in code: a "Now" button, then a vertical scroller holding fixed-width
 * channel names beside a horizontal scroller of event rows. setEPGData must come before
 * recalculateAndRedraw, which rebuilds every view from the data. A click on a name or an event
 * goes to the listener with its indexes. Each event is placed in its channel's FrameLayout by a
 * left margin measured from origin.
 */
package com.obvivia.tv.italy.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.epg.domain.EPGChannel;
import com.obvivia.tv.italy.epg.domain.EPGEvent;
import com.obvivia.tv.italy.epg.misc.EPGUtil;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import java.util.List;

/**
 * The schedule as a grid of plain views: one row a channel, its name first, then its events laid
 * along the time axis by their start and end. The grid is scrolled to now after each redraw, and
 * its "Now" button asks the listener to reset it.
 */
public class EPG extends LinearLayout {

    /**
     * Scale of the time axis: one hour is 240 dp wide.
     */
    private static final int DP_PER_MINUTE = 4;
    private static final int ROW_HEIGHT_DP = 56;
    private static final int NAME_WIDTH_DP = 96;

    private EPGClickListener listener;
    private EPGData data;
    private final LinearLayout names;
    private final LinearLayout rows;
    private final HorizontalScrollView timeline;
    // The start of the time axis, in the same milliseconds as the events.
    private long origin;
    /**
     * Set by recalculateAndRedraw and cleared by the next onLayout, so the grid jumps to now once
     * per redraw, not on every later layout.
     */
    private boolean scrollToNow;

    public EPG(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        Button reset = new Button(context);
        reset.setText("Now");
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onResetButtonClicked();
            }
        });
        addView(reset, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        names = new LinearLayout(context);
        names.setOrientation(VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        timeline = new HorizontalScrollView(context);
        timeline.addView(rows);

        LinearLayout grid = new LinearLayout(context);
        grid.addView(names, new LayoutParams(px(NAME_WIDTH_DP), LayoutParams.WRAP_CONTENT));
        grid.addView(timeline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView vertical = new ScrollView(context);
        vertical.addView(grid);
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEPGClickListener(EPGClickListener listener) {
        this.listener = listener;
    }

    public void setEPGData(EPGData data) {
        this.data = data;
    }

    /**
     * Rebuilds the grid from the data and scrolls it to now once it is laid out. The grid jumps
     * there, with or without withAnimation.
     */
    public void recalculateAndRedraw(boolean withAnimation) {
        names.removeAllViews();
        rows.removeAllViews();
        // Old views are removed first, so with no data the grid ends up empty rather than showing
        // stale rows.
        if (data == null || !data.hasData())
            return;

        // origin and end start at opposite extremes so the first event sets both; for example,
        // events at 20:00–21:00 and 19:30–20:30 give origin 19:30 and end 21:00.
        origin = Long.MAX_VALUE;
        long end = Long.MIN_VALUE;
        for (int c = 0; c < data.getChannelCount(); c++) {
            for (EPGEvent event : data.getEvents(c)) {
                origin = Math.min(origin, event.getStart());
                end = Math.max(end, event.getEnd());
            }
        }
        // With channels but no events, origin would stay above end; both become now, so the rows
        // come out zero wide.
        if (origin > end)
            origin = end = now();

        for (int c = 0; c < data.getChannelCount(); c++) {
            // Copied into final locals so each click listener keeps its own indexes.
            final int channelPosition = c;
            final EPGChannel channel = data.getChannel(c);
            TextView name = cell(channel.getName());
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onChannelClicked(channelPosition, channel);
                }
            });
            names.addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, px(ROW_HEIGHT_DP)));

            FrameLayout row = new FrameLayout(getContext());
            List<EPGEvent> events = data.getEvents(c);
            for (int e = 0; e < events.size(); e++) {
                final int programPosition = e;
                final EPGEvent event = events.get(e);
                TextView item = cell(event.getTitle());
                item.setBackgroundResource(android.R.drawable.editbox_dropdown_light_frame);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onEventClicked(channelPosition, programPosition, event);
                    }
                });
                // The width spans start to end on the axis, but is at least one pixel, so an event
                // that rounds to zero minutes still gets a view.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        Math.max(1, x(event.getEnd()) - x(event.getStart())), px(ROW_HEIGHT_DP));
                params.leftMargin = x(event.getStart());
                row.addView(item, params);
            }
            // Every row is as wide as the latest end, so all rows share one width and the
            // horizontal scroller covers the whole schedule.
            rows.addView(row, new LayoutParams(x(end), px(ROW_HEIGHT_DP)));
        }

        scrollToNow = true;
        // The scroll needs the timeline's width, which is known only after layout, so it is left
        // to onLayout.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollToNow) {
            scrollToNow = false;
            // Now stands a third of the way into the visible part of the time axis.
            timeline.scrollTo(Math.max(0, x(now()) - timeline.getWidth() / 3), 0);
        }
    }

    private long now() {
        // Uses the zone named by the timezone string resource, not the device's zone.
        return EPGUtil.getNow(getContext().getString(R.string.timezone)).getMillis();
    }

    private int x(long time) {
        // Whole minutes since origin, times 4 dp, then converted to pixels; for example, origin
        // plus 90 min 30 s gives 90 × 4 = 360 dp.
        return px((int) ((time - origin) / 60000L) * DP_PER_MINUTE);
    }

    private int px(int dp) {
        return CommonUtilities.dpToPx(getContext(), dp);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setMaxLines(2);
        view.setPadding(px(4), px(4), px(4), px(4));
        return view;
    }
}
