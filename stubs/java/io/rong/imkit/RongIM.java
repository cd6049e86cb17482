// Stand-in for RongCloud IM 2.x's RongIM (io.rong.imkit), which no registry serves and whose chat server can't
// be had: a plain chat service that lets the app's code run.
//
// Tokens: the backend stand-in issues IM tokens of the form "<anything>:<userId>", e.g. "rongtoken:42".
// connect(token, callback) answers onSuccess with the text after the last ':' ("42"); a token with no ':' is
// the user id itself. A null or empty token, or one ending in ':', answers onTokenIncorrect.
//
// The chat screen (ConversationStandInActivity, opened by startPrivateChat) asks the UserInfoProvider for
// sender names and calls the ConversationBehaviorListener on message clicks. The parts that screen lacks (group
// info, conversation list, input providers) take what the app sets and use none of it. Conversations live in
// io.rong.imlib.RongIMClient, which also holds the hooks that stand in for the server (simulateIncomingMessage,
// simulateConnectionStatus).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);
    }

    private static final RongIM instance = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationBehaviorListener conversationBehaviorListener;

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        String userId = token == null ? null : token.substring(token.lastIndexOf(':') + 1);
        RongIMClient.getInstance().connectUser(userId, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
    }

    public static void setPrimaryInputProvider(InputProvider.MainInputProvider provider) {
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type,
                                                   InputProvider.ExtendProvider[] providers) {
    }

    static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    /** The client while connected, else null (the app shows "not connected" then). */
    public RongIMClient getRongIMClient() {
        RongIMClient client = RongIMClient.getInstance();
        return client.isConnected() ? client : null;
    }

    /** Opens the chat with targetId, titled title, and marks that conversation read. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Intent intent = new Intent(context, ConversationStandInActivity.class);
        intent.putExtra(ConversationStandInActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(ConversationStandInActivity.EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            refreshUserInfoCache(userInfo);
        }
    }

    /** Whether messages this user sends carry the current user's info (the chat stand-in sends none). */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().getUserInfoCache().put(userInfo.getUserId(), userInfo);
    }

    /** A user's info from the cache, else from the app's UserInfoProvider (cached if the app asked so). */
    UserInfo findUserInfo(String userId) {
        Map<String, UserInfo> cache = RongContext.getInstance().getUserInfoCache();
        UserInfo userInfo = cache.get(userId);
        if (userInfo == null && userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null && cacheUserInfo) {
                cache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }
}
