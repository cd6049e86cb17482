/*
 * Runs the app's main screen: a four-page ViewPager of fragments chosen by position, kept in step
 * with a bottom tab view that both drives the pager and follows it. On create it binds the views,
 * registers two broadcast receivers (push messages and a forced-offline signal) and starts a
 * background version check. On each resume it handles push extras in the current intent, syncs the
 * cart in the background and applies any requested tab index. Background threads hand their
 * results to mHandler, which was created on the main thread and so updates the UI there. The
 * goMainIndex intent extra and the isGoMainIndex flag together put off a tab switch until the
 * pager has created its fragments.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.PushBKEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.VersionEntity;
import com.prilalor.convenientlife.common.Constant;
import com.prilalor.convenientlife.common.LinkPageHelp;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.common.UpdateService;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.prilalor.convenientlife.ui.fragment.FindFragment;
import com.prilalor.convenientlife.ui.fragment.MainFragment;
import com.prilalor.convenientlife.ui.fragment.PersonalCenterFragment;
import com.prilalor.convenientlife.ui.fragment.ShoppingCartFragment;
import com.prilalor.convenientlife.ui.widget.UpdateDialog;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.convenientlife.ui.widget.home.HomeTabView;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ActivityStackUtils;
import com.prilalor.lib.utils.ChannelUtil;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.CustomViewPagerView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.share.ShareMenuView;
import com.tencent.beacon.event.UserAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 描述：主页APP 上的 Activity,  底部 搭载 4 个 Fragment
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    private static final String param_type = "type";

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by the binder's unbind, so it is null
     * before binding.
     */
    @Bind(R.id.vpMain)
    CustomViewPagerView vpMain;

    @Bind(R.id.homeTabView)
    HomeTabView homeTabView;

    /**
     * Created and registered in registerMessageReceiver and unregistered in onDestroy, which
     * checks it for null first.
     */
    private PushMSGReceiver mPushMSGReceiver;

    /**
     * Created in initView and passed to homeTabView each time a push message is shown.
     */
    private ShareMenuView shareMenuView;   //   显示 各种窗口，pop-windows

    /**
     * PushMSGReceiver only reacts to this exact action, and the sender must put the JSON payload
     * under Constant.JPUSH_EXTRAS.
     */
    public static String PUSH_MESSAGE_RECEIVED_ACTION="com.prilalor.convenientlife.ui.activity.PUSH_MESSAGE_RECEIVED_ACTION";

    /**
     * Each kicked broadcast replaces this with a new dialog.
     */
    private VCustomDialog mRongVDialog;

    /**
     * Registered in isOffLineReciver and unregistered in onDestroy.
     */
    private RongCloudReceive rongCloudReceive;

    /**
     * Set only by a successful version check with flag 1 in mHandler; updateTip and its callbacks
     * read it, so they may run only after that.
     */
    private VersionEntity versionEntity;

    /**
     * Message.what codes for mHandler; they must stay distinct because handleMessage switches on
     * them.
     */
    private final int msgType_validateVersionConfig=0;

    private final int msgType_queryCart=1;

    /**
     * Set by onResume when a tab switch could not be applied yet; finishUpdate then applies it
     * once the pager has created fragments, and goMainIndex clears it.
     */
    private boolean isGoMainIndex=false;

    /**
     * Stays null unless the user accepted the update dialog; onDestroy stops the service only when
     * it is set.
     */
    private Intent intentUpdateService=null;

    /**
     * Extras of the last push that was handled; pushClickMsgProcessing compares string forms with
     * it so the same push is not acted on again at every resume.
     */
    private Bundle mBundle=null;

    /**
     * Fragment class for each pager position, in the same order as getItem; onPageSelected and
     * isFBase match live fragments to it by class name, so the two must change together.
     */
    private Class[] mClass={com.prilalor.convenientlife.ui.fragment.MainFragment.class, FindFragment.class
            , ShoppingCartFragment.class, PersonalCenterFragment.class};

    // 页面选中时，只显示选中的 Fragment，其余隐藏
    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Shows the fragment whose class matches the selected position and hides the rest; every
        // fragment the manager holds must extend FBase for the cast below.
        @Override
        public void onPageSelected(int position) {
            Class classes=mClass[position];
            FragmentManager fm=MainActivity.this.getSupportFragmentManager();
            List<Fragment> fragments=fm.getFragments();
            int size=fragments.size();
            for(int i=0;i<size;i++) {
                Fragment fragment = fragments.get(i);
                FBase fBase = (FBase) fragment;
                if (fBase.getClass().getName().equals(classes.getName())) {
                    fBase.show();   //   只显示 选中的 一个 页面
                    if(position==0){   //   when  在首页，  则查找 是否有 未显示 彩票通知
                        // Only a PushBKEntity stored under the "OpenPrize" key is shown, and only
                        // when the selected page is position 0.
                        Object openPrize = AppApplication.objectMap.get("OpenPrize");
                        if (openPrize != null) {
                            homeTabView.pushMsgProcessing((PushBKEntity) openPrize, shareMenuView);
                        }
                    }
                } else {
                    fBase.hide();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    // 底部标签切换时，使 vpMain 切换到对应页面
    private HomeTabView.ViewPagerCurrentItemListener viewPagerCurrentItemListener=new HomeTabView.ViewPagerCurrentItemListener(){

        @Override
        public void setCurrentItem(int index, boolean isSmoothScroll) {
            vpMain.setCurrentItem(index,isSmoothScroll);  // 使主页显示的 vpMain 与 homeTabView 一块 显示
        }
    };

    /**
     * Because initView sets an offscreen limit of 4 and there are 4 pages, every page is created
     * and kept, so getItem runs once per position unless the fragments are recreated.
     */
    private FragmentPagerAdapter mFragmentPagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()){

        @Override
        public int getCount() {
            // Must equal the length of mClass, since page positions index into that array.
            return 4;
        }

        @Override
        public Fragment getItem(int itemIndex) {
            Fragment fragment=null;
            LogUtils.printLogHurley(Log.ERROR,TAG,"case in ..getItem...");
            Log.e("getItem","itemIndex"+itemIndex);
            if(itemIndex==0){   // 首页
                fragment = new MainFragment();
            }else if(itemIndex==1) {    //   尚炒
                FBase fShangChao = new FindFragment();
                fragment=fShangChao;
            }else if(itemIndex==2){     //  购物车
                FBase fShoppingCart = new ShoppingCartFragment();
                fragment=fShoppingCart;
            }else if(itemIndex==3){     //  个人
                FBase fPersonal = new PersonalCenterFragment();
                fragment=fPersonal;
            }else{
                // Any other index yields a plain Fragment; this cannot happen while getCount
                // returns 4.
                fragment=new Fragment();
            }
            return fragment;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if(isGoMainIndex) {                     // Fragment 创建完成后再执行待处理的跳转
                // The extra is read again at this point, and goMainIndex clears isGoMainIndex, so
                // later adapter updates do not repeat the switch; -1 means no switch was
                // requested.
                int goMainIndex = getIntent().getIntExtra("goMainIndex", -1);
                if(goMainIndex!=-1) {
                    goMainIndex(goMainIndex);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.printLogHurley(Log.ERROR, TAG, "onCreate");
        setContentView(R.layout.act_main);
        // Binding must come before initView, which uses vpMain and homeTabView.
        ButterKnife.bind(this);
        initView();
        RongCloudEvent.getInstance().onRongCloudLien();
        // Both receivers registered here are unregistered in onDestroy.
        isOffLineReciver();
        registerMessageReceiver();
        UserAction.setLogAble(false, false);


        // Runs on its own thread; its result arrives in mHandler as msgType_validateVersionConfig.
        validateVersionConfig();
    }

    @Override
    public void onStart(){
        super.onStart();
        LogUtils.printLogHurley(Log.ERROR, TAG, "onStart");
        homeTabView.reInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.printLogHurley(Log.ERROR, TAG, "onResume");
        // Reads the current intent, which onNewIntent replaces, so a push that reaches an already
        // running activity is still handled.
        pushClickMsgProcessing();
        queryCart();

        ActivityStackUtils.getInstance().finishAllOtherActivity(this);
        FragmentManager fm=this.getSupportFragmentManager();
        List<Fragment> fragments=fm.getFragments();
        // Example: after goMainActivity(activity, 3), if the manager already holds fragments the
        // switch happens now; on a fresh start getFragments can be null, so the flag hands the
        // switch to finishUpdate. The flag is also set when no index was given, and finishUpdate
        // then finds -1 and does nothing.
        int goMainIndex = getIntent().getIntExtra("goMainIndex", -1);
        if(goMainIndex!=-1 && fragments!=null) {
            goMainIndex(goMainIndex);
        }else {
            isGoMainIndex=true;         // Fragment 尚未创建时，交给 finishUpdate 跳转
        }

        if(fragments!=null) {
            // Shows the current page's fragment again, since FBase visibility is set by hand in
            // onPageSelected, not by the pager.
            FBase fBase=isFBase(fragments, vpMain.getCurrentItem());
            if(fBase!=null) {
                fBase.show();
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.printLogHurley(Log.ERROR, TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtils.printLogHurley(Log.ERROR, TAG, "onDestroy");
        super.onDestroy();

        if(mPushMSGReceiver!=null){
            unregisterReceiver(mPushMSGReceiver);
        }
        // Stops the download service if the user started one from the update dialog.
        if(intentUpdateService!=null){
            stopService(intentUpdateService);
        }

        if(rongCloudReceive!=null){
            unregisterReceiver(rongCloudReceive);
        }
    }

    /** 初始化 ViewPager、底部标签与分享菜单 **/
    private void initView(){
        LogUtils.printLogHurley(Log.ERROR,TAG,"initView");
        // With a limit of 4 and 4 pages, all fragments stay alive, so the selected one is among
        // the fragments the manager holds.
        vpMain.setOffscreenPageLimit(4);
        vpMain.setAdapter(mFragmentPagerAdapter);
        mFragmentPagerAdapter.notifyDataSetChanged();
        vpMain.setOnPageChangeListener(onPageChangeListener);
        homeTabView.setViewPagerCurrentItemListener(viewPagerCurrentItemListener);

        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

        RelativeLayout relativeLayout=new RelativeLayout(this);
        relativeLayout.setLayoutParams(lp);

        // The share menu sits in its own overlay added above the content view and starts hidden
        // until a push handler shows it.
        shareMenuView=new ShareMenuView(this);
        shareMenuView.setVisibility(View.GONE);
        relativeLayout.addView(shareMenuView);
        this.addContentView(relativeLayout,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /** 8.在随便一个地方调用，可以 跳转到Main界面首页 **/
    public static void goMainActivity(Activity activity){
        // Launches with no extras, so onResume reads goMainIndex as -1 and leaves the current tab.
        Intent intent=new Intent(activity,MainActivity.class);
        activity.startActivity(intent);
    }

    /** 9.同 8 **/
    public static void goMainActivity(Activity activity,int viewPagerCurrentItem){
        Intent intent=new Intent(activity,MainActivity.class);
        // Values 1 to 4 select a tab through goMainIndex. CLEAR_TOP removes activities above an
        // existing instance, and onResume reads the extra whether the intent reaches a new
        // instance or arrives through onNewIntent.
        intent.putExtra("goMainIndex",viewPagerCurrentItem);      //when  MainActivity is new:info main index
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** 10.Fragment 跳转到  Main 某个index **/
    public void goMainIndex(int mainIndex){
        // Clearing the flag first keeps finishUpdate from repeating this switch.
        if(isGoMainIndex){
            isGoMainIndex=false;
        }
        // Indexes are 1-based: 1 to 4 each call one homeTabView tab method, and any other value
        // changes nothing. After a switch the intent is replaced with an empty one, so a later
        // onResume or finishUpdate does not apply the same index again; this also drops any push
        // extras it carried.
        if(mainIndex==1) {
            homeTabView.goTabShouYe();
            setIntent(new Intent());
        }else if(mainIndex==2){
            homeTabView.goTabShangGou();
            setIntent(new Intent());
        }else if(mainIndex==3){
            homeTabView.goTabGouWuChe();
            setIntent(new Intent());
        }else if(mainIndex==4){
            homeTabView.goTabWoDe();
            setIntent(new Intent());
        }
    }

    // 11 购物车请求同步
    private void queryCart(){
        // Runs only for a logged-in user with a known location; otherwise the cart badge is left
        // as it is.
        final boolean iState=LocalSharedPreferences.getPreferenBoolean(this,"login_state");
        if(iState) {
            if(AddressUtils.getLocation()!=null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg=Message.obtain();
                        msg.what=msgType_queryCart;
                        // ShoppingCart.queryCart runs off the main thread, so its result is posted
                        // to mHandler instead of touching views here.
                        msg.obj=ShoppingCart.queryCart();
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    // 12 购物车个数TextView
    public TextView getTvMainCounts(){
        return homeTabView.getTvMainCounts();
    }

    // 13提供一个自定义注册 自定义消息的 BroadcastReceiver
    public void   registerMessageReceiver(){
        mPushMSGReceiver=new PushMSGReceiver();
        IntentFilter filter=new IntentFilter();
        // Priority only orders this receiver among receivers of an ordered broadcast with this
        // action.
        filter.setPriority(1000);
        filter.addAction(PUSH_MESSAGE_RECEIVED_ACTION);
        registerReceiver(mPushMSGReceiver,filter);
    }

    // 14
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.printLogHurley(Log.ERROR,TAG,"onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    // 15
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.printLogHurley(Log.ERROR,TAG,"onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putString("mFBases", "mFBases");
    }

    // 21
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        LogUtils.printLogHurley(Log.ERROR, TAG, "onNewIntent");
        // Replacing the intent lets the following onResume see the new goMainIndex and push
        // extras.
        setIntent(intent);
    }

    // 22  退出确认对话框：确定后关闭所有 Activity
    VCustomDialog.DialogClick exitClick=new VCustomDialog.DialogClick(){

        @Override
        public void onClick(View v) {
            ActivityStackUtils.getInstance().finishAllActivity(MainActivity.this);
        }

        @Override
        public void onCancelClick(View v) {

        }
    };

     // 23
    @Override
    public void onBackPressed() {
        FragmentManager fm=this.getSupportFragmentManager();
        List<Fragment> fragments=fm.getFragments();
        // While the manager reports no fragments, back falls through to the platform default.
        if(fragments==null){
            super.onBackPressed();
            return;
        }
        FBase fBase=isFBase(fragments,vpMain.getCurrentItem());
        // The current page's fragment decides through isBack whether the activity acts; if it
        // returns false or no fragment matches, the press is used up with no action here.
        if(fBase!=null&&fBase.isBack()){
            // From any other page, back returns to the first tab; only on page 0 does it ask
            // whether to exit.
            if(vpMain.getCurrentItem()!=0){
                homeTabView.goTabShouYe();
            }else{
                VCustomDialog mVDialog = new VCustomDialog(this,exitClick);
                mVDialog.setCusContent(getString(R.string.comm_content_exit));
                mVDialog.show();
            }
        }
    }

    public void goTabShangGou(){   //正常购物
        homeTabView.goTabShangGou();
    }

    public void goTabShouYe(){
        homeTabView.goTabShouYe();
    }

    /**
     * The receiver shows a dialog only when the broadcast carries iskicked set to true.
     */
    private void isOffLineReciver() {
        rongCloudReceive=new RongCloudReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rongoffline");
        registerReceiver(rongCloudReceive, filter);
    }

    private void pushClickMsgProcessing(){
        Intent intent = getIntent();
        // Nothing happens unless the extras hold a non-empty JSON object under
        // JPushInterface.EXTRA_EXTRA that has a message-type field.
        Bundle bundle = intent.getExtras();
        if(bundle!=null){
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if(!TextUtils.isEmpty(extras)) {
                try {
                    final JSONObject extraJson = new JSONObject(extras);
                    if (extraJson != null && extraJson.length() > 0){
                        if (!extraJson.isNull(Constant.JPUSH_MSGTYLE)){
                            // Skips a bundle whose string form equals the last handled one, so a
                            // resume with the same intent does not open the link again.
                            if(mBundle==null||!mBundle.toString().equals(bundle.toString())){
                                final String msgType = extraJson.getString(Constant.JPUSH_MSGTYLE);
                                // Type "3" may open a link and type "5" goes to homeTabView; any
                                // other type is only recorded in mBundle.
                                if (msgType.equals("3")){//html5
                                    // A missing key throws JSONException, which ends handling
                                    // before mBundle is recorded, so the same push is tried again
                                    // at the next resume.
                                    final String  applyVersion=extraJson.getString("applyVersion");
                                    // applyVersion is matched as a substring: if the app's version
                                    // string were "121" and applyVersion "120,121", the link would
                                    // be handled.
                                    if (applyVersion.indexOf(Utils.getIntgerVersion(Utils.getVersion(this)))>=0) {
                                        final String linkFlag=extraJson.getString("linkFlag");
                                        // linkFlag "1" enables a link; linkType "1" then opens a
                                        // web page through HLinkpage and "2" opens an in-app page
                                        // by number.
                                        if(linkFlag.equals("1")){
                                            final String linkType=extraJson.getString("linkType");
                                            if (linkType.equals("1")){//html5
                                                int hLinkpage=extraJson.getInt("hLinkpage");
                                                String url=extraJson.getString("url");
                                                final int shareFlag=extraJson.getInt("shareFlag");
                                                // shareFlag 1 passes the share title, description
                                                // and image; 0 passes nulls for them; any other
                                                // value opens nothing.
                                                if(shareFlag==1){
                                                    String shareTitle=extraJson.getString("shareTitle");
                                                    String shareDescription=extraJson.getString("shareDescription");
                                                    String shareImgPath=extraJson.getString("shareImgPath");
                                                    LinkPageHelp.HLinkpage(this,getResources().getString(R.string.app_name), shareTitle,shareDescription, url,shareImgPath, hLinkpage,true);
                                                }else if(shareFlag==0){
                                                    LinkPageHelp.HLinkpage(this, getResources().getString(R.string.app_name), null,null, url, null, hLinkpage,true);
                                                }
                                            }else if(linkType.equals("2")){//app
                                                int appLinkpage=extraJson.getInt("appLinkpage");
                                                LinkPageHelp.AppLinkpage(this,appLinkpage);
                                            }
                                        }
                                    }
                                }else if (msgType.equals("5")){//彩票
                                    Gson gson = new Gson();
                                    // The whole extras JSON is parsed into PushBKEntity, so its
                                    // field names must match the push keys.
                                    PushBKEntity openPrizeEntity = gson.fromJson(extras, PushBKEntity.class);
                                    homeTabView.pushMsgProcessing(openPrizeEntity, shareMenuView);
                                }
                                // Recorded after any typed push is processed, including types that
                                // matched no branch.
                                mBundle=bundle;
                            }
                        }else {
                            // A push without the type field resets the duplicate check.
                            mBundle=null;
                        }
                    }
                } catch (JSONException e) {e.printStackTrace();}
            }}
    }

    /** 数据请求 **/
    private void validateVersionConfig(){
        new Thread(new Runnable() {

            @Override
            public void run() {
                JsonObject jsonObject=new JsonObject();
                // Sends the numeric version code and the mapped channel; the server's answer
                // decides whether an update is offered.
                jsonObject.addProperty("digitalVersionNo",Utils.getVersionCode(MainActivity.this));
                jsonObject.addProperty("channel",Utils.switchChannel(ChannelUtil.getChannel(MainActivity.this)));
                Call<APIJsonResult<VersionEntity>> call = APIHelper.getInstance().validateVersionConfig(jsonObject);
                APIUtils<VersionEntity> apiUtils = new APIUtils<VersionEntity>();
                // executeBody returns the result directly, so it blocks; that is why this runs on
                // its own thread. Its result is passed to mHandler as is.
                APIJsonResult<VersionEntity> apiJsonResult = apiUtils.executeBody(call);
                Message msg= Message.obtain();
                msg.what=msgType_validateVersionConfig;
                msg.obj=apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Returns the fragment whose class name equals mClass[postion], or null if none matches;
     * postion must lie in 0 to 3, and null entries in the list are skipped.
     */
    private FBase isFBase(List<Fragment> fbases,int postion){
        Class classes=mClass[postion];
        int size=fbases.size();
        FBase base;
        for(int i=0;i<size;i++){
            base=(FBase)fbases.get(i);
            if(base!=null&&base.getClass().getName().equals(classes.getName())){
                return base;
            }
        }
        base=null;
        return base;
    }

    private void updateTip(){
        UpdateDialog updateDialog=new UpdateDialog(this, new UpdateDialog.DialogClick() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The link already carries the image prefix that mHandler added.
                intentUpdateService=new Intent(MainActivity.this, UpdateService.class);
                intentUpdateService.putExtra("downUrl", versionEntity.getLinkUrl());
                startService(intentUpdateService);
            }

            @Override
            public void onCheckedChange(boolean checked) {
                // Checking stores this version number under "VersionRemind", so mHandler stops
                // prompting for it and for older versions; unchecking stores an empty string, so
                // the prompt comes back.
                if(checked){
                    LocalSharedPreferences.setPreferenStr(MainActivity.this,"VersionRemind",versionEntity.getDigitalVersionNo());
                }else{
                    LocalSharedPreferences.setPreferenStr(MainActivity.this,"VersionRemind","");
                }
            }
        });
        String obtain=getResources().getString(R.string.version_new_in);
        // version_new_in is a format string that takes the display version number.
        updateDialog.setTvUpdateName(String.format(obtain,versionEntity.getIdentifyVersionNo()));
        updateDialog.setTvUpdateContent(versionEntity.getDescription());
        updateDialog.show();
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case msgType_validateVersionConfig:
                    APIJsonResult<VersionEntity> jsonResultWX=(APIJsonResult<VersionEntity>)msg.obj;
                    if(jsonResultWX!=null&&jsonResultWX.isSuccess()){
                        // Only flag 1 means the response holds a versionConfig to offer.
                        if (jsonResultWX.getDatasInt("flag")==1){
                            JSONObject json=jsonResultWX.getDatasJSONObject("versionConfig");
                            Gson gson = new Gson();
                            versionEntity = gson.fromJson(json.toString(), VersionEntity.class);
                            // Makes the download link absolute by putting the server's prefix in
                            // front of it.
                            versionEntity.setLinkUrl(jsonResultWX.getImgPrefix()+versionEntity.getLinkUrl());
                            String digitalVersionNo= LocalSharedPreferences.getPreferenStr(MainActivity.this,"VersionRemind");
                            // Shows the prompt unless a stored number exists and the server's
                            // number is not above it. Example: stored "30" and server "30" gives
                            // no dialog, server "31" gives a dialog, and nothing stored always
                            // gives a dialog. Both numbers must be integer strings for parseInt.
                            if(!(!digitalVersionNo.equals("")&&versionEntity.getDigitalVersionNo()!=null&&
                                    !versionEntity.getDigitalVersionNo().equals("")&&
                                    Integer.parseInt(versionEntity.getDigitalVersionNo())<=Integer.parseInt(digitalVersionNo))){
                                updateTip();
                            }
                        }
                    }
                    break;
                case msgType_queryCart:
                    APIJsonResult<List<ShopInfoEntity>> apiJsonResult=(APIJsonResult<List<ShopInfoEntity>>)msg.obj;
                    // Only a non-empty cart list replaces the local cart and refreshes the badge;
                    // an empty or failed result leaves both unchanged.
                    if(apiJsonResult!=null&&apiJsonResult.isSuccess()&&apiJsonResult.getDatas()!=null&&apiJsonResult.getDatas().size()>0){
                        ShoppingCart.syncShoppingCart(apiJsonResult.getDatas());
                        homeTabView.initGouWuChe();
                    }
                    break;
            }
        }
    };

    /** 自定义推送消息接受 **/
    public class PushMSGReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike pushClickMsgProcessing, any message with a type field goes straight to
            // homeTabView as a PushBKEntity, with no duplicate check.
            if (PUSH_MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String extras=intent.getStringExtra(Constant.JPUSH_EXTRAS);
                if(!TextUtils.isEmpty(extras)) {
                    try {
                        JSONObject extraJson = new JSONObject(extras);
                        if (extraJson != null && extraJson.length() > 0){
                            if (!extraJson.isNull(Constant.JPUSH_MSGTYLE)){
                                Gson gson = new Gson();
                                PushBKEntity openPrizeEntity = gson.fromJson(extras, PushBKEntity.class);
                                homeTabView.pushMsgProcessing(openPrizeEntity, shareMenuView);
                            }
                        }
                    } catch (JSONException e) {e.printStackTrace();}
                }
            }
        }
    }

    /** 自定义融云强制下线 Receive **/
    class RongCloudReceive  extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Senders must attach extras; when iskicked is false or absent, nothing is shown.
            boolean iskicked =intent.getExtras().getBoolean("iskicked");
            if(iskicked) {
                // Both click callbacks are empty, so closing the dialog is left to VCustomDialog.
                mRongVDialog = new VCustomDialog(MainActivity.this, new VCustomDialog.DialogClick() {
                    @Override
                    public void onClick(View v) {

                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                });
                mRongVDialog.setCenterTitle("确定");
                mRongVDialog.setCusContent(getString(R.string.off_rong_line));
                mRongVDialog.show();
            }
        }
    }

}
