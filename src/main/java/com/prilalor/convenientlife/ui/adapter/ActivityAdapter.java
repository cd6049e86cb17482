package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;

import com.prilalor.convenientlife.bean.ActivityEntity;

import java.util.List;

/**
 * 首页热门活动格子: the same rows and links as AptActivity, under the name MainFragment uses.
 */
public class ActivityAdapter extends AptActivity {

	public ActivityAdapter(Context ctx, List<ActivityEntity> datas) {
		super(ctx, datas);
	}
}
