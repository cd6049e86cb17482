/*
 * Binds a list of StoreEntity rows to cart-item views, each showing name, price, image and a
 * quantity counter with minus and plus buttons. The plus button raises the entity's count and the
 * static ShoppingCart.number together, and refuses once the count is 20. The minus button lowers
 * both; at a count of 1 it first asks for confirmation through a VCustomDialog, and at 0 it
 * removes the row from the list and refreshes. The list given to the constructor is kept by
 * reference, so removals and replaceAll change the caller's list too.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.lib.net.ServerUtils;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter  {
    private Context context;
    private List<StoreEntity> mListData;
    /**
     * -1 means no row is selected. Only setSelectedPositionNoNotify changes it.
     */
    private int                selectedPos    = -1;
    /**
     * Holds the name of the entity at selectedPos, or stays empty.
     */
    private String             selectedText   = "";
    private Drawable selectedDrawble;
    private int normalDrawbleId;

    private OnItemClickListener mOnItemClickListener;

    private Double textSize;
	private TextView tvDownOrder;
	private TextView tvDiffer;
	private TextView tvOrderSum;
	private int iNumber = 0;
	private VCustomDialog vCustomDialog;

	private TitleFourView titleFourView;
	private TipInfoLinearLayout tipInfoLinearLayout;



	/**
	 * A null list is accepted: getCount then reports 0, so no rows are requested.
	 */
	public ShoppingCartAdapter(Context context, List<StoreEntity> listData){
        this.mListData = listData;
        this.context=context;
    }

    /**
     * Replaces contents only when the current list is non-null; otherwise nothing changes. Does
     * not notify the view.
     */
    public void replaceAll(List<StoreEntity> list) {
        // If list is the same object as mListData, clear empties it before addAll, so the result
        // is empty.
        if (mListData != null) {
            mListData.clear();
            mListData.addAll(list);
        }
    }

	public TitleFourView getTitleFourView() {
		return titleFourView;
	}

	public void setTitleFourView(TitleFourView titleFourView) {
		this.titleFourView = titleFourView;
	}

	public TipInfoLinearLayout getTipInfoLinearLayout() {
		return tipInfoLinearLayout;
	}

	public void setTipInfoLinearLayout(TipInfoLinearLayout tipInfoLinearLayout) {
		this.tipInfoLinearLayout = tipInfoLinearLayout;
	}

	public int getiNumber() {
		return iNumber;
	}

	public void setiNumber(int iNumber) {
		this.iNumber = iNumber;
	}

	public TextView getTvDownOrder() {
		return tvDownOrder;
	}
	public void setTvDownOrder(TextView tvDownOrder) {
		this.tvDownOrder = tvDownOrder;
	}

	public TextView getTvDiffer() {
		return tvDiffer;
	}
	public void setTvDiffer(TextView tvDiffer) {
		this.tvDiffer = tvDiffer;
	}

	public TextView getTvOrderSum() {
		return tvOrderSum;
	}
	public void setTvOrderSum(TextView tvOrderSum) {
		this.tvOrderSum = tvOrderSum;
	}

    /**
     * Don't invoke this method if you want the selected position to change immediately
     */
    public void setSelectedPositionNoNotify(int pos) {
        // A pos at or beyond the list size is still stored, but selectedText keeps its previous
        // value.
        selectedPos = pos;
        if(mListData!=null && pos<mListData.size())
        selectedText = mListData.get(pos).getName();
    }

    @Override
    public Object getItem(int position) {
        // Null comes back only for a null list; an out-of-range position still throws from
        // List.get.
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids of later rows shift by one when a row is removed.
        return position;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final StoreEntity storeEntity=mListData.get(position);
        // Views are inflated only when none is recycled. A recycled view reuses the holder stored
        // in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adp_commodity_item, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.ivShaoChaoIco = (ImageView) convertView.findViewById(R.id.ivShaoChaoIco);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
			viewHolder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(storeEntity.getName());
        // The price is turned into a string by appending it to "" and then passed to
        // StringUtils.getHtml with the yuan sign.
        viewHolder.tvPrice.setText(StringUtils.getHtml("¥", storeEntity.getPrice() + ""));
        // The image URL is ServerUtils.imgPrefix followed by the entity's attachment path.
        ImageLoader.getInstance().displayImage(ServerUtils.imgPrefix + storeEntity.getAttachmentPath(),
                viewHolder.ivShaoChaoIco, Utils.getDisplayImageOptions(0));

		// Both branches set visibility, so a recycled view never keeps another row's counter. The
		// plus button is never hidden.
		if (storeEntity.getCount() > 0) {

			viewHolder.tv_number.setText(String.valueOf(storeEntity.getCount()));
			viewHolder.tv_number.setVisibility(View.VISIBLE);
			viewHolder.iv_jian.setVisibility(View.VISIBLE);
		} else {

			viewHolder.iv_jian.setVisibility(View.GONE);
			viewHolder.tv_number.setVisibility(View.GONE);
		}

		// Storing the holder on the button lets the click handler reach the sibling views of the
		// row it was bound to.
		viewHolder.iv_jian.setTag(viewHolder);
		viewHolder.iv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ViewHolder tag = (ViewHolder) v.getTag();
				// At a count of 1, the next decrement would remove the row, so the user confirms
				// first. For example, 1 becomes 0 after OK, and the row is dropped from mListData
				// and the list redraws.
				if (storeEntity.getCount() == 1) {
					vCustomDialog = new VCustomDialog(context, new VCustomDialog.DialogClick() {
						@Override
						public void onClick(View v) {
							// The cart-wide total and the entity's own count always move together.
							ShoppingCart.number--;
							storeEntity.setCount(storeEntity.getCount() - 1);
							tag.tv_number.setText(storeEntity.getCount() + "");
							tag.iv_add.setEnabled(true);
							// Clamps the count to 0 before the row is removed, so the entity is
							// never left negative.
							if (storeEntity.getCount() <= 0) {
								storeEntity.setCount(0);
								mListData.remove(position);
								tag.tv_number.setVisibility(View.GONE);
								tag.iv_jian.setVisibility(View.GONE);
								notifyDataSetChanged();
							}

						}

						// Cancel changes nothing, so the count stays at 1.
						@Override
						public void onCancelClick(View v) {
						}
					});
					vCustomDialog.setOkTitle("删除");
					vCustomDialog.setCusContent("确定删除该商品？");
					vCustomDialog.show();
				}else {
					// Here the count is above 1. For example, 3 becomes 2 and the row stays.
					ShoppingCart.number--;
					storeEntity.setCount(storeEntity.getCount() - 1);
					tag.tv_number.setText(storeEntity.getCount() + "");
					tag.iv_add.setEnabled(true);
					if (storeEntity.getCount() <= 0) {
						storeEntity.setCount(0);
						mListData.remove(position);
						tag.tv_number.setVisibility(View.GONE);
						tag.iv_jian.setVisibility(View.GONE);
						notifyDataSetChanged();
					}
				}
			}
		});

		viewHolder.iv_add.setTag(viewHolder);
		viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder tag = (ViewHolder) v.getTag();
				// A count of 20 only shows a toast and leaves everything unchanged; 19 goes up to
				// 20.
				if (storeEntity.getCount()>= 20){
					ToastUtils.show("商品数量不能超过20");
				} else {
					ShoppingCart.number++;
					storeEntity.setCount(storeEntity.getCount() + 1);
					tag.tv_number.setText(storeEntity.getCount() + "");
					// The first add from 0 must reveal the counter and the minus button that
					// getView hid.
					tag.tv_number.setVisibility(View.VISIBLE);
					tag.iv_jian.setVisibility(View.VISIBLE);
				}
			}
		});
        return convertView;
    }

    public void setOnItemClickListener(final OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void  onItemClick(View view, int position);
    }

	/**
	 * Caches the child views of one inflated row; the instance travels in the row's tag and in
	 * both buttons' tags.
	 */
	class ViewHolder {
		private TextView tvName;
		private TextView tvPrice;
		private ImageView iv_jian;
		private TextView tv_number;
		private ImageView iv_add;
		private View view;
		private ImageView ivShaoChaoIco;
	}
}
