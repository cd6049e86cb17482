/*
 * Fills a pull-to-refresh order list whose content depends on a data state set from outside. While
 * data is loading, empty or failed, it shows a single placeholder row, and only in SUCCESS with
 * data does it show one row per OrderEntity. Each order row shows the name, the amount and a
 * nested AptOrderInfo list of the order's items. It also shows either a progress bar or an expiry
 * time with a pay button. Clicks on rows and on pay buttons go to one listener supplied by the
 * caller, with the row position as the tag.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderEntity;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.VNoScrollListView;

import java.util.List;

public class AptOrderServices extends AptPullToBaseAdapter<OrderEntity> {
	/**
	 * Starts as DEFAULT, which getItemView treats like LOADING, so a new list shows the loading
	 * row until a state is set.
	 */
	private Constant.DataState dataState = Constant.DataState.DEFAULT;
	/**
	 * A single loading view, built once in init and returned each time the loading row is needed.
	 */
	private LoadingLinearLayout loadingLinearLayout;
	/**
	 * The caller's listener, used for both the pay button and the whole row. Since both carry the
	 * position as their tag, it has to tell them apart by view id.
	 */
	private View.OnClickListener mOnClickListener;

	public AptOrderServices(Context ctx, List<OrderEntity> data, View.OnClickListener mOnClickListener) {
		super(ctx, data);
		this.mOnClickListener = mOnClickListener;
		init();
	}

	/**
	 * Redraws the list so the row count and placeholder follow the new state.
	 */
	@Override
	public void setDataState(Constant.DataState state) {
		dataState = state;
		notifyDataSetChanged();
	}

	@Override
	public Constant.DataState getDataState() {
		return dataState;
	}

	@Override
	public int getItemCount() {
		// Order rows are counted only in SUCCESS with data. Every other case, including SUCCESS
		// with an empty list, reports one row to hold the placeholder.
		if (dataState == Constant.DataState.SUCCESS && getDataCount() > 0) {
			return getDataCount();
		}
		return 1;
	}

	private void init() {
		loadingLinearLayout = new LoadingLinearLayout(context);
		// 150 dp of top padding pushes the loading indicator down within the list area.
		loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// Hidden first so it does not keep showing once another state is drawn; the LOADING branch
		// shows it again.
		loadingLinearLayout.hide();
	    // NULL means there are no orders: a new empty-list tip view is built, with its image moved
	    // down by the d_1 dimension and a light background.
	    if(dataState == Constant.DataState.NULL) {
	    	TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, R.drawable.page_dd_wu, R.string.order_nodata_tip, R.string.order_nodata_tip_info, 0);
	    	ImageView tipImageView = tipInfoLinearLayout.getTipImageView();
	    	tipImageView.setPadding(tipImageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
					tipImageView.getPaddingRight(), tipImageView.getPaddingBottom());
	    	tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
			return tipInfoLinearLayout;
		} else if (dataState == Constant.DataState.LOADING || dataState == Constant.DataState.DEFAULT) {
			loadingLinearLayout.show();
			return loadingLinearLayout;
		} else if (dataState == Constant.DataState.ERROR) {
			TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd, R.string.comm_network_toast_tip,
					R.string.comm_dropdown_tip_info, 0);
			ImageView tipImageView = tipInfoLinearLayout.getTipImageView();
			tipImageView.setPadding(tipImageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
					tipImageView.getPaddingRight(), tipImageView.getPaddingBottom());
			tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
			return tipInfoLinearLayout;
		}
		

		ViewHolder viewHolder;
		// Reuses the row only when its tag is a ViewHolder; otherwise a fresh order row is
		// inflated.
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ViewHolder) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_services,
					null);
			viewHolder.mVNoScrollListView = (VNoScrollListView) convertView.findViewById(R.id.lvOrder);
			viewHolder.lineView = convertView.findViewById(R.id.lineView);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvExpiredTime = (TextView) convertView.findViewById(R.id.tvExpiredTime);
			viewHolder.llOrderState = (LinearLayout) convertView.findViewById(R.id.llOrderState);
			viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
			viewHolder.tvPay = (TextView) convertView.findViewById(R.id.tvPay);
			viewHolder.tvStateOne = (TextView) convertView.findViewById(R.id.tvStateOne);
			viewHolder.tvStateTwo = (TextView) convertView.findViewById(R.id.tvStateTwo);
			viewHolder.tvStateThree = (TextView) convertView.findViewById(R.id.tvStateThree);
			viewHolder.tvStateFour = (TextView) convertView.findViewById(R.id.tvStateFour);
			viewHolder.tvStateFive = (TextView) convertView.findViewById(R.id.tvStateFive);
			viewHolder.ivStateOne = (ImageView) convertView.findViewById(R.id.ivStateOne);
			viewHolder.ivStateTwo = (ImageView) convertView.findViewById(R.id.ivStateTwo);
			viewHolder.ivStateThree = (ImageView) convertView.findViewById(R.id.ivStateThree);
			viewHolder.ivStateFour = (ImageView) convertView.findViewById(R.id.ivStateFour);
			convertView.setTag(viewHolder);
		}

		OrderEntity orderEntity = getByPosition(position);
		// All five labels and four markers are reset to the normal style first, so only the steps
		// this order's state has reached end up highlighted.
		viewHolder.tvStateOne.setTextColor(res.getColor(R.color.c_b5b8be));
		viewHolder.tvStateTwo.setTextColor(res.getColor(R.color.c_b5b8be));
		viewHolder.tvStateThree.setTextColor(res.getColor(R.color.c_b5b8be));
		viewHolder.tvStateFour.setTextColor(res.getColor(R.color.c_b5b8be));
		viewHolder.tvStateFive.setTextColor(res.getColor(R.color.c_b5b8be));
		viewHolder.ivStateOne.setImageResource(R.drawable.page_jd_normal);
		viewHolder.ivStateTwo.setImageResource(R.drawable.page_jd_normal);
		viewHolder.ivStateThree.setImageResource(R.drawable.page_jd_normal);
		viewHolder.ivStateFour.setImageResource(R.drawable.page_jd_normal);

		viewHolder.tvName.setText(orderEntity.getName());
		// States above 1 show the progress bar; states 0 and 1 show the expiry time and the pay
		// button instead.
		if (orderEntity.getState() > 1) {
			viewHolder.llOrderState.setVisibility(View.VISIBLE);
			viewHolder.tvExpiredTime.setVisibility(View.GONE);
			viewHolder.tvPay.setVisibility(View.GONE);
		} else {
			viewHolder.llOrderState.setVisibility(View.GONE);
			viewHolder.tvExpiredTime.setVisibility(View.VISIBLE);
			viewHolder.tvExpiredTime.setText(res.getString(
					R.string.order_fail_tip, orderEntity.getExpiredTime()));
			viewHolder.tvPay.setVisibility(View.VISIBLE);
		}

		// The pay button carries the position as its tag for the caller's listener.
		viewHolder.tvPay.setTag(position);
		viewHolder.tvPay.setOnClickListener(mOnClickListener);
		viewHolder.tvAmount.setText(orderEntity.getAmount() + " "
				+ res.getString(R.string.order_unit_lbl));
		setOrderState(viewHolder, orderEntity.getState());
		// A new nested adapter is set on each bind, holding this order's items and id, so tapping
		// any item opens this order.
		viewHolder.mVNoScrollListView.setAdapter(new AptOrderInfo(context, orderEntity
				.getDetailList(), orderEntity.getId()));
		// The row itself is also tagged with its position, for the same listener.
		convertView.setTag(position);
		convertView.setOnClickListener(mOnClickListener);
		return convertView;
	}

	// Highlights the progress steps reached by the given order state
	private void setOrderState(ViewHolder viewHolder, int state) {
		// i runs from 1 up to state. States 1 to 3 highlight only step one, 4 adds step two and 5
		// adds step three, so state 4 highlights steps one and two. A state of 0 or below
		// highlights nothing, and values above 5 highlight the same steps as 5.
		for (int i = 1; i < (state + 1); i++) {
			switch (i) {
			case 1:
			case 2:
			case 3:
				viewHolder.tvStateOne.setTextColor(res.getColor(R.color.c_1a9ef2));
				viewHolder.ivStateOne.setImageResource(R.drawable.page_jd_selected);
				break;
			case 4:
				viewHolder.tvStateTwo.setTextColor(res.getColor(R.color.c_1a9ef2));
				viewHolder.ivStateTwo.setImageResource(R.drawable.page_jd_selected);
				break;
			case 5:
				viewHolder.tvStateThree.setTextColor(res.getColor(R.color.c_1a9ef2));
				viewHolder.ivStateThree.setImageResource(R.drawable.page_jd_selected);
				break;
			}
		}
	}

	/**
	 * Caches the order row's views so a reused row skips the lookups.
	 */
	class ViewHolder {
		private VNoScrollListView mVNoScrollListView;
		private View lineView;
		private TextView tvName;
		private TextView tvExpiredTime;
		private LinearLayout llOrderState;
		private TextView tvAmount;
		private TextView tvPay;
		private TextView tvStateOne;
		private TextView tvStateTwo;
		private TextView tvStateThree;
		private TextView tvStateFour;
		private TextView tvStateFive;
		private ImageView ivStateOne;
		private ImageView ivStateTwo;
		private ImageView ivStateThree;
		private ImageView ivStateFour;
	}

}
