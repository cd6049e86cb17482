/*
 * Bottom-anchored dialog listing an optional gray title, one tappable row per option title, and a
 * separate cancel row. Builder collects the options and its show builds and displays the dialog in
 * one step. Each tappable row carries its index as a tag, and the cancel row carries -1. onClick
 * turns the tag into a listener call and dismisses; the dismiss listener then reports whether an
 * option was chosen.
 */
package com.prilalor.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.Utils;

/**
 * 底部弹出的选项菜单: 选中一项时回调 onOtherButtonClick(序号)，关闭时回调 onDismiss；
 * 通过取消按钮、返回键或点外部关闭时 isCancel 为 true
 */
public class VActionSheet extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Tag of the cancel row; option rows use 0 and up, so it cannot clash with them.
     */
    private static final int CANCEL_INDEX = -1;

    private ActionSheetListener mListener;
    /**
     * Starts true so any close without an option tap reports a cancel; only an option tap sets it
     * false.
     */
    private boolean isCancel = true;

    public interface ActionSheetListener {
        void onOtherButtonClick(VActionSheet actionSheet, int index);

        void onDismiss(VActionSheet actionSheet, boolean isCancel);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    private VActionSheet(Builder builder) {
        super(builder.context, R.style.dialog);
        mListener = builder.listener;
        int gap = Utils.dip2px(8);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding comes from the builder and is 0 unless setCancelButtonBottom was
        // called.
        root.setPadding(gap, gap, gap, builder.cancelButtonBottom);
        if (builder.title != null) {
            // The title row gets a null index, so it has no tag or click listener and cannot be
            // tapped.
            TextView tvTitle = addButton(root, builder.title, null);
            tvTitle.setTextColor(builder.context.getResources().getColor(R.color.views_text_gray));
            // 13 sp, smaller than the 16 sp addButton gives every row.
            tvTitle.setTextSize(13);
        }
        // Option i is tagged with i, the index later passed to onOtherButtonClick.
        for (int i = 0; i < builder.otherButtonTitles.length; i++) {
            addButton(root, builder.otherButtonTitles[i], i);
        }
        // The cancel row always comes last, after the options, with an 8 dp top margin separating
        // it from them.
        TextView tvCancel = addButton(root, builder.cancelButtonTitle, CANCEL_INDEX);
        ((LinearLayout.LayoutParams) tvCancel.getLayoutParams()).topMargin = gap;
        setContentView(root);
        // The window sits at the bottom, full width, with its height following the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        // The dialog is its own dismiss listener, so every way of closing, including the back key
        // and an outside touch, reaches onDismiss.
        setOnDismissListener(this);
    }

    private TextView addButton(LinearLayout root, String text, Integer index) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(getContext().getResources().getColor(R.color.views_blue));
        tv.setBackgroundResource(R.drawable.views_button_selector);
        tv.setMinHeight(Utils.dip2px(48));
        // Rows given no index are labels with no tag and no click handling, so onClick never has
        // to unbox a missing tag.
        if (index != null) {
            tv.setTag(index);
            tv.setOnClickListener(this);
        }
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Tags are set only on rows that have this listener, so the cast finds an Integer.
        int index = (Integer) v.getTag();
        if (index != CANCEL_INDEX) {
            // Set before dismiss so the onDismiss that follows reports false.
            isCancel = false;
            if (mListener != null) {
                mListener.onOtherButtonClick(this, index);
            }
        }
        // Every tapped row closes the sheet, cancel included; for cancel, isCancel keeps its
        // initial true.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    public boolean isDismissed() {
        return !isShowing();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String cancelButtonTitle;
        /**
         * Empty by default, which gives a sheet with only the cancel row.
         */
        private String[] otherButtonTitles = new String[0];
        private int cancelButtonBottom;
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
            // The cancel text defaults to a shared string resource and can be replaced.
            this.cancelButtonTitle = context.getString(R.string.common_cancel);
        }

        public Builder setTitleButtonTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            this.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            // The varargs array is stored as passed; one option row is built per entry when show
            // is called.
            this.otherButtonTitles = titles;
            return this;
        }

        /**
         * @param bottom 取消按钮下方的留白, 像素
         */
        public Builder setCancelButtonBottom(int bottom) {
            this.cancelButtonBottom = bottom;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds a new dialog on each call, so calling show twice opens two sheets.
         */
        public VActionSheet show() {
            VActionSheet actionSheet = new VActionSheet(this);
            actionSheet.show();
            return actionSheet;
        }
    }
}
