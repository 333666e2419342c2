/*
 * Adds two behaviours to a ListView. Its scroll listener closes any open row once scrolling
 * starts, asks for the next page when scrolling stops on the last row, and forwards both callbacks
 * to an optional ScrollInterface. With sliding enabled, a mostly horizontal drag on a row is taken
 * from the list and, on release, scrolls that row open by its hidden width or closed. At most one
 * row is open at a time.
 */
package com.galdetec.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galdetec.common.Constant;

/**
 * The shared-file list. When a scroll comes to rest on its last row it broadcasts
 * Constant.broadcast_sharefile_listrefresh with updatelist "3", which makes the screens holding
 * it load the next page. With setCanScroll(true), a row swiped left slides to show the part of it
 * that lies beyond the list's width (its action buttons); a swipe right or a swipe on another row
 * slides it back.
 */
public class SlidingListView extends ListView {

    public interface ScrollInterface {
        void Scroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void Scroll(AbsListView view, int scrollState);
    }

    private ScrollInterface scrollInterface;
    private boolean canScroll = false;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row view under the finger at ACTION_DOWN, or null when the press hit no row.
     */
    private View touchedRow;
    private View openRow;
    /**
     * True once the current gesture has been taken as a horizontal slide.
     */
    private boolean sliding = false;

    public SlidingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    // Row views are reused for other items while scrolling, so an open offset is
                    // cleared before it can show on the wrong item.
                    closeOpenRow();
                }
                // The count check matters: on an empty list getLastVisiblePosition is -1, which
                // equals getCount() - 1 and would broadcast.
                if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                        && getLastVisiblePosition() == getCount() - 1) {
                    Intent intent = new Intent(Constant.broadcast_sharefile_listrefresh);
                    intent.setPackage(getContext().getPackageName());
                    intent.putExtra(Constant.UPDATE_LIST_KEY, Constant.UPDATE_LIST_PAGE);
                    getContext().sendBroadcast(intent);
                }
                if (scrollInterface != null) {
                    scrollInterface.Scroll(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (scrollInterface != null) {
                    scrollInterface.Scroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if (!canScroll) {
            closeOpenRow();
        }
    }

    public void setScrollInterface(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            int position = pointToPosition((int) downX, (int) downY);
            // Positions count from the list's start but children from the first visible one:
            // position 7 with first visible 5 is child 2.
            touchedRow = position == INVALID_POSITION ? null
                    : getChildAt(position - getFirstVisiblePosition());
            // Pressing another row or empty space closes the open row.
            if (openRow != null && openRow != touchedRow) {
                closeOpenRow();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            // A slide needs more than the slop and more horizontal than vertical travel, e.g. dx
            // -30 and dy 10 with a slop of 16; vertical drags stay list scrolls.
            if (!sliding && touchedRow != null && Math.abs(dx) > touchSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                sliding = true;
                // The list drops the press it started, so no click or long click follows.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (sliding) {
                // Consumed moves never reach the list, so it neither scrolls nor highlights during
                // a slide.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (sliding) {
                sliding = false;
                // Only the direction is checked, so any leftward slide opens the row all the way.
                if (ev.getX() - downX < 0) {
                    int hidden = hiddenWidth(touchedRow);
                    if (hidden > 0) {
                        touchedRow.scrollTo(hidden, 0);
                        openRow = touchedRow;
                    }
                } else if (touchedRow == openRow) {
                    closeOpenRow();
                }
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void handleDataChanged() {
        // Items may now sit in other rows, so the open offset is dropped first.
        closeOpenRow();
        super.handleDataChanged();
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    /**
     * How far the row's children reach past its right edge.
     */
    private static int hiddenWidth(View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() == 0) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        View last = group.getChildAt(group.getChildCount() - 1);
        // A row 480 wide with no right padding whose last child ends at 640 hides 160, so
        // scrollTo(160, 0) brings that child into view.
        return Math.max(0, last.getRight() + group.getPaddingRight() - group.getWidth());
    }
}
