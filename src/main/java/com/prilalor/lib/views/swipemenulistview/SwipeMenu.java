/*
 * Holds one row's swipe menu items in insertion order; an item's position in this list is the
 * index passed to the click listener.
 */
package com.prilalor.lib.views.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单: 菜单项按加入顺序排列，序号即 onMenuItemClick 的 index
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
