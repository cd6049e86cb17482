/*
 * Shows a paged list of messages from the server, with pull-to-refresh reloading the first page
 * and scrolling to the bottom fetching the next one. Each fetch runs ServerHelper.getMessageList
 * on a new thread with a JSON body of pageSize and id, then posts the result to mHandler (what 0
 * for first page, 1 for next page) so every adapter change happens on the main thread. The first
 * page sends orderId; later pages send the id of the last item already shown. The result handlers
 * set mLoadFooterData and mHasNoMoreData, and the scroll listener reads them to decide whether
 * another page may be requested. The id of the first item of each successful first page is saved
 * per phone number under "InfoId" and handed to the adapter.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.InformationEntity;
import com.prilalor.convenientlife.net.ServerHelper;
import com.prilalor.convenientlife.ui.adapter.InformationListAdapter;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.Constant;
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

public class InformationListActivity extends BaseActivity {

    private boolean isOperationState = true;
    private List<String> list;
    private InformationListAdapter informationListAdapter;
    private PullToRefreshListView lvMain;
    /**
     * Set once a page comes back with fewer items than a full page (or none); while true,
     * scrolling to the end never requests another page.
     */
    private boolean mHasNoMoreData = false;
    /**
     * Stays false until the first first-page result is handled, so that refresh hands the adapter
     * the "InfoId" read from preferences in initData; every later refresh hands it the id of the
     * newest page's first item instead.
     */
    private boolean mInitLoad = false;
    private ListView lvInfo;
    private Resources res;
    /**
     * 0 when no "InfoId" has been stored for this phone number yet.
     */
    private int infoId = 0;
    /**
     * True only when no next-page request is pending: loadDataMore clears it and the result
     * handlers set it again, so repeated onScroll calls at the bottom start one request at a time.
     */
    private boolean mLoadFooterData;
    private TitleFourView titleFourView;
    /**
     * Id sent with every first-page request, unlike next-page requests which send the last shown
     * item's id.
     */
    private String orderId="0";
    /**
     * Page size sent to the server; a first page whose size is not a multiple of it is treated as
     * the last page.
     */
    private int pageSize=10;
    private CheckBox cbCheckAll;
    private LinearLayout lySelectedDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_information_list);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        res = getResources();
        titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);
        // 数据源设置
        informationListAdapter = new InformationListAdapter(this,
                new ArrayList<InformationEntity>());
        // 设置公共PulltoRefreshListView
        lvMain = (PullToRefreshListView) this
                .findViewById(R.id.lv_pulltorefresh_main);
        // 设置刷新监听接口
        lvMain.setOnRefreshListener(mOnRefreshListener);
        // 设置刷新模式
        lvMain.setMode(PullToRefreshBase.Mode.DISABLED);

        // 滚动加载数据
        lvMain.setOnScrollListener(mOnScrollListener);

        lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));

        // The adapter starts empty and pulling stays DISABLED until initRefDataView switches to
        // PULL_FROM_START, so the user cannot start a refresh while the first load is still
        // running.
        lvMain.setAdapter(informationListAdapter);
    }

    private void initData() {
        // The stored value is keyed by the logged-in phone number; a missing or blank value leaves
        // infoId at 0.
        String strInfoId = LocalSharedPreferences
                .getCompanyInfo(
                        this,
                        LocalSharedPreferences.getPhone(this),
                        "InfoId");
        if (strInfoId != null && !strInfoId.trim().equals("")) {
           infoId = Integer.parseInt(strInfoId);
        }
        // Loads only when the adapter has no data yet or its last load failed.
        if (informationListAdapter.getDataState() == Constant.DataState.DEFAULT
                || informationListAdapter.getDataState() == Constant.DataState.ERROR) {
            loadData();
        }
    }

    private void loadData() {
        // The LOADING state is shown only for an empty list, so a pull-to-refresh over existing
        // rows keeps them visible.
        if (informationListAdapter.getDataCount() == 0) {
            informationListAdapter.setDataState(Constant.DataState.LOADING);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject json = new JSONObject();
                try {
                    json.put("pageSize", pageSize);
                    json.put("id", orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Blocking network call, which is why it runs on this worker thread.
                JsonResultEntity<List<InformationEntity>> jsonResultEntity = ServerHelper
                        .getInstance().getMessageList(json);

                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = jsonResultEntity;

                // mHandler was created on the main thread, so handleMessage and the adapter
                // updates it makes run there.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void loadDataMore() {
        // Cleared before the request starts so further scroll events at the bottom do not start a
        // second request; initMoreDataView sets it back.
        mLoadFooterData = false;
        informationListAdapter.setState(AptPullToBaseAdapter.PullState.REFRESHING);
        informationListAdapter.notifyDataSetChanged();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Relies on the adapter holding at least one item; the scroll listener calls this
                // only when the data state is SUCCESS.
                InformationEntity informationEntity = (InformationEntity) informationListAdapter
                        .getByPosition(informationListAdapter.getDataCount() - 1);
                // The request asks for the page after this item, e.g. last item id 57 sends
                // {"pageSize":10,"id":57}.
                int id = informationEntity.getId();
                JSONObject json = new JSONObject();
                try {
                    json.put("pageSize", pageSize);
                    json.put("id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JsonResultEntity<List<InformationEntity>> jsonResultEntity = ServerHelper.getInstance().getMessageList(json);

                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = jsonResultEntity;

                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Handles a first-page result: on success it replaces all rows and decides from the page size
     * whether more pages exist; on failure it keeps any rows already shown.
     */
    @SuppressWarnings("unchecked")
    private void initRefDataView(
            JsonResultEntity<List<InformationEntity>> jsonResultEntity) {
        // Pull-to-refresh is enabled here, after the first result, and stays enabled for every
        // later result.
        lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if ("000000".equals(jsonResultEntity.getCode())) {

            informationListAdapter.setData(jsonResultEntity.getData());
            int size = jsonResultEntity.getData().size();
            // An empty first page shows the NULL state, hides the footer and blocks next-page
            // loads.
            if (size == 0) {
                informationListAdapter.setDataState(Constant.DataState.NULL);
                informationListAdapter.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                informationListAdapter.notifyDataSetChanged();

                mHasNoMoreData = true;
            } else {
                // A partial page ends paging: 7 items gives 7 % 10 = 7, so no more pages; 10 items
                // gives 0, so the footer stays NORMAL and scrolling may load more.
                if (size % pageSize != 0) {
                    informationListAdapter.setDataState(Constant.DataState.SUCCESS);
                        // The first item's id is saved so the next session's initData starts from
                        // it.
                        LocalSharedPreferences.setCompanyInfo(this, LocalSharedPreferences.getPhone(this),"InfoId",
                                String.valueOf(jsonResultEntity.getData().get(0).getId()));

                    if (mInitLoad) {
                        infoId = jsonResultEntity.getData().get(0).getId();
                    }

                    informationListAdapter.setInfoId(infoId);

                    informationListAdapter.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                    mHasNoMoreData = true;
                    mLoadFooterData = true;
                } else {
                    informationListAdapter.setDataState(Constant.DataState.SUCCESS);
                    informationListAdapter.setState(AptPullToBaseAdapter.PullState.NORMAL);

                       LocalSharedPreferences.setCompanyInfo(this, LocalSharedPreferences.getPhone(this),"InfoId",
                                String.valueOf(jsonResultEntity.getData().get(0).getId()));

                    if (mInitLoad) {
                        infoId = jsonResultEntity.getData().get(0).getId();
                    }

                    informationListAdapter.setInfoId(infoId);

                    mHasNoMoreData = false;
                    mLoadFooterData = true;
                }
            }

            // From now on each refresh overwrites infoId with the newest first item's id.
            mInitLoad = true;
            ToastUtils.show(R.string.common_ok_ref_ok); // 刷新成功

        } else {
            // On failure existing rows stay in SUCCESS state and next-page loads are allowed
            // again; with no rows the ERROR state lets initData retry.
            if (informationListAdapter.getDataCount() > 0) {
                informationListAdapter.setDataState(Constant.DataState.SUCCESS);
                mLoadFooterData = true;
            } else {
                informationListAdapter.setDataState(Constant.DataState.ERROR);
            }
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        // Ends the pull indicator on every path, success or failure.
        lvMain.onRefreshComplete();
    }

    /**
     * Handles a next-page result by appending it; failures leave the current rows and allow a
     * retry.
     */
    private void initMoreDataView(
            JsonResultEntity<List<InformationEntity>> jsonResultEntity) {
        // Set before checking the result so that both success and failure re-enable next-page
        // loads.
        informationListAdapter.setDataState(Constant.DataState.SUCCESS);
        mLoadFooterData = true;
        if ("000000".equals(jsonResultEntity.getCode())) {

            informationListAdapter.addData(jsonResultEntity.getData());

            int size = jsonResultEntity.getData().size();
            // A full page of 10 keeps the footer NORMAL; e.g. 4 items or 0 items marks the end and
            // switches the footer to DESIABLE.
            if (size != 0 && size % 10 == 0) {
                informationListAdapter.setState(AptPullToBaseAdapter.PullState.NORMAL);
            } else {
                mHasNoMoreData = true;
                informationListAdapter.setState(AptPullToBaseAdapter.PullState.DESIABLE);
            }
        } else {
            // mHasNoMoreData is left unchanged, so the next scroll to the bottom retries the same
            // page.
            informationListAdapter.setState(AptPullToBaseAdapter.PullState.NORMAL);
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        informationListAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread and routes each fetch result by what: 0 replaces the list, 1 appends
     * to it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // init refresh
                    initRefDataView((JsonResultEntity<List<InformationEntity>>) msg.obj);
                    break;
                case 1: // init load more data
                    initMoreDataView((JsonResultEntity<List<InformationEntity>>) msg.obj);
                    break;
            }
        }
    };

    private void loadData(final int actType) {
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

    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only a pull from the start reloads; the last-updated label is set only when a stored
            // time greater than 0 exists.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 刷新操作
                long lastUpdateTime = LocalSharedPreferences
                        .getLetspumpListUpdateTime();
                if (lastUpdateTime > 0) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            Utils.getBeforeDateTime(lastUpdateTime));
                }

                loadData();
            }
        }
    };

    /**
     * 滚动加载监听器
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // Last visible position + 1 equals the total count only when the final row is on
            // screen, e.g. position 19 of 20 rows.
            int lastItemid = lvMain.getRefreshableView()
                    .getLastVisiblePosition(); // 获取当前等于最低端的item的索引
            if (lastItemid + 1 == totalItemCount) { // 已滚动到最后一项

                // Next pages load only after a successful first page, only when no request is
                // pending and only while the server has not returned a short page.
                if (informationListAdapter.getDataState() == Constant.DataState.SUCCESS) {
                    if (mLoadFooterData && !mHasNoMoreData) {// 没有更多数据的时候，则不再加载数据
                        if (Utils.haveInternet()) {
                            loadDataMore();
                        } else {
                            mLoadFooterData = true;
                            ToastUtils
                                    .show(R.string.common_toast_network_unconnect);
                        }
                    }
                }
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The back button in the title closes the screen; other title clicks are ignored.
            if (v.getId() == R.id.tv_left) {
                finish();
            }
        }
    };
}
