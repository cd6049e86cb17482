/*
 * Supplies the product images of one order to the grid inside an order row, capped at the first
 * three. Each image is loaded asynchronously by Universal Image Loader from the API image prefix
 * plus the item's attachment path. Every cell is tagged with the owning order's row index, not its
 * own position, and gets the shared listener, so tapping an image reports the order. getItem and
 * getItemId return fixed values, null and 0.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreOrderDetailEntity;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 超级购订单查询列表条目包含商品适配器
 */
public class AptOrdersGridListInfo extends BaseAdapter {
	private Context context;
	private List<StoreOrderDetailEntity> superOrderInfoEntitys;
	private View.OnClickListener mOnClickListener;
	/**
	 * The row position of the order that owns this grid; it stays 0 and the listener stays null
	 * when the two-argument constructor is used.
	 */
	private int clickIndex;

	public AptOrdersGridListInfo(Context context,
			List<StoreOrderDetailEntity> superOrderInfoEntitys) {
		this.context = context;
		this.superOrderInfoEntitys = superOrderInfoEntitys;
	}

	public AptOrdersGridListInfo(Context context,
			List<StoreOrderDetailEntity> superOrderInfoEntitys, int clickIndex,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.superOrderInfoEntitys = superOrderInfoEntitys;
		this.clickIndex = clickIndex;
		this.mOnClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		int count = superOrderInfoEntitys.size();
		// For example, 5 items give 3 cells and 2 items give 2 cells; only indexes 0 to 2 are ever
		// bound.
		if (count > 3) {
			count = 3;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof ViewHolder)) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gv_orders, null);
			viewHolder.ivOrderImg = (ImageView) convertView
					.findViewById(R.id.ivOrderImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StoreOrderDetailEntity superOrderInfoEntity = superOrderInfoEntitys
				.get(position);

		ImageLoader.getInstance().displayImage(
				APIUtils.imgPrefix + superOrderInfoEntity.getAttachmentPath(),
				viewHolder.ivOrderImg, Utils.getDisplayImageOptions(0));

		// Every cell gets the same order index, so the listener cannot tell which image was
		// tapped.
		convertView.setTag(clickIndex);
		convertView.setOnClickListener(mOnClickListener);
		return convertView;
	}

	class ViewHolder {
		private ImageView ivOrderImg;
	}

}
