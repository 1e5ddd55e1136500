/*
 * Receives PullListView's two requests; after each one the view waits for stopRefresh or
 * stopLoadMore before asking again.
 */
package com.eltator.mobile.widget.pulltorefresh;

/**
 * PullListView 的回调：下拉刷新与加载更多
 */
public interface PullOnListViewListener {

    void onRefresh();

    void onLoadMore();
}
