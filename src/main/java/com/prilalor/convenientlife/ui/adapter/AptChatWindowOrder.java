/*
 * A pull-to-refresh adapter for chat-window orders that shows either one placeholder row or real
 * order rows, depending on dataState. Callers change the display by calling setDataState, which
 * stores the state and refreshes the list. NULL shows a no-orders tip, LOADING and DEFAULT show a
 * shared loading view, and ERROR shows a network tip. SUCCESS binds each order's come time,
 * receiver, phone, address and remark, and tapping the order area opens
 * ChatWindowOrderInfoActivity. A contact handler shows a dial dialog, and confirming it starts a
 * phone call.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ChatWindowOrderEntity;
import com.prilalor.convenientlife.ui.activity.ChatWindowOrderInfoActivity;
import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.utils.Utils;

import java.util.List;

public class AptChatWindowOrder extends
		AptPullToBaseAdapter<ChatWindowOrderEntity> {
	/**
	 * Starts as DEFAULT, so the loading view is drawn until a caller sets another state.
	 */
	private DataState dataState = DataState.DEFAULT;
	/**
	 * A single instance is made in init and returned as the only row for LOADING and DEFAULT.
	 */
	private LoadingLinearLayout loadingLinearLayout;
	private VCustomDialog mVDialog;
	private int phoneClickIndex;

	public AptChatWindowOrder(Context ctx, List<ChatWindowOrderEntity> datas) {
		super(ctx, datas);
		init();
	}
	
	@Override
	public void setDataState(DataState dataState) {
		this.dataState = dataState;
		// Notifying makes the list ask again for getItemCount and getItemView, so the new state's
		// view appears.
		this.notifyDataSetChanged();
	}

	@Override
	public DataState getDataState() {
		return dataState;
	}

	@Override
	public int getItemCount() {
		// For example, SUCCESS with 5 orders gives 5 rows, while LOADING with 5 orders gives 1
		// placeholder row.
		if (dataState == DataState.SUCCESS && getDataCount() > 0) {
			return getDataCount();
		} else {
			return 1;
		}
	}

	/**
	 * 初始化成员变量
	 */
	private void init() {
		loadingLinearLayout = new LoadingLinearLayout(context);
		// dip2px turns 150 dp into pixels, and this top padding pushes the loading indicator down
		// the page.
		loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {

		// Hidden at the start of every call and shown again only in the loading branch.
		loadingLinearLayout.hide();
		View chatWindowView;
		// Placeholder views are built new on each call, and convertView is ignored for them.
		if (dataState == DataState.NULL) {
			// 没有取到数据
			TipInfoLinearLayout noOrder = new TipInfoLinearLayout(mContext,
					R.drawable.page_nodd, R.string.order_info_is_null, 0, 0);
			chatWindowView = noOrder;
			ImageView tipIv = noOrder.getTipImageView();
			// Only the top padding of the tip image changes, to the d_1 dimension. The other sides
			// keep their current values.
			tipIv.setPadding(tipIv.getPaddingLeft(),
					(int) res.getDimension(R.dimen.d_1),
					tipIv.getPaddingRight(), tipIv.getPaddingBottom());
			noOrder.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		} else if (dataState == DataState.LOADING
				|| dataState == DataState.DEFAULT) {
			loadingLinearLayout.show();
			chatWindowView = loadingLinearLayout;
		} else if (dataState == DataState.ERROR) {
			// 数据获取异常
			TipInfoLinearLayout notOrder = new TipInfoLinearLayout(mContext,
					R.drawable.page_nodd, R.string.comm_network_toast_tip,
					R.string.comm_dropdown_tip_info, 0);
			chatWindowView = notOrder;
			ImageView tipIv = notOrder.getTipImageView();
			tipIv.setPadding(tipIv.getPaddingLeft(),
					(int) res.getDimension(R.dimen.d_1),
					tipIv.getPaddingRight(), tipIv.getPaddingBottom());
			notOrder.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		} else {
			// 数据获取成功
			ViewHolder viewHolder = null;
			// A view is reused only if its tag is a ViewHolder; any other view is replaced by a
			// newly inflated order row.
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof ViewHolder) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adp_chatwindow_order_item, null);
				viewHolder.tv_services_time = (TextView) convertView
						.findViewById(R.id.tv_services_time);
				viewHolder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				viewHolder.llContact = (LinearLayout) convertView
						.findViewById(R.id.llContact);
				viewHolder.orderView = convertView.findViewById(R.id.rl_order);
				viewHolder.tv_category_name = (TextView) convertView
						.findViewById(R.id.tv_category_name);
				viewHolder.tv_order_tiem = (TextView) convertView
						.findViewById(R.id.tv_order_tiem);
				viewHolder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				viewHolder.tv_user_haoma = (TextView) convertView
						.findViewById(R.id.tv_user_haoma);
				viewHolder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				viewHolder.tv_remark = (TextView) convertView
						.findViewById(R.id.tv_remark);
				
				convertView.setTag(viewHolder);
			}
	
			final ChatWindowOrderEntity chatWindowOrderEntity = getByPosition(position);
			
			// The time and price views are hidden on every bound row, including reused ones.
			viewHolder.tv_services_time.setVisibility(View.GONE);
			viewHolder.tv_price.setVisibility(View.GONE);
	
			// A new listener is attached on each bind and captures the final entity, so a recycled
			// row opens the order it now shows.
			viewHolder.orderView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ChatWindowOrderInfoActivity.class);
					// The id is sent as a string extra through String.valueOf.
					intent.putExtra("orderId",
							String.valueOf(chatWindowOrderEntity.getId()));
					context.startActivity(intent);
				}
			});
	
			viewHolder.tv_order_tiem.setText(chatWindowOrderEntity.getComeTime());
			
			viewHolder.tv_user_name.setText(chatWindowOrderEntity.getReceiveMan());
			viewHolder.tv_user_haoma.setText(chatWindowOrderEntity.getReceivePhone());
			viewHolder.tv_address.setText(chatWindowOrderEntity.getAddress());
			viewHolder.tv_remark.setText(chatWindowOrderEntity.getRemark());
			
			chatWindowView = convertView;
		}
		return chatWindowView;
	}

	/**
	 * Handles only llContact. It builds a new VCustomDialog wired to click, with a dial label on
	 * its OK button.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llContact:
				Integer.parseInt(v.getTag().toString());
				
				VCustomDialog mVDialog = new VCustomDialog(mContext, click);
				mVDialog.setCusContent("是否拨打王师傅电话？");
				mVDialog.setOkTitle(context.getString(R.string.comm_dial_lbl));
				mVDialog.show();
				break;

			default:
				break;
			}
		}
	};

	VCustomDialog.DialogClick click = new VCustomDialog.DialogClick() {

		@Override
		public void onClick(View v) {
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// requires the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:13000000000"));
			context.startActivity(intent);
		}

		// Cancelling runs no extra action here.
		@Override
		public void onCancelClick(View v) {

		}
	};

	 class ViewHolder {
		 private LinearLayout llContact;
		 private TextView tv_services_time;
		 private TextView tv_price;
		 private View orderView;
		 private TextView tv_category_name;
		 private TextView tv_order_tiem;
		 private TextView tv_user_name;
		 private TextView tv_user_haoma;
		 private TextView tv_address;
		 private TextView tv_remark;

	}
}
