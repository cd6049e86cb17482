/*
 * Shows a three-button sex choice as a dialog and turns each tap into one call on the listener set
 * through setClicklistener; the dialog itself stays open, so closing it is left to that listener.
 */
package com.prilalor.convenientlife.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.prilalor.R;

/**
 * 选择性别的对话框：点“男”回调 doConfirm("nan")，点“女”回调 doConfirm("nv")，点取消回调 doCancel()。
 */
public class SetSexDialogView extends Dialog implements View.OnClickListener {

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm(String operationType);

		void doCancel();
	}

	public SetSexDialogView(Context context) {
		super(context, R.style.DialogTheme);
		setContentView(R.layout.dlg_set_sex);
		findViewById(R.id.tvSexNan).setOnClickListener(this);
		findViewById(R.id.tvSexNv).setOnClickListener(this);
		findViewById(R.id.tvSexCancel).setOnClickListener(this);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the two sex options, tvSexCancel included, ends in doCancel; the
		// listener must be set before the first tap, since it is called without a null check.
		switch (v.getId()) {
			case R.id.tvSexNan:
				clickListenerInterface.doConfirm("nan");
				break;
			case R.id.tvSexNv:
				clickListenerInterface.doConfirm("nv");
				break;
			default:
				clickListenerInterface.doCancel();
				break;
		}
	}
}
