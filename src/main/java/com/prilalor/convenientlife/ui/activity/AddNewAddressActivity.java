/*
 * Lets the user add a new delivery address, or edit or delete an existing one. The "operation"
 * intent extra picks the mode: "Add" means add, and any other value, or none, means edit, which
 * pre-fills the form from AppApplication.objectMap under "ModifyAddress". On start it loads the
 * districts of GlobalVariable.currCityId and publishes a one-province, one-city tree in the static
 * BaseApplication.provinceList. Each network request runs on its own worker thread and posts its
 * result to mHandler as a Message tagged with a msgType code. The handler then hides the loading
 * views and finishes the screen when add, update or delete succeeds. The province, city and
 * district fields are shared by the edit-mode pre-fill, the area picker callback and the submit
 * code.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.AddressEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.CheckUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.views.addressview.AddressDataBaseHelper;
import com.prilalor.lib.views.addressview.AddressDialogView;
import com.prilalor.lib.views.addressview.bean.CityEntity;
import com.prilalor.lib.views.addressview.bean.DistrictEntity;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * 添加地址 修改地址
 */
public class AddNewAddressActivity extends BaseActivity {

    /**
     * 修改地址 或者 添加地址
     */
    private String operationPage;
    /**
     * 修改地址 地址信息
     */
    private AddressEntity addressEntity;
    /**
     * 输入框
     */
    private EditText et_add_contacts, et_add_number, et_add_detailed_address;
    /**
     * 确定地址
     */
    private TextView tvAddServiceArea;

    /**
     * vCustomDialog is the delete confirmation. A new vCustomLoadingDialog is made for each delete
     * or submit and stays up until mHandler dismisses it.
     */
    private VCustomDialog vCustomDialog;
    private VCustomLoadingDialog vCustomLoadingDialog;

    /**
     * Set by the edit-mode pre-fill or by the picker's confirm callback, and read by submit for
     * the ids it sends. A null provinceEntity means no area has been chosen, and validation
     * rejects the form in that case.
     */
    private ProvinceEntity provinceEntity;
    private CityEntity cityEntity;
    private DistrictEntity districtEntity;

    /**
     * btnLogin is declared here and never assigned.
     */
    private Button btn_address,btnLogin;

    /**
     * loadingView
     */
    private LoadingLinearLayout llLoading;
    /**
     * 网络错误占位图
     */
    private TipInfoLinearLayout tipInfoLinearLayout;

