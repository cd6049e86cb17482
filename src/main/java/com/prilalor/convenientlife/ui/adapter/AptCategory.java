/*
 * Feeds a pull-to-refresh list of categories. For the NULL, LOADING/DEFAULT and ERROR data states
 * it returns a single tip or loading view; otherwise it returns one row per CategoryEntity with
 * cover, name and price. Entities with children hide price and quantity and show an arrow that
 * expands a nested non-scrolling list driven by AptCategoryInfo. Leaf entities get a quantity
 * field with minus and plus buttons; the buttons and the focus listener only edit the field's
 * text, and an EditChangedListener attached on each bind links that field to the entity and to the
 * shared CategoryNumberChangedListener. Tapping the arrow flips the entity's showDetail and
 * rebinds, and tapping a row opens WebViewActivity.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.convenientlife.common.EditChangedListener;
import com.prilalor.convenientlife.ui.activity.CategoryActivity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.convenientlife.ui.widget.ExtendedEditText;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VNoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AptCategory extends AptPullToBaseAdapter<CategoryEntity> {
	/**
	 * Created once in init and returned as the placeholder row for LOADING and DEFAULT; each
	 * getItemView call hides it first, and only those states show it again.
	 */
	private LoadingLinearLayout loadingLinearLayout;
	private VCustomDialog mVDialog;
	/**
	 * Starts at DEFAULT, so before any setDataState call the list shows the loading placeholder.
	 */
	private Constant.DataState dataState = Constant.DataState.DEFAULT;
	private CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener;

	public AptCategory(Context ctx, List<CategoryEntity> data, CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener) {
		super(ctx, data);
		this.categoryNumberChangedListener = categoryNumberChangedListener;
		init();
	}

	/**
	 * On blur, empty text or text that parses to zero (such as "00") is cleared and deselected, so
	 * the selected state marks only a nonzero quantity.
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			//如果没有获得焦点就去判断一下是否有值，没有值要把状态设为false而且把值设为空
			if (!hasFocus) {
				ExtendedEditText editText = (ExtendedEditText) v;
				String number = editText.getText().toString();
				if (StringUtils.isEmpty(number) || Integer.parseInt(number) == 0) {
					editText.setSelected(false);
					editText.setText("");
				}
			}
		}
	};

	/**
	 * The minus and plus buttons carry their quantity field as tag; only the field's text and
	 * selected state change here.
	 */
	private android.view.View.OnClickListener mOnClickListenerTwo = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_jian: {
					EditText et_number = (EditText) v.getTag();
					String numberStr = et_number.getText().toString();
					// Empty counts as 0, otherwise one less: "5" gives 4, while "1" gives 0 and
					// the field is cleared and deselected.
					int number = StringUtils.isEmpty(numberStr.trim()) ? 0 : Integer
							.parseInt(numberStr) - 1;
					if (number <= 0) {
						et_number.setText("");
						et_number.setSelected(false);
					} else {
						et_number.setSelected(true);
						et_number.setText("" + number);
					}
					break;
				}
				case R.id.iv_add: {
					EditText et_number = (EditText) v.getTag();
					String numberStr = et_number.getText().toString();
					// Empty becomes 1, otherwise one more, capped at 999: "998" gives 999 and
					// "999" stays 999.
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

	@Override
	public void setDataState(Constant.DataState state) {
		// Notifying after the change rebuilds the list, switching between the placeholder row and
		// the category rows.
		dataState = state;
		notifyDataSetChanged();
	}

	@Override
	public Constant.DataState getDataState() {
		return dataState;
	}

	/**
	 * 获取itemView个数
	 */
	@Override
	public int getItemCount() {
		// Only SUCCESS with data gives one row per entity; any other case gives a single row, e.g.
		// LOADING with 10 items still gives 1.
		return dataState == Constant.DataState.SUCCESS && getDataCount() > 0 ? getDataCount() : 1;
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		loadingLinearLayout = new LoadingLinearLayout(context);
		// The 150dp top padding pushes the spinner down inside the otherwise empty list.
		loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		loadingLinearLayout.hide();
		if (dataState == Constant.DataState.NULL) {
			TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, 0, R.string.home_category_no_data_tip, 0, 0);
			itemView = tipInfoLinearLayout;

			ImageView ivTip = tipInfoLinearLayout.getTipImageView();
			ivTip.setPadding(ivTip.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1), ivTip.getPaddingRight(), ivTip.getPaddingBottom());
			tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		} else if (dataState == Constant.DataState.LOADING || dataState == Constant.DataState.DEFAULT) {
			loadingLinearLayout.show();
			itemView = loadingLinearLayout;
		} else if (dataState == Constant.DataState.ERROR) {
			TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd, R.string.comm_network_toast_tip, R.string.comm_dropdown_tip_info, 0);
			itemView = tipInfoLinearLayout;

			ImageView ivTip = tipInfoLinearLayout.getTipImageView();
			ivTip.setPadding(ivTip.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1), ivTip.getPaddingRight(), ivTip.getPaddingBottom());
			tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		} else {
			ViewHolder mViewHolder = null;
			// A recycled view is reused only when its tag is a ViewHolder; otherwise item_category
			// is inflated and its child views are cached in a new holder.
			if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
				mViewHolder = new ViewHolder();
				itemView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
				mViewHolder.mVNoScrollListView = (VNoScrollListView) itemView.findViewById(R.id.lvOrder);
				mViewHolder.ivMore = (ImageView) itemView.findViewById(R.id.ivMore);
				mViewHolder.ivOrderCover = (ImageView) itemView.findViewById(R.id.ivOrderCover);
				mViewHolder.tvOrderName = (TextView) itemView.findViewById(R.id.tvOrderName);
				mViewHolder.tvOrderPrice = (TextView) itemView.findViewById(R.id.tvOrderPrice);

				mViewHolder.llNumber = itemView.findViewById(R.id.llNumber);
				mViewHolder.iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
				mViewHolder.iv_jian = (ImageView) itemView.findViewById(R.id.iv_jian);
				mViewHolder.et_number = (ExtendedEditText) itemView.findViewById(R.id.et_number);


				itemView.setTag(mViewHolder);
			} else {
				itemView = convertView;
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			CategoryEntity categoryEntity = (CategoryEntity) getByPosition(position);

			// The image URL is the API image prefix followed by the entity's attachment path.
			ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + categoryEntity.getAttachmentPath(), mViewHolder.ivOrderCover, Utils.getDisplayImageOptions(0));
			mViewHolder.tvOrderName.setText(StringUtils.toNewline(categoryEntity.getName()));
			mViewHolder.tvOrderPrice.setText(categoryEntity.getPrice() + " " + categoryEntity.getUnit());

			// An entity with children acts as a group: price and quantity are hidden and the arrow
			// is shown. Leaf entities show price and quantity and hide the arrow.
			if (categoryEntity.getChildList().size() > 0) {
				mViewHolder.tvOrderPrice.setVisibility(View.GONE);
				mViewHolder.llNumber.setVisibility(View.GONE);
				mViewHolder.ivMore.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tvOrderPrice.setVisibility(View.VISIBLE);
				mViewHolder.llNumber.setVisibility(View.VISIBLE);
				mViewHolder.ivMore.setVisibility(View.GONE);
			}

			//ivMore
			if (categoryEntity.isShowDetail()) {
				// When expanded, a new AptCategoryInfo over the child list is set on the nested
				// list on every bind, sharing the same quantity listener.
				mViewHolder.ivMore.setImageResource(R.drawable.jd_shouqi);
				mViewHolder.mVNoScrollListView.setVisibility(View.VISIBLE);
				mViewHolder.mVNoScrollListView.setAdapter(new AptCategoryInfo(context, categoryEntity.getChildList(), categoryNumberChangedListener));
			} else {
				mViewHolder.ivMore.setImageResource(R.drawable.jd_zhankai);
				mViewHolder.mVNoScrollListView.setVisibility(View.GONE);
			}
			// Lets views inside the nested rows, such as their quantity fields, take focus.
			mViewHolder.mVNoScrollListView.setItemsCanFocus(true);


			// A fresh tag object per bind keeps the arrow's stored position matched to the row
			// being bound.
			ViewHolderTwo vh = new ViewHolderTwo();
			vh.position = position;
			vh.mVNoScrollListView = mViewHolder.mVNoScrollListView;
			vh.ivMore = mViewHolder.ivMore;
			mViewHolder.ivMore.setTag(vh);
			mViewHolder.ivMore.setOnClickListener(mOnClickListener);

			// A zero count shows as an empty, deselected field rather than "0".
			if (categoryEntity.getNumber() == 0) {
				mViewHolder.et_number.setText("");
				mViewHolder.et_number.setSelected(false);
			} else {
				mViewHolder.et_number.setText("" + categoryEntity.getNumber());
				mViewHolder.et_number.setSelected(true);
			}

			// The new listener is attached only after the text is filled from the entity, so that
			// fill is not reported through it.
			mViewHolder.et_number.clearTextChangedListeners();
			mViewHolder.et_number.addTextChangedListener(new EditChangedListener(mViewHolder.et_number, categoryEntity, categoryNumberChangedListener));
			mViewHolder.et_number.setOnFocusChangeListener(mOnFocusChangeListener);
			mViewHolder.iv_add.setTag(mViewHolder.et_number);
			mViewHolder.iv_add.setOnClickListener(mOnClickListenerTwo);
			mViewHolder.iv_jian.setTag(mViewHolder.et_number);
			mViewHolder.iv_jian.setOnClickListener(mOnClickListenerTwo);

			// The default branch of mOnClickListener reads the position back from this tag.
			itemView.setTag(position);
			itemView.setOnClickListener(mOnClickListener);
		}

		return itemView;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Flips showDetail on the stored position's entity and rebinds, so getItemView
				// sets or hides the nested list.
				case R.id.ivMore: {
					ViewHolderTwo vh = (ViewHolderTwo) v.getTag();
					CategoryEntity categoryEntity = (CategoryEntity) getByPosition(vh.position);
					if (categoryEntity.isShowDetail()) {
						categoryEntity.setShowDetail(false);
					} else {
						categoryEntity.setShowDetail(true);
					}
					notifyDataSetChanged();
					break;
				}
				default: {
					try {
						// Any click other than the arrow parses the tag as a position and passes
						// the entity's description as the url extra; any exception is caught and
						// the click is ignored.
						int position = Integer.parseInt(v.getTag().toString());
						CategoryEntity categoryEntity = (CategoryEntity) getByPosition(position);
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("title", res.getString(R.string.order_service_info_lbl));
						intent.putExtra("url", categoryEntity.getDescription());
						context.startActivity(intent);
					} catch (Exception e) {
					}
				}
			}
		}
	};

	class ViewHolder {
		private ImageView ivMore;
		private ImageView ivOrderCover;
		private TextView tvOrderName;
		private TextView tvOrderPrice;
		private VNoScrollListView mVNoScrollListView;
		private View llNumber;
		private ImageView iv_jian;
		private ExtendedEditText et_number;
		private ImageView iv_add;
	}

	/**
	 * Tag for the arrow; the click handler reads only position.
	 */
	class ViewHolderTwo {
		private int position;
		private ImageView ivMore;
		private VNoScrollListView mVNoScrollListView;
	}
}
