/*
 * An adapter for the list of open cities. It shows a single placeholder row unless its own
 * dataState is SUCCESS and cities exist. setDataState stores the state and refreshes the list. The
 * listener given through setOnClickListener goes on the error tip's refresh button and on every
 * city row. Each city row carries its city id as its tag, so the shared listener can tell which
 * city was picked. One loading view is made in init and reused.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.OpenCityEntity;
import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.utils.Utils;

import java.util.List;

public class AptLocation extends AptBase<OpenCityEntity> {
	private Resources resources;
	private DataState dataState = DataState.DEFAULT;
	private LoadingLinearLayout loadingLinearLayout;
	/**
	 * Read on every getView call, so a listener set later takes effect on the next redraw. If it
	 * is null, rows and the refresh button get no handler.
	 */
	private View.OnClickListener mOnClickListener;

	public AptLocation(Context ctx, List<OpenCityEntity> datas) {
		super(ctx, datas);
		// Must be assigned before init(), because init reads resources for the background color.
		resources = ctx.getResources();
		init();
	}

	/**
	 * 初始化成员变量
	 */
	private void init() {
		loadingLinearLayout = new LoadingLinearLayout(context);
		loadingLinearLayout.setBackgroundColor(resources.getColor(R.color.c_ffffff));
		// dip2px turns 100 dp into pixels for the top padding. The white background keeps the
		// placeholder on a plain page.
		loadingLinearLayout.setPadding(0, Utils.dip2px(100), 0, 0);
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}

	public void setDataState(DataState dataState) {
		this.dataState = dataState;
		this.notifyDataSetChanged();
	}

	public DataState getDataState() {
		return dataState;
	}

	@Override
	public int getCount() {
		// For example, SUCCESS with 12 cities gives 12 rows, and ERROR gives 1 tip row.
		if (dataState == DataState.SUCCESS && getDataCount() > 0) {
			return getDataCount();
		} else {
			return 1;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Hidden on every call and shown again only in the LOADING branch.
		loadingLinearLayout.hide();
		View cityView = null;

		// ERROR, LOADING and an empty list get placeholders; otherwise, DEFAULT and NULL included,
		// a city row is bound.
		if (dataState == DataState.ERROR) {
			// 数据获取异常
			TipInfoLinearLayout tipLayout = new TipInfoLinearLayout(context, 0,
					R.string.comm_network_tip,
					R.string.comm_network_tip_info, 0);
			cityView = tipLayout;
			ImageView imageView = tipLayout.getTipImageView();
			// Sets the tip image's top padding to 0 and keeps the other sides.
			imageView.setPadding(imageView.getPaddingLeft(), 0,
					imageView.getPaddingRight(), imageView.getPaddingBottom());
			// The refresh button and the city rows report to the same caller listener.
			tipLayout.getRefreshButton().setOnClickListener(mOnClickListener);
			tipLayout.setTipRefreshButtonText(R.string.comm_network_reconnection);
		} else if (dataState == DataState.LOADING) {
			loadingLinearLayout.show();
			cityView = loadingLinearLayout;
		} else if (getDataCount() == 0) {
			// A blank row, since getCount still returns 1 in this case. This covers NULL, DEFAULT
			// or SUCCESS with no cities.
			cityView = new View(context);
		} else {
			ViewHolder viewHolder = null;
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof ViewHolder) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_city, null);
				viewHolder.tvCityName = (TextView) convertView
						.findViewById(R.id.tvCityName);
				convertView.setTag(viewHolder);
			}

			OpenCityEntity openCityEntity = getByPosition(position);
			viewHolder.tvCityName.setText(openCityEntity.getName());
			// The city id replaces the ViewHolder tag, so a recycled row fails the holder check
			// and is inflated again. The caller's listener reads this id.
			convertView.setTag(openCityEntity.getCityId());
			convertView.setOnClickListener(mOnClickListener);
			convertView.setBackgroundResource(R.drawable.item_custom_bg_selector);
			cityView = convertView;
		}
		return cityView;
	}

	class ViewHolder {
		private TextView tvCityName;
	}

}
