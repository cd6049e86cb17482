/*
 * Adapts PickerView to a wheel-style API: an adapter's items become the picker's strings, the
 * current item maps to the picker's selection, and each selection change is passed to every
 * registered listener.
 */
package com.prilalor.lib.views.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.prilalor.lib.views.PickerView;
import com.prilalor.lib.views.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 显示适配器的各项，选中项改变时通知 OnWheelChangedListener
 */
public class WheelView extends PickerView {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the items' text at call time; later changes to the adapter's array do not show until
     * an adapter is set again.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.add(adapter.getItemText(i));
        }
        setData(items);
        setTextSize(adapter.getTextSize());
    }

    public void setCurrentItem(int index) {
        setSelected(index);
    }

    public int getCurrentItem() {
        return getSelected();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onSelectedChanged(int oldIndex, int newIndex) {
        // The picker handles the change first, then listeners are called in the order they were
        // added.
        super.onSelectedChanged(oldIndex, newIndex);
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldIndex, newIndex);
        }
    }
}
