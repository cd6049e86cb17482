/*
 * Shows a fixed page and fills in the district of the location stored by AddressUtils. The page is
 * started through the static goWisdomCommunityActivity, which needs no Context from the caller.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.LocationMessageEntity;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.views.TitleFourView;

/**
 * 智慧社区：显示当前定位所在的社区，以及该社区的智慧社区服务尚未开通的提示。
 */
public class WisdomCommunityActivity extends BaseActivity {

	/** 从当前界面打开 */
	public static void goWisdomCommunityActivity() {
		// The Intent is built on and started from whichever activity BaseActivity reports as
		// current.
		Activity activity = BaseActivity.getCurrActivity();
		activity.startActivity(new Intent(activity, WisdomCommunityActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wisdom_community);
		TitleFourView titleFour = (TitleFourView) findViewById(R.id.title_four);
		titleFour.getTvLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When no location has been stored, tvCommunity keeps its text from the layout.
		LocationMessageEntity location = AddressUtils.getLocation();
		// The district name stands in the community field.
		if (location != null) {
			((TextView) findViewById(R.id.tvCommunity)).setText(location.getDistrict());
		}
	}
}
