package com.prilalor.convenientlife.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ActivityEntity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页热门活动格子：图片、标题、简介；点击在 WebViewActivity 打开活动链接。
 */
public class ActivityAdapter extends AptBase<ActivityEntity> {

	public ActivityAdapter(Context ctx, List<ActivityEntity> datas) {
		super(ctx, datas);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityEntity activityEntity = getByPosition(Integer.parseInt(v.getTag().toString()));
			WebViewActivity.goWebViewActivity((Activity) context, activityEntity.getTitle(),
					activityEntity.getContent(), activityEntity.getLinkUrl(), true);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false);
		}
		ActivityEntity activityEntity = getByPosition(position);
		((TextView) convertView.findViewById(R.id.tvActivityTitle)).setText(activityEntity.getTitle());
		((TextView) convertView.findViewById(R.id.tvActivityContent)).setText(activityEntity.getContent());
		ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + activityEntity.getAttachmentPath(),
				(ImageView) convertView.findViewById(R.id.ivActivityImage), Utils.getDisplayImageOptions(0));
		convertView.setTag(position);
		convertView.setOnClickListener(mOnClickListener);
		return convertView;
	}
}