    /**
     * operationPage must be read before initView, because initView uses it to choose the title and
     * decide whether to pre-fill.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_adderss);
        operationPage = getIntent().getStringExtra("operation");
        initView();
        initData();
    }

    /**
     * Without connectivity it shows the tip view, whose retry button (bt_tip_refresh) calls this
     * method again. Otherwise it shows the loading view and fetches the district list on a worker
     * thread. The worker hands the result to mHandler instead of touching views itself.
     */
    private void initData() {
        if (!Utils.haveInternet()) {
            llLoading.hide();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
            tipInfoLinearLayout.show();
        } else {
            tipInfoLinearLayout.hide();
            llLoading.show();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    JsonObject jsonObject = new JsonObject();
                    // The city id comes from global state, so the districts fetched here are only
                    // for the city currently selected in the app, not for the address being
                    // edited.
                    jsonObject.addProperty("cityId", GlobalVariable.currCityId);
                    Call<APIJsonResult<List<DistrictEntity>>> call = APIHelper.getInstance().findCityArea(jsonObject);
                    APIUtils<List<DistrictEntity>> apiUtils = new APIUtils<List<DistrictEntity>>();
                    APIJsonResult<List<DistrictEntity>> apiJsonResult = apiUtils.executeBody(call);
                    Type type = new TypeToken<List<DistrictEntity>>() {
                    }.getType();
                    apiJsonResult.setKey(type, "AreaList");

                    // msgType_findCityArea routes this result to the handler branch that sorts the
                    // districts and builds BaseApplication.provinceList.
                    Message msg = Message.obtain();
                    msg.what = msgType_findCityArea;
                    msg.obj = apiJsonResult;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the views and shares one click listener among the area label, the submit button and
     * the title bar. It then sets the title for the mode and, in edit mode, fills the form.
     */
    private void initView() {
        et_add_contacts = (EditText) findViewById(R.id.et_add_contacts);
        btn_address= (Button) findViewById(R.id.btn_address);
        et_add_number = (EditText) findViewById(R.id.et_add_number);
        et_add_detailed_address = (EditText) findViewById(R.id.et_add_detailed_address);
        tvAddServiceArea = (TextView) findViewById(R.id.tv_add_service_area);
        llLoading = (LoadingLinearLayout) findViewById(R.id.llLoading);
        tipInfoLinearLayout = (TipInfoLinearLayout) findViewById(R.id.tipInfoLinearLayout);
        tvAddServiceArea.setOnClickListener(mOnClickListener);
        btn_address.setOnClickListener(mOnClickListener);
        TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);
        // The mode check trims the extra and compares it case-sensitively with "Add". A null
        // extra, or for example "add", falls into edit mode.
        if (operationPage != null && operationPage.trim().equals("Add")) {
            titleFourView.getTvCenter().setText(getResources().getString(R.string.add_address));
        } else {
            titleFourView.getTvCenter().setText(getResources().getString(R.string.modifyaddress_title));
            titleFourView.getTvRight().setText(getResources().getString(R.string.delete));
            titleFourView.getTvRight().setBackgroundResource(R.drawable.nav_bg_selector);
            titleFourView.getTvRight().setVisibility(View.VISIBLE);
            // If nothing is stored under "ModifyAddress", the edit form stays empty and
            // addressEntity stays null. Delete and update both read addressEntity.getId().
            Object object = AppApplication.objectMap.get("ModifyAddress");
            if (object != null) {
                addressEntity = (AddressEntity) object;
                et_add_contacts.setText(addressEntity.getReceiveMan());
                et_add_number.setText(addressEntity.getReceivePhone());
                et_add_detailed_address.setText(addressEntity.getDetailAddress());
                AddressDataBaseHelper addressDataBaseHelper = AddressDataBaseHelper.getInstance(this);
                // The stored address holds only ids, so each level is looked up in the local
                // address database to get a display name and to seed the entities that submit
                // reads.
                provinceEntity = addressDataBaseHelper.getAddressProvinceData("id=?", new String[]{addressEntity.getProvinceId()});
                cityEntity = addressDataBaseHelper.getAddressCityData("id=?", new String[]{addressEntity.getCityId()});
                districtEntity = addressDataBaseHelper.getAddressDistrictData("id=?", new String[]{addressEntity.getAreaId()});
                // The label joins the three names with single spaces, for example "P C D" for
                // names P, C and D. The grey text colour marks a chosen area, the same styling the
                // picker callback applies.
                tvAddServiceArea.setText(provinceEntity.getName() + " " + cityEntity.getName() + " " + districtEntity.getName());
                tvAddServiceArea.setTextColor(getResources().getColor(R.color.c_747474));
            }
        }

        // A one-shot timer asks the input method to show the keyboard on the contacts field after
        // 200 ms. It cancels itself so its thread ends after that single run. The run method
        // executes on the Timer's own thread, not the main thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_add_contacts.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_add_contacts, 0);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * 接口点击事件
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        // The listener dispatches on the clicked view's id. The title bar's left and right views,
        // the area label, the submit button and the retry button each have a branch.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_left:
                    //返回
                    finish();
                    break;
                // The loading dialog appears before the confirmation. Confirming starts the delete
                // request and dismisses only the confirmation, so the loading dialog stays until
                // mHandler dismisses it. Cancelling hides the loading dialog instead.
                case R.id.tv_right:
                    //删除地址
                    vCustomLoadingDialog = new VCustomLoadingDialog(AddNewAddressActivity.this);
                    vCustomLoadingDialog.show();
                    vCustomDialog = new VCustomDialog(AddNewAddressActivity.this, new VCustomDialog.DialogClick() {

                        @Override
                        public void onClick(View v) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JsonObject jsonObject = new JsonObject();
                                    // The address id is sent as a string by concatenating it with
                                    // an empty string.
                                    jsonObject.addProperty("addressId", "" + addressEntity.getId());
                                    Call<APIJsonResult<String>> call = APIHelper.getInstance().deleteCustomerAddress(jsonObject);
                                    APIUtils<String> apiUtils = new APIUtils<String>();
                                    APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);

                                    Message msg = Message.obtain();
                                    msg.what = msgType_deleteCustomerAddress;
                                    msg.obj = apiJsonResult;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();
                            vCustomDialog.dismiss();
                        }

                        @Override
                        public void onCancelClick(View v) {
                            vCustomLoadingDialog.hide();
                        }
                    });
                    vCustomDialog.setCusContent("确定删除地址？");
                    vCustomDialog.show();
                    break;
                // Opens the area picker as a bottom-anchored dialog. Only the entity-based
                // doConfirm stores a choice; the string-based overload does nothing.
                case R.id.tv_add_service_area:
                    //编辑 地址
                    final AddressDialogView addressDialogView = new AddressDialogView(AddNewAddressActivity.this);
                    addressDialogView.show();
                    addressDialogView.setClicklistener(new AddressDialogView.ClickListenerInterface() {
                        @Override
                        public void doConfirm(String provinceName, String provinceId, String cityName, String cityId, String districtName, String districtId) {
                        }

                        @Override
                        public void doConfirm(ProvinceEntity provinceEntity, CityEntity cityEntity, DistrictEntity districtEntity) {
                            // The qualified this stores the picked entities in the activity's
                            // fields rather than in the callback parameters of the same names.
                            AddNewAddressActivity.this.provinceEntity = provinceEntity;
                            AddNewAddressActivity.this.cityEntity = cityEntity;
                            AddNewAddressActivity.this.districtEntity = districtEntity;
                            tvAddServiceArea.setText(provinceEntity.getName() + " " + cityEntity.getName() + " " + districtEntity.getName());
                            tvAddServiceArea.setTextColor(getResources().getColor(R.color.c_747474));
                            addressDialogView.dismiss();
                        }
                    });
                    addressDialogView.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside the window's
                    addressDialogView.setCancelable(true); // Sets whether this dialog is cancelable with the BACK key.
                    Window mWindow = addressDialogView.getWindow();
                    mWindow.setGravity(Gravity.BOTTOM); // 可以支持从上、下、左、右、中等方向弹出
                    mWindow.setWindowAnimations(R.style.add_address_animstyle); // 添加动画
                    break;
                // The checks run in this order: contact empty, phone empty, no area, detail empty,
                // name format, phone format. The first failure shows its toast and stops, so no
                // request is sent until every check passes.
                case R.id.btn_address:
                    //确定 添加/编辑 地址
                    String temp1 = et_add_contacts.getText().toString().trim();
                    String temp2 = CheckUtils.getChineseName(temp1);
                    if (TextUtils.isEmpty(et_add_contacts.getText().toString().trim())) {
                        ToastUtils.show(R.string.account_name_empty);
                    } else if (TextUtils.isEmpty(et_add_number.getText().toString().trim())) {
                        ToastUtils.show(R.string.company_telephone_empty);
                    } else if (provinceEntity == null || TextUtils.isEmpty(provinceEntity.getName())) {
                        ToastUtils.show(R.string.personal_address_empty);
                    } else if (TextUtils.isEmpty(et_add_detailed_address.getText().toString().trim())) {
                        ToastUtils.show(R.string.detailed_address_empty);
                    } else if (!CheckUtils.isValidTagAndAlias(et_add_contacts.getText().toString().trim())) {
                        ToastUtils.show(R.string.account_name_format);
                    } else if (!CheckUtils.isPhoneNumberValid(et_add_number.getText().toString().trim())) {
                        ToastUtils.show(R.string.login_number_format);
                    } else {
                        vCustomLoadingDialog = new VCustomLoadingDialog(AddNewAddressActivity.this);
                        vCustomLoadingDialog.show();
                        // This mirrors initView's mode test. Anything but a trimmed "Add" sends an
                        // update carrying the existing address id, and "Add" sends a create
                        // without an id.
                        if (operationPage == null || !operationPage.trim().equals("Add")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("id", addressEntity.getId());
                                    // The form fields are read again inside the worker thread when
                                    // it runs, not captured when the button is pressed.
                                    jsonObject.addProperty("receiveMan", et_add_contacts.getText().toString().trim());
                                    jsonObject.addProperty("receivePhone", et_add_number.getText().toString().trim());
                                    jsonObject.addProperty("provinceId", provinceEntity.getId());
                                    jsonObject.addProperty("cityId", cityEntity.getId());
                                    // The district is sent by its getAreaId value, while
                                    // provinceId and cityId come from getId. The add branch below
                                    // does the same.
                                    jsonObject.addProperty("areaId", districtEntity.getAreaId());
                                    jsonObject.addProperty("address", et_add_detailed_address.getText().toString().trim());

                                    Call<APIJsonResult<String>> call = APIHelper.getInstance().updateCustomerAddress(jsonObject);
                                    APIUtils<String> apiUtils = new APIUtils<String>();
                                    APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);

                                    Message msg = Message.obtain();
                                    msg.what = msgType_updateCustomerAddress;
                                    msg.obj = apiJsonResult;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("receiveMan", et_add_contacts.getText().toString().trim());
                                    jsonObject.addProperty("receivePhone", et_add_number.getText().toString().trim());
                                    jsonObject.addProperty("provinceId", provinceEntity.getId());
                                    jsonObject.addProperty("cityId", cityEntity.getId());
                                    jsonObject.addProperty("areaId", districtEntity.getAreaId());
                                    jsonObject.addProperty("address", et_add_detailed_address.getText().toString().trim());

                                    Call<APIJsonResult<String>> call = APIHelper.getInstance().addCustomerAddress(jsonObject);
                                    APIUtils<String> apiUtils = new APIUtils<String>();
                                    APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);

