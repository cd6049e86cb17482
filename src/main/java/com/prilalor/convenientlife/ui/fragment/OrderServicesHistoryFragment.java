/*
 * Shows the signed-in user's order history in a pull-to-refresh list, loaded in pages from the
 * order-history API. show() reloads the first page of 20 when the stored user id has changed, when
 * the adapter is in DEFAULT or ERROR state, or when a shared flag asks for it. loadData and
 * loadDataMore each run the request on a new thread and post the result to mHandler, which hands
 * it to initRefDataView or initMoreDataView on the handler's thread. Scrolling to the last row
 * fetches the next page of 10, guarded by mLoadFooterData and mHasNoMoreData.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderHistoryEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AptHistoryOrder;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.base.AptPullToBaseAdapter.PullState;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderServicesHistoryFragment extends FBase {

    private PullToRefreshListView lvMain;
    private AptHistoryOrder aptEmployee;
    private Resources res;
    /**
     * Set true once a page comes back short, which stops footer loads until a full first page
     * resets it.
     */
    private boolean mHasNoMoreData = false;
    /**
     * False while a load-more request is in flight, so the many onScroll calls at the bottom of
     * the list start only one request.
     */
    private boolean mLoadFooterData = true;
    private long userId;//用于判断当前登录用户是否被重新洗过

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_history_order, container, false);
        res = getResources();
        lvMain = (PullToRefreshListView) view
                .findViewById(R.id.lv_pulltorefresh_main);
        lvMain.setOnRefreshListener(mOnRefreshListener);
        // Pull-down stays off until initRefDataView switches to PULL_FROM_START, so no refresh can
        // start before the first load returns.
        lvMain.setMode(Mode.DISABLED);
        lvMain.setOnScrollListener(mOnScrollListener);
        lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        aptEmployee = new AptHistoryOrder(getActivity(),
                new ArrayList<OrderHistoryEntity>());
        lvMain.setAdapter(aptEmployee);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void show(){
        // A different stored user id means the rows belong to another account: they are cleared,
        // the shared flag is raised and the new id recorded, so the check below always reloads.
        if(LocalSharedPreferences.getUserId() != userId){
            GlobalVariable.isStoreOrderListChang = true;
            aptEmployee.setDataState(Constant.DataState.LOADING);
            aptEmployee.clearAll();
            userId = LocalSharedPreferences.getUserId();
        }
        if (aptEmployee.getDataState() == Constant.DataState.DEFAULT
                || aptEmployee.getDataState() == Constant.DataState.ERROR || GlobalVariable.isStoreOrderListChang) {
            // The shared flag is cleared before loading so the next show() does not reload again
            // unless something sets it.
            GlobalVariable.isStoreOrderListChang = false;
            loadData();
        }
    }

    @Override
    public void hide(){}

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadData() {
        // LOADING is set only when the list is empty, so a pull refresh keeps existing rows on
        // screen.
        if (aptEmployee.getDataCount() == 0) {
            aptEmployee.setDataState(Constant.DataState.LOADING);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                // newId 0 asks for the newest orders; the page size of 20 must match the size % 20
                // test in initRefDataView.
                jsonObject.addProperty("newId", 0);
                jsonObject.addProperty("pageSize", 20);
                Call<APIJsonResult<List<OrderHistoryEntity>>> call = APIHelper
                        .getInstance().queryOrderHistory(jsonObject);
                APIUtils<List<OrderHistoryEntity>> apiUtils = new APIUtils<List<OrderHistoryEntity>>();
                APIJsonResult<List<OrderHistoryEntity>> apiJsonResult = apiUtils.executeBody(call);
                apiJsonResult.setKey( new TypeToken<List<OrderHistoryEntity>>() {}.getType(), "orderList" );
                Message msg = new Message();
                msg.what = 0;
                msg.obj = apiJsonResult;
                // what 0 routes the result to initRefDataView through mHandler.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void loadDataMore() {
        // The flag is cleared before the thread starts, so scroll events arriving meanwhile are
        // ignored.
        mLoadFooterData = false;
        aptEmployee
                .setState(AptPullToBaseAdapter.PullState.REFRESHING);
        aptEmployee.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id of the last row is sent as newId, so the server returns the orders after
                // it; this relies on the adapter holding at least one row.
                OrderHistoryEntity employeeInfoEntity = (OrderHistoryEntity) aptEmployee
                        .getByPosition(aptEmployee.getDataCount() - 1);
                long id = employeeInfoEntity.getId();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("newId", id);
                // Page size 10 must match the size % 10 test in initMoreDataView.
                jsonObject.addProperty("pageSize", 10);
                Call<APIJsonResult<List<OrderHistoryEntity>>> call = APIHelper.getInstance().queryOrderHistory(jsonObject);
                APIUtils<List<OrderHistoryEntity>> apiUtils = new APIUtils<List<OrderHistoryEntity>>();
                APIJsonResult<List<OrderHistoryEntity>> apiJsonResult = apiUtils.executeBody(call);
                apiJsonResult.setKey( new TypeToken<List<OrderHistoryEntity>>() {}.getType(), "orderList" );
                Message msg = new Message();
                msg.what = 1;
                msg.obj = apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Replaces the rows with a first page and decides whether more can follow, e.g. 20 rows gives
     * 20 % 20 == 0, so the footer stays NORMAL; 13 rows is a short page, so mHasNoMoreData turns
     * true; 0 rows gives the NULL state.
     */
    private void initRefDataView(APIJsonResult<List<OrderHistoryEntity>> employeeInfoEntitys) {
        // Pull-down is enabled here on success or failure, after the first response.
        lvMain.setMode(Mode.PULL_FROM_START);
        if (employeeInfoEntitys.isSuccess()) {
            aptEmployee.setData(employeeInfoEntitys.getDatas());
            int size = employeeInfoEntitys.getDatas().size();
            if (size == 0) {
                aptEmployee.setDataState(Constant.DataState.NULL);
                aptEmployee.setState(PullState.INVISIBLE);
                aptEmployee.notifyDataSetChanged();
                mHasNoMoreData = true;
            } else if (size % 20 != 0){
                aptEmployee.setDataState(Constant.DataState.SUCCESS);
                aptEmployee.setState(PullState.INVISIBLE);
                mHasNoMoreData = true;
            } else {
                aptEmployee.setDataState(Constant.DataState.SUCCESS);
                aptEmployee.setState(PullState.NORMAL);
                mHasNoMoreData = false;
            }
            ToastUtils.show(R.string.common_ok_ref_ok);
        } else {
            // On failure, rows already shown stay as SUCCESS; an empty list becomes ERROR, so the
            // next show() retries.
            if (aptEmployee.getDataCount() > 0) {
                aptEmployee.setDataState(Constant.DataState.SUCCESS);
            } else {
                aptEmployee.setDataState(Constant.DataState.ERROR);
            }
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        // Ends the pull indicator in both branches.
        lvMain.onRefreshComplete();
    }

    private void initMoreDataView(APIJsonResult<List<OrderHistoryEntity>> employeeInfoEntitys) {
        // SUCCESS is set even on failure, because rows were already present when load-more
        // started.
        aptEmployee.setDataState(Constant.DataState.SUCCESS);
        if (employeeInfoEntitys.isSuccess()) {
            aptEmployee.addData(employeeInfoEntitys.getDatas());
            int size = employeeInfoEntitys.getDatas().size();
            // e.g. 10 rows keeps the footer NORMAL for another page; 7 or 0 rows mark the end and
            // show DESIABLE.
            if (size != 0 && size % 10 == 0) {
                aptEmployee.setState(PullState.NORMAL);
            } else {
                mHasNoMoreData = true;
                aptEmployee.setState(PullState.DESIABLE);
            }
        } else {
            // A failed page leaves the footer NORMAL and mHasNoMoreData unchanged, so the next
            // scroll to the bottom tries again.
            aptEmployee.setState(PullState.NORMAL);
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        // Load-more is allowed again only after the result has been applied.
        mLoadFooterData = true;
        aptEmployee.notifyDataSetChanged();
    }

    /**
     * Created without a looper, so messages run on the thread that built the fragment; what 0
     * means a first-page result and 1 a load-more result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initRefDataView((APIJsonResult<List<OrderHistoryEntity>>) msg.obj);
                    break;
                case 1:
                    initMoreDataView((APIJsonResult<List<OrderHistoryEntity>>) msg.obj);
                    break;
            }
        };
    };

    private OnRefreshListener<ListView> mOnRefreshListener = new OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only pull-from-start triggers a reload; the last-updated label is set only when a
            // positive timestamp is stored.
            if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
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

    private OnScrollListener mOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            int lastItemid = lvMain.getRefreshableView().getLastVisiblePosition();
            // The last visible position plus one equals the item count when the bottom row is on
            // screen; onScroll fires repeatedly there, so the flags below keep it to a single
            // request.
            if ((lastItemid + 1) == totalItemCount) {
                // Rows are fetched only in SUCCESS state, so an empty, loading or failed list does
                // not load more.
                if (aptEmployee.getDataState() == Constant.DataState.SUCCESS) { // 当前AdapterView中的数据集合是有数据的状态
                    if (mLoadFooterData && !mHasNoMoreData) {
                        if (Utils.haveInternet()) {
                            loadDataMore();
                        } else {
                            // Without a connection no request is sent; the flag stays true so a
                            // later scroll can retry.
                            mLoadFooterData = true;
                            ToastUtils.show(R.string.common_toast_network_unconnect);
                        }
                    }
                }
            }
        }
    };
}
