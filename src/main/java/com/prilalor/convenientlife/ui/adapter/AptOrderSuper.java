/*
 * Shows a list of store orders, one row per order, but only when the data state is SUCCESS and
 * there is at least one order; otherwise it shows a single placeholder row: an empty tip, a
 * loading view or a network-error tip. Each order row fills a cached ViewHolder and nests a grid
 * adapter that shows up to three product images. Which pay, cancel and reminder controls appear
 * depends on the order's numeric state. All clickable views share one listener and are told apart
 * by the row position set as their tag, and callers switch modes through setDataState.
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
import com.prilalor.convenientlife.bean.StoreOrderEntity;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.VNoScrollGridView;

import java.util.List;

/**
 * 超级购订单查询列表适配器
 */
public class AptOrderSuper extends AptPullToBaseAdapter<StoreOrderEntity> {

	/**
	 * Shared by every clickable view in every row; each view is tagged with its row position
	 * before it gets this listener, so one handler can serve them all.
	 */
	private View.OnClickListener mOnClickListener;
	/**
	 * Starts as DEFAULT, which renders the loading row until setDataState is called.
	 */
	private Constant.DataState dataState = Constant.DataState.DEFAULT;
	/**
	 * Created once in init and reused as the placeholder row; it is hidden at the start of every
	 * getItemView call and shown again only in the loading branch.
	 */
	private LoadingLinearLayout loadingLinearLayout;

	public AptOrderSuper(Context ctx, List<StoreOrderEntity> dataList,
			View.OnClickListener mOnClickListener) {
		super(ctx, dataList);
		this.mOnClickListener = mOnClickListener;
		init();
	}

	@Override
	public void setDataState(Constant.DataState dataState) {
		this.dataState = dataState;
		notifyDataSetChanged();

	}

	@Override
	public Constant.DataState getDataState() {
		return dataState;
	}

	@Override
	public int getItemCount() {
		return dataState == Constant.DataState.SUCCESS && getDataCount() > 0 ? getDataCount()
				: 1;
	}

