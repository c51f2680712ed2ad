/*
 * Extends ListView with a header whose visible height grows as the list is pulled down at its top,
 * and a footer whose bottom margin grows as it is pulled up at its end. onTouchEvent turns finger
 * movement into those sizes. On release it either starts a refresh or load through the listener,
 * or shrinks them back. refreshing and loading stay set until the screen calls stopRefresh or
 * stopLoadMore, and until then they block a second request of the same kind.
 */
package com.valreren.psp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a pull-to-refresh header (always item 0, so data rows start at position 1) and
 * a load-more footer (the last item). Pulling the header down past its height and letting go asks
 * the listener to refresh; tapping the footer, or pulling it up far enough, asks for the next page.
 * The screen ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	/** Pulled rows move by less than the finger. */
	private static final float OFFSET_RADIO = 1.8f;
	/** How far the footer must be pulled up to load more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final XListViewHeader header;
	private final XListViewFooter footer;
	private IXListViewListener listener;
	/**
	 * Pull-to-refresh starts on; loading more stays off until setPullLoadEnable(true) shows the
	 * footer.
	 */
	private boolean enablePullRefresh = true;
	private boolean enablePullLoad;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	/**
	 * -1 marks no known last position, for example a move that arrives with no down seen here.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new XListViewHeader(context);
		// Added in the constructor, so the header is the first item.
		addHeaderView(header);
		footer = new XListViewFooter(context);
		footer.hide();
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after the rows.
		if (!footerAdded) {
			// addFooterView runs before super.setAdapter, so the adapter ListView wraps includes
			// the footer.
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE keeps the header item in place, so data rows still start at position 1.
		header.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			footer.show();
			footer.setState(XListViewFooter.STATE_NORMAL);
		} else {
			footer.hide();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running; resetHeaderHeight then sees refreshing as
		// false and closes the header.
		if (refreshing) {
			refreshing = false;
			header.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		header.setTime(time);
	}

	private void startLoadMore() {
		// Ignored while disabled or while a load runs, so a tap and a release cannot both request
		// a page.
		if (!enablePullLoad || loading) {
			return;
		}
		loading = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		// While refreshing, a header pulled taller than its content shrinks to exactly the content
		// height and stays open; any other case closes it to 0.
		header.setVisiableHeight(refreshing && height > header.getContentHeight() ? header.getContentHeight() : 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the growing header moves the list's own
			// coordinates under the finger.
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// Finger distance is divided by 1.8, so a 90 px move grows the header by 50 px. A
				// move up shrinks it, and setVisiableHeight floors it at 0.
				header.setVisiableHeight(header.getVisiableHeight() + (int) (deltaY / OFFSET_RADIO));
				if (!refreshing) {
					header.setState(header.getVisiableHeight() > header.getContentHeight()
							? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				}
				// Keeps the list at its top while the header grows.
				setSelection(0);
			} else if (enablePullLoad && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// deltaY is negative when moving up, so subtracting it enlarges the margin; past
				// PULL_LOAD_MORE_DELTA the hint switches to its ready text.
				footer.setBottomMargin(footer.getBottomMargin() - (int) (deltaY / OFFSET_RADIO));
				footer.setState(footer.getBottomMargin() > PULL_LOAD_MORE_DELTA
						? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
			}
			break;
		default:
			// Every other action, including up and cancel, ends the pull.
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && header.getVisiableHeight() > 0) {
				// A release with the header taller than its content starts a refresh; either way
				// resetHeaderHeight then sizes the header.
				if (enablePullRefresh && !refreshing && header.getVisiableHeight() > header.getContentHeight()) {
					refreshing = true;
					header.setState(XListViewHeader.STATE_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (footer.getBottomMargin() > 0) {
				// The margin is read before it is reset to 0, which decides whether this release
				// loads.
				boolean load = footer.getBottomMargin() > PULL_LOAD_MORE_DELTA;
				footer.setBottomMargin(0);
				if (load) {
					startLoadMore();
				} else if (!loading) {
					footer.setState(XListViewFooter.STATE_NORMAL);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
