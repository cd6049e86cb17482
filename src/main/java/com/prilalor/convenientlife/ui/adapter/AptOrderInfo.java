/*
 * Shows the line items of one order, each row with a cover image, name, count, unit price and
 * total, and makes every row open OrderInfoActivity for that order. The order id is given once
 * through the constructor, so all rows lead to the same order.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderInfoEntity;
import com.prilalor.convenientlife.ui.activity.OrderInfoActivity;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AptOrderInfo extends AptBase<OrderInfoEntity> {
	/**
	 * Id of the order that every row belongs to; 0 turns row taps into no-ops.
	 */
	private long orderId;

	public AptOrderInfo(Context ctx, List<OrderInfoEntity> data, long orderId) {
		super(ctx, data);
		this.orderId = orderId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ViewHolder) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_info, null);
			viewHolder.ivOrderCover = (ImageView) convertView.findViewById(R.id.ivOrderCover);
			viewHolder.tvOrderName = (TextView) convertView.findViewById(R.id.tvOrderName);
			viewHolder.tvMultiple = (TextView) convertView.findViewById(R.id.tvMultiple);
			viewHolder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tvOrderPrice);
			viewHolder.tvOrderSumPrice = (TextView) convertView.findViewById(R.id.tvOrderSumPrice);
			convertView.setTag(viewHolder);
		}

		OrderInfoEntity orderInfoEntity = getByPosition(position);
		ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + orderInfoEntity.getAttachmentPath(),
				viewHolder.ivOrderCover, Utils.getDisplayImageOptions(0));
		viewHolder.tvOrderName.setText(orderInfoEntity.getName());
		viewHolder.tvMultiple.setText("X " + orderInfoEntity.getNumber());
		viewHolder.tvOrderPrice.setText(orderInfoEntity.getPrice() + " " + orderInfoEntity.getUnit());
		// The total is taken from the entity as given, not computed from count and price.
		viewHolder.tvOrderSumPrice.setText(orderInfoEntity.getTotal()
				+ res.getString(R.string.order_unit_lbl));

		// The same listener goes on every row because the target order does not depend on which
		// row is tapped.
		convertView.setOnClickListener(mOnClickListener);
		return convertView;
	}

	class ViewHolder {
		private ImageView ivOrderCover;
		private TextView tvOrderName;
		private TextView tvMultiple;
		private TextView tvOrderPrice;
		private TextView tvOrderSumPrice;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (orderId != 0) {
				Intent intent;
				// Starts the detail screen with request code 1; the context given to the
				// constructor must be an Activity for the cast that follows.
				intent = new Intent(context, OrderInfoActivity.class);
				intent.putExtra("orderId", orderId);
				((Activity) context).startActivityForResult(intent, 1);
			}
		}
	};

}
