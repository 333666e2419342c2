package com.galdetec.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-down header of PullToRefreshListView and ZDYExpandabaListView. It sits hidden above
 * the first row (list position 0). Pulling the list down at its top shows it; pulling past its
 * height and letting go starts a refresh, which lasts until complete() is called.
 */
class PullRefreshHeader {

    private static final int DONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;
    /** The header moves half the finger's distance. */
    private static final int RATIO = 2;

    final LinearLayout view;
    private final TextView tips;
    private final ProgressBar progress;
    private final int headerHeight;
    private int state = DONE;
    private boolean recording = false;
    private int startY;

    PullRefreshHeader(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        tips = new TextView(context);
        tips.setPadding(pad, pad, pad, pad);
        tips.setText("下拉刷新");
        view.addView(progress);
        view.addView(tips);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerHeight = view.getMeasuredHeight();
        hide();
    }

    /**
     * Follows the finger. atTop tells whether the list shows its first position; refresh is run
     * when a pull is let go past the header's height (null: the list has no refresh listener).
     */
    void onTouch(MotionEvent ev, boolean atTop, Runnable refresh) {
        if (state == REFRESHING) {
            return;
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            recording = atTop;
            startY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!recording && atTop) {
                recording = true;
                startY = y;
            }
            if (recording) {
                int pulled = (y - startY) / RATIO;
                if (pulled <= 0) {
                    state = DONE;
                    hide();
                } else {
                    state = pulled >= headerHeight ? RELEASE : PULL;
                    tips.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
                    view.setPadding(0, pulled - headerHeight, 0, 0);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (state == RELEASE && refresh != null) {
                state = REFRESHING;
                view.setPadding(0, 0, 0, 0);
                progress.setVisibility(View.VISIBLE);
                tips.setText("正在刷新...");
                refresh.run();
            } else {
                state = DONE;
                hide();
            }
            recording = false;
            break;
        default:
            break;
        }
    }

    /**
     * Ends a refresh and hides the header again.
     */
    void complete() {
        state = DONE;
        hide();
    }

    private void hide() {
        progress.setVisibility(View.GONE);
        tips.setText("下拉刷新");
        view.setPadding(0, -headerHeight, 0, 0);
    }
}
