// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry here serves.
package com.bigkoo.convenientbanner.listener;

/**
 * Told the position of the banner page the user tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
