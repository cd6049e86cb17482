/*
 * Draws service-option rows, each with plus and minus buttons around a quantity field, a bottom
 * divider and an info area. Rows read no OrderInfoEntity fields, so only the item count matters.
 * Clicks go through mOnClickListenerTwo. It finds the row's quantity field through the EditText
 * stored in each button's tag, so it needs no position lookup. Plus turns an empty field into 1
 * and otherwise adds 1. Minus subtracts 1 and clears the field once the result is 0 or less. The
 * info area opens WebViewActivity on a fixed page.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderInfoEntity;
import com.prilalor.convenientlife.ui.activity.ServiceInfoActivity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.utils.StringUtils;

import java.util.List;

public class AptServiceInfo extends AptBase<OrderInfoEntity> {

	public AptServiceInfo(Context ctx, List<OrderInfoEntity> datas) {
		super(ctx, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ViewHolder) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_service_info, null);
			viewHolder.vLastLine = convertView.findViewById(R.id.vLastLine);
			
			viewHolder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			viewHolder.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
			viewHolder.et_number = (EditText) convertView.findViewById(R.id.et_number);
			viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			viewHolder.llServiceInfo = (LinearLayout) convertView.findViewById(R.id.llServiceInfo);
			convertView.setTag(viewHolder);
		}

		RelativeLayout.LayoutParams vLastLineLayoutParams = (RelativeLayout.LayoutParams) viewHolder.vLastLine
				.getLayoutParams();
		// The last row's divider spans the full width, and every other row is inset by d_14 on
		// both sides. With 20 items, position 19 gets margins of 0 and positions 0 to 18 are
		// inset.
		if (position == getCount() - 1) {
			vLastLineLayoutParams.leftMargin = 0;
			vLastLineLayoutParams.rightMargin = 0;
		} else {
			vLastLineLayoutParams.leftMargin = (int) (context.getResources()
					.getDimension(R.dimen.d_14));
			vLastLineLayoutParams.rightMargin = (int) (context.getResources()
					.getDimension(R.dimen.d_14));
		}
		// Setting the params again is needed because a recycled row may carry the other margin
		// choice.
		viewHolder.vLastLine.setLayoutParams(vLastLineLayoutParams);

		convertView.setBackgroundResource(R.drawable.item_custom_bg_selector);
		// Each button's tag is set to this row's EditText, so the shared listener edits the
		// correct field.
		viewHolder.iv_add.setTag(viewHolder.et_number);
		viewHolder.iv_add.setOnClickListener(mOnClickListenerTwo);
		
		viewHolder.iv_jian.setTag(viewHolder.et_number);
		viewHolder.iv_jian.setOnClickListener(mOnClickListenerTwo);
		
		viewHolder.llServiceInfo.setOnClickListener(mOnClickListenerTwo);

		return convertView;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent intent = null;
			switch (id) {

			default:
				intent = new Intent(context, ServiceInfoActivity.class);
				context.startActivity(intent);
				break;
			}

		}
	};
	
	private View.OnClickListener mOnClickListenerTwo = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int number;
			int id = v.getId();
			EditText et_number = null;
			String numberStr;
			switch (id) {

			case R.id.iv_add:
				et_number = (EditText) v.getTag();
				numberStr = et_number.getText().toString();
				// Empty or whitespace-only text becomes 1, and otherwise "4" becomes 5. parseInt
				// reads the untrimmed text, so padded or non-digit input throws
				// NumberFormatException.
				if(StringUtils.isEmpty(numberStr.trim())) {
					number = 1;
				} else {
					number = Integer.parseInt(numberStr) + 1;
				}
				
				et_number.setText(number + "");
				break;
			case R.id.iv_jian:
				et_number = (EditText) v.getTag();
				numberStr = et_number.getText().toString();
				// Empty text becomes 0 and is then cleared. "1" becomes 0 and shows as empty
				// rather than "0", while "3" becomes "2".
				if(StringUtils.isEmpty(numberStr.trim())) {
					number = 0;
				} else {
					number = Integer.parseInt(numberStr) - 1;
				}
				if(number <= 0) {
					et_number.setText("");
				} else {
					et_number.setText(number + "");
				}
				
				break;
			case R.id.llServiceInfo:
				// Opens the service-introduction page under the order_service_info_lbl title.
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", res.getString(R.string.order_service_info_lbl));
				intent.putExtra("url", "http://m.ayibang.com/service/intro?keyword=project_floor_wax&city=%E6%B7%B1%E5%9C%B3&t=20150710");
				context.startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	class ViewHolder {
		private View vLastLine;
		
		private ImageView iv_add;
		private ImageView iv_jian;
		private EditText et_number;
		private TextView tv_unit;
		private LinearLayout llServiceInfo;
	}

}
