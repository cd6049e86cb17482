/*
 * Binds the child entities of an expanded category, one row each, inside AptCategory's nested
 * list. Each row shows cover, name, price with unit and a quantity field with minus and plus
 * buttons. The buttons and the focus listener only edit the field's text and selected state, while
 * an EditChangedListener built on each bind links the field to its entity and to the
 * CategoryNumberChangedListener handed down by the parent adapter. Tapping a row opens
 * WebViewActivity through goWebViewActivity with the entity's description.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.convenientlife.common.EditChangedListener;
import com.prilalor.convenientlife.ui.activity.CategoryActivity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.convenientlife.ui.widget.ExtendedEditText;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AptCategoryInfo extends AptBase<CategoryEntity> {

	/**
	 * Passed down from AptCategory, so child quantities report to the same listener as top-level
	 * ones.
	 */
	private CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener;

	public AptCategoryInfo(Context ctx, List<CategoryEntity> data, CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener) {
		super(ctx, data);
		this.categoryNumberChangedListener = categoryNumberChangedListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;
		// A view is reused only when its tag is a ViewHolder; otherwise item_category_info is
		// inflated and its child views are cached.
		if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_category_info, null);
			mViewHolder.vLastLine = convertView.findViewById(R.id.vLastLine);
			mViewHolder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			mViewHolder.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
			mViewHolder.et_number = (ExtendedEditText) convertView.findViewById(R.id.et_number);
			mViewHolder.ivOrderCover = (ImageView) convertView.findViewById(R.id.ivOrderCover);
			mViewHolder.tvOrderName = (TextView) convertView.findViewById(R.id.tvOrderName);
			mViewHolder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tvOrderPrice);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		CategoryEntity categoryEntity = (CategoryEntity) getByPosition(position);

		ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + categoryEntity.getAttachmentPath(), mViewHolder.ivOrderCover, Utils.getDisplayImageOptions(0));
		mViewHolder.tvOrderName.setText(StringUtils.toNewline(categoryEntity.getName()));
		// Price and unit are joined with no space, unlike the parent rows.
		mViewHolder.tvOrderPrice.setText(categoryEntity.getPrice() + categoryEntity.getUnit());

		RelativeLayout.LayoutParams vLastLineLayoutParams = (RelativeLayout.LayoutParams) mViewHolder.vLastLine.getLayoutParams();
		// The last row's divider spans the full width, and every other row's divider is inset by
		// d_14 on both sides; the edited params are set back on the view so the change applies.
		if (position == getCount() - 1) {
			vLastLineLayoutParams.leftMargin = 0;
			vLastLineLayoutParams.rightMargin = 0;
		} else {
			vLastLineLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.d_14);
			vLastLineLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.d_14);
		}
		mViewHolder.vLastLine.setLayoutParams(vLastLineLayoutParams);

		// A zero count shows as an empty, deselected field rather than "0".
		if (categoryEntity.getNumber() == 0) {
			mViewHolder.et_number.setText("");
			mViewHolder.et_number.setSelected(false);
		} else {
			mViewHolder.et_number.setText("" + categoryEntity.getNumber());
			mViewHolder.et_number.setSelected(true);
		}

		// The new listener is attached after the text has been filled from the entity, so that
		// fill is not reported through it.
		mViewHolder.et_number.clearTextChangedListeners();
		mViewHolder.et_number.addTextChangedListener(new EditChangedListener(mViewHolder.et_number, categoryEntity, categoryNumberChangedListener));
		mViewHolder.et_number.setOnFocusChangeListener(mOnFocusChangeListener);
		mViewHolder.iv_add.setTag(mViewHolder.et_number);
		mViewHolder.iv_add.setOnClickListener(mOnClickListenerTwo);
		mViewHolder.iv_jian.setTag(mViewHolder.et_number);
		mViewHolder.iv_jian.setOnClickListener(mOnClickListenerTwo);

		// The click handler parses this position back to find the entity.
		convertView.setTag(position);
		convertView.setOnClickListener(mOnClickListener);

		return convertView;
	}

	//输入框焦点
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			//如果没有获得焦点就去判断一下是否有值，没有值要把状态设为false而且把值设为空
			if (!hasFocus) {
				// Text that parses to zero, such as "00", is treated the same as empty.
				ExtendedEditText editText = (ExtendedEditText) v;
				String number = editText.getText().toString();
				if (StringUtils.isEmpty(number) || Integer.parseInt(number) == 0) {
					editText.setSelected(false);
					editText.setText("");
				}
			}
		}
	};

	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Context is cast to Activity for goWebViewActivity; any exception, including a
				// failed parse or cast, is caught and the click is ignored.
				int position = Integer.parseInt(v.getTag().toString());
				CategoryEntity categoryEntity = (CategoryEntity) getByPosition(position);

				WebViewActivity.goWebViewActivity((Activity) context, res.getString(R.string.order_service_info_lbl), "", categoryEntity.getDescription(), false);
			} catch (Exception e) {
			}
		}
	};

	private android.view.View.OnClickListener mOnClickListenerTwo = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_jian: {
					EditText et_number = (EditText) v.getTag();
					String numberStr = et_number.getText().toString();
					// Empty counts as 0, otherwise one less: "3" gives 2, while "1" gives 0 and
					// clears the field.
					int number = StringUtils.isEmpty(numberStr.trim()) ? 0 : Integer
							.parseInt(numberStr) - 1;
					if (number <= 0) {
						et_number.setText("");
						et_number.setSelected(false);
					} else {
						et_number.setText("" + number);
						et_number.setSelected(true);
					}
					break;
				}
				case R.id.iv_add: {
					EditText et_number = (EditText) v.getTag();
					String numberStr = et_number.getText().toString();
					// Empty becomes 1, otherwise one more, capped at 999: "999" stays 999.
					int number = StringUtils.isEmpty(numberStr.trim()) ? 1 : (Integer
							.parseInt(numberStr) + 1);
					if (number > 999) {
						number = 999;
					}
					et_number.setSelected(true);
					et_number.setText("" + number);
					break;
				}
			}
		}
	};

	class ViewHolder {
		private View vLastLine;
		private ImageView ivOrderCover;
		private TextView tvOrderName;
		private TextView tvOrderPrice;
		private ExtendedEditText et_number;
		private ImageView iv_jian;
		private ImageView iv_add;
	}
}
