/*
 * Lets the signed-in user view and change profile data: avatar, nickname and sex, and sign out.
 * Initial values come from the stored "attachmentPath" and "sex" preferences, and the nickname is
 * reread from "nickname" in onStart so a name saved by ModifyUNDataActivity shows when the user
 * returns. One click listener routes every action: the name row opens ModifyUNDataActivity, the
 * sex row opens SetSexDialogView, the avatar opens SelectPicView and uploads the picked bitmap,
 * and the quit row asks for confirmation and then logs out. Server calls run on new threads, and
 * the matching preferences are written only when the server returns "000000", while the views on
 * screen change at once.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.common.Constant;
import com.prilalor.convenientlife.net.ServerHelper;
import com.prilalor.convenientlife.ui.widget.SetSexDialogView;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.ServerUtils;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.views.RoundImageView;
import com.prilalor.lib.views.SelectPicView;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUDataActivity extends BaseActivity {
    private RelativeLayout rlModifyUName;
    private RoundImageView ivHeadPortrait;
    private VCustomDialog vCustomDialog;
    private RelativeLayout rlUserQuitLogin , rlModifySex ;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final String IMAGE_FILE_NAME = "modifyImage.jpg";
    /**
     * Kept in a field because onActivityResult must forward picker results to the same instance
     * that started them.
     */
    private SelectPicView selectPicView ;
    private TextView tvUserName ,tvUserSex ;
    /**
     * Holds "1" or "2" once chosen in the dialog; the dialog callback writes it and the upload
     * thread reads it.
     */
    private String strSex = "" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modifyuserdata);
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
        TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);
        rlModifyUName = (RelativeLayout) findViewById(R.id.rl_modify_uname);
        rlModifySex = (RelativeLayout) findViewById(R.id.rl_set_sex);
        tvUserSex = (TextView) findViewById(R.id.tv_user_sex) ;
        ivHeadPortrait = (RoundImageView) findViewById(R.id.iv_head_portrait);
        rlUserQuitLogin = (RelativeLayout) findViewById(R.id.rl_user_quitlogin);
        tvUserName = (TextView) findViewById(R.id.tv_user_name) ;
        rlModifySex.setOnClickListener(mOnClickListener);
        rlModifyUName.setOnClickListener(mOnClickListener);
        ivHeadPortrait.setOnClickListener(mOnClickListener);
        rlUserQuitLogin.setOnClickListener(mOnClickListener);
    }

    private void initData() {

        // Loads the stored avatar address, with a drawable shown while it loads or if it fails.
        ImageLoader.getInstance().displayImage(
                LocalSharedPreferences.getPreferenStr(this, "attachmentPath"), ivHeadPortrait,
                Utils.getDisplayImageOptions(R.drawable.page_pg_selected));

        strSex = LocalSharedPreferences.getPreferenStr(this, "sex");
        // "1" shows one label and any other non-blank value the other; a null or blank value
        // leaves the layout's text.
        if (strSex != null && !strSex.trim().equals("")){
            if (strSex.equals("1")) {
                tvUserSex.setText("男");
            } else {
                tvUserSex.setText("女");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart rather than initData so that coming back from ModifyUNDataActivity,
        // which stores the new nickname before it finishes, shows the new name.
        tvUserName.setText(LocalSharedPreferences.getPreferenStr(this,"nickname"));

        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_left:
                    finish();
                    break;
                case R.id.rl_modify_uname:
                    Intent intent = new Intent(ModifyUDataActivity.this,
                            ModifyUNDataActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_set_sex:
                    final SetSexDialogView setSexDialogView = new SetSexDialogView(
                            ModifyUDataActivity.this);
                    setSexDialogView.show();
                    setSexDialogView.setClicklistener(new SetSexDialogView.ClickListenerInterface() {
                        @Override
                        public void doConfirm(String operationType) {
                            // "nan" maps to "1" and "nv" to "2"; any other value leaves strSex and
                            // the label as they were, and that previous value is still sent.
                            if (operationType.equals("nan")) {
                                tvUserSex.setText("男");
                                strSex = "1";
                            } else if (operationType.equals("nv")) {
                                tvUserSex.setText("女");
                                strSex = "2";
                            }

                            // The label has already changed; the stored "sex" changes only when
                            // the server reports success.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JsonResultEntity jsonResult = ServerHelper
                                            .getInstance().updateCustomerSex(strSex);
                                    if ("000000".equals(jsonResult.getCode())) {
                                        LocalSharedPreferences.setPreferenStr(ModifyUDataActivity.this,"sex",strSex);
                                    }
                                }
                            }).start();

                            setSexDialogView.dismiss();
                        }

                        @Override
                        public void doCancel() {
                            setSexDialogView.dismiss();
                        }
                    });
                    break;
                case R.id.iv_head_portrait:
                    final String IMAGE_FILE_LOGO_NAME = "userImage.png";
                    // Fixed file under the external storage images directory, overwritten by each
                    // new avatar.
                    final String strLogoPath = new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append (File.separator).append (Constant.IMAGES_DIR).append (File.separator).append
                            (IMAGE_FILE_LOGO_NAME).toString();
                    selectPicView = new SelectPicView (ModifyUDataActivity.this);
                    selectPicView.showPic ();
                    selectPicView.setImagesPath(Constant.IMAGES_DIR);
                    selectPicView.setClickPic(new SelectPicView.ClickPic() {
                        @Override
                        public void getPic(Bitmap photo) {
                            Drawable drawable = new BitmapDrawable (photo);
                            ivHeadPortrait.setImageDrawable(drawable);

                            Utils.saveMyBitmap(strLogoPath, photo);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    new ServerUtils ();
                                    JSONObject json = new JSONObject ();
                                    try {
                                        // The current attachment id is sent with the upload; it is
                                        // replaced below by the id in the response.
                                        String attachmentId = LocalSharedPreferences.getPreferenStr(ModifyUDataActivity.this, "attachmentId");
                                        json.put("attachmentId", attachmentId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JsonResultEntity<String> jsonResultEntity = ServerUtils.uploadImage ("http://www.service.example:8082/fileUpload/customerLogoUpload.json", strLogoPath, json);
                                    if("000000".equals(jsonResultEntity.getCode ())){
                                        String jsonStr = jsonResultEntity.getData();
                                        try {
                                            // The response data is a JSON string whose "datas"
                                            // object may carry a new path and id; a missing or
                                            // null key keeps the stored value, and a parse failure
                                            // leaves both unchanged.
                                            JSONObject jsonDatas = new JSONObject (jsonStr).getJSONObject ("datas");
                                            if(!jsonDatas.isNull("attachmentPath")){
                                                String jsonMessage = jsonDatas.getString("attachmentPath");
                                                // ServerUtils.imgPrefix is prepended so initData can
                                                // hand a full image address to ImageLoader.
                                                LocalSharedPreferences.setPreferenStr(ModifyUDataActivity.this, "attachmentPath", ServerUtils.imgPrefix+jsonMessage);
                                            }
                                            if(!jsonDatas.isNull("attachmentId")){
                                                String jsonAttachment = jsonDatas.getString("attachmentId");
                                                LocalSharedPreferences.setPreferenStr(ModifyUDataActivity.this, "attachmentId", jsonAttachment);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                        }
                    });
                    break;
                case R.id.rl_user_quitlogin:
                    vCustomDialog = new VCustomDialog(ModifyUDataActivity.this, new VCustomDialog.DialogClick() {
                        @Override
                        public void onClick(View v) {
                            // The logout request is not awaited: the screen closes and the login
                            // state is cleared straight away, whatever the server returns.
                            vCustomDialog.dismiss();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ServerHelper.getInstance().logout();
                                }
                            }).start();

                            // 关闭界面
                            finish();
                            LocalSharedPreferences.setLoginState(false);
                        }

                        @Override
                        public void onCancelClick(View v) {
                        }
                    });

                    // Content is set before show so the dialog opens with its text.
                    vCustomDialog.setCusContent("退出登录");
                    vCustomDialog.show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only if the avatar picker was opened in this instance; otherwise
        // selectPicView is still null.
        if (selectPicView != null) {
            selectPicView.onActivityResult (requestCode, resultCode, data);
        }
        super.onActivityResult (requestCode, resultCode, data);
    }
}
