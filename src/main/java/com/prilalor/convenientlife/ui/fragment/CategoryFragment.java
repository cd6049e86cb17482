/*
 * Shows one category's items in a pull-to-refresh list and fetches them in pages on background
 * threads. setCategoryFragment has to run before onCreateView, because the listener it stores goes
 * into the AptCategory constructor and is called by show(). show() starts loadData when nothing
 * has loaded yet or the last load failed. Scrolling to the end starts loadDataMore, which asks for
 * 10 rows after the id of the last row. Each worker thread posts its result to mHandler, and
 * initRefDataView or initMoreDataView then updates the adapter and the two paging flags.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.CategoryActivity;
import com.prilalor.convenientlife.ui.adapter.AptCategory;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TitleTwoView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CategoryFragment extends FBase {
    private PullToRefreshListView lvMain;
    private AptCategory aptCategory;
    private TitleTwoView titleTwoView;
    private Resources res;
    /**
     * True while no load-more request is running. loadDataMore clears it and initMoreDataView sets
     * it again, so the repeated onScroll callbacks start only one request.
     */
    private boolean mLoadFooterData = true;
    /**
     * Set once a page returns fewer rows than a full page, which stops further load-more requests.
     */
    private boolean mHasNoMoreData = false;
    private CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener;
    private long id;

    /**
     * Stores the listener and category id that the requests and callbacks use. show() calls the
     * listener without a null check, so this must come first.
     */
    public void setCategoryFragment(CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener, long id) {
        this.categoryNumberChangedListener = categoryNumberChangedListener;
        this.id = id;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_category, container, false);

        res = getResources();

        //主列表
        lvMain = (PullToRefreshListView) view.findViewById(R.id.lv_pulltorefresh_main);
        lvMain.setOnRefreshListener(mOnRefreshListener);
        // Pulling stays disabled until the first result arrives, when initRefDataView sets the
        // mode.
        lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
        lvMain.setOnScrollListener(mOnScrollListener);
        lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        lvMain.getRefreshableView().setOnTouchListener(mOnTouchListener);
        aptCategory = new AptCategory(getActivity(), new ArrayList<CategoryEntity>(), categoryNumberChangedListener);
        lvMain.setAdapter(aptCategory);


        return view;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this fragment. Worker
     * threads post here, so adapter changes happen on that thread: what 0 means a full reload and
     * what 1 means an appended page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initRefDataView((APIJsonResult<List<CategoryEntity>>)msg.obj);
                    break;
                case 1:
                    initMoreDataView((APIJsonResult<List<CategoryEntity>>)msg.obj);
                    break;
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only a pull from the top reloads; any other mode is ignored.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                long previousUpdateTime = LocalSharedPreferences.getLetspumpListUpdateTime();

                // The last-updated label is set only when the stored time is positive.
                if (previousUpdateTime > 0) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(Utils.getBeforeDateTime(previousUpdateTime));
                }

                loadData();
            }
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }
        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            int lastItemid = lvMain.getRefreshableView().getLastVisiblePosition();

            // This is true when the last row is visible. For example, with 15 rows and last
            // visible position 14, 14 + 1 == 15 starts the check. onScroll fires many times, so
            // the flags below prevent repeated loads.
            if ((lastItemid + 1) == totalItemCount) {
                if (aptCategory.getDataState() == Constant.DataState.SUCCESS && mLoadFooterData && !mHasNoMoreData) {
                    if (Utils.haveInternet()) {
                        loadDataMore();
                    } else {
                        // With no connection the flag stays open, so the next scroll to the bottom
                        // tries again.
                        mLoadFooterData = true;
                        ToastUtils.show(R.string.common_toast_network_unconnect);
                    }
                }
            }
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the list hides the soft keyboard. Returning false lets the list still
            // handle the touch and scroll.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            return false;
        }
    };

    public AptCategory getAptCategory() {
        return aptCategory;
    }

    public void show() {
        // Reloads only from DEFAULT or ERROR, so a loaded, empty or loading list is not fetched
        // again. The listener is notified on every call.
        if (aptCategory.getDataState() == Constant.DataState.DEFAULT || aptCategory.getDataState() == Constant.DataState.ERROR) {
            loadData();
        }

        categoryNumberChangedListener.categoryNumberChanged();
    }

    public void hide() {

    }

    private void loadData() {
        // LOADING is shown only for an empty list, so existing rows stay visible during a refresh.
        if (aptCategory.getDataCount() == 0) {
            aptCategory.setDataState(Constant.DataState.LOADING);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject params = new JsonObject();
                params.addProperty("cityId", GlobalVariable.currCityId);
                params.addProperty("id", id);
                // The first request starts at newId 0 with a page size of 100000.
                params.addProperty("pageSize", 100000);
                params.addProperty("newId", 0);

                Call<APIJsonResult<List<CategoryEntity>>> call = APIHelper.getInstance().findList(params);
                APIUtils<List<CategoryEntity>> apiUtils = new APIUtils<List<CategoryEntity>>();
                // executeBody runs the call synchronously on this worker thread, so the UI thread
                // never blocks on the network.
                APIJsonResult<List<CategoryEntity>> result = apiUtils.executeBody(call);

                // Sets the list type and the key on the result before handing it to the handler
                // thread.
                result.setKey(new TypeToken<List<CategoryEntity>>() {}.getType(), "categoryList");
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void loadDataMore() {
        // Closed before the thread starts, so onScroll callbacks that arrive during the request
        // see false and do not start another one.
        mLoadFooterData = false;

        // Switches the footer to its refreshing state right away, before the worker thread starts.
        aptCategory.setState(AptPullToBaseAdapter.PullState.REFRESHING);
        aptCategory.notifyDataSetChanged();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the last row from the adapter on the worker thread and uses its id as the
                // cursor for the next 10 rows. getDataCount() - 1 needs at least one row, and
                // initRefDataView sets SUCCESS after a successful fetch only when rows came back.
                CategoryEntity categoryEntity = (CategoryEntity) aptCategory.getByPosition(aptCategory.getDataCount() - 1);
                long newId = categoryEntity.getId();

                JsonObject params = new JsonObject();
                params.addProperty("cityId", GlobalVariable.currCityId);
                params.addProperty("id", id);
                params.addProperty("pageSize", 10);
                params.addProperty("newId", newId);

                Call<APIJsonResult<List<CategoryEntity>>> call = APIHelper.getInstance().findList(params);
                APIUtils<List<CategoryEntity>> apiUtils = new APIUtils<List<CategoryEntity>>();
                APIJsonResult<List<CategoryEntity>> result = apiUtils.executeBody(call);

                result.setKey(new TypeToken<List<CategoryEntity>>() {}.getType(), "categoryList");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void initRefDataView(APIJsonResult<List<CategoryEntity>> categoryEntitys) {
        // Pull-from-start is enabled first, so an empty result or a failure leaves pull-to-retry
        // available. Arriving rows disable it again.
        lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        if (categoryEntitys.isSuccess()) {
            aptCategory.setData(categoryEntitys.getDatas());
            int len = categoryEntitys.getDatas().size();
            if (len != 0) {
                lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            if (len == 0) {
                aptCategory.setDataState(Constant.DataState.NULL);
                aptCategory.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                aptCategory.notifyDataSetChanged();
                mHasNoMoreData = true;
            } else {
                // A count that is not a multiple of 20 is treated as the end of the data. For
                // example, 45 rows gives 45 % 20 = 5, so the footer is hidden and paging stops. 40
                // rows gives 0, so the footer stays NORMAL and paging continues.
                if (len % 20 != 0) {
                    aptCategory.setDataState(Constant.DataState.SUCCESS);
                    aptCategory.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                    mHasNoMoreData = true;
                } else {
                    aptCategory.setDataState(Constant.DataState.SUCCESS);
                    aptCategory.setState(AptPullToBaseAdapter.PullState.NORMAL);
                    mHasNoMoreData = false;
                }
            }

            // Notifies the listener only after a successful fetch.
            categoryNumberChangedListener.categoryNumberChanged();
        } else {
            // On failure, rows already shown keep the SUCCESS state; an empty list becomes ERROR,
            // so the next show() retries.
            if (aptCategory.getDataCount() > 0) {
                aptCategory.setDataState(Constant.DataState.SUCCESS);
            } else {
                aptCategory.setDataState(Constant.DataState.ERROR);
            }
            ToastUtils.show(R.string.comm_network_toast_tip);
        }

        // Ends the pull animation in every outcome.
        lvMain.onRefreshComplete();
    }

    private void initMoreDataView(APIJsonResult<List<CategoryEntity>> categoryEntitys) {
        // SUCCESS and the reopened flag let the scroll trigger work again, even after a failed
        // page.
        aptCategory.setDataState(Constant.DataState.SUCCESS);
        mLoadFooterData = true;

        if (categoryEntitys.isSuccess()) {
            aptCategory.addData(categoryEntitys.getDatas());
            int len = categoryEntitys.getDatas().size();
            // Zero rows, or any count that is not a multiple of 10, ends paging. For example, 7
            // rows gives 7 % 10 = 7, so the footer becomes DESIABLE. A full 10 rows keeps it
            // NORMAL.
            if (len == 0 || len % 10 != 0) {
                mHasNoMoreData = true;
                aptCategory.setState(AptPullToBaseAdapter.PullState.DESIABLE);
            } else {
                aptCategory.setState(AptPullToBaseAdapter.PullState.NORMAL);
            }
        } else {
            // On failure mHasNoMoreData is left unchanged, so the next scroll to the bottom
            // requests the same page again.
            aptCategory.setState(AptPullToBaseAdapter.PullState.NORMAL);
            ToastUtils.show(R.string.comm_network_toast_tip);
        }

        aptCategory.notifyDataSetChanged();
    }
}
