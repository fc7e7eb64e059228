// Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library), which no registry here serves.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells BaseMultiItemQuickAdapter which of its layouts to use.
 */
public class MultiItemEntity {

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
