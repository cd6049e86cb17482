/*
 * Compound view that inflates its tip layout into itself and exposes the icon, the tip text, two
 * buttons and the operation area through getters, so a host screen can set their text, images and
 * click listeners.
 */
package com.prilalor.convenientlife.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.R;

public class ErrorTipView extends RelativeLayout {
	private ImageView ivIcon;
	private TextView tvTipInfo;
	private Button btnRef;
	private Button btnSelect;
	private View lyOperation;

	public ErrorTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Passing this as the parent with attach set to true makes the inflated views children of
		// this RelativeLayout, so the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.v_location_error, this, true);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvTipInfo = (TextView) findViewById(R.id.tvTipInfo);
		btnRef = (Button) findViewById(R.id.btnRef);
		btnSelect = (Button) findViewById(R.id.btnSelect);
		lyOperation = findViewById(R.id.lyOperation);
	}

	public ImageView getIvIcon() {
		return ivIcon;
	}

	/**
	 * The setters here and below only replace the stored reference. The new view is not added to
	 * the layout, and the old one stays on screen.
	 */
	public void setIvIcon(ImageView ivIcon) {
		this.ivIcon = ivIcon;
	}

	public TextView getTvTipInfo() {
		return tvTipInfo;
	}

	public void setTvTipInfo(TextView tvTipInfo) {
		this.tvTipInfo = tvTipInfo;
	}

	public Button getBtnRef() {
		return btnRef;
	}

	public void setBtnRef(Button btnRef) {
		this.btnRef = btnRef;
	}

	public Button getBtnSelect() {
		return btnSelect;
	}

	public void setBtnSelect(Button btnSelect) {
		this.btnSelect = btnSelect;
	}

	public View getLyOperation() {
		return lyOperation;
	}

	public void setLyOperation(View lyOperation) {
		this.lyOperation = lyOperation;
	}
}
