/*
 * Shows the signed-in user's shipping addresses. init reads the login_state preference and shows
 * either the login prompt, an offline state drawn from the current list, or starts initData, which
 * runs queryAllAddress on a new thread and posts the result to mHandler. initRefDataView then
 * refills mList, which ShippingAddressAdapter was given, and switches between the empty view, the
 * list and a show-more button. Taps on the edit row open AddressManageActivity, and taps on the
 * login prompt open LoginActivity if the user is still signed out.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.AddressManageActivity;
import com.prilalor.convenientlife.ui.activity.LoginActivity;
import com.prilalor.convenientlife.ui.adapter.ShippingAddressAdapter;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.MaterialRippleLayout;
import com.prilalor.lib.views.VNoScrollListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ShippingAddressView extends RelativeLayout {

    @Bind(R.id.rl_bianji)
    RelativeLayout rlBianji;

    @Bind(R.id.rl_no_adderss)
    RelativeLayout rlNoAdderss;

    @Bind(R.id.mr_need_login)
    MaterialRippleLayout rlNeedLogin;

    @Bind(R.id.lv_shipping_list)
    VNoScrollListView lvShippingList;

    @Bind(R.id.mr_add_more)
    MaterialRippleLayout rlAddMore;

    public ShippingAddressAdapter mAdapter;

    private Context context;

    /**
     * The list handed to the adapter; later refreshes change it in place instead of replacing it.
     */
    private List<ShangAddressEntity> mList = null;

    public ShippingAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }
    public ShippingAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.v_shippingaddress, this, true);
        ButterKnife.bind(this);

        mList = new ArrayList<ShangAddressEntity>();
        mAdapter = new ShippingAddressAdapter(context, mList);
        lvShippingList.setAdapter(mAdapter);

        Utils.materialRippleGray(context,rlBianji);

        // init runs during construction, so a signed-in, online user triggers a request as soon as
        // the view is inflated.
        init();
    }

    public void init(){
        boolean iState =  LocalSharedPreferences.getPreferenBoolean(AppApplication.application,"login_state");
        if(iState){
            rlBianji.setVisibility(View.VISIBLE);
            rlNeedLogin.setVisibility(View.GONE);
            // Offline, no request is made: the current mList decides between list and empty view,
            // and on first construction it is empty, so the empty view shows.
            if(!Utils.haveInternet()){

                if(mList != null && mList.size()>0){
                    rlNoAdderss.setVisibility(View.GONE);
                    lvShippingList.setVisibility(View.VISIBLE);
                    rlAddMore.setVisibility(View.GONE);
                }else {
                    rlNoAdderss.setVisibility(View.VISIBLE);
                    lvShippingList.setVisibility(View.GONE);
                    rlAddMore.setVisibility(View.GONE);
                }
                ToastUtils.show(R.string.comm_network_tip);
            }else{
                initData();
            }
        }else {
            rlNeedLogin.setVisibility(View.VISIBLE);
            rlNoAdderss.setVisibility(View.GONE);
            lvShippingList.setVisibility(View.GONE);
            rlAddMore.setVisibility(View.GONE);
            rlBianji.setVisibility(View.GONE);
        }
    }

    public void initData(){
        // The request runs on a new plain thread each call, keeping network work off the main
        // thread; overlapping calls are not coordinated and each posts its own result.
        new Thread(new Runnable(){
            @Override
            public void run() {
                Call<APIJsonResult<List<ShangAddressEntity>>> call= APIHelper.getInstance().queryAllAddress();
                APIUtils<List<ShangAddressEntity>> apiUtils = new APIUtils<List<ShangAddressEntity>>();
                APIJsonResult<List<ShangAddressEntity>> apiJsonResult = apiUtils.executeBody(call);
                // The anonymous TypeToken subclass captures the generic type
                // List<ShangAddressEntity>, which a class literal cannot express, and passes it
                // with the key addressList.
                apiJsonResult.setKey(new TypeToken<List<ShangAddressEntity>>(){}.getType(),"addressList");
                Message msg=new Message();
                msg.what=0;
                msg.obj=apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Bound to the looper of the thread that builds the view, so initRefDataView touches the views
     * there; what 0 is the only message code.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A raw cast, unchecked at runtime; the object always comes from initData with
                    // this type.
                    APIJsonResult<List<ShangAddressEntity>> result=(APIJsonResult)msg.obj;
                    initRefDataView(result);
                    break;
            }
        }
    };

    private void initRefDataView(APIJsonResult<List<ShangAddressEntity>> result){
        // On success a null getDatas() would throw at size(); on failure the visibilities are left
        // as they were.
        if(result.isSuccess()){

            if(result.getDatas().size() > 0){
                rlNoAdderss.setVisibility(View.GONE);
                lvShippingList.setVisibility(View.VISIBLE);

                // mList is set in initView, so the copy branch runs and replaces the old entries
                // with the new ones.
                if(mList == null) {
                    mList = new ArrayList<>();
                }else{
                    mList.clear();
                    mList.addAll(result.getDatas());
                }

                // More than five entries show the button; with 8 addresses, a click calls
                // setShowNum(8), redraws the list and hides the button.
                if(mList.size() > 5){
                    rlAddMore.setVisibility(View.VISIBLE);
                    // Each refresh sets a fresh listener, replacing the one set before, and it
                    // reads mList.size() at click time.
                    rlAddMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAdapter.setShowNum(mList.size());
                            mAdapter.notifyDataSetChanged();
                            rlAddMore.setVisibility(View.GONE);
                        }
                    });
                }else{
                    rlAddMore.setVisibility(View.GONE);
                }
            }else {
                // An empty result also hides the login prompt and leaves only the empty view
                // showing.
                mList.clear();
                rlNeedLogin.setVisibility(View.GONE);
                rlNoAdderss.setVisibility(View.VISIBLE);
                lvShippingList.setVisibility(View.GONE);
                rlAddMore.setVisibility(View.GONE);
            }
            // Runs after both the filled and the empty branch, so the adapter redraws from the
            // updated list.
            mAdapter.notifyDataSetChanged();
        }else{
            // The server's message is preferred, and the generic network tip is shown when it is
            // empty.
            if(!StringUtils.isEmpty(result.getMessage())){
                ToastUtils.show(result.getMessage());
            }else{
                ToastUtils.show(R.string.comm_network_tip);
            }
        }
    }

    @OnClick({R.id.rl_bianji, R.id.rl_need_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bianji:
                // The cast requires the view's context to be an Activity, otherwise it throws
                // ClassCastException before the activity starts.
                Intent intentAddressManage = new Intent((Activity) context, AddressManageActivity.class);
                context.startActivity(intentAddressManage);
                break;

            case R.id.rl_need_login:

                boolean iState =  LocalSharedPreferences.getPreferenBoolean(AppApplication.application,"login_state");
                // Login state is read again at click time, so a user who signed in since init is
                // not sent to LoginActivity.
                if(!iState){
                    Intent intent = new Intent(context,
                            LoginActivity.class);
                    context.startActivity(intent);
                }

                break;
        }
    }


    public ShippingAddressAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The listener goes straight to the list view and is not stored in this view.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        lvShippingList.setOnItemClickListener(onItemClickListener);
    }
}
