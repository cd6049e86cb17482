/*
 * Shows and edits the signed-in user's profile: avatar, nickname and sex are read from
 * LocalSharedPreferences when the screen opens. The rows handled in onClick open the rename
 * screen, a sex picker, a logout confirmation or an avatar picker. The sex change, avatar upload
 * and logout calls each run on a new Thread through APIHelper and APIUtils.executeBody. The first
 * two post their result to mHandler, which runs on the main thread and writes the new values back
 * to preferences and the views. The fields updataUserSex and drawablePic carry the chosen value
 * from the click handlers to mHandler.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.common.Constant;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.widget.SetSexDialogView;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.common.PushSet;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.RoundImageView;
import com.prilalor.lib.views.SelectPicView;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.beacon.event.UserAction;

import io.rong.imkit.RongIM;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * <p> 个人信息页面
 */
public class PersonalInfoActivity extends BaseActivity {

    private final String Tag = "======== PersonalInfoActivity ========";
    /* 用来标识请求照相功能的activity */
    private static final int CAMERA_REQUEST_CODE = 1;
    /* 用来标识请求gallery的activity */
    private static final int IMAGE_REQUEST_CODE = 0;
    /* 用来标识请求裁剪图片后的activity */
    private static final int RESULT_REQUEST_CODE = 2;
    /* 相机图片名称 */
    private static final String IMAGE_FILE_NAME = "modifyImage.jpg";

    /**
     * Holds the picked avatar until the upload result arrives; mHandler shows it only if the
     * upload succeeds.
     */
    private Drawable drawablePic;
    /**
     * Current sex code. getUserSex loads it from the "sex" preference, a confirmed choice
     * overwrites it with "1" or "2", and mHandler saves and displays it once the server accepts.
     */
    private String updataUserSex;
    /**
     * The two message codes must differ, because mHandler tells the upload result (4) from the sex
     * result (3) only by msg.what.
     */
    private static final int msgType_customerLogoUpload = 4;
    private final int mUpdataSex = 3;
    /**
     * Kept in a field so the dialog's own confirm listener can reach it at click time and dismiss
     * it.
     */
    private VCustomDialog vCustomDialog;
    private VCustomLoadingDialog vCustomLoadingDialog;

