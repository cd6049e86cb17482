/*
 * Reuses the two-column picker dialog with the second wheel and its unit label hidden, and fills
 * the first column through the parent's two-argument setter with null as the second argument.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 送达时间选择对话框: 只有一列
 */
public class SendTimeViewDialog extends CustomPickerViewDialog {

    public SendTimeViewDialog(Context context, DialogClick dialogClick) {
        super(context, dialogClick);
        pvTwo.setVisibility(View.GONE);
        tvUnitTwo.setVisibility(View.GONE);
    }

    public void setDataOne(List<String> data) {
        setDataOne(data, null);
    }
}
