/*
 * Wraps a ListView around a PullRefreshHeader. Every touch event goes to the header first, which
 * tracks the pull and runs the refresh listener on release, and onRefreshComplete ends that
 * refresh. Scroll callbacks are forwarded to an optional ScrollJT.
 */
package com.galdetec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with a pull-down refresh header at position 0, so the adapter's rows start at
 * position 1. Its scroll events go to the ScrollJT set on it.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface ScrollJT {
        void onScrollJT(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChangedJT(AbsListView view, int scrollState);
    }

    private final PullRefreshHeader header;
    private OnRefreshListener refreshListener;
    private ScrollJT scrollJT;

    /**
     * refreshListener is read when this runs, and the runnable is handed to the header only while
     * a listener is set.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshListener.onRefresh();
        }
    };

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PullRefreshHeader(context);
        // The header is not selectable, so taps on it produce no item click.
        addHeaderView(header.view, null, false);
        // A list keeps one OnScrollListener, so a later setOnScrollListener call would replace
        // this forwarding; scroll callbacks go through setScrollJT instead.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollJT != null) {
                    scrollJT.onScrollStateChangedJT(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (scrollJT != null) {
                    scrollJT.onScrollJT(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setScrollJT(ScrollJT scrollJT) {
        this.scrollJT = scrollJT;
    }

    /**
     * Ends the refresh the pull started and hides the header.
     */
    public void onRefreshComplete() {
        // Until this is called, the header stays in its refreshing state and ignores every pull.
        header.complete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // atTop is true when position 0, the header, is the first visible one; the list then
        // handles the event as usual.
        header.onTouch(ev, getFirstVisiblePosition() == 0, refreshListener != null ? refresh : null);
        return super.onTouchEvent(ev);
    }
}
