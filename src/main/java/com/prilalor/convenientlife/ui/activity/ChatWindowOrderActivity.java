/*
 * Shows a paged list of chat-window orders fetched with ServerHelper.queryAskOrder. Each request
 * runs on a new worker thread and posts its result to mHandler, so adapter and view updates happen
 * on the UI thread. Message 0 carries a first page or refresh and message 1 a further page. The
 * first page asks for 20 rows with orderId as id. Scrolling to the end asks for 10 more, keyed by
 * the id of the last row. mLoadFooterData and mHasNoMoreData are shared by the scroll listener and
 * both result handlers, to block new load-more requests while one is pending and to stop paging
 * after a short page.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.ChatWindowOrderEntity;
import com.prilalor.convenientlife.net.ServerHelper;
import com.prilalor.convenientlife.ui.adapter.AptChatWindowOrder;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天窗口订单
 * 
 */
public class ChatWindowOrderActivity extends BaseActivity {

	private TitleFourView titleFourView;
	private PullToRefreshListView lvMain;// 翻页listView
	private ListView lvInfo;
	private LinearLayout lySelectedDelete;
	private CheckBox cbCheckAll;
	private AptChatWindowOrder aptChatWindowOrder;
	private List<String> list;
	private Resources res;
	private boolean isOperationState = true;
	/**
	 * False until a first result arrives; loadDataMore clears it and either result handler sets it
	 * again, and the scroll listener starts a page only while it is true.
	 */
	private boolean mLoadFooterData;// 加载更多标志
	/**
	 * Set when a page comes back empty or short; only a full first page clears it again.
	 */
	private boolean mHasNoMoreData = false;// 无更多数据
	/**
	 * Sent as id in the first-page query; nothing here changes it, so every refresh asks for the
	 * same first page.
	 */
	private String orderId = "0";

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there even though the
	 * messages come from worker threads.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				JsonResultEntity<List<ChatWindowOrderEntity>> resEntity = (JsonResultEntity<List<ChatWindowOrderEntity>>) msg.obj;
				initRefDataView(resEntity);
				break;
			case 1:
				JsonResultEntity<List<ChatWindowOrderEntity>> resMoreEntity = (JsonResultEntity<List<ChatWindowOrderEntity>>) msg.obj;
				initMoreDataView(resMoreEntity);
				break;
			default:
				break;
			}
		}
	};

	// 下拉刷新监听
	private OnRefreshListener<ListView> mOnRefreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Only pulls from the top reload; the list starts in Mode.DISABLED and initRefDataView
			// switches it to PULL_FROM_START, so no pull is possible before the first result.
			if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
				long lastUpdateTime = LocalSharedPreferences
						.getLetspumpListUpdateTime();
				// 设置参考时间标题
				if (lastUpdateTime > 0) {
					// With a stored time of 0 or less the label is left unchanged.
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							Utils.getBeforeDateTime(lastUpdateTime));
				}
            	// Goes through initRefDataView, which calls setData rather than addData.
            	loadData();
			}
		}
	};

	// 滚动条滚动监听
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when the last visible row is the last item, e.g. 20 items with row 19 visible
			// gives 19 + 1 == 20; the adapter must also be in SUCCESS with no request pending and
			// more data possible.
			int lastItemid = lvMain.getRefreshableView()
					.getLastVisiblePosition();
			if (lastItemid + 1 == totalItemCount
					&& aptChatWindowOrder.getDataState() == DataState.SUCCESS
					&& mLoadFooterData && !mHasNoMoreData) {
				// Without a connection no request starts and a toast is shown; the next scroll to
				// the end checks again.
				if (Utils.haveInternet()) {
					loadDataMore();
				} else {
					mLoadFooterData = true;
					ToastUtils.show(R.string.common_toast_network_unconnect);
				}
			}
		}
	};

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_left) {// 返回
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chatwindow_order);
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		res = this.getResources();
		titleFourView = (TitleFourView) findViewById(R.id.title_four);
		titleFourView.setmOnClickListener(mOnClickListener);

		aptChatWindowOrder = new AptChatWindowOrder(this,
				new ArrayList<ChatWindowOrderEntity>());

		lvMain = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh_main);
		lvMain.setOnRefreshListener(mOnRefreshListener);
		lvMain.setMode(Mode.DISABLED);
		lvMain.setOnScrollListener(mOnScrollListener);
		lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		lvMain.setAdapter(aptChatWindowOrder);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Loads only when the adapter has no data state yet or the last load failed.
		if (aptChatWindowOrder.getDataState() == DataState.DEFAULT
				|| aptChatWindowOrder.getDataState() == DataState.ERROR) {
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The full-list loading state is used only for an empty list, so a refresh keeps existing
		// rows on screen while it runs.
		if (aptChatWindowOrder.getDataCount() == 0) {
			aptChatWindowOrder
					.setDataState(com.prilalor.lib.common.Constant.DataState.LOADING);
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					// 每页20条
					json.put("pageSize", 20);
					json.put("id", orderId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JsonResultEntity<List<ChatWindowOrderEntity>> jsonResultEntity = ServerHelper
						.getInstance().queryAskOrder(json);
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = jsonResultEntity;
				mHandler.sendMessage(msg);
			}
		}).start();
		
	}

	/**
	 * 加载更多数据
	 */
	private void loadDataMore() {
		// Cleared first so further scroll events cannot start a second request before
		// initMoreDataView sets it again.
		mLoadFooterData = false;
		aptChatWindowOrder
				.setState(AptPullToBaseAdapter.PullState.REFRESHING);
		aptChatWindowOrder.notifyDataSetChanged();
		
			new Thread(new Runnable() {

		
				@Override
				public void run() {
					// The last row's id is sent as id for the next 10 rows; the scroll listener
					// only calls this in SUCCESS state, which follows a load that left rows in the
					// list.
					ChatWindowOrderEntity chatWindowOrderEntity = (ChatWindowOrderEntity) aptChatWindowOrder
							.getByPosition(aptChatWindowOrder.getDataCount() - 1);
					int id = (int) chatWindowOrderEntity.getId();
					JSONObject json = new JSONObject();
					try {
						// 每页10条
						json.put("pageSize", 10);// 每页10条
						json.put("id", id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JsonResultEntity<List<ChatWindowOrderEntity>> jsonResultEntity = ServerHelper
							.getInstance().queryAskOrder(json);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = jsonResultEntity;
				    mHandler.sendMessage(msg);
				}
				
			}).start();
	}

	/**
	 * 初始化下拉刷新视图
	 * 
	 * @param jsonResultEntity
	 */
	private void initRefDataView(
			JsonResultEntity<List<ChatWindowOrderEntity>> jsonResultEntity) {
		lvMain.setMode(Mode.PULL_FROM_START);
		// Only result code "000000" is treated as holding a list; any other code takes the failure
		// branch.
		if ("000000".equals(jsonResultEntity.getCode())) {
			aptChatWindowOrder.setData(jsonResultEntity.getData());
			int size = jsonResultEntity.getData().size();
			// Page size 20 decides whether more may exist: 0 rows shows the empty state, 13 rows
			// (13 % 20 != 0) stops paging, and 20 rows leaves the footer ready for another page.
			if (size == 0) {
				// 设置列表数据状态
				aptChatWindowOrder.setDataState(DataState.NULL);
				// 设置条尾是否可见
				aptChatWindowOrder
						.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
				aptChatWindowOrder.notifyDataSetChanged();
				// 无更多数据
				mHasNoMoreData = true;
			} else if (size % 20 != 0) {
				aptChatWindowOrder.setDataState(DataState.SUCCESS);
				aptChatWindowOrder
						.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
				// 无更多数据
				mHasNoMoreData = true;
				mLoadFooterData = true;
			} else {
				aptChatWindowOrder.setDataState(DataState.SUCCESS);
				aptChatWindowOrder.setState(AptPullToBaseAdapter.PullState.NORMAL);
				mHasNoMoreData = false;
				mLoadFooterData = true;
			}
			ToastUtils.show(R.string.common_ok_ref_ok);
		} else {
			// 请求失败
			if (aptChatWindowOrder.getDataCount() > 0) {
				aptChatWindowOrder.setDataState(DataState.SUCCESS);
				mLoadFooterData = true;
			} else {
				aptChatWindowOrder.setDataState(DataState.ERROR);
			}
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
		// 结束刷新
		lvMain.onRefreshComplete();
	}

	/**
	 * 初始化更多视图
	 * 
	 * @param jsonResultEntity
	 */
	private void initMoreDataView(
			JsonResultEntity<List<ChatWindowOrderEntity>> jsonResultEntity) {
		// Set before the result is checked, so the footer can trigger again whether or not this
		// page arrived.
		aptChatWindowOrder.setDataState(DataState.SUCCESS);
		mLoadFooterData = true;
		if ("000000".equals(jsonResultEntity.getCode())) {
			aptChatWindowOrder.addData(jsonResultEntity.getData());
			int size = jsonResultEntity.getData().size();
			// Later pages hold 10 rows: 10 returned keeps the footer NORMAL, while 0 or 7 (7 % 10
			// != 0) marks the list exhausted and disables the footer.
			if (size == 0 || (size % 10) != 0) {
				// 无更多数据
				mHasNoMoreData = true;
				aptChatWindowOrder
						.setState(AptPullToBaseAdapter.PullState.DESIABLE);
			} else {
				aptChatWindowOrder.setState(AptPullToBaseAdapter.PullState.NORMAL);
			}
		} else {
			// On failure mHasNoMoreData is unchanged and the footer returns to NORMAL, so the next
			// scroll to the end retries.
			aptChatWindowOrder.setState(AptPullToBaseAdapter.PullState.NORMAL);
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
		aptChatWindowOrder.notifyDataSetChanged();
	}

	private void loadData(int actType) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

}