                                    Message msg = Message.obtain();
                                    msg.what = msgType_addCustomerAddress;
                                    msg.obj = apiJsonResult;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();
                        }
                    }
                    break;
                // The retry button re-checks connectivity first. If there is still none it only
                // shows a toast and keeps the tip view.
                case R.id.bt_tip_refresh:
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

    /**
     * These codes tie each worker's Message to its handler branch. They must stay distinct,
     * because handleMessage switches on msg.what.
     */
    private final int msgType_addCustomerAddress = 0;
    private final int msgType_updateCustomerAddress = 1;
    private final int msgType_deleteCustomerAddress = 2;
    private final int msgType_findCityArea = 3;

    /**
     * The Handler is created with no Looper argument while the activity is built, so it binds to
     * that thread's Looper and its branches can touch views. For add, update and delete, a failed
     * or null result only dismisses the loading dialog and keeps the user on the screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgType_addCustomerAddress:
                    //添加地址
                    vCustomLoadingDialog.dismiss();
                    APIJsonResult<String> stringApiJsonResult = (APIJsonResult<String>) msg.obj;
                    if (stringApiJsonResult != null && stringApiJsonResult.isSuccess()) {
                        AddNewAddressActivity.this.finish();
                    }
                    break;
                case msgType_updateCustomerAddress:
                    //更新地址
                    vCustomLoadingDialog.dismiss();
                    stringApiJsonResult = (APIJsonResult<String>) msg.obj;
                    if (stringApiJsonResult != null && stringApiJsonResult.isSuccess()) {
                        AddNewAddressActivity.this.finish();
                    }
                    break;
                case msgType_deleteCustomerAddress:
                    //删除地址
                    vCustomLoadingDialog.dismiss();
                    stringApiJsonResult = (APIJsonResult<String>) msg.obj;
                    if (stringApiJsonResult != null && stringApiJsonResult.isSuccess()) {
                        AddNewAddressActivity.this.finish();
                    }
                    break;
                case msgType_findCityArea:
                    //获取城市区域列表
                    llLoading.hide();
                    // This branch calls isSuccess on the result directly, while the other branches
                    // check for null first.
                    APIJsonResult<List<DistrictEntity>> jsonResultDistrictEntity = (APIJsonResult<List<DistrictEntity>>) msg.obj;
                    if (jsonResultDistrictEntity.isSuccess()) {
                        AddressDataBaseHelper addressDataBaseHelper = new AddressDataBaseHelper(AddNewAddressActivity.this);
                        // provinceList is cleared before the new tree is built, so it is null
                        // until the assignment at the end of this branch. On failure it is left as
                        // it was.
                        BaseApplication.provinceList = null;
                        List<DistrictEntity> districtEntityList = jsonResultDistrictEntity.getDatas();

                        ComparatorDistrictEntity comparator = new ComparatorDistrictEntity();
                        // The districts are sorted in place with ComparatorDistrictEntity before
                        // being attached to the city.
                        Collections.sort(districtEntityList, comparator);

                        // The tree has one city, looked up by GlobalVariable.currCityId, and one
                        // province, looked up by that city's pid. The fetched districts become the
                        // city's only district list.
                        CityEntity cityEntity = addressDataBaseHelper.getAddressCityData("id=?", new String[]{GlobalVariable.currCityId});
                        cityEntity.setDistrictList(districtEntityList);

                        List<CityEntity> cityEntityList = new ArrayList<>();
                        cityEntityList.add(cityEntity);

                        ProvinceEntity provinceEntity = addressDataBaseHelper.getAddressProvinceData("id=?", new String[]{cityEntity.getPid()});
                        provinceEntity.setCityList(cityEntityList);

                        List<ProvinceEntity> provinceEntityList = new ArrayList<>();
                        provinceEntityList.add(provinceEntity);

                        BaseApplication.provinceList = provinceEntityList;
                    }
                    break;
            }
        }
    };


    /**
     * The comparator orders districts by areaId as strings and breaks ties by name. Because the
     * comparison is on strings, areaId "10" sorts before "9". It uses the raw Comparator type, so
     * it casts both arguments to DistrictEntity and only works on lists of DistrictEntity.
     */
    public class ComparatorDistrictEntity implements Comparator {
        public int compare(Object arg0, Object arg1) {
            DistrictEntity info0 = (DistrictEntity) arg0;
            DistrictEntity info1 = (DistrictEntity) arg1;
            // A flag of zero means equal area ids, and only then is the name used as a tiebreak.
            int flag = info0.getAreaId().compareTo(info1.getAreaId());
            if (flag == 0) {
                return info0.getName().compareTo(info1.getName());
            } else {
                return flag;
            }
        }
    }
}
