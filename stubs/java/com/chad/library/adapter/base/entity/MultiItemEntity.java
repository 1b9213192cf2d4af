// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): MultiItemEntity, an item that names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The row type; BaseMultiItemQuickAdapter inflates the layout registered for it with addItemType. */
    int getItemType();
}
