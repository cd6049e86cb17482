/*
 * Shows a paged list of past store orders with pull-to-refresh and loading of more rows at the
 * list bottom; tapping a row opens SuperOrderInfoActivity for that order. Each request runs on a
 * new worker thread and posts its result to mHandler: what 0 replaces the list with a first page
 * of 20 orders from id 0, and what 1 appends 10 orders after the last loaded id. mLoadFooterData
 * starts true here, and together with mHasNoMoreData it decides whether reaching the bottom starts
 * another page load.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreOrderEntity;
import com.prilalor.convenientlife.net.ServerHelper;
import com.prilalor.convenientlife.ui.adapter.AptOrderSuper;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 便利店历史订单
 */
public class HistoryOrderSuperActivity extends BaseActivity {

	/**
	 * **********************************UI
	 */
	private Resources res;

	private TitleFourView titleFourView;
	private View mTvRight;

	// 拖动刷新View
	private PullToRefreshListView lvMain;
	// 历史订单Adapter
	private AptOrderSuper aptEmployee;
	// 是否加载尾部控件
	private boolean mLoadFooterData = true;
	// 是否没有更多数据
	private boolean mHasNoMoreData = false;

	// 等待加载数据状态的弹框
	private VCustomLoadingDialog mVCustomLoadingDialog;

	/**
	 * *******************************参数
	 */
	/**
	 * 删除订单结果消息
	 */
	public static final int msg_type_del = 3;

