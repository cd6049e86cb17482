// Stand-in for RongCloud IM 2.x's private-chat screen, which no registry serves: a plain screen titled with
// the chat partner's title that lists the conversation's messages (sender name, then the text or "[图片]").
// Opening it marks the conversation read; a tap or long tap on a message goes to the app's
// RongIM.ConversationBehaviorListener. There is no input: the chat server can't be had.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Reads the private conversation for the intent's target id once. It clears the unread status,
 * then fetches the messages from RongIMClient and keeps that list, so a clicked row's position
 * picks the same Message. Nothing updates the adapter afterwards, so messages that arrive while
 * the screen is open show only when it is opened again. A sender's name comes from the message's
 * own UserInfo, else from RongIM's cache or provider, else it is the bare sender id.
 */
public class ConversationStandInActivity extends Activity {
    public static final String EXTRA_TARGET_ID = "io.rong.imkit.targetId";
    public static final String EXTRA_TITLE = "io.rong.imkit.title";

    private List<Message> messages = new ArrayList<Message>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 24);
        root.addView(titleView);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("暂无消息");
        empty.setPadding(24, 24, 24, 24);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(empty);
        list.setEmptyView(empty);
        setContentView(root);

        RongIMClient client = RongIMClient.getInstance();
        client.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);
        messages = client.getMessages(Conversation.ConversationType.PRIVATE, targetId);
        List<String> lines = new ArrayList<String>();
        for (Message message : messages) {
            lines.add(senderName(message) + ": " + (message.getContent() instanceof TextMessage
                    ? ((TextMessage) message.getContent()).getContent() : "[图片]"));
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(ConversationStandInActivity.this, view, messages.get(position));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                return listener != null
                        && listener.onMessageLongClick(ConversationStandInActivity.this, view, messages.get(position));
            }
        });
    }

    private String senderName(Message message) {
        UserInfo userInfo = message.getContent().getUserInfo();
        if (userInfo == null) {
            userInfo = RongIM.getInstance().findUserInfo(message.getSenderUserId());
        }
        return userInfo != null ? userInfo.getName() : message.getSenderUserId();
    }
}
