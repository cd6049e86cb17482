/*
 * Binds an editable list of CategoryEntity items, one row each with a cover image, name, unit
 * price, quantity field and line total. A single edit flag switches every row between two views: a
 * read-only view showing the name with an "X" count and the total, and an edit view showing a
 * delete icon and add/minus buttons around the quantity field. Typed quantity changes and button
 * presses both go through an EditChangedListener built for each row from its entity and the
 * CategoryNumberChangedListener given at construction. A delete first stores the row position,
 * then asks for confirmation in a VCustomDialog whose callback removes that position.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.convenientlife.common.EditChangedListener;
import com.prilalor.convenientlife.ui.activity.CategoryActivity;
import com.prilalor.convenientlife.ui.widget.ExtendedEditText;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VCustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AptOrderEditInfo extends AptBase<CategoryEntity> {
	private final String Tag = "======== AptOrderEditInfo ========";

	/**
	 * Read by getView for every row; false shows the read-only layout.
	 */
	private boolean isEdit = false;
	private CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener; // 监听数量改变的接口
	/**
	 * Row index of the last delete tap. The click listener writes it before the dialog opens, and
	 * dialogClick reads it when the dialog answers, so only one pending delete is remembered.
	 */
	private int position;

	public AptOrderEditInfo(Context ctx, List<CategoryEntity> data,
			CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener) {
		super(ctx, data);
		this.categoryNumberChangedListener = categoryNumberChangedListener;
	}

	/**
	 * Redraws all rows so each one switches layout at once.
	 */
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	public boolean getIsEdit() {
		return isEdit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Reuses the cached holder only when the recycled view carries one; otherwise the row
		// layout is inflated and its views are looked up once.
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ViewHolder) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_edit_info, null);
			viewHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			viewHolder.ivOrderCover = (ImageView) convertView.findViewById(R.id.ivOrderCover);
			viewHolder.tvOrderName = (TextView) convertView.findViewById(R.id.tvOrderName);
			viewHolder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tvOrderPrice);
			viewHolder.tvOrderSumPrice = (TextView) convertView.findViewById(R.id.tvOrderSumPrice);
			viewHolder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
			viewHolder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			viewHolder.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
			viewHolder.et_number = (ExtendedEditText) convertView.findViewById(R.id.et_number);
			viewHolder.lastView = convertView.findViewById(R.id.lastView);
			convertView.setTag(viewHolder);
		}

		// Runs before any setText below, and the new EditChangedListener is added only near the
		// end, so filling the field for this position is not passed on as a quantity change.
		viewHolder.et_number.clearTextChangedListeners();

		// The separator view shows under every row but the last. With three items, positions 0 and
		// 1 show it, while position 2 hides it but keeps its space.
		if(position < getDataCount() - 1){
			viewHolder.lastView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.lastView.setVisibility(View.INVISIBLE);
		}

		CategoryEntity categoryEntity = getByPosition(position);
		ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + categoryEntity.getAttachmentPath(),
				viewHolder.ivOrderCover, Utils.getDisplayImageOptions(0));
		// Price and unit are joined with no space between them.
		viewHolder.tvOrderPrice.setText(categoryEntity.getPrice() + categoryEntity.getUnit());
		// The line total is quantity times unit price: for example, 3 items at 2.5 give 7.5, which
		// is passed through Utils.get2DoubleStr and followed by the currency label.
		viewHolder.tvOrderSumPrice.setText(Utils.get2DoubleStr(categoryEntity.getNumber()
				* categoryEntity.getPrice())
				+ res.getString(R.string.order_unit_lbl));

		viewHolder.et_number.setText("" + categoryEntity.getNumber());

		viewHolder.iv_del.setTag(position);
		viewHolder.iv_del.setOnClickListener(mOnClickListener);

		// Edit mode hides the total and shows the delete icon, the quantity controls and the plain
		// name. Read-only mode shows the total and appends the count to the name as "X" plus the
		// number.
		if (isEdit) {
			// 处于可编辑态
			viewHolder.iv_del.setVisibility(View.VISIBLE);
			viewHolder.tvOrderSumPrice.setVisibility(View.GONE);
			viewHolder.ll_edit.setVisibility(View.VISIBLE);
			viewHolder.tvOrderName.setText(categoryEntity.getName());

		} else {
			// 不可编辑
			viewHolder.iv_del.setVisibility(View.GONE);
			viewHolder.tvOrderSumPrice.setVisibility(View.VISIBLE);
			viewHolder.ll_edit.setVisibility(View.GONE);
			viewHolder.tvOrderName.setText(StringUtils.getHtmlStrBlueTwo(
					StringUtils.html(categoryEntity.getName()), "X" + categoryEntity.getNumber()));
		}

		// A quantity of 0 leaves the field empty instead of showing "0", which matches the minus
		// button clearing the field when the count reaches 0.
		if (categoryEntity.getNumber() == 0) {
			viewHolder.et_number.setText("");
		} else {
			viewHolder.et_number.setText("" + categoryEntity.getNumber());
		}

		// Added only after the text is final, so later edits, including those from the add and
		// minus buttons, go to an EditChangedListener bound to this row's entity.
		viewHolder.et_number.addTextChangedListener(new EditChangedListener(viewHolder.et_number,
				categoryEntity, categoryNumberChangedListener));

		// Each button carries its own row's quantity field as its tag, so the one shared click
		// listener edits the right row without knowing its position.
		viewHolder.iv_add.setTag(viewHolder.et_number);
		viewHolder.iv_add.setOnClickListener(mOnClickListener);
		viewHolder.iv_jian.setTag(viewHolder.et_number);
		viewHolder.iv_jian.setOnClickListener(mOnClickListener);
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_del;
		private ImageView ivOrderCover;
		private TextView tvOrderName;
		private TextView tvOrderPrice;
		private TextView tvOrderSumPrice;
		private LinearLayout ll_edit;
		private ImageView iv_add;
		private ImageView iv_jian;
		private ExtendedEditText et_number;
		private View lastView;
	}

	/**
	 * Shared by all rows; each clicked view's tag tells it which quantity field or row position to
	 * act on.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String numberStr;
			switch (v.getId()) {
			// Minus treats an empty field as 0 and otherwise subtracts one, so "3" becomes "2".
			// From "1" the result is 0, which clears the field instead of showing 0.
			case R.id.iv_jian:
				EditText et_number = (EditText) v.getTag();
				numberStr = et_number.getText().toString();
				int number = 0;
				if (StringUtils.isEmpty(numberStr.trim())) {
					number = 0;
				} else {
					number = Integer.parseInt(numberStr) - 1;
				}
				if (number <= 0) {
					et_number.setText("");
					return;
				}
				et_number.setText("" + number);
				break;
			// Add turns an empty field into "1" and otherwise adds one, so "2" becomes "3".
			case R.id.iv_add:
				EditText et_number2 = (EditText) v.getTag();
				numberStr = et_number2.getText().toString();
				int number2 = 0;
				if (StringUtils.isEmpty(numberStr.trim())) {
					number2 = 1;
				} else {
					number2 = Integer.parseInt(numberStr) + 1;
				}
				et_number2.setText("" + number2);
				break;
			case R.id.iv_del:
				// The position was stored as an Integer tag in getView. It is kept in the field
				// because the dialog answers later, through dialogClick.
				position = Integer.parseInt(v.getTag().toString());
				VCustomDialog mVDialog = new VCustomDialog(AptOrderEditInfo.this.context, dialogClick);
				mVDialog.setCusContent(context.getResources().getString(R.string.comm_order_del));
				mVDialog.setOkTitle(res.getString(R.string.dlg_delete_ok_tip));
				mVDialog.setCancelTitle(res.getString(R.string.dlg_delete_look_tip));
				mVDialog.show();
				break;
			}
		}
	};

	private VCustomDialog.DialogClick dialogClick = new VCustomDialog.DialogClick() {
		@Override
		public void onClick(View v) {
			// The last remaining item is never removed: with only one item, a toast is shown
			// instead of deleting.
			if (getDataCount() == 1) {
				ToastUtils.show(R.string.order_downorder_list_null_tip);
			} else {
				delete(position);
			}
		}

		@Override
		public void onCancelClick(View v) {
		}
	};

}
