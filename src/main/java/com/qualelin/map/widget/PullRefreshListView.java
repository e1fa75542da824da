/*
 * A ListView with a header and a footer that are hidden by negative padding and revealed by
 * dragging. onTouchEvent measures the drag from startY and moves the single shared state through
 * NORMAL, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and the changeXxxViewByState methods
 * then redraw the end being pulled. On release past the threshold, the RefreshListener is
 * notified. The caller must then call refreshComplete to hide that end again. Scroll callbacks
 * keep firstVisibleItem and lastItemVisible current, and these gate when each end may advance.
 */
package com.qualelin.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualelin.map.R;

import java.util.Date;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private Context context;
	private LinearLayout headView;
	private LinearLayout footView;

	private TextView headTipsTextView;
	private TextView headLastUpdatedTextView;

	private ImageView headArrowImageView;
	private ImageView footArrowImageView;

	private ProgressBar headProgressBar;
	private ProgressBar footProgressBar;

	private TextView footTipsTextView;
	private TextView footLastUpdatedTextView;

	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	private RefreshListener refreshListener;

	/**
	 * isHeadRefresh is set by upward finger moves and drives the footer; isFootRefresh is set by
	 * downward moves and drives the header.
	 */
	private boolean isHeadRefresh = false;
	private boolean isFootRefresh = false;

	/**
	 * These are the measured natural heights. Each one serves both as the hidden negative padding
	 * and as the pull threshold, compared against half the drag distance.
	 */
	private int headContentHeight;
	private int footContentHeight;

	/**
	 * This is the y of the first ACTION_DOWN since the last release; every drag distance is
	 * measured from it.
	 */
	private int startY;

	/**
	 * This comes from onScroll; 0 means the list is at its top, which a header release requires.
	 */
	private int firstVisibleItem;

	/**
	 * Until a listener is set, onTouchEvent skips all pull handling.
	 */
	private boolean listenerSet;
	/**
	 * This stops a repeated down event from moving startY, and move handling requires it to be
	 * true.
	 */
	private boolean pressed;
	/**
	 * This is set when the arrow flips to release. PULL_TO_REFRESH then plays the reverse flip
	 * once and clears it.
	 */
	private boolean flipped;

	// pull states shared by the header and the footer
	private final static int NORMAL = 3;
	private final static int PULL_TO_REFRESH = 1;
	private final static int RELEASE_TO_REFRESH = 0;
	private final static int REFRESHING = 2;
	private final static int LOADING = 4;
	private LayoutInflater inflater;
	private int state = NORMAL;
	/**
	 * This is set by onScrollStateChanged when the last row is visible, and cleared at the top or
	 * by refreshComplete. The footer advances and moves only while it is true.
	 */
	private boolean lastItemVisible = false;

	public PullRefreshListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Measures a view that has not been laid out, so its natural height is known. The height is
	 * unspecified unless the layout params give a fixed positive height, and missing params
	 * default to full width by wrap content.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Header and footer are inflated without a parent and prepared before they are added.
	 * Registering this view as its own scroll listener keeps firstVisibleItem and lastItemVisible
	 * up to date.
	 */
	private void init() {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.headview, null);
		footView = (LinearLayout) inflater.inflate(R.layout.footview, null);
		initHeadView();
		initFootView();
		initAnimation();
		setOnScrollListener(this);
	}

	private void initHeadView() {
		headArrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		headArrowImageView.setMinimumWidth(70);
		headArrowImageView.setMinimumHeight(50);
		headProgressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		headTipsTextView = (TextView) headView
				.findViewById(R.id.head_tipsTextView);
		headLastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);
		measureView(headView);
		// The measured height is read here, before the padding is changed, so it reflects the full
		// content.
		headContentHeight = headView.getMeasuredHeight();
		// A top padding of minus the content height pushes the header fully above the list;
		// pulling shrinks this offset.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		// The header is added as non-selectable and is added in the constructor, so it is in place
		// before any adapter is set.
		addHeaderView(headView, null, false);
	}

	private void initFootView() {
		footArrowImageView = (ImageView) footView
				.findViewById(R.id.foot_arrowImageView);
		footArrowImageView.setMinimumWidth(70);
		footArrowImageView.setMinimumHeight(50);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.foot_progressBar);
		footTipsTextView = (TextView) footView
				.findViewById(R.id.foot_tipsTextView);
		footLastUpdatedTextView = (TextView) footView
				.findViewById(R.id.foot_lastUpdatedTextView);
		measureView(footView);
		footContentHeight = footView.getMeasuredHeight();
		// The footer is hidden the same way, with negative bottom padding below the last row.
		footView.setPadding(0, 0, 0, -1 * footContentHeight);
		footView.invalidate();
		addFooterView(footView, null, false);
	}

	/**
	 * The flip turns the arrow from 0 to -180 degrees about its centre in 250 ms, and the reverse
	 * turns it back in 200 ms. fillAfter keeps the end angle after each animation.
	 */
	private void initAnimation() {
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
	}

	/**
	 * Applies the current state to the header views without changing state, so callers assign
	 * state first.
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			headArrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			headTipsTextView.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.startAnimation(flipAnimation);
			headTipsTextView
					.setText(context.getString(R.string.release_refresh));
			break;
		case PULL_TO_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			headTipsTextView.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.VISIBLE);
			if (flipped) {
				flipped = false;
				headArrowImageView.clearAnimation();
				headArrowImageView.startAnimation(reverseFlipAnimation);
				headTipsTextView.setText(context
						.getString(R.string.pulldown_refresh));
			} else {
				headTipsTextView.setText(context
						.getString(R.string.pulldown_refresh));
			}
			break;
		case REFRESHING:
			// Zero padding shows the whole header, with its spinner, while the listener works.
			headView.setPadding(0, 0, 0, 0);
			headProgressBar.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.GONE);
			headTipsTextView.setText(context.getString(R.string.refreshing));
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case NORMAL:
			// Hiding uses the same negative padding as initHeadView and restores the arrow image.
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			headProgressBar.setVisibility(View.GONE);
			headArrowImageView.clearAnimation();
			headArrowImageView
					.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			headTipsTextView.setText(context
					.getString(R.string.pulldown_refresh));
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Mirrors changeHeaderViewByState for the footer, using bottom padding and the pull-up text.
	 */
	private void changeFooterViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			footArrowImageView.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.GONE);
			footTipsTextView.setVisibility(View.VISIBLE);
			footLastUpdatedTextView.setVisibility(View.VISIBLE);
			footArrowImageView.clearAnimation();
			footArrowImageView.startAnimation(flipAnimation);
			footTipsTextView.setText(context
					.getString(R.string.release_refresh));
			break;
		case PULL_TO_REFRESH:
			footProgressBar.setVisibility(View.GONE);
			footTipsTextView.setVisibility(View.VISIBLE);
			footLastUpdatedTextView.setVisibility(View.VISIBLE);
			footArrowImageView.clearAnimation();
			footArrowImageView.setVisibility(View.VISIBLE);
			if (flipped) {
				flipped = false;
				footArrowImageView.clearAnimation();
				footArrowImageView.startAnimation(reverseFlipAnimation);
				footTipsTextView.setText(context
						.getString(R.string.pullup_refresh));
			} else {
				footTipsTextView.setText(context
						.getString(R.string.pullup_refresh));
			}
			break;
		case REFRESHING:
			footView.setPadding(0, 0, 0, 0);
			footProgressBar.setVisibility(View.VISIBLE);
			footArrowImageView.clearAnimation();
			footArrowImageView.setVisibility(View.GONE);
			footTipsTextView.setText(context.getString(R.string.refreshing));
			footLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case NORMAL:
			footView.setPadding(0, 0, 0, -1 * footContentHeight);
			footProgressBar.setVisibility(View.GONE);
			footArrowImageView.clearAnimation();
			footArrowImageView
					.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			footTipsTextView.setText(context.getString(R.string.pullup_refresh));
			footLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Called when a downward pull is released; with no listener set, it does nothing.
	 */
	private void onRefresh() {
		if (refreshListener != null)
			refreshListener.onLoadMore();
	}

	/**
	 * Called when an upward pull is released; with no listener set, it does nothing.
	 */
	private void onLoadMore() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	/**
	 * This must be called after the listener's work ends. Until then state stays REFRESHING and
	 * every drag and release is ignored. It stamps the time on the end that was refreshing, hides
	 * that end, and clears both direction flags.
	 */
	public void refreshComplete() {
		state = NORMAL;
		if (isFootRefresh) {
			Date now = new Date();
			headLastUpdatedTextView.setText(context
					.getString(R.string.recently_modified)
					+ now.toLocaleString());
			changeHeaderViewByState();
		}
		if (isHeadRefresh) {
			Date now = new Date();
			footLastUpdatedTextView.setText(context
					.getString(R.string.recently_modified)
					+ now.toLocaleString());
			changeFooterViewByState();
		}
		isHeadRefresh = false;
		isFootRefresh = false;
		lastItemVisible = false;
	}

	/**
	 * This overloads rather than overrides ListView.setAdapter. Only calls whose argument is typed
	 * as BaseAdapter stamp the update times first; a ListAdapter-typed call goes straight to the
	 * superclass.
	 */
	public void setAdapter(BaseAdapter adapter) {
		Date now = new Date();
		headLastUpdatedTextView.setText(context
				.getString(R.string.recently_modified) + now.toLocaleString());
		footLastUpdatedTextView.setText(context
				.getString(R.string.recently_modified) + now.toLocaleString());
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// This enables the pull handling in onTouchEvent.
		listenerSet = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Reaching the top always clears lastItemVisible, so a later upward pull needs a fresh
		// bottom check.
		if (this.firstVisibleItem == 0) {
			lastItemVisible = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count includes the header and footer rows, so this holds when the footer row itself
		// is on screen. It only ever sets the flag to true.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			lastItemVisible = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener, events go straight to the superclass below.
		if (listenerSet) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the first down since the last release records startY.
				if (!pressed) {
					pressed = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release while refreshing changes nothing but the pressed and flipped flags
				// below.
				if (state != REFRESHING && state != LOADING) {
					// A release short of the threshold collapses back to NORMAL. Only the end
					// selected by the flags is redrawn.
					if (state == PULL_TO_REFRESH) {
						state = NORMAL;
						if (isHeadRefresh)
							changeFooterViewByState();
						if (isFootRefresh)
							changeHeaderViewByState();
					}
					// A release past the threshold shows the spinner and notifies the listener;
					// the state stays REFRESHING until refreshComplete.
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						if (isHeadRefresh) {
							changeFooterViewByState();
							onLoadMore();
						}
						if (isFootRefresh) {
							changeHeaderViewByState();
							onRefresh();
						}
					}
				}
				pressed = false;
				flipped = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with tempY equal to startY takes the downward branch below.
				int tempY = (int) event.getY();
				// finger moving up pulls the footer, moving down pulls the header
				if (tempY - startY < 0) {
					// The flags are rewritten on every move outside a refresh, so the last move
					// before the release decides which end the release acts on, and refreshComplete
					// resets the end that is refreshing.
					if (state != REFRESHING) {
						isHeadRefresh = true;
						isFootRefresh = false;
					}
					// Both ends advance only while a press is in progress and no refresh is
					// running.
					if (state != REFRESHING && pressed && state != LOADING) {
						if (state == RELEASE_TO_REFRESH) {
							// For example, with footContentHeight 100 and a drag from 800 up to
							// 650, the half distance is 75, which is under 100, so the state drops
							// back to PULL_TO_REFRESH.
							if (((startY - tempY) / 2 < footContentHeight)
									&& (startY - tempY > 0)) {
								state = PULL_TO_REFRESH;
								changeFooterViewByState();
							} else if (startY - tempY <= 0) {
								state = NORMAL;
								changeFooterViewByState();
							}
						}
						if (state == PULL_TO_REFRESH && lastItemVisible) {
							// Dragging from 800 up to 590 gives a half distance of 105, which is
							// at least 100, so the footer reaches release. This happens only while
							// the last row is visible.
							if (((startY - tempY) / 2 >= footContentHeight)) {
								state = RELEASE_TO_REFRESH;
								flipped = true;
								changeFooterViewByState();
							} else if (startY - tempY <= 0) {
								state = NORMAL;
								changeFooterViewByState();
							}
						}
						// In NORMAL, any upward distance starts a pull, even before the bottom is
						// reached.
						if (state == NORMAL && startY - tempY > 0) {
							state = PULL_TO_REFRESH;
							changeFooterViewByState();
						}

						// The footer is shown by half the drag distance: with height 100 and a 150
						// px drag, the bottom padding is -100 + 75 = -25.
						if (lastItemVisible) {
							if (state == PULL_TO_REFRESH)
								footView.setPadding(
										0,
										0,
										0,
										-1 * footContentHeight
												+ (startY - tempY) / 2);
							if (state == RELEASE_TO_REFRESH)
								footView.setPadding(0, 0, 0,
										(startY - tempY) / 2 - footContentHeight);
						}
					}
				} else {
					if (state != REFRESHING) {
						isFootRefresh = true;
						isHeadRefresh = false;
					}
					if (state != REFRESHING && pressed && state != LOADING) {
						if (state == RELEASE_TO_REFRESH) {
							// With headContentHeight 80, a 120 px downward drag gives 60, which is
							// under 80, so the state returns to PULL_TO_REFRESH.
							if (((tempY - startY) / 2 < headContentHeight)
									&& (tempY - startY > 0)) {
								state = PULL_TO_REFRESH;
								changeHeaderViewByState();
							} else if (tempY - startY <= 0) {
								state = NORMAL;
								changeHeaderViewByState();
							}
						}
						// A downward pull advances to release only while the list is at its top.
						if (state == PULL_TO_REFRESH) {
							// A 170 px drag gives 85, which is at least 80, so the header reaches
							// release when firstVisibleItem is 0.
							if (((tempY - startY) / 2 >= headContentHeight) && firstVisibleItem == 0) {
								state = RELEASE_TO_REFRESH;
								flipped = true;
								changeHeaderViewByState();
							} else if (tempY - startY <= 0) {
								state = NORMAL;
								changeHeaderViewByState();
							}
						}
						// In NORMAL, any downward distance starts a header pull.
						if (state == NORMAL && tempY - startY > 0) {
							state = PULL_TO_REFRESH;
							changeHeaderViewByState();
						}
						// Unlike the footer, the header moves regardless of scroll position; a 120
						// px drag with height 80 gives top padding -80 + 60 = -20.
						if (state == PULL_TO_REFRESH)
							headView.setPadding(
									0,
									-1
											* headContentHeight
											+ ((tempY - startY) / 2), 0, 0);
						if (state == RELEASE_TO_REFRESH)
							headView.setPadding(0, (tempY - startY) / 2
									- headContentHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The superclass always gets the event, so the list still scrolls during a pull.
		return super.onTouchEvent(event);
	}
}