	private void init() {
		// Runs from the constructor after super, so the context is already set; the 150dp top
		// padding pushes the loading indicator down the page.
		loadingLinearLayout = new LoadingLinearLayout(context);
		loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View view = null;
		loadingLinearLayout.hide();
		if (dataState == Constant.DataState.NULL) {
			// A new tip view is built on every call for the empty state; it is not recycled.
			TipInfoLinearLayout ll = new TipInfoLinearLayout(mContext,
					R.drawable.page_dd_wu, R.string.order_nodata_tip,
					R.string.order_nodata_tip_info, 0);
			view = ll;
			ImageView tipImageView = ll.getTipImageView();
			// Only the top padding of the tip image is replaced, with the d_1 dimension; the other
			// three sides keep their current values.
			tipImageView.setPadding(tipImageView.getPaddingLeft(),
					(int) res.getDimension(R.dimen.d_1),
					tipImageView.getPaddingRight(),
					tipImageView.getPaddingBottom());

			ll.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		} else if (dataState == Constant.DataState.LOADING
				|| dataState == Constant.DataState.DEFAULT) {
			loadingLinearLayout.show();
			view = loadingLinearLayout;
		} else if (dataState == Constant.DataState.ERROR) {
			TipInfoLinearLayout ll = new TipInfoLinearLayout(mContext,
					R.drawable.page_nodd, R.string.comm_network_toast_tip,
					R.string.comm_dropdown_tip_info, 0);
			view = ll;
			ImageView tipImageView = ll.getTipImageView();
			tipImageView.setPadding(tipImageView.getPaddingLeft(),
					(int) res.getDimension(R.dimen.d_1),
					tipImageView.getPaddingRight(),
					tipImageView.getPaddingBottom());

			ll.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		} else {
			final ViewHolder viewHolder;
			// A view is reused only when its tag is a ViewHolder; a null or otherwise-tagged view
			// causes a fresh row to be inflated.
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_order_super, null);
				viewHolder.lineView = convertView.findViewById(R.id.lineView);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				viewHolder.tvState = (TextView) convertView
						.findViewById(R.id.tvState);
				viewHolder.gvOrderItems = (VNoScrollGridView) convertView
						.findViewById(R.id.gvOrderItems);
				viewHolder.ivOrderMoreState = (View) convertView
						.findViewById(R.id.ivOrderMoreState);
				viewHolder.tvOrderSum = (TextView) convertView
						.findViewById(R.id.tvOrderSum);
				viewHolder.tvPayStatelbl = (TextView) convertView
						.findViewById(R.id.tvPayStatelbl);
				viewHolder.tvAmount = (TextView) convertView
						.findViewById(R.id.tvAmount);
				viewHolder.tvPayCancel = (TextView) convertView
						.findViewById(R.id.tvPayCancel);
				viewHolder.tvPay = (TextView) convertView
						.findViewById(R.id.tvPay);
				viewHolder.tvReminders = (TextView) convertView
						.findViewById(R.id.tvReminders);
				viewHolder.llorderItems = (LinearLayout) convertView
						.findViewById(R.id.llorderItems);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.lineView.setVisibility(View.VISIBLE);
			// 状态 1,待付款，2，待出库，3，配送中，4,退货中，5，待评价，6，售后中 :7，已完成
			StoreOrderEntity superOrderEntity = getByPosition(position);
			int state = superOrderEntity.getState();
			// A new grid adapter is built on each bind, and it gets this row's position so that
			// taps on product images report this order.
			AptOrdersGridListInfo aptOrdersGridListInfo = new AptOrdersGridListInfo(
					context, superOrderEntity.getDetailList(), position,
					mOnClickListener);
			viewHolder.gvOrderItems.setAdapter(aptOrdersGridListInfo);

			// Tapping the items area reports the row position through the shared listener.
			viewHolder.llorderItems.setTag(position);
			viewHolder.llorderItems.setOnClickListener(mOnClickListener);
			// 下单时间
			viewHolder.tvTime.setText(superOrderEntity.getComeTime());
			// 订单状态及条数
			if (superOrderEntity.getDetailList().size() > 3) {
				viewHolder.ivOrderMoreState.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivOrderMoreState.setVisibility(View.GONE);
			}
			viewHolder.tvOrderSum.setText(res.getString(
					R.string.order_count_number_lbl,
					superOrderEntity.getGoodsTotal()));

			viewHolder.tvState.setText(setOrderState(state));
			// Any state above 1 counts as paid; for state 5, the label is overwritten again
			// further down.
			if (superOrderEntity.getState() > 1) {
				viewHolder.tvPayStatelbl.setText(R.string.order_payed_lbl);
			} else {
				viewHolder.tvPayStatelbl.setText(R.string.order_no_pay_lbl);
			}
			// 付款金额
			viewHolder.tvAmount.setText("¥ " +
					superOrderEntity.getAmount());

			// Cancel is shown for any state of 1 or less, while Pay is shown only for exactly 1; a
			// state of 0 would show Cancel without Pay.
			if (state > 1) {
				viewHolder.tvPayCancel.setVisibility(View.GONE);
			} else {
				viewHolder.tvPayCancel.setVisibility(View.VISIBLE);
			}

			if (state == 1) {
				viewHolder.tvPay.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvPay.setVisibility(View.GONE);
			}
			// 提醒配送
			viewHolder.tvReminders.setTag(position);
			// The tag is always set, but the listener is attached only for states 2 and 3; in
			// other states the view is hidden.
			if (state == 2 || state == 3) {
				viewHolder.tvReminders.setVisibility(View.VISIBLE);
				viewHolder.tvReminders.setOnClickListener(mOnClickListener);
			} else {
				viewHolder.tvReminders.setVisibility(View.GONE);
			}

			// This must run after the paid/unpaid label is set above, or it would be overwritten.
			if (state == 5) {
				viewHolder.tvPayStatelbl
						.setText(R.string.order_store_ordercount_lbl);
			}

			viewHolder.tvPayCancel.setTag(position);
			viewHolder.tvPayCancel.setOnClickListener(mOnClickListener);// 取消订单

			viewHolder.tvPay.setTag(position);
			viewHolder.tvPay.setOnClickListener(mOnClickListener);// 付款

			// The whole row is also tagged with its position, so a tap anywhere on the row reaches
			// the same listener.
			convertView.setTag(position);
			convertView.setOnClickListener(mOnClickListener);

			view = convertView;

		}
		return view;
	}

	/**
	 * Returns a string resource id and changes nothing; states outside 1 to 7 fall back to the
	 * state-one label, so for example 9 shows the same text as 1.
	 */
	private int setOrderState(int state) {
		int id = R.string.super_order_state_one;
		switch (state) {
		case 1:// 待付款
			id = R.string.super_order_state_one;
			break;
		case 2:// 待出库
			id = R.string.super_order_state_two;
			break;
		case 3:// 配送中
			id = R.string.super_order_state_three;
			break;
		case 4:// 退货中
			id = R.string.super_order_state_four;
			break;
		case 5:// 待评价
			id = R.string.super_order_state_five;
			break;
		case 6:// 售后中
			id = R.string.super_order_state_six;
			break;
		case 7:// 已完成
			id = R.string.super_order_state_seven;
			break;
		default:
			break;
		}
		return id;
	}

	/**
	 * Caches the row's child views so a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		private View lineView;
		private TextView tvTime;// 时间
		private TextView tvState;// 订单状态
		private VNoScrollGridView gvOrderItems;// 包含商品数
		private View ivOrderMoreState;// 更多标志
		private TextView tvOrderSum;// 商品数量
		private TextView tvPayStatelbl;// 付款状态
		private TextView tvAmount;// 付款金额
		private TextView tvPayCancel;// 取消订单
		private TextView tvPay;// 付款
		private TextView tvReminders;// 提醒配送
		private LinearLayout llorderItems;// 查看订单详情
	}

}
