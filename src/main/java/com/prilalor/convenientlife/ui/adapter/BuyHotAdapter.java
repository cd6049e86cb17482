/*
 * Fills the grid cells of the hot items. Each getView reuses or inflates a cell and loads the
 * cover through ImageLoader. It then shows the name, a count line and a progress bar, all built
 * from the same two numbers.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.IndianabuyHotEntity;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页“一元夺宝 最热”格子：封面、商品名、参与人次/总人次及进度条。点击由 MainFragment 的 onItemClick 处理。
 */
public class BuyHotAdapter extends AptBase<IndianabuyHotEntity> {

	public BuyHotAdapter(Context context, List<IndianabuyHotEntity> dataLists) {
		super(context, dataLists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent but not attached to it. A recycled cell is reused as is, so
			// every field below is set again on each call.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_luckyhot, parent, false);
		}
		IndianabuyHotEntity entity = getByPosition(position);
		// The cover URL is APIUtils.imgPrefix followed by the entity's attachment path, with
		// options from Utils.getDisplayImageOptions(0).
		ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + entity.getAttachmentPath(),
				(ImageView) convertView.findViewById(R.id.ivCover), Utils.getDisplayImageOptions(0));
		((TextView) convertView.findViewById(R.id.tvName)).setText(entity.getGoodsName());
		((TextView) convertView.findViewById(R.id.tvPrice)).setText(context.getResources().getString(R.string.home_luckyHot_one_lbl)
				+ entity.getSalesCount() + "/" + entity.getTotalNumber());
		// The count text and the bar both read salesCount and totalNumber, so they always agree.
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		// Max is set before progress so a recycled cell's old max cannot clamp the new value. For
		// example, 30 of 100 fills the bar 30% beside "…30/100".
		progressBar.setMax(entity.getTotalNumber());
		progressBar.setProgress(entity.getSalesCount());
		return convertView;
	}
}
