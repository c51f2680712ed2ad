/*
 * Turns gestures on a CheckinfoPersonView into selection changes and scrollListener callbacks,
 * writing the view's pressedIndex, pressTime and selectedIndex fields and redrawing it. A long
 * press asks for onScrollDown; a tap is routed by the view's multiSelect flag either to rectangle
 * hits or to equal-width item columns.
 */
package com.norsabex.ckisdk.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CheckinfoPersonGestureListener implements GestureDetector.OnGestureListener {
    
    final CheckinfoPersonView view;
    
    CheckinfoPersonGestureListener(CheckinfoPersonView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if(null != view.scrollListener) {
            view.scrollListener.onScrollDown();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    /** 
     * 单击事件：多选模式下选中点击的矩形区域，否则选中点击位置对应的条目
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // While pressedIndex is zero or more, every tap is ignored and no field changes.
        if (view.pressedIndex >= 0) {
            return false;
        }
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (view.multiSelect) {
            // In multi-select mode a tap inside contentRect wins over rectangle hits, but only
            // when a listener is set.
            if(view.contentRect.contains(x, y) && view.scrollListener != null) {
                view.scrollListener.onScrollUp();
                return true;
            }
            for (int i = 0; i < view.rectList.size(); i++) {
                if (view.rectList.get(i).contains(x, y)) {
                    // Stored one-based: a hit on rectList entry 0 gives pressedIndex 1 and
                    // onSeatCleared(1).
                    view.pressedIndex = i + 1;
                    if(null != view.scrollListener) {
                        view.scrollListener.onSeatCleared(i + 1);
                    }
                    view.pressTime = System.currentTimeMillis();
                    view.invalidate();
                    return true;
                }
            }
        }else {
            // A content tap is consumed without changing the selection only if itemList does not
            // hold exactly three items, items are clickable and a listener is set; otherwise it
            // falls through to column selection.
            boolean isContentClicked = view.contentRect.contains(x, y)
                    && view.itemList.size() != 3;
            if (isContentClicked && view.itemClickable && view.scrollListener != null) {
                return true;
            }else {
                // Columns are itemWidth wide from x = 0: with itemWidth 120, x = 300 gives column
                // 2, which is accepted only if itemList has more than two items.
                int select = x / view.itemWidth;
                if(select < view.itemList.size()) {
                    view.selectedIndex = select;
                    if(view.scrollListener != null) {
                        view.scrollListener.onSeatSelected(view.selectedIndex);
                    }
                    view.invalidate();
                    return true;
                }
            }
        }
        return false;
    }
}
