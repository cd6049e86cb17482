/*
 * Shows a paged list of the user's past service orders, with pull-to-refresh, loading of more rows
 * when the list bottom is reached, and an edit mode for selecting and deleting orders. Each
 * network call runs on a new worker thread and posts its result to mHandler, which applies it on
 * the main thread: what 0 replaces the list, what 1 appends a page, and msg_type_del removes the
 * deleted rows. The first page asks for 20 orders starting from id 0, and each later page asks for
 * 10 orders after the id of the last loaded row. mLoadFooterData and mHasNoMoreData together
 * decide whether reaching the bottom may start another page request.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderHistoryEntity;
import com.prilalor.convenientlife.net.ServerHelper;
import com.prilalor.convenientlife.ui.adapter.AptHistoryOrder;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务历史订单
 */
public class HistoryOrderServicesActivity extends BaseActivity {

	/**
	 * **********************************UI
	 */
	private Resources res;

	private TitleFourView titleFourView;
	private View mTvRight;

	private RelativeLayout rl_edit;
	private CheckBox cb_all;
	private Button btn_info_delete;

	// 拖动刷新View
	private PullToRefreshListView lvMain;
	// 历史订单Adapter
	private AptHistoryOrder aptEmployee;
	// 是否加载尾部控件
	private boolean mLoadFooterData;
	// 是否没有更多数据
	private boolean mHasNoMoreData = false;

	// 等待加载数据状态的弹框
	private VCustomLoadingDialog mVCustomLoadingDialog;

	private View vLine;

	/**
	 * *******************************参数
	 */
	// 删除订单返回的entity
	private JsonResultEntity<String> delJsonResultEntity;

	/**
	 * 删除订单结果消息
	 */
	public static final int msg_type_del = 3;

