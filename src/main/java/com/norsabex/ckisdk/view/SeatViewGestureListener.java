/*
 * Drives a SeatView's seat map from gestures: drags pan within clamped bounds or toggle the panel
 * through seatListener, flings animate through the view's scroller, and taps pick or release
 * seats. Seat state lives in the view's seatMap grid as strings, where "*" is a free seat, "@" one
 * picked here and "$" one looked up by line and column. Each passenger's pick is also kept in its
 * SeatBean, so the map and the beans are updated together.
 */
package com.norsabex.ckisdk.view;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norsabex.umesdk.checkin.data.SeatBean;

final class SeatViewGestureListener implements GestureDetector.OnGestureListener {
    
    final SeatView view;
    
    SeatViewGestureListener(SeatView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Only a non-scrollable, editable view stops a running fling and claims the gesture;
        // otherwise false is returned.
        if (view.scrollable == false && view.editable) {
            view.scroller.abortAnimation();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (view.scrollable == false) {
            if (view.getWidth() < view.measuredWidth
                    && view.getHeight() < view.measuredHeight) {
                // 当内容区小于预设区时，不操作
                return false;
            }
            // Velocities are negated because the scroll offset moves opposite to the finger; each
            // axis is bounded from 0 to view size minus measuredWidth or measuredHeight.
            view.scroller.fling(view.getScrollX(), view.getScrollY(), (int) -velocityX,
                    (int) -velocityY, 0, view.getWidth() - view.measuredWidth, 0,
                    view.getHeight() - view.measuredHeight);
            view.invalidate();
            return true;
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        boolean isScroll = false;
        // distanceY is the previous position minus the current one, so more than 80 means the
        // finger moved up by over 80 px in one step and hides the panel; at the top, a downward
        // step of over 60 px shows it again.
        if (view.clickable == false && distanceY > 80 && view.seatListener != null) {
            view.seatListener.onHidePanel();
            return true;
        } else if (view.clickable == true && view.getScrollY() == 0 && distanceY < -60
                && view.seatListener != null) {
            view.seatListener.onShowPanel();
            return true;
        }
        if (view.getWidth() > view.measuredWidth) {
            // The horizontal offset is kept in 0..getWidth() - measuredWidth: with width 1000,
            // measuredWidth 800 and scrollX 180, a step of 50 is cut to 20.
            if (view.getScrollX() + distanceX > view.getWidth()
                    - view.measuredWidth) {
                distanceX = view.getWidth() - view.measuredWidth
                        - view.getScrollX();
                isScroll = true;
            } else if (view.getScrollX() + distanceX < 0) {
                distanceX = -view.getScrollX();
                isScroll = true;
            } else {
                isScroll = true;
            }

        } else {
            distanceX = 0f;
        }

        // Vertical steps use the same clamp; an axis with no room gets a zero step, and scrollBy
        // runs if either axis had room.
        if (view.getHeight() > view.measuredHeight) {
            if (view.getScrollY() + distanceY > view.getHeight()
                    - view.measuredHeight) {
                distanceY = view.getHeight() - view.measuredHeight
                        - view.getScrollY();
                isScroll = true;
            } else if (view.getScrollY() + distanceY < 0) {
                distanceY = -view.getScrollY();
                isScroll = true;
            } else {
                isScroll = true;
            }
        } else {
            distanceY = 0f;
        }
        if (isScroll) {
            view.scrollBy((int) distanceX, (int) distanceY);
        }
        return isScroll;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // 先判断点击的位置是不是在座位图区域内
        float x = view.getScrollX() + e.getX();
        float y = view.getScrollY() + e.getY();
        int line = (int) ((y - (SeatView.HEAD_INTERVAL + SeatView.HEAD_TEXT_INTERVAL)) / SeatView.maxSeatHeight) + 1;
        int column = (int) ((x - SeatView.HEAD_TEXT_INTERVAL) / view.columnWidth) + 1;
        if (view.seatMap[line][column] == null) {
            return false;
        }
        // seatRect is one shared rectangle moved to the cell's origin, plus leftOffset on x only,
        // so a tap inside the cell but outside that rectangle is dropped.
        view.seatRect.offsetTo((column - 1) * view.columnWidth + SeatView.HEAD_TEXT_INTERVAL + view.leftOffset, (line - 1)
                * SeatView.maxSeatHeight + (SeatView.HEAD_INTERVAL + SeatView.HEAD_TEXT_INTERVAL));
        if (view.seatRect.contains(x, y) == false) {
            // 没有在座位图区动作
            return false;
        }
        if (view.seatMap[line][column].equals("*")) {
            // A free seat is always claimed for the passenger at selectedRow, and a passenger with
            // a reservedSeatNum cannot pick again.
            SeatBean seatBean = view.seatBeans.get(view.selectedRow);
            // 判断该乘客的座位信息是否已经存在
            if (TextUtils.isEmpty(seatBean.getReservedSeatNum()) == false) {
                // 已经有选择的座位在了
                if (view.seatListener != null) {
                    view.seatListener.onSeatReserved(view.selectedRow);
                }
                return true;
            }
            // 设置为@，说明该座位被选取到了
            view.seatMap[line][column] = "@";
            // Line or column 0 means no earlier pick, since index 0 holds labels.
            if (seatBean.getLine() != 0 && seatBean.getColumn() != 0) {
                // 之前选择了其他位置，将其设置为*
                if (seatBean.getType() == view.seatType) {
                    // A previous pick of the same seatType is freed in this map; a pick of another
                    // type is only reported through onSeatDeselected.
                    view.seatMap[seatBean.getLine()][seatBean.getColumn()] = "*";
                } else {
                    if (view.seatListener != null) {
                        view.seatListener.onSeatDeselected(view.selectedRow);
                    }
                }
            }
            // A copy is stored because seatRect is moved on every tap; the copy later finds this
            // seat's owner when the seat is tapped again.
            seatBean.setRectF(new RectF(view.seatRect));
            // The seat number is the row label from column 0 joined to the column label from row
            // 0.
            String seatNo = view.seatMap[line][0].concat(view.seatMap[0][column]);
            seatBean.setSeatNo(seatNo);
            seatBean.setLine(line);
            seatBean.setColumn(column);
            seatBean.setType(view.seatType);
            // 回调，座位添加
            if (view.seatListener != null) {
                view.seatListener.onSeatMoveNext(view.selectedRow);
            }
            view.invalidate();
            return true;
        } else if (view.seatMap[line][column].equals("@")) {
            // 在已选择座位列表中找到，取消为可选座位
            view.seatMap[line][column] = "*";
            // 找到当前选择的座位号，去掉已选择标志
            for (int i = 0; i < view.seatBeans.size(); i++) {
                // The owner is found by its stored rectangle. Line and column are reset to 0,
                // matching the "no pick" rule above.
                RectF rectF = view.seatBeans.get(i).getRectF();
                if (rectF != null && rectF.contains(x, y)) {
                    SeatBean seatBean = view.seatBeans.get(i);
                    seatBean.setRectF(null);
                    seatBean.setSeatNo(null);
                    seatBean.setLine(0);
                    seatBean.setColumn(0);
                    if (view.seatListener != null) {
                        view.seatListener.onSeatFocused(i);
                    }
                    view.invalidate();
                    return true;
                }
            }
        } else if (view.seatMap[line][column].equals("$")) {
            // Locked seats are matched to a passenger by line and column.
            for (int i = 0; i < view.seatBeans.size(); i++) {
                SeatBean seatBean = view.seatBeans.get(i);
                // 点击到了已锁定乘客的位置
                if (seatBean.getLine() == line && seatBean.getColumn() == column
                        && view.seatListener != null) {
                    // Only the first passenger at that cell is reported; without a listener the
                    // tap returns false.
                    view.seatListener.onSeatReserved(i);
                    return true;
                }
            }
        }
        return false;
    }
}
