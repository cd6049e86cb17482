/*
 * Shows a share page with a QR code for the current city. onCreate binds the views and sets up
 * listeners, then loadData checks connectivity and fetches the share data on a worker thread. The
 * result is posted to mHandler on the main thread, which stores it in shareEntity and calls
 * initViewData to fill the share menu and draw the QR image. When the device is offline or the
 * request fails, the tip layout is shown, and its refresh button runs loadData again. A long press
 * on the QR area offers to save a snapshot to the gallery. A completed platform share and a
 * confirmed save each send a UserAction event.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShareEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.OperationDialogView;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.share.ShareMenuTwoView;
import com.prilalor.lib.zxing.utils.CreatQRCodeImg;
import com.tencent.beacon.event.UserAction;

import java.io.File;
import java.util.HashMap;

import retrofit2.Call;

/**
 * Description : 分享康帮界面
 */
public class ShareBKActivity extends BaseActivity {
    private final String Tag = "======== ShareBKActivity ========";

    @Bind(R.id.title_four)
    TitleFourView titleFour;
    @Bind(R.id.ivQRCode)
    ImageView ivQRCode;
    @Bind(R.id.lyQRCode)
    RelativeLayout lyQRCode;
    @Bind(R.id.shareMenuView)
    ShareMenuTwoView shareMenuView;
    @Bind(R.id.svShareKB)
    ScrollView svShareKB;
    @Bind(R.id.tvCodeTipOne)
    TextView tvCodeTipOne;
    @Bind(R.id.tvCodeTipTow)
    TextView tvCodeTipTow;
    /**
     * Used for both the offline state and a failed request; Utils.initNetWorkTipInfo routes its
     * refresh button to mOnClickListener.
     */
    @Bind(R.id.notTipLinearLayout)
    TipInfoLinearLayout notTipLinearLayout;//无网络
    @Bind(R.id.llLoading)
    LoadingLinearLayout llLoading;//加载中

    /**
     * Set only from a successful response in mHandler, with iconUrl already prefixed; it is null
     * until then, and initViewData reads it without checking.
     */
    private ShareEntity shareEntity;

