/*
 * Binds ActivityEntity items to rows showing an image, a title and content text. Each image is
 * loaded by ImageLoader from ServerUtils.imgPrefix joined with the item's attachment path. Tapping
 * a row opens WebViewActivity with a fixed title and the item's link URL, and records an analytics
 * event carrying the item's title. The row finds its item through a position number stored in the
 * row view's tag.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ActivityEntity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.lib.net.ServerUtils;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AptActivity extends AptBase<ActivityEntity> {

	public AptActivity(Context ctx, List<ActivityEntity> datas) {
		super(ctx, datas);
	}

	/**
	 * One listener is shared by every row. It turns the Integer tag from getView back into a
	 * position: tag 3 becomes "3", then 3, and getByPosition(3) supplies both the URL and the
	 * event label.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			int position = Integer.parseInt(v.getTag().toString());
			
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", res.getString(R.string.comm_activity_info));
			intent.putExtra("url",getByPosition(position).getLinkUrl());
			context.startActivity(intent);
			
			MobclickAgent.onEvent(context, "click_count_activity", getByPosition(position).getTitle());
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A view is reused only when its tag is a ViewHolder.
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ViewHolder) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity, null);
			viewHolder.ivActivityImage = (ImageView) convertView
					.findViewById(R.id.ivActivityImage);
			viewHolder.tvActivityTitle = (TextView) convertView
					.findViewById(R.id.tvActivityTitle);
			viewHolder.tvActivityContent = (TextView) convertView
					.findViewById(R.id.tvActivityContent);
			convertView.setTag(viewHolder);
		}
		
		ActivityEntity activityEntity = getByPosition(position);
		viewHolder.tvActivityTitle.setText(activityEntity.getTitle());
		viewHolder.tvActivityContent.setText(activityEntity.getContent());
		ImageLoader.getInstance().displayImage(
				ServerUtils.imgPrefix + activityEntity.getAttachmentPath(),
				viewHolder.ivActivityImage, Utils.getDisplayImageOptions(0));
		
		// The position overwrites the ViewHolder tag. A recycled row therefore fails the holder
		// check above and is inflated again on the next call.
		convertView.setTag(position);
		convertView.setOnClickListener(mOnClickListener);
		return convertView;
	}

	class ViewHolder {
		private ImageView ivActivityImage;
		private TextView tvActivityTitle;
		private TextView tvActivityContent;

	}

}
