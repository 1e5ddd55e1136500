/*
 * A drag from the top of the list resizes a zero-height header, and release then reports a refresh
 * to one listener. Scroll-state changes and footer clicks report load-more. Two flags keep each
 * request single until the caller clears it.
 */
package com.eltator.mobile.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表在顶部时向下拉开头部，拉过 48dp 松手即刷新（onRefresh）；停在最后一行或点击底部提示即加载更多（onLoadMore）。
 * 数据回来后由调用方 stopRefresh / stopLoadMore 收起提示，在此之前不会再次回调。
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    // 手指移动的距离是头部拉开高度的两倍
    private static final float PULL_RATIO = 2f;

    private TextView mHeader;
    private TextView mFooter;
    /**
     * Header height in pixels that triggers a refresh, 48dp. At density 2 this is 96 px, reached
     * after about 192 px of finger travel.
     */
    private int mRefreshHeight;
    /**
     * -1 means no finger position is known yet; the first move then measures from itself, so its
     * dy is 0.
     */
    private float mLastY = -1;
    /**
     * Set from the first downward move at the top of the list until the gesture ends; while it is
     * set, every move resizes the header.
     */
    private boolean mPulling = false;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    private PullOnListViewListener mListener;

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mRefreshHeight = (int) (48 * getResources().getDisplayMetrics().density);
        mHeader = newHintView(context);
        // Added as not selectable, with height 0, so it takes no space until pulled.
        addHeaderView(mHeader, null, false);
        setHeaderHeight(0);

        mFooter = newHintView(context);
        // The footer keeps the same 48dp height as the refresh threshold.
        mFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mRefreshHeight));
        mFooter.setText("點擊載入更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
    }

    private TextView newHintView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff666666);
        return tv;
    }

    public void setOnListViewListener(PullOnListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        mFooter.setText("點擊載入更多");
    }

    private void setHeaderHeight(int height) {
        // A negative height comes from an upward move that shrinks the header past 0; it is
        // clamped so the layout never gets a negative size.
        if (height < 0) {
            height = 0;
        }
        mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        // The refreshing text is checked before the height, so a header held at full height during
        // a refresh does not show the release prompt.
        if (mRefreshing) {
            mHeader.setText("正在刷新…");
        } else if (height >= mRefreshHeight) {
            mHeader.setText("鬆開立即刷新");
        } else {
            mHeader.setText("下拉刷新");
        }
    }

    private int getHeaderHeight() {
        return mHeader.getLayoutParams().height;
    }

    private void startLoadMore() {
        // Only one request runs at a time: load-more waits while a refresh or another load is
        // pending, and nothing starts without a listener.
        if (mLoadingMore || mRefreshing || mListener == null) {
            return;
        }
        mLoadingMore = true;
        mFooter.setText("正在載入…");
        mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // 列表在顶部时向下拉开始拉开头部，之后整个手势都由这里处理
                if (mPulling || (!mRefreshing && getFirstVisiblePosition() == 0 && dy > 0)) {
                    if (!mPulling) {
                        mPulling = true;
                        // ListView 不再收到这次手势，取消它已开始的点击判断
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // dy is halved: a 30 px move down adds 15 px of header, and a 30 px move up
                    // removes 15 px.
                    setHeaderHeight(getHeaderHeight() + (int) (dy / PULL_RATIO));
                    // Keeps the header row at the top while it grows, instead of letting the list
                    // scroll.
                    setSelection(0);
                    return true;
                }
                break;
            // Any action other than down or move, such as up or cancel, ends the gesture.
            default:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    // On release at or past the threshold with a listener set, the header is held
                    // at exactly the threshold height until stopRefresh is called; otherwise it
                    // closes.
                    if (getHeaderHeight() >= mRefreshHeight && mListener != null) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动停在最后一行（底部提示）时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and the footer, so the last position is the footer row.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
