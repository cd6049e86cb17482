/*
 * Wraps the caller's adapter so each row becomes a horizontal scroller holding the caller's row
 * view at the list's full width, followed by the swipe menu items. Scrolling a row sideways
 * reveals its menu; tapping an item scrolls the row back and reports the row position, the menu
 * and the item index. Taps on the content are routed back through performItemClick, so the usual
 * item click listener still fires. Set the menu creator before rows are built, since each row asks
 * it for a menu only when the row is made.
 */
package com.prilalor.lib.views.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑的列表: 每行向左滑出 SwipeMenuCreator 生成的菜单，点菜单项回调 OnMenuItemClickListener
 * (行号, 菜单, 菜单项序号) 后收回；点行内容照常回调 OnItemClickListener。
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null clears the adapter; otherwise each call wraps the new adapter afresh, so getAdapter
        // returns the wrapper rather than the caller's adapter.
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    /**
     * 行 = 横向滚动的 [内容(列表宽) | 菜单项...]
     */
    private class SwipeAdapter implements ListAdapter {

        private final ListAdapter wrapped;

        SwipeAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is built on every call and convertView is ignored, so no row is recycled
            // and each row gets its own fresh menu.
            final HorizontalScrollView row = new HorizontalScrollView(getContext());
            row.setHorizontalScrollBarEnabled(false);
            LinearLayout line = new LinearLayout(getContext());
            row.addView(line);
            // The wrapped adapter is always handed a null convertView, so it has to create a new
            // view each time.
            View content = wrapped.getView(position, null, line);
            // The content consumes its own clicks, so ListView would not see them; the tap is
            // passed on with the header count added, e.g. with one header, adapter position 0
            // becomes list position 1.
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(row, position + getHeaderViewsCount(), getItemId(position));
                }
            });
            // The content takes the list's current width, pushing the menu just off screen; before
            // the list is laid out that width is 0.
            line.addView(content, new LinearLayout.LayoutParams(SwipeMenuListView.this.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            final SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            // Items are added in creator order, so the first item added is reported as index 0.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                View itemView = item.createView();
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row scrolls back to hide its menu before the listener runs.
                        row.smoothScrollTo(0, 0);
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                line.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        /**
         * Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list
         * directly.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        /**
         * Every row reports IGNORE_ITEM_VIEW_TYPE under a single view type, so ListView keeps no
         * rows for reuse, in line with getView never reusing one.
         */
        @Override
        public int getItemViewType(int position) {
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return wrapped.isEmpty();
        }
    }
}