	/**
	 * Built on the main thread with the activity, so worker results are applied to the adapter and
	 * views on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initRefDataView((JsonResultEntity<List<OrderHistoryEntity>>) msg.obj);
				break;
			case 1:
				initMoreDataView((JsonResultEntity<List<OrderHistoryEntity>>) msg.obj);
				break;
			// The delete result comes from the delJsonResultEntity field set by the worker in
			// delOrderHistory, not from msg.obj; "000000" is the success code checked throughout.
			case msg_type_del:
				mVCustomLoadingDialog.dismiss();
				if ("000000".equals(delJsonResultEntity.getCode())) {
					int len = aptEmployee.getDataCount();
					// Walks from the end so that deleting index i does not shift indexes still to
					// visit; with rows 0 to 3 and rows 1 and 2 selected, it deletes 2 and then 1,
					// leaving the old rows 0 and 3.
					for (int i = len - 1; i >= 0; i--) {
						OrderHistoryEntity orderEntity = (OrderHistoryEntity) aptEmployee
								.getByPosition(i);
						if (orderEntity.isSelected()) {
							aptEmployee.delete(i);
						}
					}

					// setEditState toggles, so calling it from edit mode leaves edit mode and
					// hides the delete bar.
					setEditState();
					if (aptEmployee.getDataCount() == 0) {
						aptEmployee.setDataState(Constant.DataState.NULL);
					}
					aptEmployee.notifyDataSetChanged();
				} else {
					ToastUtils.show(R.string.order_history_del_error_tip);
				}
				break;
			}
		}
	};

	// 下拉刷新监听
	private PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Only a pull from the top reloads; pulling stays DISABLED until the first result
			// reaches initRefDataView.
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				long lastUpdateTime = LocalSharedPreferences
						.getLetspumpListUpdateTime();
				// The "last updated" label is set only when a positive stored time exists.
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
			// The bottom is reached when the last visible position plus one equals the item count;
			// requiring SUCCESS keeps loading, empty or error views from starting a page load.
			if (lastItemid + 1 == totalItemCount
					&& aptEmployee.getDataState() == Constant.DataState.SUCCESS) {
				// mLoadFooterData is false while a page request is in flight, so repeated onScroll
				// calls do not start duplicate loads.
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
			case R.id.tv_right:
				setEditState();
				break;
			case R.id.btn_info_delete:
				// The id string built here is only used to test whether any row is selected; the
				// confirm handler builds it again.
				String orderIds = "";
				int len = aptEmployee.getDataCount();
				for (int i = len - 1; i >= 0; i--) {
					OrderHistoryEntity orderEntity = (OrderHistoryEntity) aptEmployee
							.getByPosition(i);
					if (orderEntity.isSelected()) {
						orderIds += "," + orderEntity.getId();
					}
				}

				if (orderIds.length() == 0) {
					ToastUtils.show(R.string.order_history_del_no_data_tip);
				} else {
					// Deletion starts only from the dialog's confirm click, handled by click.
					VCustomDialog mVDialog = new VCustomDialog(
							HistoryOrderServicesActivity.this, click);
					mVDialog.setCusContent(getString(R.string.comm_content_del));
					mVDialog.show();
				}

				break;
			}
		}
	};
	// 删除提示确定按钮
	VCustomDialog.DialogClick click = new VCustomDialog.DialogClick() {
		@Override
		public void onClick(View v) {
			String orderIds = "";
			int len = aptEmployee.getDataCount();
			for (int i = len - 1; i >= 0; i--) {
				OrderHistoryEntity orderEntity = (OrderHistoryEntity) aptEmployee
						.getByPosition(i);
				if (orderEntity.isSelected()) {
					orderIds += "," + orderEntity.getId();
				}
			}
			// Drops the leading comma; with id 7 at row 0 and id 5 at row 1, both selected, the
			// loop from the end builds ",5,7", which becomes "5,7".
			orderIds = orderIds.substring(1);
			delOrderHistory(orderIds);
		}

		@Override
		public void onCancelClick(View v) {
		}
	};

	/**
	 * The select-all box sets every loaded row's selected flag to its own state, then redraws the
	 * list.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int len = aptEmployee.getDataCount();
			for (int i = 0; i < len; i++) {
				OrderHistoryEntity fillInOrderEntity = (OrderHistoryEntity) aptEmployee
						.getByPosition(i);
				fillInOrderEntity.setSelected(isChecked);
			}
			aptEmployee.notifyDataSetChanged();
		}
	};

	/**
	 * Wires the title bar, edit bar and list. The right title button stays hidden until a refresh
	 * returns at least one order, and the list starts with an empty adapter before the first load.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();

		setContentView(R.layout.act_history_order);

		titleFourView = (TitleFourView) findViewById(R.id.title_four);
		titleFourView.setmOnClickListener(mOnClickListener);
		mTvRight = titleFourView.getTvRight();
		mTvRight.setVisibility(View.GONE);
		vLine = findViewById(R.id.vLine);

		rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
		cb_all = (CheckBox) findViewById(R.id.cb_all);
		cb_all.setOnCheckedChangeListener(mOnCheckedChangeListener);
		btn_info_delete = (Button) findViewById(R.id.btn_info_delete);
		btn_info_delete.setOnClickListener(mOnClickListener);

		/************************************* 滚动LIST初始化 ***********************************/
		lvMain = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh_main);
		lvMain.setOnRefreshListener(mOnRefreshListener);
		// Pulling is off during the first load; initRefDataView turns it back on.
		lvMain.setMode((PullToRefreshBase.Mode.DISABLED));
		lvMain.setOnScrollListener(mOnScrollListener);
		lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		aptEmployee = new AptHistoryOrder(this,
				new ArrayList<OrderHistoryEntity>());
		lvMain.setAdapter(aptEmployee);
		// 加载历史订单
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(HistoryOrderServicesActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(HistoryOrderServicesActivity.this);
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
				// First page: 20 orders from id 0.
				JsonResultEntity<List<OrderHistoryEntity>> employeeInfoEntitys = ServerHelper
						.getInstance().queryOrderHistory(0L, 20);

				Message msg = new Message();
				msg.what = 0;
				msg.obj = employeeInfoEntitys;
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
				// after that id.
				OrderHistoryEntity employeeInfoEntity = (OrderHistoryEntity) aptEmployee
						.getByPosition(aptEmployee.getDataCount() - 1);
				long id = employeeInfoEntity.getId();

				JsonResultEntity<List<OrderHistoryEntity>> employeeInfoEntitys = ServerHelper
						.getInstance().queryOrderHistory(id, 10);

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
			JsonResultEntity<List<OrderHistoryEntity>> employeeInfoEntitys) {
		// 刷新状态之后，加回拉动响应
		lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if ("000000".equals(employeeInfoEntitys.getCode())) {
			// setData replaces the whole list with the fresh first page.
			aptEmployee.setData(employeeInfoEntitys.getData());

			int size = employeeInfoEntitys.getData().size();
			if (size > 0) {
				mTvRight.setVisibility(View.VISIBLE);
			}

			// An empty first page shows the NULL state, hides the footer and stops paging.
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
					// is shown and paging is allowed; 13 rows, for example, take the branch above
					// and stop paging.
					aptEmployee.setDataState(Constant.DataState.SUCCESS);
					aptEmployee.setState(AptPullToBaseAdapter.PullState.NORMAL);
					mHasNoMoreData = false;
					mLoadFooterData = true;
				}
			}
			ToastUtils.show(R.string.common_ok_ref_ok);
		} else {
			// On failure, rows already loaded stay shown as SUCCESS; an empty list shows ERROR.
			if (aptEmployee.getDataCount() > 0) {
				aptEmployee.setDataState(Constant.DataState.SUCCESS);
			} else {
				aptEmployee.setDataState(Constant.DataState.ERROR);
			}
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
		// Ends the pull indicator after both success and failure.
		lvMain.onRefreshComplete();
	}

	/**
	 * 处理从网络加载更多数据
	 * 
	 * @param employeeInfoEntitys
	 */
	private void initMoreDataView(
			JsonResultEntity<List<OrderHistoryEntity>> employeeInfoEntitys) {
		// Sets SUCCESS and allows paging again before the result is checked, so a failed page can
		// be retried by scrolling to the bottom again.
		aptEmployee.setDataState(Constant.DataState.SUCCESS);
		mLoadFooterData = true;
		if ("000000".equals(employeeInfoEntitys.getCode())) {
			aptEmployee.addData(employeeInfoEntitys.getData());

			int size = employeeInfoEntitys.getData().size();
			// Only a page of exactly 10 rows (or a multiple of 10) keeps paging; 0 or, for
			// example, 7 rows set mHasNoMoreData and the DESIABLE footer.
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
		aptEmployee.notifyDataSetChanged();
	}

	// 设置编辑状态
	private void setEditState() {
		// Toggles the adapter's edit flag, switches the title text between edit and cancel, and
		// shows the delete bar and its divider only in edit mode.
		if (aptEmployee.isEdit()) {
			aptEmployee.setEdit(false);
			titleFourView.getTvRight().setText(R.string.edit);

			rl_edit.setVisibility(View.GONE);
			vLine.setVisibility(View.GONE);
		} else {
			aptEmployee.setEdit(true);
			titleFourView.getTvRight().setText(R.string.cancel);

			rl_edit.setVisibility(View.VISIBLE);
			vLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 删除历史订单
	 * 
	 * @param orderIds
	 */
	private void delOrderHistory(final String orderIds) {
		// 等待框
		mVCustomLoadingDialog = new VCustomLoadingDialog(this);
		// The loading dialog stays up until the msg_type_del branch of mHandler dismisses it.
		mVCustomLoadingDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result is kept in a field and an empty message is sent; the handler reads
				// that field.
				delJsonResultEntity = ServerHelper.getInstance()
						.delOrderHistory(orderIds);
				mHandler.sendEmptyMessage(msg_type_del);
			}
		}).start();
	}
}
