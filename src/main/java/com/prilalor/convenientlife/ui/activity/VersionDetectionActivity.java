/*
 * Asks the server whether a newer app version exists and lets the user start its download.
 * onCreate binds the views, styles the title's left item and calls loadData. loadData either shows
 * the offline tip, whose refresh button retries through mOnClickListener, or sends the installed
 * version code and channel from a worker thread. The result returns to mHandler on the main
 * thread, which fills in the version text and description and shows or hides the update button.
 * Tapping update hands the link to UpdateService and keeps the intent so onDestroy can stop that
 * service.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.VersionEntity;
import com.prilalor.convenientlife.common.UpdateService;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ChannelUtil;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 版本检测
 */
public class VersionDetectionActivity extends BaseActivity {
    private final String Tag = "======== VersionDetectionActivity ========";
    @Bind(R.id.title_four)
    TitleFourView titleFour; // 头部显示控件
    @Bind(R.id.ivLogo)
    ImageView ivLogo; // 图标
    @Bind(R.id.tvVersionTip)
    TextView tvVersionTip; // 版本提示
    @Bind(R.id.tvContent)
    TextView tvContent; // 更新内容
    @Bind(R.id.butUpdate)
    Button butUpdate; // 更新
    @Bind(R.id.tvCorporateName)
    TextView tvCorporateName; // 公司信息
    @Bind(R.id.notTipLinearLayout)
    TipInfoLinearLayout notTipLinearLayout; // 没有数据加载类

    private VersionEntity versionEntity; // app版本信息
    /**
     * The what code that the worker stamps on its Message and that mHandler switches on; the two
     * must match.
     */
    private final int msgType_validateVersionConfig = 0x00000000; // 数据请求

    public static void goVersionDetectionActivity(Activity activity) {
        Intent intent = new Intent(activity, VersionDetectionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_version_detection);
        // Binding must come before init and loadData, because both use titleFour,
        // notTipLinearLayout and the other bound views.
        ButterKnife.bind(this);
        init();
        loadData();
    }

    // 初始化数据
    private void init() {
        // 左侧控键设定
        titleFour.getTvLeft().setPadding((int)getResources().getDimension(R.dimen.d_20), 0, (int)getResources().getDimension(R.dimen.d_20), 0);
        Utils.materialRippleGray(this, titleFour.getTvLeft());

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // When offline, the tip layout is reset and its refresh button is wired to
        // mOnClickListener, and no request is sent.
        if (!Utils.haveInternet()) {
            notTipLinearLayout.show();
            notTipLinearLayout.reInitView();
            Utils.initNetWorkTipInfo(notTipLinearLayout, mOnClickListener);
        } else {
            notTipLinearLayout.hide();
            // The request runs off the main thread because executeBody waits for the reply. Views
            // are updated only later, in mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("digitalVersionNo", Utils.getVersionCode(VersionDetectionActivity.this));
                    jsonObject.addProperty("channel", Utils.switchChannel(ChannelUtil.getChannel(VersionDetectionActivity.this)));
                    Call<APIJsonResult<VersionEntity>> apijr = APIHelper.getInstance().validateVersionConfig(jsonObject);
                    APIUtils<VersionEntity> apiUtils = new APIUtils<>();
                    APIJsonResult<VersionEntity> atjr = apiUtils.executeBody(apijr);

                    Message msg = Message.obtain();
                    msg.what = msgType_validateVersionConfig;
                    // The whole result object is passed as msg.obj, and mHandler does nothing when
                    // it is null.
                    msg.obj = atjr;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
    }

    @OnClick({R.id.tv_left, R.id.butUpdate}) // 设定监听事件
    public void onClick(View view) {
        switch (view.getId()) {
            // 左侧选择
            case R.id.tv_left:
                finish();
                break;
            case R.id.butUpdate:
                // Disabling and greying the button stops repeat taps from starting the download
                // service again. versionEntity is assigned only in the mHandler branch that makes
                // this button visible, so its link is available here.
                butUpdate.setBackgroundResource(R.drawable.btn_white_bg_selector);
                butUpdate.setEnabled(false);
                ColorStateList whiteColor = getResources().getColorStateList(R.color.c_dddddd);
                butUpdate.setTextColor(whiteColor);
                // Keeping the intent both records that a download was started and lets onDestroy
                // stop this same service.
                intentVersion = new Intent(this, UpdateService.class);
                intentVersion.putExtra("downUrl", versionEntity.getLinkUrl());
                startService(intentVersion);
                break;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_tip_refresh:
                    // Connectivity is checked again before retrying, so a tap while still offline
                    // only shows a toast.
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                    } else {
                        loadData();
                    }

                    break;
            }
        }
    };

    private Intent intentVersion = null; // 确认当前是否下载中

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // UpdateService is stopped only when this activity started it, because intentVersion stays
        // null until the update button is tapped.
        if (intentVersion != null) {
            stopService(intentVersion);
        }
    }

    /**
     * Created on the main thread without an explicit Looper, so handleMessage runs there and can
     * safely update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgType_validateVersionConfig:

                    APIJsonResult<VersionEntity> jsonResultWX = (APIJsonResult<VersionEntity>) msg.obj;
                    if (jsonResultWX != null) {
                        if (jsonResultWX.isSuccess()) {
                            // A flag of 1 means the response carries a versionConfig to parse. Any
                            // other value hides the update button and shows the installed version.
                            int flag = jsonResultWX.getDatasInt("flag");
                            if (flag == 1) {
                                JSONObject jsonO = jsonResultWX.getDatasJSONObject("versionConfig");
                                Gson gson = new Gson();
                                versionEntity = gson.fromJson(jsonO.toString(), VersionEntity.class);
                                // The link is joined to the response's image prefix. For prefix
                                // "files/" and link "app.apk", the stored link becomes
                                // "files/app.apk", and the update tap sends that value as downUrl.
                                versionEntity.setLinkUrl(jsonResultWX.getImgPrefix() + versionEntity.getLinkUrl());
                                String newInFormat = getResources().getString(R.string.version_new_in);
                                tvVersionTip.setText(String.format(newInFormat, versionEntity.getIdentifyVersionNo()));
                                tvContent.setText(versionEntity.getDescription());
                                butUpdate.setVisibility(View.VISIBLE);
                            } else {
                                butUpdate.setVisibility(View.GONE);
                                String newFormat = getResources().getString(R.string.version_new);
                                tvVersionTip.setText(String.format(newFormat, Utils.getVersion(VersionDetectionActivity.this)));
                            }
                        } else {
                            // An unsuccessful response shows the server's message as a toast and
                            // leaves the views unchanged.
                            ToastUtils.show(jsonResultWX.getMessage());
                        }

                    }
                    break;

            }

        }
    };


}
