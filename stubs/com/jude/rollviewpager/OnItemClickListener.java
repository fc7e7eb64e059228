// Stand-in for RollPagerView (com.jude.rollviewpager), which no registry here serves.
package com.jude.rollviewpager;

/**
 * Told the position of the page the user tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
