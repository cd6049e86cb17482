/*
 * Connects the app to the RongCloud IM SDK as a lazily created singleton that serves as its
 * user-info provider, conversation listener and connection listener. It keeps a local database
 * cache of user profiles, filled from incoming messages, and sends app broadcasts so other screens
 * learn about new messages and online or kicked states. onRongCloudLien starts a connection: it
 * either reuses the stored token through initRongCloud or calls getToken, whose worker thread
 * posts the reply to mHandler, which saves the token and then calls initRongCloud. A successful
 * connect calls setOtherListener and marks isOnLine true; failures retry through getToken up to a
 * limit. init must run before getInstance returns anything but null.
 */
package com.prilalor.convenientlife.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.ImageShowerActivity;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.service.DBRongCloudUserInfoService;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.picture.PhotoInputProvider;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.notification.PushNotificationMessage;

import retrofit2.Call;

/**
 * Connect Server 成功后，初始化会话列表、聊天界面的用户信息，以及群组信息的提供者；设置接收消息、发出消息、连接状态的监听。
 * <p/>
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener,
        RongIM.OnSendMessageListener, RongIM.UserInfoProvider,
        RongIM.ConversationBehaviorListener,
        RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceivePushMessageListener,
        RongIM.ConversationListBehaviorListener, ApiCallback,
        Handler.Callback, RongIM.GroupUserInfoProvider {

    private static final String TAG = RongCloudEvent.class.getSimpleName();

    /**
     * Holds the single instance; it stays null until init is called, and only init assigns it.
     */
    private static RongCloudEvent mRongCloudInstance;

    private Context mContext;
    private final String Tag = "======== RongCloudEvent ========";
    /**
     * Static, so every caller shares one database service; initUserInfoService creates it on first
     * use with the context of the instance that asks.
     */
    public static DBRongCloudUserInfoService userInfoService;
    /**
     * The what code that the token worker thread puts on its Message, so that mHandler can pick
     * out the token reply.
     */
    private final int MSGTYPE_GETTOKEN = 0;
    /**
     * When true, onRongCloudLien skips the stored token and always asks the server for a new one;
     * nothing in this class sets it.
     */
    public static boolean changID = false;
    /**
     * Set true only in the connect success callback, and set false on disconnect, network loss, a
     * kick from another device or after the retries run out; onRongCloudLien does nothing while it
     * is true.
     */
    public static boolean isOnLine = false;
    /**
     * Counts failed connect attempts in a row. On the first failure it goes from 0 to 1 and a new
     * token is fetched, and the same happens at 2 and 3; the fourth failure finds times equal to
     * 3, resets it to 0 and gives up. A success also resets it.
     */
    private int times = 0;
    public static int tryOnLine = 0;

    /**
     * Private, so instances come only from init; the SDK providers and listeners are registered at
     * once, before any connection exists.
     */
    private RongCloudEvent(Context mContext) {
        this.mContext = mContext;
        initDefaultListener();
    }

    /**
     * Double-checked lock, so concurrent first calls build a single instance. Later calls keep the
     * first context and ignore the one they pass.
     */
    public static void init(Context context) {

        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static RongCloudEvent getInstance() {
        // Returns null if init has not run yet; the connect callback calls this to reach
        // setOtherListener.
        return mRongCloudInstance;
    }

    /**
     * 初始化 RongCloud.
     * <p/>
     * 设置了用户信息提供者，消息内容提供者。
     */
    private void initDefaultListener() {

        // These registrations need no live connection, so they run from the constructor; the
        // receive and status listeners wait for setOtherListener.
        RongIM.setUserInfoProvider(this, true);// 设置用户信息提供者

        RongIM.setConversationBehaviorListener(this);// 设置Conversation事件监听器
        RongIM.setConversationListBehaviorListener(this);
        RongIM.setGroupUserInfoProvider(this, true);
    }

    /**
     * 设置会话界面操作的监听器。
     */
    public void setOtherListener() {

        // Called from the connect success callback, so the client exists when these listeners are
        // set; each successful connect sets them again.
        RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);// 设置接收消息的监听

        RongIM.getInstance().getRongIMClient().setConnectionStatusListener(this);// 设置连接状态的监听

        TextInputProvider textInputProvider = new TextInputProvider(RongContext.getInstance());
        RongIM.setPrimaryInputProvider(textInputProvider);

        // The extension panel gets a photo picker and a camera entry, and the reset below applies
        // them only to private conversations.
        InputProvider.ExtendProvider[] provider = new InputProvider.ExtendProvider[]{
                new PhotoInputProvider(RongContext.getInstance()),//图片选择
                new CameraInputProvider(RongContext.getInstance()),
        };

        RongIM.getInstance();
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);

    }

    /* 接收消息的处理 */

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {

        // The sender profile comes from the message content, which carries one because the connect
        // callback turns on attached user info. When it is present it is cached, and the shop
        // screen is notified only if the sender is the stored shop id. Without a profile the shop
        // screen is always notified.
        MessageContent messageContent = message.getContent();
        final UserInfo userInfo = messageContent.getUserInfo();

        if (userInfo != null) {
            setDataRongCloudUserInfo(userInfo);
            if (userInfo.getUserId().equals(LocalSharedPreferences.getShopId())) {
                getshopmsg();
            }
        } else {
            getshopmsg();
        }
        // Whatever the sender, two broadcasts go out for every received message: one with the
        // haveMsg flag and one without extras.
        Intent intentnum = new Intent();
        intentnum.setAction("com.mainfragment");
        intentnum.putExtra("haveMsg", true);
        BaseApplication.getInstance().sendBroadcast(intentnum);

        Intent intentnews = new Intent();
        intentnews.setAction("com.rongcloudnews");
        BaseApplication.getInstance().sendBroadcast(intentnews);


        return false;
    }

    /**
     * Sends the shop screen's new-message broadcast, with the same haveMsg extra that onReceived
     * uses for the main screen.
     */
    public void getshopmsg() {

        Intent intentnum = new Intent();
        intentnum.setAction("com.shangchaofragment");
        intentnum.putExtra("haveMsg", true);
        BaseApplication.getInstance().sendBroadcast(intentnum);
    }

    /* 获取用户信息 */

    @Override
    public UserInfo getUserInfo(String userId) {

        // Answers only from the local profile database; an id never cached by
        // setDataRongCloudUserInfo yields null, just like a null id.
        if (userId == null) {
            return null;
        } else {
            UserInfo userInfo = initUserInfoService().selectData(userId);
            if (userInfo == null) {
                // 可以根据userid 把自己后台对应的头像和用户名添加进去
                return null;
            } else {
                return userInfo;
            }
        }

    }

    /**
     * DefaultHander.
     */

    @Override
    public boolean handleMessage(Message msg) {
        // Reports every message as unhandled; the token reply is processed by mHandler, not here.
        return false;
    }

    /**
     * 连接状态的监听器。
     */

    @Override
    public void onChanged(ConnectionStatusListener.ConnectionStatus connectionStatus) {

        // Only the disconnect, network-unavailable and kicked cases clear isOnLine. CONNECTED only
        // logs, because isOnLine is set in the connect success callback. Statuses not listed fall
        // through with no action.
        switch (connectionStatus) {

            case CONNECTED:// 连接成功。
                System.out.println("RongIMClient.ConnectionStatusListener :  连接成功");
                break;
            case DISCONNECTED:// 断开连接。
                System.out.println("RongIMClient.ConnectionStatusListener :  断开连接");
                isOnLine = false;
                break;
            case CONNECTING:// 连接中。
                System.out.println("RongIMClient.ConnectionStatusListener :  连接中");
                break;
            case NETWORK_UNAVAILABLE:// 网络不可用。
                System.out.println("RongIMClient.ConnectionStatusListener :  网络不可用");
                isOnLine = false;
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:// 用户账户在其他设备登录，本机会被踢掉线
                System.out.println("RongIMClient.ConnectionStatusListener :  用户账户在其他设备登录，本机会被踢掉线");
                // The iskicked extra tells receivers that another device logged into this account,
                // not that the network simply dropped.
                Intent intent = new Intent();
                intent.setAction("com.rongoffline");
                intent.putExtra("iskicked", true);
                BaseApplication.getInstance().sendBroadcast(intent);
                isOnLine = false;
                break;
        }

    }

    /* 会话中的监听 */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View v, io.rong.imlib.model.Message message) {

        // Only image messages are handled here. Returning false lets the SDK go on with its
        // default click handling for all other messages.
        if (message.getContent() instanceof ImageMessage) {
            // Prefers the local URI over the remote one, so an image that exists on the device
            // opens from there; the thumbnail extra is added only when the message has a
            // thumbnail.
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, ImageShowerActivity.class);
            intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage
                    .getRemoteUri() : imageMessage.getLocalUri());
            if (imageMessage.getThumUri() != null)
                intent.putExtra("thumbnail", imageMessage.getThumUri());
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View v, io.rong.imlib.model.Message message) {
        return false;
    }
    /* 会话列表的监听 */

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }
    /* 群组信息的监听 */

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        // Always returns null, so the SDK gets no group-specific names or portraits from this
        // class.
        return null;
    }

    /* 通知栏推送的监听 */
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    /* 消息的发送的监听 */
    @Override
    public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
        return null;
    }

    @Override
    public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return false;
    }

    /* 数据库操作 */

    /**
     * 建立数据库表
     */
    public DBRongCloudUserInfoService initUserInfoService() {

        // Lazy creation: the first call builds the shared service and every later call returns
        // that same object.
        if (userInfoService != null) {
            return userInfoService;
        } else {
            userInfoService = new DBRongCloudUserInfoService(mContext);
            return userInfoService;
        }

    }

    /**
     * 设置保存RongCloud 的UserInfo 数据
     */
    public synchronized void setDataRongCloudUserInfo(UserInfo userInfo) {

        // Compares name and portrait URI string with the cached record. A new user is inserted, an
        // identical one is left alone, and a changed one is updated. Because the method is
        // synchronized on the singleton, the lookup and the insert are not interleaved by
        // concurrent callers.
        UserInfo oldUserInfo = initUserInfoService()
                .selectData(userInfo.getUserId());
        // 是一个全新的userInfo 新增进入数据库
        if (oldUserInfo == null) {
            System.out.println("add a new data");
            initUserInfoService().insertData(userInfo);
        } else if (oldUserInfo.getName().equals(userInfo.getName())
                && oldUserInfo.getPortraitUri().toString()
                .equals(userInfo.getPortraitUri().toString())) {
            System.out.println("is  a old data");
        } else {
            // 和本地的userInfo不同，进行更新
            System.out.println("updata a  data");

            initUserInfoService().updateData(userInfo);
            // Both SDK caches get the new profile, so names and avatars shown on screen change
            // without waiting for another lookup.
            RongContext.getInstance().getUserInfoCache()
                    .put(userInfo.getUserId(), userInfo);
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }

    }

    /**
     * 判断是否已经需要保存该用户的信息
     */
    public boolean noHaveUserInfo(String id) {

        // True means the id has no cached profile yet, so a caller still needs to store it.
        UserInfo userInfo = initUserInfoService().selectData(id);
        if (userInfo == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 丛数据库中，删除该条信息
     */
    public void removeDataUserInfo(String userId) {

        initUserInfoService().deleteData(userId);
    }

    /**
     * Acts only when logged in, online and not connected. For example, with stored token "abc" and
     * changID false it reconnects with "abc"; with an empty token or with changID true it fetches
     * a new token first.
     */
    public void onRongCloudLien() {

        if (LocalSharedPreferences.isLoginState()) {
            if (Utils.haveInternet()) {// 有网络连接
                if (!isOnLine) {
                    if (!LocalSharedPreferences.getToken().equals("") && !changID) {// 已经获取过Token，但是链接失败，重连
                        initRongCloud(LocalSharedPreferences.getToken());
                    } else {
                        getToken();
                    }
                }
            }
        }
    }

    /**
     * 连接RongIM服务器
     */
    public void initRongCloud(String Token) {

        // Connects only when the current process name equals the package name, that is, only in
        // the app's main process.
        if (mContext.getApplicationInfo().packageName.equals(AppApplication
                .getCurProcessName(mContext.getApplicationContext()))) {

            RongIM.connect(Token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    // A rejected token starts the same counted retry as onError: fetch a fresh
                    // token, which leads back to initRongCloud, until times reaches 3.
                    if (times < 3) {
                        times++;
                        getToken();
                    } else {
                        // 重试失败
                        times = 0;
                        isOnLine = false;
                    }
                }

                @Override
                public void onSuccess(String userid) {
                    // 连接RONG IM 成功。

                    String username = LocalSharedPreferences.getPreferenStr(mContext, "nickname");
                    // Reads the stored nickname and portrait path; if either is empty, the current
                    // user gets the placeholder name and image from resources instead.
                    String useruri = LocalSharedPreferences.getPreferenStr(mContext, "attachmentPath");
                    RongCloudEvent.getInstance().setOtherListener();
                    times = 0;
                    isOnLine = true;
                    if (RongIM.getInstance() != null) {
                        if (username.equals("") || useruri.equals("")) {
                            RongIM.getInstance().setCurrentUserInfo(
                                    new UserInfo(userid, mContext.getResources().getString(R.string.null_user_name),
                                            Uri.parse(mContext.getResources().getString(R.string.null_user_image))));
                        } else {
                            RongIM.getInstance().setCurrentUserInfo(
                                    new UserInfo(userid, username, Uri.parse(useruri)));
                        }

                    }
                    Intent intenton = new Intent();
                    intenton.setAction("com.rongonline");
                    BaseApplication.getInstance().sendBroadcast(intenton);
                    // Makes outgoing messages carry the current user info, which is where the
                    // receiving side's onReceived reads the sender profile.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    if (times < 3) {
                        times++;
                        getToken();
                    } else {
                        // 重试失败
                        times = 0;
                        isOnLine = false;
                    }
                }
            });
        }
    }

    /**
     * 获取RongIM通讯的Token
     */

    public void getToken() {

        // The token request is a blocking network call, so it runs on a new thread, and the result
        // goes to mHandler to be processed on that handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Call<APIJsonResult<String>> call = APIHelper.getInstance().getToken();
                APIUtils<String> apiUtils = new APIUtils<String>();
                APIJsonResult<String> tokenJsonResultEntity = apiUtils.executeBody(call);
                Message msg = Message.obtain();
                msg.what = MSGTYPE_GETTOKEN;
                msg.obj = tokenJsonResultEntity;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Built when the instance is built, with no Looper given, so it is tied to the looper of the
     * thread that calls init.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSGTYPE_GETTOKEN:
                    // 处理Token 返回值；
                    APIJsonResult<String> jsonGetToken = (APIJsonResult) msg.obj;
                    // On a failed reply nothing happens: the retry count is unchanged and no new
                    // connect starts. On success the token is saved under the user id and read
                    // back with that same key before connecting.
                    if (jsonGetToken.isSuccess()) {// 通信成功
                        LocalSharedPreferences.setToken(mContext, jsonGetToken.getDatasStr("token"),
                                String.valueOf(LocalSharedPreferences.getUserId()));
                        initRongCloud(LocalSharedPreferences.getToken(String.valueOf(LocalSharedPreferences.getUserId())));// 连接RongIM

                    }
                    break;
            }

        }
    };

    /**
     * Both ApiCallback methods are empty, so results that arrive through this interface are
     * ignored.
     */
    @Override
    public void onComplete(AbstractHttpRequest request, Object result) {

    }

    @Override
    public void onFailure(AbstractHttpRequest request, BaseException e) {

    }


}