    /****************************************handler 信息************************************************************************************************/
    private final int msgType_ShareDate = 0;

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so handleMessage runs there and may touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgType_ShareDate://查询分享康帮数据
                    llLoading.hide();
                    APIJsonResult<ShareEntity> jsonResultEntity = (APIJsonResult<ShareEntity>) msg.obj;
                    // A null result is ignored: the loading view is already hidden and neither
                    // content nor tip is shown.
                    if (jsonResultEntity != null) {
                        if (jsonResultEntity.isSuccess()) {
                            shareEntity = jsonResultEntity.getDatas();
                            // Plain string concatenation, so a prefix "img/" and icon "a.png" give
                            // "img/a.png"; the prefix must carry any separator the path needs.
                            shareEntity.setIconUrl(jsonResultEntity.getImgPrefix() + shareEntity.getIconUrl());
                            initViewData();
                        } else {
                            notTipLinearLayout.show();
                            Utils.initNetWorkTipInfo(notTipLinearLayout, mOnClickListener);
                            return;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /******************************************* 界面初始化 *************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sharebk);
        // Must follow setContentView so the views exist, and must precede init and loadData, which
        // both use the bound fields.
        ButterKnife.bind(this);
        init();
        loadData();
    }

    public static void goShareBKActivity(Activity context) {
        Intent intent = new Intent(context, ShareBKActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        //加大左侧响应区域
        titleFour.getTvLeft().setPadding((int) this.getResources().getDimension(R.dimen.d_20), 0, (int) this.getResources().getDimension(R.dimen.d_20), 0);
        //设置水波纹效果
        Utils.materialRippleGray(this, titleFour.getTvLeft());
        //注册长按事件
        lyQRCode.setOnLongClickListener(mOnLongClickListener);

        // Puts the scroll view back at the top on every creation.
        svShareKB.smoothScrollTo(0, 0);

        // Only a completed share is reported; errors and cancellations are deliberately left
        // empty.
        shareMenuView.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // 启动 腾讯 数据采集系统（表示一次分享成功）
                UserAction.onUserAction("Prilalor_sharing_rate", true, -1, -1, null, true, true);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }


    /******************************************** 处理 点击事件 ************************************************************************************/
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        // Returns true to consume the long press, so no ordinary click fires after it.
        public boolean onLongClick(View v) {

            //显示 是否保存到手机
            final OperationDialogView operationDialogView = new OperationDialogView(ShareBKActivity.this);
            operationDialogView.setClicklistener(new OperationDialogView.ClickListenerInterface() {
                @Override
                public void doConfirm(String str) {
                    //启动 腾讯 数据采集系统（表示一次二维码保存成功）
                    UserAction.onUserAction("QR_code_saving_rate", true, -1, -1, null, true, true);

                    //保存图片文件
                    File fileImage = Utils.saveImageToGallery(ShareBKActivity.this, Utils.createViewBitmap(lyQRCode));
                    // A failed save gives no file, so nothing is announced to the gallery.
                    if (fileImage == null) {
                        // The save failed, so the user sees a generic failure toast and the dialog
                        // closes without broadcasting.
                        ToastUtils.show(R.string.shangchao_operation_fail_comm);
                        operationDialogView.dismiss();
                        return;
                    }
                    //截图出通知更新图库
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The saved file's URI goes into ACTION_MEDIA_SCANNER_SCAN_FILE so the media
                    // scanner indexes it and the image appears in the gallery.
                    Uri uri = Uri.fromFile(fileImage);
                    intent.setData(uri);
                    sendBroadcast(intent);

                    // The message is built from the external storage root plus "/prilalor/", not
                    // from the path of the returned file.
                    ToastUtils.show("保存在" + Environment.getExternalStorageDirectory().getPath() + "/prilalor/" + "下");

                    operationDialogView.dismiss();
                }

                @Override
                public void doCancel() {
                    operationDialogView.dismiss();
                }
            });
            // Both confirm and cancel dismiss the same dialog instance captured above.
            operationDialogView.dialogShow();
            return true;
        }
    };

    /**
     * Handles only the tip layout's refresh button; tv_left is handled by onClick through the view
     * binder.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_tip_refresh:
                    // Checks the network again before reloading, so a tap while still offline only
                    // shows a toast and the tip stays visible.
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                        return;
                    }
                    loadData();
                    break;
                default:
                    break;
            }
        }
    };

    /******************************************* 处理 加载数据 *************************************************************************************/
    private void loadData() {
        // Offline: hide the loader and reset and show the tip. Online: hide the tip, show the
        // loader, and fetch in the background; mHandler later hides the loader.
        if (!Utils.haveInternet()) {
            //没有网络
            llLoading.hide();
            notTipLinearLayout.show();//显示 "无网络连接，请重新连接。"
            notTipLinearLayout.reInitView();//初始化无网络连接View
            Utils.initNetWorkTipInfo(notTipLinearLayout, mOnClickListener);//更改无网络界面字体、颜色、位置
        } else {
            notTipLinearLayout.hide();
            llLoading.show();//显示加载数据view
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JsonObject jsonObject = new JsonObject();
                    // The city id is turned into a string by concatenation, so 12 is sent as "12".
                    jsonObject.addProperty("cityId", "" + GlobalVariable.currCityId);
                    Call<APIJsonResult<ShareEntity>> call = APIHelper.getInstance().personalCenterShare(jsonObject);
                    APIUtils<ShareEntity> apiUtils = new APIUtils<ShareEntity>();
                    // The call runs synchronously on this worker thread, which keeps network I/O
                    // off the main thread.
                    APIJsonResult<ShareEntity> apiJsonResult = apiUtils.executeBody(call);
                    // setKey is applied with the ShareEntity type and the key "pageConfig" before
                    // the message is built, so mHandler only sees the result after this step.
                    apiJsonResult.setKey(new TypeToken<ShareEntity>() {
                    }.getType(), "pageConfig");
                    // Message.obtain takes a message from the system pool instead of allocating a
                    // new one.
                    Message msg = Message.obtain();
                    msg.what = msgType_ShareDate;
                    msg.obj = apiJsonResult;

                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * 函数名：initViewData
     * 功   能：处理 初始化分享信息，生成图片
     * 参   数：无
     */
    private void initViewData() {
        // Share menu and QR code both use shareEntity's url. The QR size is read from ivQRCode's
        // width and height at call time, so it depends on the view having been laid out before the
        // response arrives.
        this.shareMenuView.setShareConent(shareEntity.getTitle(), shareEntity.getUrl(), shareEntity.getIconUrl(), shareEntity.getDescription());

        // 生成二维码图片
        Bitmap bitmap = CreatQRCodeImg.createQRImage(shareEntity.getUrl(), ivQRCode.getWidth(), ivQRCode.getHeight(), BitmapFactory.decodeResource(getResources(), R.drawable.userlogo));

        //设置 二维码图片
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        // The QR bitmap is built with the userlogo drawable passed in as an extra image argument.
        ivQRCode.setImageBitmap(bitmap);
    }

    /**
     * 函数名：onClick
     * 功   能：处理 按钮点击事件
     * 参   数：View       view            按钮控件
     */
    @OnClick(R.id.tv_left)
    public void onClick(View view) {
        // Reached only for tv_left, through the debounced listener in the view binder; it closes
        // the activity.
        switch (view.getId()) {
            case R.id.tv_left://返回
                finish();
                break;
            default:
                break;
        }
    }
}
