/*
 * Adds a one-row footer after the subclass's rows, with text that follows the PullState set by
 * setState; subclasses give the row count and row views, and getView routes positions below
 * getItemCount to them and the rest to a freshly built footer.
 */
package com.prilalor.lib.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.utils.Utils;

import java.util.List;

/**
 * 分页列表适配器基类：子类给出的行之后，按PullState显示一行“加载更多”的页脚（INVISIBLE时不显示）
 */
public abstract class AptPullToBaseAdapter<T> extends AptBase<T> {

    public enum PullState {
        NORMAL, INVISIBLE, DESIABLE, REFRESHING
    }

    /**
     * Starts INVISIBLE, so no footer row is counted until setState picks another state.
     */
    private PullState state = PullState.INVISIBLE;

    public AptPullToBaseAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public abstract void setDataState(Constant.DataState dataState);

    public abstract Constant.DataState getDataState();

    /** 不含页脚的行数 */
    public abstract int getItemCount();

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void setState(PullState state) {
        this.state = state;
    }

    @Override
    public int getCount() {
        // Example: 10 rows and state NORMAL give a count of 11, position 10 being the footer;
        // INVISIBLE gives 10.
        return getItemCount() + (state == PullState.INVISIBLE ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Bounds by the data list size, not getItemCount, so the footer position yields null
        // instead of an index error.
        return position < getDataCount() ? getByPosition(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < getItemCount()) {
            // 页脚的TextView不交给子类复用
            if (convertView != null && convertView.getTag() == PullState.class) {
                convertView = null;
            }
            return getItemView(position, convertView, parent);
        }
        TextView footer = new TextView(context);
        footer.setTag(PullState.class);
        footer.setGravity(Gravity.CENTER);
        int padding = Utils.dip2px(12);
        footer.setPadding(padding, padding, padding, padding);
        // REFRESHING and DESIABLE have their own text; NORMAL falls to the last branch.
        if (state == PullState.REFRESHING) {
            footer.setText(R.string.pull_footer_refreshing);
        } else if (state == PullState.DESIABLE) {
            footer.setText(R.string.pull_footer_no_more);
        } else {
            footer.setText(R.string.pull_footer_more);
        }
        return footer;
    }
}
