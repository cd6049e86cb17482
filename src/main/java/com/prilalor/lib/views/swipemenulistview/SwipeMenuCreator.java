/*
 * Called each time a row view is built, to add items to that row's fresh, empty menu.
 */
package com.prilalor.lib.views.swipemenulistview;

/**
 * 为每一行生成侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
