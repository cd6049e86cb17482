/*
 * Shows a two-column picker of one city's areas and the districts inside each area. onCreate reads
 * the city and province extras from the launching Intent, builds the views, then calls initData.
 * initData either shows a network-error tip or queries the city's areas on a worker thread and
 * posts the result to mHandler. The handler fills the left list with areas and the right list with
 * the children of the selected area, both sharing the mutable childrenItem list. Tapping a
 * district builds a DistrictInfoEntity and passes it to AddressUtils.checkDistrictIsOpenService,
 * while both back paths return to ChoiceCityActivity.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.ChoiceAdapter;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.convenientlife.ui.widget.address.DistrictInfoEntity;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.SelectPicView;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ChoiceDistrictActivity extends BaseActivity {
    private List<ProvinceEntity> provinceEntityList;
    private ChoiceAdapter choiceAdapter;
    private ChoiceAdapter choiceAdapter1;
    /**
     * Backing list handed to choiceAdapter1; the code refills it in place and then notifies that
     * adapter, so it is never replaced with a new list object.
     */
    private List<ProvinceEntity> childrenItem = new ArrayList<ProvinceEntity>();
    private ListView lvMenu;
    private ListView lvContent;
    /**
     * Index of the area preselected when the list first loads; nothing here changes it, so the
     * first area (index 0) starts selected, and every use is checked against the list size.
     */
    private int tEaraPosition = 0;
    private int tBlockPosition = 0;

    private String cityId;
    private String areaId;
    private String cityName;
    private String areaName;
    private String districtName;//区域名称
    private String provinceId;
    private String addressName;//地址名称

    private LoadingLinearLayout llLoading;
    private SelectPicView selectPicView;
    private RelativeLayout rlModifyUName;
    private VCustomDialog vCustomDialog;
    private TipInfoLinearLayout tipInfoLinearLayout;//网络错误的提示控件
    private VCustomLoadingDialog vCustomLoadingDialog;

    /**
     * Message code for the area query result; it is the only code mHandler acts on, and others
     * fall to the empty default.
     */
    private final int msgType_queryAreaDistrict = 0;
    private final int msg_ShopInfoEntity = 1;
    private final int send_ShopPublishMsg = 3;
    private int shopPublish = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choicecity);
        Intent intent = getIntent();
        // Extras are read before initView because initView writes cityName into the title bar.
        addressName = intent.getStringExtra("addressName");
        cityId = intent.getStringExtra("cityId");
        cityName = intent.getStringExtra("cityName");
        provinceId = intent.getStringExtra("provinceId");
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initView() {
        TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);
        titleFourView.getTvCenter().setText(cityName);
        lvMenu = (ListView) findViewById(R.id.lvMenu);
        lvContent = (ListView) findViewById(R.id.lvContent);
        llLoading = (LoadingLinearLayout) findViewById(R.id.llLoading);
        tipInfoLinearLayout = (TipInfoLinearLayout) findViewById(R.id.tipInfoLinearLayout);
    }


    /**
     * Needs initView to have run first, since both branches touch llLoading and
     * tipInfoLinearLayout; the refresh button calls this again for a retry.
     */
    private void initData() {
        if (!Utils.haveInternet()) {
            llLoading.hide();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
            tipInfoLinearLayout.show();
        } else {
            //请求网络，获取数据-------
            tipInfoLinearLayout.hide();
            llLoading.show();
            // The blocking request runs off the main thread, and its result returns through
            // mHandler because Android views may only be changed on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("cityId", cityId);
                    final Call<APIJsonResult<List<ProvinceEntity>>> qRepairsCategory1 = APIHelper.getInstance().queryAreaDistrict(jsonObject);
                    APIUtils<List<ProvinceEntity>> apiUtils = new APIUtils<List<ProvinceEntity>>();
                    APIJsonResult<List<ProvinceEntity>> jsonResultEntity = apiUtils.executeBody(qRepairsCategory1);
                    // Registers the element type and the JSON key "list" on the result before it
                    // is posted, and the handler reads the data back through getDatas.
                    jsonResultEntity.setKey(
                            new TypeToken<List<ProvinceEntity>>() {

                            }.getType(), "list");
                    // Message.obtain reuses a pooled Message instead of allocating a new one.
                    Message msg = Message.obtain();
                    msg.what = msgType_queryAreaDistrict;
                    msg.obj = jsonResultEntity;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgType_queryAreaDistrict:
                    // The spinner is hidden whether the request succeeded or failed.
                    llLoading.hide();
                    APIJsonResult<List<ProvinceEntity>> jsonResultEntity = (APIJsonResult<List<ProvinceEntity>>) msg.obj;
                    if (jsonResultEntity.isSuccess()) {
                        provinceEntityList = jsonResultEntity.getDatas();
                        // A null or empty list leaves both lists without adapters and shows no
                        // tip, so the screen stays blank.
                        if (provinceEntityList != null && provinceEntityList.size() > 0) {
                            choiceAdapter = new ChoiceAdapter(ChoiceDistrictActivity.this, provinceEntityList, R.drawable.daohang);
                            choiceAdapter.setType(1);
                            // The NoNotify setter is used because the adapter is not yet attached
                            // to lvMenu, so there is nothing to redraw.
                            choiceAdapter.setSelectedPositionNoNotify(tEaraPosition);
                            choiceAdapter.setListView(lvMenu);
                            lvMenu.setAdapter(choiceAdapter);
                            // Seeds areaId and areaName from the preselected area so a district
                            // tap works even before any area is tapped.
                            if (tEaraPosition < provinceEntityList.size()) {
                                areaName = provinceEntityList.get(tEaraPosition).getName();
                                areaId = provinceEntityList.get(tEaraPosition).getId();
                            }
                            choiceAdapter.setOnItemClickListener(new ChoiceAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (position < provinceEntityList.size()) {
                                        areaName = provinceEntityList.get(position).getName();
                                        areaId = provinceEntityList.get(position).getId();
                                        // Clears and refills the shared list rather than
                                        // reassigning it, so choiceAdapter1 sees the new children
                                        // after the notify; for example, tapping area 2 replaces
                                        // the right column with area 2's districts.
                                        childrenItem.clear();
                                        childrenItem.addAll(provinceEntityList.get(position).getChildList());
                                        choiceAdapter1.notifyDataSetChanged();
                                    }
                                }
                            });
                            // Loads the preselected area's districts into the shared list so the
                            // right column is populated on first display.
                            if (tEaraPosition < provinceEntityList.size()) {
                                childrenItem.addAll(provinceEntityList.get(tEaraPosition).getChildList());
                            }
                            choiceAdapter1 = new ChoiceAdapter(ChoiceDistrictActivity.this, childrenItem, R.drawable.daohang);
                            choiceAdapter1.setType(2);
                            lvContent.setAdapter(choiceAdapter1);
                            choiceAdapter1.setOnItemClickListener(new ChoiceAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    DistrictInfoEntity districtInfoEntity = new DistrictInfoEntity();
                                    // The district id arrives as a string and must be numeric,
                                    // because Integer.parseInt throws NumberFormatException
                                    // otherwise.
                                    districtInfoEntity.setId(Integer.parseInt(childrenItem.get(position).getId()));
                                    districtInfoEntity.setName(childrenItem.get(position).getName());
                                    districtInfoEntity.setCityId(cityId);
                                    districtInfoEntity.setAreaId(areaId);
                                    // Joins the two names with a hyphen; for example, city "CityX"
                                    // and area "AreaY" give "CityX-AreaY".
                                    districtInfoEntity.setCityAreaName(cityName + "-" + areaName);
                                    // Records the selection time in epoch milliseconds.
                                    districtInfoEntity.setDateTime(System.currentTimeMillis());
                                    AddressUtils addressUtils = new AddressUtils();
                                    addressUtils.checkDistrictIsOpenService(ChoiceDistrictActivity.this,districtInfoEntity);
                                }
                            });
                        }
                    } else {
                        // On failure, the tip's refresh button is wired to mOnClickListener, which
                        // retries through initData.
                        Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
                        tipInfoLinearLayout.show();
                    }
                    break;

                default:

                    break;
            }
        }
    };


    /**
     * Shared by the title bar's left button and the error tip's refresh button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_left://返回
                    Intent intent = new Intent(ChoiceDistrictActivity.this, ChoiceCityActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.bt_tip_refresh://网络状态不佳的点击重新加载
                    // Connectivity is checked again before retrying, so an offline retry only
                    // shows a toast and sends no request.
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                    } else {
                        initData();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Warns each time the screen becomes visible while offline, separately from the tip that
        // initData shows.
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
        }
    }

    @Override
    public void onBackPressed() {
        // Opens ChoiceCityActivity explicitly and finishes, instead of relying on the back stack,
        // which matches the title bar's left button.
        Intent intent = new Intent(this, ChoiceCityActivity.class);
        startActivity(intent);
        finish();
    }

}
