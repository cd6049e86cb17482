package com.prilalor.convenientlife.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * LinearLayout that shows the rows of an adapter, so a list can sit inside a ScrollView.
 * setAdapter only keeps the adapter; bindLinearLayout builds the rows anew.
 */
public class CustomLinearLayout extends LinearLayout {

    private Adapter adapter;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Replaces every child with the adapter's rows, in order.
     */
    public void bindLinearLayout() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
