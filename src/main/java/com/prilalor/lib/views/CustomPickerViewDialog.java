/*
 * Dialog with two PickerView columns, each with a unit label, built from v_picker_dialog. Callers
 * fill the columns and may listen to changes in the first. Pressing OK calls the DialogClick given
 * to the constructor, and the chosen texts are read with getVauleOne and getValueTwo. Both buttons
 * close the dialog.
 */
package com.prilalor.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prilalor.lib.R;

import java.util.List;

/**
 * 两列滚动选择对话框 (日期、时间): 确定时回调 DialogClick，选中的值用 getVauleOne/getValueTwo 取
 */
public class CustomPickerViewDialog extends Dialog implements View.OnClickListener {

    /**
     * Called with no null check on OK, so it must not be null.
     */
    private DialogClick mclick;
    protected PickerView pvOne, pvTwo;
    protected TextView tvUnitOne, tvUnitTwo;

    public CustomPickerViewDialog(Context context, DialogClick dialogClick) {
        // The content is set in the constructor, so the views below are found at once.
        super(context, R.style.dialog);
        this.mclick = dialogClick;
        setContentView(R.layout.v_picker_dialog);
        pvOne = (PickerView) findViewById(R.id.pvOne);
        pvTwo = (PickerView) findViewById(R.id.pvTwo);
        tvUnitOne = (TextView) findViewById(R.id.tvUnitOne);
        tvUnitTwo = (TextView) findViewById(R.id.tvUnitTwo);
        findViewById(R.id.tv_ok_dialog).setOnClickListener(this);
        findViewById(R.id.tv_cancel_dialog).setOnClickListener(this);
    }

    public void setCusTitle(String title) {
        ((TextView) findViewById(R.id.tv_title_dialog)).setText(title);
    }

    public void setDataOne(List<String> data, String unit) {
        pvOne.setData(data);
        tvUnitOne.setText(unit);
    }

    public void setDataTwo(List<String> data, String unit) {
        pvTwo.setData(data);
        tvUnitTwo.setText(unit);
    }

    public void setSelectedOne(int selected) {
        pvOne.setSelected(selected);
    }

    public void setSelectedTwo(int selected) {
        pvTwo.setSelected(selected);
    }

    public void setOnSelectListenerOne(PickerView.onSelectListener listener) {
        pvOne.setOnSelectListener(listener);
    }

    /**
     * Reads the picker's selection at call time, which is valid inside DialogClick.onClick because
     * dismiss comes afterwards.
     */
    public String getVauleOne() {
        return pvOne.getSelectedText();
    }

    public String getValueTwo() {
        return pvTwo.getSelectedText();
    }

    /**
     * 确定先回调再关闭，取消只关闭
     */
    @Override
    public void onClick(View v) {
        // The OK callback runs before dismiss. Any other registered button, cancel included, only
        // dismisses.
        if (v.getId() == R.id.tv_ok_dialog) {
            mclick.onClick(v);
        }
        dismiss();
    }

    /**
     * Receives the clicked OK view.
     */
    public interface DialogClick {
        void onClick(View v);
    }
}
