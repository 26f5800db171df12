// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout); covers only what this app calls.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
