/*
 * Drop-down menu drawn as a full-size mask layer with a white column of text items at its top. It
 * starts hidden; setTitleMenusDatas rebuilds the items and show and hide switch its visibility.
 * This class is the click listener of every item, so it can close itself before passing the click
 * on.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.Utils;

/**
 * 标题下拉菜单: 每项的 tag 是它的序号；点一项先收起菜单再通知监听，点空白处收起
 */
public class TitleMenus extends LinearLayout implements View.OnClickListener {

    private LinearLayout llItems;
    private OnClickListener itemOnClickListener;

    public TitleMenus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The outer layer is the mask; its own click listener catches taps outside the item
        // column.
        setBackgroundColor(getResources().getColor(R.color.views_mask));
        llItems = new LinearLayout(context);
        llItems.setOrientation(VERTICAL);
        llItems.setBackgroundColor(getResources().getColor(R.color.views_white));
        addView(llItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Hidden until show is called.
        setVisibility(GONE);
    }

    public void setTitleMenusDatas(String[] menus) {
        // Old items are removed, so repeated calls replace the menu instead of adding to it.
        llItems.removeAllViews();
        int padding = Utils.dip2px(14);
        for (int i = 0; i < menus.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(menus[i]);
            // The index tag lets the shared item listener tell which entry was tapped, for example
            // 1 for the second string.
            tv.setTag(i);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, padding, 0, padding);
            tv.setTextColor(getResources().getColor(R.color.views_text));
            tv.setBackgroundResource(R.drawable.views_button_selector);
            tv.setOnClickListener(this);
            llItems.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setItemOnClickListener(OnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    public void onClick(View v) {
        // Hiding first means the listener sees the menu already closed and can reopen it if
        // needed.
        hide();
        if (itemOnClickListener != null) {
            itemOnClickListener.onClick(v);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }
}