	/**
	 * Built on the main thread with the activity, so worker results change the adapter and views
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initRefDataView((JsonResultEntity<List<StoreOrderEntity>>) msg.obj);
				break;
			case 1:
				initMoreDataView((JsonResultEntity<List<StoreOrderEntity>>) msg.obj);
				break;
			}
		}
	};

	// 下拉刷新监听
	private PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Only a pull from the top reloads; pulling stays DISABLED until the first result
			// arrives.
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				long lastUpdateTime = LocalSharedPreferences
						.getLetspumpListUpdateTime();
				if (lastUpdateTime > 0) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							Utils.getBeforeDateTime(lastUpdateTime));
				}
				// 加载数据
				loadData();
			}
		}
	};

	// 拉动刷新滑动监听
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 查看最后一行的值
			int lastItemid = lvMain.getRefreshableView()
					.getLastVisiblePosition();
			// The bottom is reached when the last visible position plus one equals the item count,
			// and paging starts only in the SUCCESS state.
			if (lastItemid + 1 == totalItemCount
					&& aptEmployee.getDataState() == Constant.DataState.SUCCESS) {
				// mLoadFooterData is false while a page request is in flight, which keeps repeated
				// onScroll calls from starting duplicate loads.
				if (mLoadFooterData && !mHasNoMoreData) {
					if (Utils.haveInternet()) {
						loadDataMore();
					} else {
						mLoadFooterData = true;
						ToastUtils.show(R.string.common_toast_network_unconnect);
					}
				}
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
			// Any other clicked view is a row view from the adapter: its tag holds the row
			// position as text, and the order at that position supplies the "orderId" extra.
			default:
				int position = Integer.parseInt(v.getTag().toString());
				StoreOrderEntity superOrderEntity = (StoreOrderEntity) aptEmployee
						.getByPosition(position);

				Intent intent = new Intent(HistoryOrderSuperActivity.this,
						SuperOrderInfoActivity.class);
				intent.putExtra("orderId", superOrderEntity.getId());
				startActivity(intent);
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();

		setContentView(R.layout.act_super_history_order);

		titleFourView = (TitleFourView) findViewById(R.id.title_four);
		titleFourView.setmOnClickListener(mOnClickListener);
		mTvRight = titleFourView.getTvRight();
		mTvRight.setVisibility(View.GONE);

		/************************************* 滚动LIST初始化 ***********************************/
		lvMain = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh_main);
		lvMain.setOnRefreshListener(mOnRefreshListener);
		lvMain.setMode((PullToRefreshBase.Mode.DISABLED));
		lvMain.setOnScrollListener(mOnScrollListener);
		lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		// The adapter receives mOnClickListener, which is how row clicks reach the default branch
		// above.
		aptEmployee = new AptOrderSuper(this, new ArrayList<StoreOrderEntity>(),
				mOnClickListener);
		lvMain.setAdapter(aptEmployee);
		// 加载历史订单
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(HistoryOrderSuperActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(HistoryOrderSuperActivity.this);
	}

	/**
	 * 加载历史订单列表
	 */
	private void loadData() {
		// LOADING is set only for an empty list, so a pull refresh keeps existing rows visible.
		if (aptEmployee.getDataCount() == 0) {
			aptEmployee.setDataState(Constant.DataState.LOADING);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// First page: 20 orders starting from id 0.
				JsonResultEntity<List<StoreOrderEntity>> jsonResultEntity = ServerHelper
						.getInstance().storeQueryOrderHistory(0L, 20);

				Message msg = new Message();
				msg.what = 0;
				msg.obj = jsonResultEntity;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 加载更多历史订单
	 */
	private void loadDataMore() {
		// Blocks further paging until initMoreDataView sets the flag back.
		mLoadFooterData = false;

		aptEmployee.setState(AptPullToBaseAdapter.PullState.REFRESHING);
		aptEmployee.notifyDataSetChanged();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads the last row's id on the worker thread; the next 10 orders are requested
				// after it.
				StoreOrderEntity storeOrderEntity = (StoreOrderEntity) aptEmployee
						.getByPosition(aptEmployee.getDataCount() - 1);
				long id = storeOrderEntity.getId();

				JsonResultEntity<List<StoreOrderEntity>> employeeInfoEntitys = ServerHelper
						.getInstance().storeQueryOrderHistory(id, 10);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = employeeInfoEntitys;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 处理从网络获取刷新数据状态
	 * 
	 * @param employeeInfoEntitys
	 */
	private void initRefDataView(
			JsonResultEntity<List<StoreOrderEntity>> employeeInfoEntitys) {
		// 刷新状态之后，加回拉动响应
		lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if ("000000".equals(employeeInfoEntitys.getCode())) {
			// setData replaces the whole list with the fresh first page.
			aptEmployee.setData(employeeInfoEntitys.getData());

			int size = employeeInfoEntitys.getData().size();
			if (size > 0) {
				mTvRight.setVisibility(View.VISIBLE);
			}

			// An empty page shows the NULL state, hides the footer and stops paging.
			if (size == 0) {
				aptEmployee.setDataState(Constant.DataState.NULL);
				aptEmployee.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
				aptEmployee.notifyDataSetChanged();
				mHasNoMoreData = true;
			} else {
				// 没有更多数据了
				if (size % 20 != 0) {
					aptEmployee.setDataState(Constant.DataState.SUCCESS);
					aptEmployee.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
					mHasNoMoreData = true;
				} else {
					// A full page (size a multiple of 20) may have more behind it, so the footer
					// is shown; 13 rows, for example, take the branch above and stop paging.
					// mLoadFooterData is not changed here.
					aptEmployee.setDataState(Constant.DataState.SUCCESS);
					aptEmployee.setState(AptPullToBaseAdapter.PullState.NORMAL);
					mHasNoMoreData = false;
				}
			}
			ToastUtils.show(R.string.common_ok_ref_ok);
		} else {
			// On failure, loaded rows stay shown as SUCCESS; an empty list shows ERROR.
			if (aptEmployee.getDataCount() > 0) {
				aptEmployee.setDataState(Constant.DataState.SUCCESS);
			} else {
				aptEmployee.setDataState(Constant.DataState.ERROR);
			}
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
		lvMain.onRefreshComplete();
	}

	/**
	 * 处理从网络加载更多数据
	 * 
	 * @param employeeInfoEntitys
	 */
	private void initMoreDataView(
			JsonResultEntity<List<StoreOrderEntity>> employeeInfoEntitys) {
		aptEmployee.setDataState(Constant.DataState.SUCCESS);
		if ("000000".equals(employeeInfoEntitys.getCode())) {
			aptEmployee.addData(employeeInfoEntitys.getData());

			int size = employeeInfoEntitys.getData().size();
			// Only a page of exactly 10 rows (or a multiple of 10) keeps paging; 0 or, for
			// example, 4 rows set mHasNoMoreData and the DESIABLE footer.
			if (size != 0 && size % 10 == 0) {
				aptEmployee.setState(AptPullToBaseAdapter.PullState.NORMAL);
			} else {
				mHasNoMoreData = true;
				aptEmployee
						.setState(AptPullToBaseAdapter.PullState.DESIABLE);
			}
		} else {
			aptEmployee.setState(AptPullToBaseAdapter.PullState.NORMAL);
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
		// Paging is allowed again after both success and failure, so a failed page can be retried
		// by scrolling to the bottom again.
		mLoadFooterData = true;
		aptEmployee.notifyDataSetChanged();
	}
}
