// Stand-in for the RollViewPager library (com.jude.rollviewpager); covers only what this app calls.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
