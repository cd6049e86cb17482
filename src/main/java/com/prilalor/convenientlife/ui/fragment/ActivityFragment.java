/*
 * Shows the list of activities for the current city. loadingData fetches the list from
 * ServerHelper on a new thread and stores it in jsonResultEntity, then sends msgType_Ref to
 * mHandler. On the handler's thread, mHandler either fills the ListView through a new AptActivity
 * or shows a no-data or network tip. show() starts a load unless the stored result succeeded and
 * was loaded for the city now in GlobalVariable.currCityId, so a city change or a failed load
 * brings a fresh request.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ActivityEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.ServerHelper;
import com.prilalor.convenientlife.ui.adapter.AptActivity;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//活动列表
public class ActivityFragment extends FBase {

    private LoadingLinearLayout llLoading;
    private ListView lvMain;
    private TipInfoLinearLayout tipInfoLinearLayout;
    private final int msgType_Ref = 0x0;

    /**
     * Written by the loader thread and read by mHandler after the message arrives; it stays null
     * until the first load finishes, and show() treats null as needing a load.
     */
    private JsonResultEntity<List<ActivityEntity>> jsonResultEntity;
    private AptActivity aptCategory;

    /**
     * City the shown list belongs to; set only when a load succeeds with at least one entry, so an
     * empty or failed result leaves it as it was and show() may reload.
     */
    private String cityId;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment rather than on the loader thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgType_Ref:
                    // Code "000000" is the one this handler treats as success; any other code
                    // shows the network tip instead of the list.
                    if ("000000".equals(jsonResultEntity.getCode())) {
                        if (jsonResultEntity.getData().size() > 0) {
                            cityId = GlobalVariable.currCityId;
                            tipInfoLinearLayout.hide();
                            initView(jsonResultEntity.getData());
                        } else {
                            tipInfoLinearLayout.reInitView();
                            tipInfoLinearLayout.setTipInfo(R.string.activity_nodata_tip);
                            tipInfoLinearLayout.setTipImage(R.drawable.page_wuhuodong);
                            tipInfoLinearLayout.show();
                        }
                    } else {
                        tipInfoLinearLayout.reInitView();
                        tipInfoLinearLayout.show();
                        // mOnClickListener is handed over here; its bt_tip_refresh case starts
                        // loadingData again.
                        Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
                    }
                    // The loading view is hidden whatever the outcome of the load.
                    llLoading.hide();
                    break;

                default:
                    break;
            }
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_tip_refresh:
                    loadingData();
                    break;
                default:
                    break;
            }
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_activity, container, false);
        llLoading = (LoadingLinearLayout) view.findViewById(R.id.llLoading);
        lvMain = (ListView) view.findViewById(R.id.lv_main);
        tipInfoLinearLayout = (TipInfoLinearLayout) view
                .findViewById(R.id.tipInfoLinearLayout);
        tipInfoLinearLayout.setTipImageMarginTop(168);

        // The list starts with an empty adapter; initView later swaps in a new adapter rather than
        // filling this one.
        List<ActivityEntity> data = new ArrayList<ActivityEntity>();
        aptCategory = new AptActivity(getActivity(), data);
        lvMain.setAdapter(aptCategory);

        return view;
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void show() {
        // Reloads when there is no result yet, no city recorded, the last code was not success, or
        // the recorded city differs from the current one; for example cityId "1" with currCityId
        // "2" reloads.
        if (jsonResultEntity == null
                || cityId == null
                || !("000000".equals(jsonResultEntity.getCode()) && cityId
                .equals(GlobalVariable.currCityId))) {
            loadingData();
        }
    }

    @Override
    public void hide() {
        // Only hides the loading view; a load already running still finishes and updates the list.
        llLoading.hide();
    }

    /**
     * 加载数据
     */
    private void loadingData() {
        llLoading.show();
        // Each call starts its own thread, so a show() and a refresh click can both be in flight;
        // each writes jsonResultEntity and then sends its own message.
        new Thread(new Runnable() {
            public void run() {
                jsonResultEntity = ServerHelper.getInstance().findActivityBycity();
                mHandler.sendEmptyMessage(msgType_Ref);
            }
        }).start();
    }

    private void initView(List<ActivityEntity> activityEntitys) {
        aptCategory = new AptActivity(getActivity(), activityEntitys);
        lvMain.setAdapter(aptCategory);
    }

}
