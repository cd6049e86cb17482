/*
 * Shows the system message list in a pull-to-refresh list, loading pages from the server on
 * background threads and handing each result to mHandler so the list is updated on the thread that
 * created the fragment. The first page is requested with orderId; later pages send the id of the
 * last row loaded, and a short page marks the end. mHasNoMoreData and mLoadFooterData decide when
 * scrolling to the bottom may start another page load, and loadDataMore clears mLoadFooterData
 * until a result or an error comes back. Tapping a row opens its link, and the delete menu asks
 * for confirmation before removing the row and telling the server.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.InformationEntity;
import com.prilalor.convenientlife.common.LinkPageHelp;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.InformationListAdapter;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VCustomDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

//系统消息
public class SystemNewsFragment extends FBase {
	private final String Tag = "===== SystemNewsFragment =====";
	private PullToRefreshListView lvMain;
	private Resources res;
	private VCustomDialog mVDialog;
	private InformationListAdapter informationListAdapter;
	/**
	 * Message code for a delete result; 0 and 1 are the first-page and next-page results.
	 */
	private final int deleMessage = 4;
	private boolean mHasNoMoreData = false; //是否有更多的数据
	private boolean mLoadFooterData = true; //是否允许加载footer数据
	private boolean mInitLoad = false;//首次加载
	/**
	 * Sent as "id" with the first-page request; it is never changed, so every refresh asks for the
	 * newest page.
	 */
	private String orderId="0";
	/**
	 * Id read back from preferences and passed to the adapter with each non-empty first page.
	 */
	private int infoId=0;
	/**
	 * Rows asked for per request, and also the divisor that tells a full page from the last one.
	 */
	private int pageSize=10;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.f_systemnews, null);
		this.initView(view);
		this.initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void initView(View view) {
		this.res = getResources();
		//初始化listadapter
		informationListAdapter = new InformationListAdapter(getActivity(), new ArrayList<InformationEntity>());
		informationListAdapter.setAdpOnClickListener(this.adpOnClickListener);
		//初始化listview
		lvMain = (PullToRefreshListView) view.findViewById(R.id.lv_pulltorefresh_main);
		lvMain.setOnRefreshListener(mOnRefreshListener);
		// Pull-to-refresh stays off until the first page arrives; initRefDataView turns it on.
		lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
		lvMain.setOnScrollListener(mOnScrollListener);
		lvMain.setBackgroundColor(res.getColor(R.color.theme_main_bg));
		lvMain.setAdapter(informationListAdapter);
	}

	private View.OnClickListener adpOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.llMenu://删除
					// The row position is carried in the view tag as text.
					int position = Integer.parseInt(v.getTag().toString());
					// delMsg subtracts the one added here, so it works on the same position.
					delMsg(position + 1);
					break;
				case R.id.rl_select_info:
					int pos = Integer.parseInt(v.getTag().toString());
					if (pos >= 0) {
						InformationEntity informationEntity = (InformationEntity) informationListAdapter
								.getByPosition(pos);
						int linkFlag = informationEntity.getLinkFlag();
						// Only rows with linkFlag 1 open a page; after an H5 or a native page
						// opens, the hosting activity is finished.
						if(linkFlag == 1) {
							int linkType = informationEntity.getLinkType();
							if(linkType == 1) {//h5 页面
								int hLinkpage = informationEntity.gethLinkpage();
								String url = informationEntity.getUrl();
								int shareFlag = informationEntity.getShareFlag();
								// With shareFlag 1 the share title, text and image go to the H5
								// page; with 0 they are passed as null.
								if(shareFlag == 1) {
									String shareTitle = informationEntity.getShareTitle();
									String shareDescription = informationEntity.getShareDescription();
									String shareImgPath = informationEntity.getShareImgPath();
									LinkPageHelp.HLinkpage(getActivity(),
											getActivity().getResources().getString(R.string.app_name),
											shareTitle, shareDescription, url, shareImgPath, hLinkpage, true);
								} else if (shareFlag == 0) {
									LinkPageHelp.HLinkpage(getActivity(),
											getActivity().getResources().getString(R.string.app_name),
											null, null, url, null, hLinkpage, true);
								}
							} else if(linkType ==2){//原生页面
								int appLinkpage = informationEntity.getAppLinkpage();
								LinkPageHelp.AppLinkpage(getActivity(),appLinkpage);
							}
							getActivity().finish();
						}
					}
					break;
			}
		}
	};


	/**
	 * A no-argument Handler runs on the Looper of the thread that creates it, so the list is
	 * changed there and not on the worker threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0: {
					initRefDataView((APIJsonResult<List<InformationEntity>>) msg.obj);
					break;
				}
				case 1: {
					initMoreDataView((APIJsonResult<List<InformationEntity>>) msg.obj);
					break;
				}
				case deleMessage:
					APIJsonResult<String> resultEntity = (APIJsonResult<String>) msg.obj;
					// The row was already removed when the dialog was confirmed, so this only
					// switches the adapter to its empty state if the list is now empty.
					if (resultEntity.isSuccess()) {
						System.out.println("dele message :" + resultEntity.getMessage());
						int size = informationListAdapter.getDataCount();
						if (size == 0) {
							informationListAdapter.setDataState(Constant.DataState.NULL);
							informationListAdapter.notifyDataSetChanged();
						}
					}
					break;
			}
		}
	};

	// 下拉刷新接口
	private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Update the LastUpdatedLabel
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				long lastUpdateTime = LocalSharedPreferences.getLetspumpListUpdateTime();
				if (lastUpdateTime > 0) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(Utils.getBeforeDateTime(lastUpdateTime));
				}
				loadData();
			}
		}
	};
	// 滚动事件
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			int lastItemid = lvMain.getRefreshableView().getLastVisiblePosition(); // 获得当前屏幕显示的最后一个item的索引
			// True when the last item is on screen: with 10 items, the last visible position 9
			// plus 1 equals 10.
			if (lastItemid + 1 == totalItemCount) {
				// Loading more is allowed only after a successful load, while no other page load
				// runs, and while the last page had not yet come short.
				if (informationListAdapter.getDataState() == Constant.DataState.SUCCESS) {
					if (mLoadFooterData) {
						if (!mHasNoMoreData) {
							if (Utils.haveInternet()) {
								loadDataMore();
							} else {
								mLoadFooterData = true;
								ToastUtils.show(R.string.common_toast_network_unconnect);
							}
						}
					}
				}
			}
		}
	};

	//删除消息message
	private void delMsg(int position) {
		// The position comes in one higher than the row, so position - 1 is the row index and must
		// not be negative.
		if (position - 1 >= 0) {
			// The message id is read before the dialog opens, so the request deletes the row the
			// user pressed.
			final int newsid = informationListAdapter.getByPosition(position - 1).getId();
			final int postionid = position - 1;
			mVDialog = new VCustomDialog(getActivity(), new VCustomDialog.DialogClick() {
				@Override
				public void onClick(View v) {
					if (postionid >= 0) {
						//--------------删除消息message
						new Thread(new Runnable() {
							public void run() {
								JsonObject jsonObject = new JsonObject();
								jsonObject.addProperty("id", newsid);
								Call<APIJsonResult<String>> call = APIHelper.getInstance().deleMessage(jsonObject);
								APIUtils<String> apiUtils = new APIUtils<String>();
								APIJsonResult<String> JsonResultEntity = apiUtils.executeBody(call);
								android.os.Message msg = android.os.Message.obtain();
								msg.what = deleMessage;
								msg.obj = JsonResultEntity;
								mHandler.sendMessage(msg);
							}
						}).start();
						// The row is removed from the adapter at once, before the server replies;
						// the last row also sets the adapter to its empty state.
						if (informationListAdapter.getDataCount() == 1) {
							informationListAdapter.setDataState(Constant.DataState.NULL);
							informationListAdapter.delete(postionid);
						} else {
							informationListAdapter.delete(postionid);
						}

						informationListAdapter.notifyDataSetChanged();
						mVDialog.dismiss();
					}
				}

				@Override
				public void onCancelClick(View v) {
				}
			});
			mVDialog.setCusContent(getString(R.string.dele_Message));
			mVDialog.show();
		}
	}

	private void initData() {
		//初始化infoid
		String strInfoId = LocalSharedPreferences.getCompanyInfo(BaseApplication.getInstance(), LocalSharedPreferences.getPhone(BaseApplication.getInstance()), "InfoId");
		if (strInfoId != null && !strInfoId.trim().equals("")) {
			infoId = Integer.parseInt(strInfoId);
		}
		// A load starts only if nothing has loaded yet or the last load failed.
		if (informationListAdapter.getDataState() == Constant.DataState.DEFAULT
				|| informationListAdapter.getDataState() == Constant.DataState.ERROR) {
			this.loadData();
		}
	}

	// 首次加载
	private void loadData() {
		// The loading state is shown only for an empty list, so a refresh keeps the current rows
		// visible.
		if (informationListAdapter.getDataCount() == 0) {
			informationListAdapter.setDataState(Constant.DataState.LOADING);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("id", orderId);
				jsonObject.addProperty("pageSize", pageSize);
				jsonObject.addProperty("versionNo", Utils.getIntgerVersion(Utils.getVersion(getActivity())));
				Call<APIJsonResult<List<InformationEntity>>> call = APIHelper.getInstance().getMessageList(jsonObject);
				APIUtils<List<InformationEntity>> apiUtils = new APIUtils<List<InformationEntity>>();
				// The result is sent to mHandler as message 0 and handled by initRefDataView.
				APIJsonResult<List<InformationEntity>> apiJsonResult = apiUtils.executeBody(call);
				apiJsonResult.setKey(new TypeToken<List<InformationEntity>>() {
				}.getType(), "messageList");
				android.os.Message msg = android.os.Message.obtain();
				msg.what = 0;
				msg.obj = apiJsonResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// 加载更多数据，翻页
	private void loadDataMore() {
		// 加载时禁止再加载一次
		mLoadFooterData = false;
		informationListAdapter.setState(AptPullToBaseAdapter.PullState.REFRESHING);
		informationListAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// The id of the last loaded row is sent as the cursor for the next page.
					InformationEntity informationEntity = (InformationEntity) informationListAdapter.getByPosition(informationListAdapter.getDataCount()-1);
					int id = informationEntity.getId();
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("pageSize", pageSize);
					jsonObject.addProperty("id", id);
					jsonObject.addProperty("versionNo", Utils.getIntgerVersion(Utils.getVersion(getActivity())));
					Call<APIJsonResult<List<InformationEntity>>> call = APIHelper.getInstance().getMessageList
							(jsonObject);
					APIUtils<List<InformationEntity>> apiUtils = new APIUtils<List<InformationEntity>>();
					APIJsonResult<List<InformationEntity>> apiJsonResult = apiUtils.getBody(call.execute());
					apiJsonResult.setKey(new TypeToken<List<InformationEntity>>() {
					}.getType(), "messageList");
					android.os.Message msg = android.os.Message.obtain();
					msg.what = 1;
					msg.obj = apiJsonResult;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// A failure resets the footer, allows loading again and shows a network toast,
					// all on the handler's thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							informationListAdapter.setState(AptPullToBaseAdapter.PullState.NORMAL);
							mLoadFooterData = true;
							informationListAdapter.notifyDataSetChanged();
							ToastUtils.show(R.string.comm_network_toast_tip);
						}
					});
				}
			}
		}).start();

	}

	// 初始刷新数据view
	private void initRefDataView(APIJsonResult<List<InformationEntity>> jsonResultEntity) {
		// Turns on pull-to-refresh after the first answer, whether it succeeded or not.
		lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if (jsonResultEntity.isSuccess()) {
			// The first page replaces any rows already shown.
			informationListAdapter.setData(jsonResultEntity.getDatas());
			int size = jsonResultEntity.getDatas().size();
			if (size == 0) {
				informationListAdapter.setDataState(Constant.DataState.NULL);
				informationListAdapter.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
				informationListAdapter.notifyDataSetChanged();
				mHasNoMoreData = true;
			} else if (size % pageSize != 0) {
				informationListAdapter.setDataState(Constant.DataState.SUCCESS);
				// The newest message id is saved for this phone number on each non-empty refresh.
				LocalSharedPreferences.setCompanyInfo(BaseApplication.getInstance(), LocalSharedPreferences.getPhone(BaseApplication.getInstance()), "InfoId", String.valueOf(jsonResultEntity.getDatas().get(0).getId()));
				// mInitLoad is false on the first successful load, so the adapter first gets the
				// id saved earlier; from then on it gets the newest row's id.
				if (mInitLoad){
					infoId = jsonResultEntity.getDatas().get(0).getId();
				}
				informationListAdapter.setInfoId(infoId);
				informationListAdapter.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
				mHasNoMoreData = true;
				mLoadFooterData=true;
			} else {
				informationListAdapter.setDataState(Constant.DataState.SUCCESS);
				informationListAdapter.setState(AptPullToBaseAdapter.PullState.NORMAL);
				LocalSharedPreferences.setCompanyInfo(BaseApplication.getInstance(), LocalSharedPreferences.getPhone(BaseApplication.getInstance()), "InfoId", String.valueOf(jsonResultEntity.getDatas().get(0).getId()));
				if (mInitLoad){
					infoId = jsonResultEntity.getDatas().get(0).getId();
				}
				informationListAdapter.setInfoId(infoId);
				mHasNoMoreData = false;
				mLoadFooterData = true;
			}
			mInitLoad = true;
			ToastUtils.show(R.string.common_ok_ref_ok);
		} else {
			// On failure, rows already shown stay and paging is allowed again; with no rows the
			// adapter shows its error state.
			if (informationListAdapter.getDataCount() > 0) {
				informationListAdapter.setDataState(Constant.DataState.SUCCESS);
				mLoadFooterData = true;
			} else {
				informationListAdapter.setDataState(Constant.DataState.ERROR);
			}
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
		// Ends the pull-to-refresh animation in every case.
		lvMain.onRefreshComplete();
	}

	// 加载更多数据显示view
	private void initMoreDataView(APIJsonResult<List<InformationEntity>> jsonResultEntity) {
		informationListAdapter.setDataState(Constant.DataState.SUCCESS);
		if (jsonResultEntity.isSuccess()) {
			informationListAdapter.addData(jsonResultEntity.getDatas());
			int size = jsonResultEntity.getDatas().size();
			// Compares with 10, pageSize's value: 0 rows or a count that is not a multiple of 10
			// ends paging and switches the footer off.
			if (size == 0 || size % 10 != 0) {
				mHasNoMoreData = true;
				informationListAdapter.setState(AptPullToBaseAdapter.PullState.DESIABLE);
			} else {
				informationListAdapter.setState(AptPullToBaseAdapter.PullState.NORMAL);
			}
		} else {
			informationListAdapter.setState(AptPullToBaseAdapter.PullState.NORMAL);
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
		// Set again in every case so scrolling can request the next page unless mHasNoMoreData is
		// now true.
		mLoadFooterData = true;
		informationListAdapter.notifyDataSetChanged();
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

}
