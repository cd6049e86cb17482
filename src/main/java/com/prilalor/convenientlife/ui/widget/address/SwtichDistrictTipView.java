/*
 * Tip bar that starts hidden, appears on show() and hides itself on either button; only the switch
 * button goes on to call the listener.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prilalor.R;

/**
 * 首页的“切换地址”提示条：定位到的位置离当前地址较远时 show() 显示，点“切换”隐藏并回调
 * SwitchDistrictListener.switchDistrict()，点“关闭”只隐藏。
 */
public class SwtichDistrictTipView extends LinearLayout implements View.OnClickListener {

	private SwitchDistrictListener switchDistrictListener;

	public interface SwitchDistrictListener {
		void switchDistrict();
	}

	public SwtichDistrictTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the inflated layout under this LinearLayout, so both button ids must exist in
		// v_switch_district_tip.
		LayoutInflater.from(context).inflate(R.layout.v_switch_district_tip, this, true);
		findViewById(R.id.tvSwitchDistrict).setOnClickListener(this);
		findViewById(R.id.ivSwitchClose).setOnClickListener(this);
		setVisibility(View.GONE);
	}

	public void setSwitchDistrictListener(SwitchDistrictListener switchDistrictListener) {
		this.switchDistrictListener = switchDistrictListener;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Hiding comes first for both buttons; setSwitchDistrictListener must have been called
		// before the switch button is tapped, as the listener is used without a null check.
		setVisibility(View.GONE);
		if (v.getId() == R.id.tvSwitchDistrict) {
			switchDistrictListener.switchDistrict();
		}
	}
}
