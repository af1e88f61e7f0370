/*
 * onTouchEvent tracks raw y and stretches the header (its layout height) or the footer (its bottom
 * margin) at a reduced rate. On release it may fire onRefresh or onLoadMore, then starts a
 * Scroller animation back. computeScroll applies each step to the header or the footer, as
 * scrollBackHeader says. The refreshing and loading flags block repeat callbacks until stopRefresh
 * or stopLoadMore clears them.
 */
package com.peltazo.teamspace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.peltazo.teamspace.R;

/**
 * A list that refreshes when pulled down past its header (xlistview_header) and loads more when
 * pulled up past, or tapped on, its footer (xlistview_footer).
 */
public class XListView extends ListView {

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;
	/**
	 * Finger movement is divided by this, so a 90-pixel pull grows the header or footer by 50.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * The footer margin, in pixels, that a pull must pass before release loads more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/** The header's content and its height, measured once laid out (XListViewHeightListener). */
	ViewGroup contentView;
	int contentHeight;

	private final View headerView;
	private final View footerView;
	private final View footerContent;
	private final Scroller scroller;
	private XListViewListener listener;
	private float lastY = -1;
	private boolean scrollBackHeader;
	private boolean refreshEnabled = true, refreshing;
	private boolean loadEnabled, loading, footerAdded;
	private int headerState = -1, footerState = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout headerWrap = new LinearLayout(context);
		headerView = inflater.inflate(R.layout.xlistview_header, null);
		headerWrap.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		contentView = (ViewGroup) headerView.findViewById(R.id.xlistview_header_content);
		addHeaderView(headerWrap);
		setHeaderState(STATE_NORMAL);
		getViewTreeObserver().addOnGlobalLayoutListener(new XListViewHeightListener(this));
		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, before super.setAdapter, so repeated setAdapter calls do
		// not stack footers; getCount() includes it.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
		contentView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// When loading is disabled, the hint content is gone and taps do nothing, but the footer
		// row still exists.
		footerView.setOnClickListener(enable ? new XListViewFooterClickListener(this) : null);
		if (enable) {
			loading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// refreshing is cleared first, so resetHeaderHeight animates the header to 0 instead
			// of holding it at contentHeight.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	void onFooterClick() {
		startLoadMore();
	}

	private void startLoadMore() {
		if (loading) {
			return;
		}
		loading = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int headerHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = Math.max(height, 0);
		headerView.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		if (state == headerState) {
			return;
		}
		headerState = state;
		headerView.findViewById(R.id.xlistview_header_arrow).setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		headerView.findViewById(R.id.xlistview_header_arrow).setRotation(state == STATE_READY ? 180 : 0);
		headerView.findViewById(R.id.xlistview_header_progressbar).setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		((TextView) headerView.findViewById(R.id.xlistview_header_hint_textview)).setText(state == STATE_LOADING
				? R.string.refreshing : state == STATE_READY ? R.string.release_to_refresh : R.string.pull_to_refresh);
	}

	private void setFooterState(int state) {
		if (state == footerState) {
			return;
		}
		footerState = state;
		footerView.findViewById(R.id.xlistview_footer_progressbar).setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		TextView hint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		hint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// The ready hint shows in STATE_READY and the default hint otherwise. While loading, the
		// hint is hidden and the progress bar shows.
		hint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
	}

	private int footerBottom() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottom(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		footerContent.setLayoutParams(lp);
	}

	private void resetHeaderHeight() {
		int height = headerHeight();
		// Returns when the header is already closed, or when it is refreshing and no taller than
		// its content, which keeps it at that height.
		if (height == 0 || (refreshing && height <= contentHeight)) {
			return;
		}
		// For example, a header released at 250 with contentHeight 100 while refreshing scrolls by
		// -150, to 100, over 400 ms.
		int target = refreshing ? contentHeight : 0;
		scrollBackHeader = true;
		scroller.startScroll(0, height, 0, target - height, 400);
		invalidate();
	}

	private void resetFooterHeight() {
		int bottom = footerBottom();
		if (bottom > 0) {
			// The header and footer share one scroller, so this flag tells computeScroll which one
			// to move.
			scrollBackHeader = false;
			scroller.startScroll(0, bottom, 0, -bottom, 400);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header follows the finger while it is open or the pull is downward;
			// setSelection(0) keeps the first row pinned as it grows.
			if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (deltaY / OFFSET_RADIO) + headerHeight());
				if (refreshEnabled && !refreshing) {
					// While refreshing, the header keeps its LOADING look however far it is
					// pulled.
					setHeaderState(headerHeight() > contentHeight ? STATE_READY : STATE_NORMAL);
				}
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && (footerBottom() > 0 || deltaY < 0)) {
				// The sign is flipped because an upward move (negative delta) must grow the
				// margin; moving up 90 adds 50.
				int bottom = footerBottom() + (int) (-deltaY / OFFSET_RADIO);
				if (loadEnabled && !loading) {
					setFooterState(bottom > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
				}
				setFooterBottom(bottom);
			}
			break;
		default:
			// Up, cancel and any other action end the gesture: lastY resets, and the header and
			// footer are checked for release.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only if the header was pulled past its content height; the
				// header then settles back to contentHeight.
				if (refreshEnabled && !refreshing && headerHeight() > contentHeight) {
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (loadEnabled && footerBottom() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollBackHeader) {
				setHeaderHeight(scroller.getCurrY());
				// Once a header that is not refreshing reaches 0, its state returns to NORMAL,
				// clearing the LOADING look left from a refresh.
				if (!refreshing && scroller.getCurrY() == 0) {
					setHeaderState(STATE_NORMAL);
				}
			} else {
				setFooterBottom(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
