/*
 * Keeps the adapter's rows in one List that is never null: a null list given to the constructor or
 * setData becomes an empty ArrayList, and a given list is kept itself, not copied.
 */
package com.prilalor.lib.base;

import android.content.Context;
import android.content.res.Resources;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，数据为List<T>
 */
public abstract class AptBase<T> extends BaseAdapter {

    protected Context context;
    protected Context mContext;
    protected Resources res;
    private List<T> list;

    public AptBase(Context context, List<T> list) {
        this.context = context;
        this.mContext = context;
        this.res = context.getResources();
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public T getByPosition(int position) {
        return list.get(position);
    }

    public int getDataCount() {
        return list.size();
    }


    /**
     * Only swaps the list; like the other data methods it does not call notifyDataSetChanged, so
     * the caller must do that for the view to refresh.
     */
    public void setData(List<T> data) {
        list = data == null ? new ArrayList<T>() : data;
    }

    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    public void addFirstData(T t) {
        list.add(0, t);
    }

    public void delete(int position) {
        list.remove(position);
    }

    public void clearAll() {
        list.clear();
    }

    @Override
    public int getCount() {
        return getDataCount();
    }

    @Override
    public Object getItem(int position) {
        return getByPosition(position);
    }

    /**
     * The row position doubles as its id, so ids shift after inserts or deletes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