    @Bind(R.id.title_four)
    TitleFourView titleFour;
    @Bind(R.id.iv_user_head)
    ImageView ivUserHead;
    @Bind(R.id.tv_user_head)
    TextView tvUserHead;
    @Bind(R.id.iv_head_portrait)
    RoundImageView ivHeadPortrait;
    @Bind(R.id.iv_user_name)
    ImageView ivUserName;
    @Bind(R.id.tv_user_hint)
    TextView tvUserHint;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.ly_modify_uname)
    LinearLayout lyModifyUname;
    @Bind(R.id.rl_modify_uname)
    RelativeLayout rlModifyUname;
    @Bind(R.id.iv_user_sex)
    ImageView ivUserSex;
    @Bind(R.id.tv_user_sex_hint)
    TextView tvUserSexHint;
    @Bind(R.id.tv_user_sex)
    TextView tvUserSex;
    @Bind(R.id.ly_set_sex)
    LinearLayout lySetSex;
    @Bind(R.id.rl_set_sex)
    RelativeLayout rlSetSex;
    @Bind(R.id.tv_user_quitlogin)
    TextView tvUserQuitlogin;
    @Bind(R.id.rl_user_quitlogin)
    RelativeLayout rlUserQuitlogin;
    @Bind(R.id.ly_personal)
    LinearLayout lyPersonal;
    /**
     * Created anew on each avatar click and kept so onActivityResult can forward results to it. It
     * is null until the first such click.
     */
    private SelectPicView selectPicView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because bind looks up the @Bind ids in
        // the content view and throws on any missing one.
        setContentView(R.layout.act_personal_info);
        ButterKnife.bind(this);
        // Adds d_20 of horizontal padding on both sides of the title's left text, which finishes
        // this activity when tapped.
        titleFour.getTvLeft().setPadding(((int) getResources().getDimension(R.dimen.d_20)), 0, ((int) getResources().getDimension(R.dimen.d_20)), 0);
        Utils.materialRippleGray(this, titleFour.getTvLeft());
        Utils.materialRippleGray(this, rlUserQuitlogin);
        Utils.materialRippleGray(this, rlSetSex);
        Utils.materialRippleGray(this, rlModifyUname);
        titleFour.getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vCustomLoadingDialog = new VCustomLoadingDialog(this);
        // The avatar URL comes from the "attachmentPath" preference, which mHandler overwrites
        // with APIUtils.imgPrefix plus the server path after a successful upload.
        ImageLoader.getInstance().displayImage(LocalSharedPreferences.getPreferenStr(this, "attachmentPath"),
                ivHeadPortrait, Utils.getDisplayImageOptions(0));
        tvUserName.setText(LocalSharedPreferences.getPreferenStr(this, "nickname"));
        // getUserSex also sets updataUserSex, which the sex dialog's fallback branch reads later.
        tvUserSex.setText(getUserSex());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The nickname is read again each time the screen becomes visible, so a value stored while
        // another screen was in front appears. The network check only shows a toast and blocks
        // nothing.
        tvUserName.setText(LocalSharedPreferences.getPreferenStr(this, "nickname"));
        //监测网络，若网络不可用提示设置网络
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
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
     * Maps the stored code: "1" gives the sex_nan string and any other value gives sex_nv; for
     * example, a stored "2" shows sex_nv. It also stores the code in updataUserSex as a side
     * effect.
     */
    public String getUserSex() {
        updataUserSex = LocalSharedPreferences.getPreferenStr(this, "sex");
        if (updataUserSex.equals("1")) {
            return getString(R.string.sex_nan);
        } else return getString(R.string.sex_nv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the picker created in the head-portrait branch of onClick,
        // if one exists, before the base class sees it.
        if (selectPicView != null) {
            selectPicView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.rl_modify_uname, R.id.rl_set_sex, R.id.rl_user_quitlogin, R.id.iv_head_portrait})
    public void onClick(View view) {
        switch (view.getId()) {
            //跳转到修改昵称界面
            case R.id.rl_modify_uname:
                Intent intent = new Intent(this, ModifyUserNameActivity.class);
                startActivity(intent);
                break;
            //弹出设置性别对话框
            case R.id.rl_set_sex:
                final SetSexDialogView setSexDialogView = new SetSexDialogView(this);
                setSexDialogView.show();
                setSexDialogView.setClicklistener(new SetSexDialogView.ClickListenerInterface() {
                    @Override
                    public void doConfirm(final String operationType) {
                        // Only "nan" and "nv" send a server update, with "1" or "2". The code is
                        // stored in updataUserSex first so mHandler can save it, and the label
                        // does not change until the server answers.
                        if (operationType.equals("nan")) {
                            updataUserSex = "1";
                            changeUserSex("1");
                        } else if (operationType.equals("nv")) {
                            updataUserSex = "2";
                            changeUserSex("2");
                        } else {
                            // Any other operation type sends nothing and only redraws the label
                            // from updataUserSex: 男 for "1", 女 otherwise.
                            if (updataUserSex.equals("1")) {
                                tvUserSex.setText("男");
                            } else tvUserSex.setText("女");
                        }
                        // The dialog closes right after confirmation, before the background
                        // request finishes.
                        setSexDialogView.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        setSexDialogView.dismiss();
                    }
                });
                break;
            //退出当前账号
            case R.id.rl_user_quitlogin:
                vCustomDialog = new VCustomDialog(this, new VCustomDialog.DialogClick() {
                    @Override
                    public void onClick(View v) {
                        vCustomDialog.dismiss();
                        //统计退出登录
                        UserAction.onUserAction("Logging_out_confirming_rate", true, -1, -1, null, true, true);
                        // The server logout runs on its own thread and its result is ignored. The
                        // request carries the session cookie, so the session ID is cleared once it
                        // returns, even if it failed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Call<APIJsonResult<String>> call = APIHelper
                                        .getInstance().logout();
                                APIUtils<String> apiUtils = new APIUtils<>();
                                apiUtils.executeBody(call);
                                LocalSharedPreferences.setSessionID("");
                            }
                        }).start();

                        // Local state is cleared before MainActivity starts: push alias, login
                        // flag, cart. goMainIndex 1 tells MainActivity which tab to open.
                        PushSet.setAlias("000000");
                        LocalSharedPreferences.setLoginState(false);
                        ShoppingCart.clearShoppingCart();
                        Intent intentLogin = new Intent(PersonalInfoActivity.this, MainActivity.class);
                        RongIM.getInstance().logout();
                        intentLogin.putExtra("goMainIndex", 1);
                        startActivity(intentLogin);
                        finish();
                    }

                    @Override
                    public void onCancelClick(View v) {
                        //统计取消退出登录
                        UserAction.onUserAction("Logging_out_quiting_rate", true, -1, -1, null, true, true);
                    }
                });
                // The message text takes the theme_main_text colour state list, and the dialog is
                // shown only after its content is set.
                ColorStateList cList = getResources().getColorStateList(R.color.theme_main_text);
                vCustomDialog.getCusContent().setTextColor(cList);
                vCustomDialog.setCusContent(getString(R.string.PersonalInfo_exit));
                vCustomDialog.show();
                break;
            case R.id.iv_head_portrait:
                final String IMAGE_FILE_LOGO_NAME = "userImage.jpg";
                // The upload later reads the photo from this exact path. It is built from the same
                // Constant.IMAGES_DIR and file name passed to the picker below, so the two must
                // stay in step.
                final String strLogoPath = Environment.getExternalStorageDirectory().getPath() + File.separator
                        + Constant.IMAGES_DIR + File.separator + IMAGE_FILE_LOGO_NAME;
                // A new picker replaces any earlier one, and its callback is installed after
                // showPic.
                selectPicView = new SelectPicView(this);
                selectPicView.showPic();
                selectPicView.setImagesPath(Constant.IMAGES_DIR);
                selectPicView.setImagesName(IMAGE_FILE_LOGO_NAME);
                selectPicView.setClickPic(new SelectPicView.ClickPic() {
                    @Override
                    public void getPic(Bitmap bfp) {
                        // The drawable is only built here; the avatar view changes only when
                        // mHandler sees a successful upload.
                        drawablePic = new BitmapDrawable(bfp);
                        // An outside touch cannot dismiss the loading dialog. mHandler dismisses
                        // it when the upload message arrives, whether or not the upload succeeded.
                        vCustomLoadingDialog.setCanceledOnTouchOutside(false);
                        vCustomLoadingDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject json = new JSONObject();
                                String attachmentId = null;
                                try {
                                    // The stored attachmentId is read on the worker thread and
                                    // sent as a second multipart part next to the file.
                                    attachmentId = LocalSharedPreferences.getPreferenStr(PersonalInfoActivity.this, "attachmentId");
                                    json.put("attachmentId", attachmentId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                File file = new File(strLogoPath);
                                // Builds two request bodies: the file at strLogoPath typed
                                // image/jpeg, and the attachment id as form data. executeBody
                                // returns the finished result, so the call completes on this
                                // worker thread.
                                RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                                RequestBody attachmentIdRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), attachmentId);
                                Call<APIJsonResult<String>> call = APIHelper.getInstance().uploadImage(fileRequestBody, attachmentIdRequestBody);
                                APIUtils<String> apiUtils = new APIUtils<>();
                                APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);
                                // The result travels in msg.obj and is cast back to
                                // APIJsonResult<String> in mHandler.
                                Message msg = Message.obtain();
                                msg.what = msgType_customerLogoUpload;
                                msg.obj = apiJsonResult;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    }

                    @Override
                    public void getPic(String ex) {
                        ToastUtils.show(ex);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sends the given code to updateCustomerSex on a worker thread and posts the result to
     * mHandler with what = mUpdataSex. It changes neither updataUserSex nor the UI itself.
     */
    public void changeUserSex(final String userSex) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("sex", userSex);
                Call<APIJsonResult<String>> call = APIHelper
                        .getInstance().updateCustomerSex(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<>();
                APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);
                Message msg = Message.obtain();
                msg.what = mUpdataSex;
                msg.obj = apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * handler
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches only on msg.what, and both branches cast obj to APIJsonResult<String>.
            if (msg.what == mUpdataSex) {
                APIJsonResult<String> jsonResultEntity = (APIJsonResult<String>) msg.obj;
                if (jsonResultEntity.isSuccess()) {
                    // On success the value saved is the current updataUserSex, not the request's
                    // argument, and a null or empty field saves nothing. A failed sex update shows
                    // no message and leaves the old label.
                    if (updataUserSex != null && !updataUserSex.equals("")) {
                        LocalSharedPreferences.setPreferenStr(PersonalInfoActivity.this, "sex", updataUserSex);
                        if (updataUserSex.equals("1")) {
                            tvUserSex.setText("男");
                        } else tvUserSex.setText("女");
                    }
                }
            } else if (msg.what == msgType_customerLogoUpload) {
                // Dismissed before the result is checked, so a failed upload also clears the
                // loading dialog.
                vCustomLoadingDialog.dismiss();
                APIJsonResult<String> jsonResultEntity = (APIJsonResult<String>) msg.obj;
                if (jsonResultEntity.isSuccess()) {
                    try {
                        // The path is stored with APIUtils.imgPrefix in front, so onCreate can
                        // load it directly; a returned path p is saved as imgPrefix + p.
                        if (jsonResultEntity.getDatasStr("attachmentPath") != null) {
                            String jsonMessage = jsonResultEntity.getDatasStr("attachmentPath");
                            LocalSharedPreferences.setPreferenStr(PersonalInfoActivity.this, "attachmentPath",
                                    APIUtils.imgPrefix + jsonMessage);
                        }
                        // Only a positive id replaces the stored attachmentId; zero or a negative
                        // value keeps the old one. The int is stored as text, so 57 becomes "57".
                        if (jsonResultEntity.getDatasInt("attachmentId") > 0) {
                            LocalSharedPreferences.setPreferenStr(PersonalInfoActivity.this, "attachmentId",
                                    jsonResultEntity.getDatasInt("attachmentId") + "");
                        }
                        // This sits inside the try block, so any exception from reading the
                        // response data skips the avatar update and is only printed.
                        ivHeadPortrait.setImageDrawable(drawablePic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else ToastUtils.show(R.string.upload_fail);
            }
        }
    };
}
