/*
 * Binds each product line of one store order to a row. The list is held by AptBase and read back
 * through getByPosition. A row shows a cover image loaded asynchronously from the API image prefix
 * plus the attachment path, the name, the quantity, the unit price, the line total and the product
 * standard. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreOrderDetailEntity;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 超级购商品信息适配器
 */
public class AptSuperOrderInfo extends AptBase<StoreOrderDetailEntity> {

	public AptSuperOrderInfo(Context ctx,
			List<StoreOrderDetailEntity> superOrderInfoEntitys) {
		super(ctx, superOrderInfoEntitys);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A view is reused only when its tag is a ViewHolder; otherwise the item layout is
		// inflated again.
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof ViewHolder)) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_super_order_info, null);
			viewHolder.ivOrderCover = (ImageView) convertView
					.findViewById(R.id.ivOrderCover);
			viewHolder.tvOrderName = (TextView) convertView
					.findViewById(R.id.tvOrderName);
			viewHolder.tvMultiple = (TextView) convertView
					.findViewById(R.id.tvMultiple);
			viewHolder.tvOrderPrice = (TextView) convertView
					.findViewById(R.id.tvOrderPrice);
			viewHolder.tvOrderSumPrice = (TextView) convertView
					.findViewById(R.id.tvOrderSumPrice);
			viewHolder.tvWeight = (TextView) convertView
					.findViewById(R.id.tvWeight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StoreOrderDetailEntity storeOrderDetailEntity = getByPosition(position);
		// The URL is a plain concatenation of the prefix and the path, with display options 0.
		ImageLoader.getInstance().displayImage(
				APIUtils.imgPrefix + storeOrderDetailEntity.getAttachmentPath(),
				viewHolder.ivOrderCover,
				Utils.getDisplayImageOptions(0));
		viewHolder.tvOrderName.setText(storeOrderDetailEntity.getName());
		// The texts are built by string concatenation; for example, a number of 3 shows "x 3" and
		// a cost total of 25 shows "¥ 25".
		viewHolder.tvMultiple.setText("x " +
				storeOrderDetailEntity.getNumber());
		viewHolder.tvOrderPrice.setText("¥ " +
				storeOrderDetailEntity.getCostPrice());
		viewHolder.tvOrderSumPrice.setText("¥ " +
				storeOrderDetailEntity.getCostTotal());
		// 商品规格
		viewHolder.tvWeight.setText(storeOrderDetailEntity.getStandard());
		// Made visible on every bind, so the view stays shown even when the standard text is
		// empty.
		viewHolder.tvWeight.setVisibility(View.VISIBLE);

		return convertView;
	}

	class ViewHolder {

		private ImageView ivOrderCover;
		private TextView tvOrderName;
		private TextView tvMultiple;
		private TextView tvOrderPrice;
		private TextView tvOrderSumPrice;
		private TextView tvWeight;
	}
}
