// Stand-in for RongCloud IM 2.x's RongIMClient (io.rong.imlib), which no registry serves and whose chat server
// can't be had. It keeps each user's conversations and messages in memory and calls the listeners the app
// sets. Tokens: see io.rong.imkit.RongIM. What the real server would push is delivered by two hooks for
// tests and tries: simulateIncomingMessage (a message arrives) and simulateConnectionStatus (e.g.
// KICKED_OFFLINE_BY_OTHER_CLIENT). Listeners are called on the calling thread.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage);
    }

    /** One conversation as the stand-in keeps it. */
    private static class Chat {
        final List<Message> messages = new ArrayList<Message>();
        int unread;
    }

    private static final RongIMClient instance = new RongIMClient();

    /** user id -> (conversation key -> conversation); a user's conversations outlive a disconnect. */
    private final Map<String, Map<String, Chat>> chatsByUser = new HashMap<String, Map<String, Chat>>();
    private String userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private OnReceiveMessageListener receiveMessageListener;
    private ConnectionStatusListener connectionStatusListener;

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Called by io.rong.imkit.RongIM.connect with the user id its token names; null for a bad token. */
    public void connectUser(String tokenUserId, ConnectCallback callback) {
        if (tokenUserId == null || tokenUserId.length() == 0) {
            callback.onTokenIncorrect();
            return;
        }
        synchronized (this) {
            userId = tokenUserId;
            status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        callback.onSuccess(tokenUserId);
        notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    public synchronized boolean isConnected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** The user of the last connect, null after logout. */
    public synchronized String getCurrentUserId() {
        return userId;
    }

    /** Ends the session (io.rong.imkit.RongIM.logout); the user's conversations stay for the next connect. */
    public void logout() {
        synchronized (this) {
            userId = null;
            status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        }
        notifyStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public synchronized void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** The current user's conversations of the given types that hold messages, the latest first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<Conversation>();
        Map<String, Chat> chats = userId == null ? null : chatsByUser.get(userId);
        if (chats == null) {
            return list;
        }
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        for (Chat chat : chats.values()) {
            if (chat.messages.isEmpty()) {
                continue;
            }
            Message latest = chat.messages.get(chat.messages.size() - 1);
            if (wanted.isEmpty() || wanted.contains(latest.getConversationType())) {
                list.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest.getContent(),
                        chat.unread, latest.getSentTime()));
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getReceivedTime(), a.getReceivedTime());
            }
        });
        return list;
    }

    /** The messages of one conversation of the current user, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        Chat chat = findChat(type, targetId);
        return chat == null ? new ArrayList<Message>() : new ArrayList<Message>(chat.messages);
    }

    /** Marks one conversation of the current user read (the chat screen does it when it opens). */
    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Chat chat = findChat(type, targetId);
        if (chat != null) {
            chat.unread = 0;
        }
    }

    /** Empties a conversation; onSuccess(true) if it held messages. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Boolean cleared;
        synchronized (this) {
            Chat chat = userId == null ? null : findChat(type, targetId);
            cleared = userId == null ? null : chat != null && !chat.messages.isEmpty();
            if (chat != null) {
                chat.messages.clear();
                chat.unread = 0;
            }
        }
        answer(callback, cleared);
    }

    /** Drops a conversation; onSuccess(true) if there was one. */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        Boolean removed;
        synchronized (this) {
            Map<String, Chat> chats = userId == null ? null : chatsByUser.get(userId);
            removed = userId == null ? null : chats != null && chats.remove(key(type, targetId)) != null;
        }
        answer(callback, removed);
    }

    /**
     * Hook standing in for the server pushing a private message from senderUserId to the connected user: the
     * message is kept, the conversation's unread count goes up and the receive listener is called.
     */
    public Message simulateIncomingMessage(String senderUserId, MessageContent content) {
        Message message;
        OnReceiveMessageListener listener;
        synchronized (this) {
            if (!isConnected()) {
                throw new IllegalStateException("not connected: the server pushes messages to a connected client only");
            }
            message = new Message(Conversation.ConversationType.PRIVATE, senderUserId, senderUserId, content,
                    System.currentTimeMillis());
            Map<String, Chat> chats = chatsByUser.get(userId);
            if (chats == null) {
                chats = new LinkedHashMap<String, Chat>();
                chatsByUser.put(userId, chats);
            }
            String key = key(Conversation.ConversationType.PRIVATE, senderUserId);
            Chat chat = chats.get(key);
            if (chat == null) {
                chat = new Chat();
                chats.put(key, chat);
            }
            chat.messages.add(message);
            chat.unread++;
            listener = receiveMessageListener;
        }
        if (listener != null) {
            listener.onReceived(message, 0);
        }
        return message;
    }

    /**
     * Hook standing in for the server changing the connection, e.g. KICKED_OFFLINE_BY_OTHER_CLIENT when the
     * account signs in elsewhere. The status listener hears of it. CONNECTED needs a user who connected before.
     */
    public void simulateConnectionStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        synchronized (this) {
            if (newStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED && userId == null) {
                throw new IllegalStateException("no user has connected");
            }
            status = newStatus;
        }
        notifyStatus(newStatus);
    }

    private void notifyStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        ConnectionStatusListener listener;
        synchronized (this) {
            listener = connectionStatusListener;
        }
        if (listener != null) {
            listener.onChanged(newStatus);
        }
    }

    private Chat findChat(Conversation.ConversationType type, String targetId) {
        Map<String, Chat> chats = userId == null ? null : chatsByUser.get(userId);
        return chats == null ? null : chats.get(key(type, targetId));
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static void answer(ResultCallback<Boolean> callback, Boolean result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(result);
        }
    }
}
