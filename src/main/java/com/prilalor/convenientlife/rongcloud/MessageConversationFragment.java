package com.prilalor.convenientlife.rongcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.adapter.MessageConversationAdapter;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.views.swipemenulistview.SwipeMenu;
import com.prilalor.lib.views.swipemenulistview.SwipeMenuCreator;
import com.prilalor.lib.views.swipemenulistview.SwipeMenuItem;
import com.prilalor.lib.views.swipemenulistview.SwipeMenuListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * Private-chat conversation list with swipe-to-delete. It reports whether any conversation has
 * unread messages through the "com.mainfragment" and "com.shangchaofragment" broadcasts.
 */
public class MessageConversationFragment extends FBase {

    private final static int MSGTYPE_MESSAGE_COUNT = 0;
    private final static int MSGTYPE_INIT_LIST = 1;
    private SwipeMenuListView showNewsList;
    private MessageConversationAdapter adapter;
    private TextView emptyText;

    /**
     * Bound to the looper of the thread that creates the fragment. The background threads in
     * loadData and getMessageCount post their results here, so the adapter and the broadcasts are
     * touched from that thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSGTYPE_MESSAGE_COUNT:
                    // msg.obj is the boxed int built in getMessageCount.
                    showNewsNumber((int) msg.obj);
                    break;
                case MSGTYPE_INIT_LIST:

                    // The adapter only exists after onCreateView has run init(). A list that
                    // arrives before then is dropped.
                    if (adapter != null) {
                        adapter.setMlistData((List<Conversation>) msg.obj);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

        }

    };
    private ReceiveBroadCast receiveBroadCast;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // "com.rongcloudnews" is sent by RongCloudEvent.onReceived for every incoming message, so
        // each new message reloads the list.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rongcloudnews");
        activity.registerReceiver(receiveBroadCast, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_messageconversation, null);
        showNewsList = (SwipeMenuListView) view.findViewById(R.id.showmessagenews_list);
        emptyText = (TextView) view.findViewById(R.id.showmessagenews_empty);
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every onStart, so returning to this screen picks up conversations that
        // changed while it was hidden.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void init() {

        adapter = new MessageConversationAdapter(getActivity());

        showNewsList.setAdapter(adapter);
        // Every row gets exactly one swipe item, the delete button, which is why the click handler
        // only handles index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.c_fe5757);
                deleteItem.setWidth((int) getResources().getDimension(R.dimen.d_63));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };
        showNewsList.setMenuCreator(creator);
        showNewsList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:// 删除
                        // 根据targetId 清除对应得信息
                        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,
                                adapter.getMlistData().get(position).getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        System.out.println("clearMessages is Success ");
                                    }


                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {

                                    }
                                });

                        // Both SDK calls are asynchronous and their errors are ignored. The row
                        // and its stored user info are removed locally right away, without waiting
                        // for either callback.
                        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, adapter.getMlistData().get(position).getTargetId(),
                                new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        System.out.println("removeConversation is Success ");
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {

                                    }
                                });

                        // 根据targetId  删除对应得保存的userInfo
                        RongCloudEvent.getInstance().removeDataUserInfo(adapter.getMlistData().get(position).getTargetId());
                        // 因为删除了某条会话，所以需要从数据列表里将其删除，然后更新适配器显现
                        adapter.getMlistData().remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });
        showNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Display names come only from the local user-info table that RongCloudEvent fills
                // from incoming messages.
                UserInfo userInfo = RongCloudEvent.getInstance().initUserInfoService().selectData(adapter.getMlistData().get(position).getTargetId());
                if (userInfo != null) {
                    RongIM.getInstance().startPrivateChat(
                            getActivity(),
                            adapter.getMlistData().get(position).getTargetId(),
                            userInfo.getName());
                } else {
                    // With no stored user info, the targetId doubles as the chat title.
                    RongIM.getInstance().startPrivateChat(
                            getActivity(),
                            adapter.getMlistData().get(position).getTargetId(),
                            adapter.getMlistData().get(position).getTargetId());
                }
                // 当点击了某个会话条目，该条目的未读数 改为0
                adapter.getMlistData().get(position).setUnreadMessageCount(0);
                // This changes only the in-memory row. The next loadData replaces it with whatever
                // getConversationList returns.
                adapter.notifyDataSetChanged();
            }
        });

        // Chooses between the "empty" and "not connected" prompts by whether an IM client exists.
        // connectChanged repeats the same test when the connection changes.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            emptyText.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_empty_prompt));
        } else
            emptyText.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_not_connected));

        showNewsList.setEmptyView(emptyText);
    }

    /**
     * getConversationList runs off the calling thread. The list then reaches the adapter through
     * mHandler as MSGTYPE_INIT_LIST.
     */
    public void loadData() {

        new Thread() {
            public void run() {
                super.run();
                Message msg = Message.obtain();
                msg.what = MSGTYPE_INIT_LIST;
                msg.obj = RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE);
                // The same list object is handed to the unread counter, which reads it on yet
                // another thread.
                getMessageCount((List<Conversation>) msg.obj);
                mHandler.sendMessage(msg);
            }

            ;

        }.start();

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    public void connectChanged() {

        // connectChanged can be called before onCreateView, while emptyText is still null.
        if (emptyText != null) {
            if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                emptyText.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_empty_prompt));
            } else
                emptyText.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_not_connected));
        }

    }

    /**
     * Sums unread counts on a background thread and posts the result as MSGTYPE_MESSAGE_COUNT. A
     * null list counts as 0.
     */
    public void getMessageCount(final List<Conversation> mDataList) {

        new Thread() {
            public void run() {
                super.run();
                int newsNum = 0;
                if (mDataList != null) {

                    for (Conversation conversation : mDataList) {
                        newsNum += conversation.getUnreadMessageCount();

                        // When the conversation with the stored shop id is reached, its own unread
                        // state is broadcast to "com.shangchaofragment".
                        if (conversation.getTargetId().equals(LocalSharedPreferences.getShopId())) {
                            Intent intentnum = new Intent();
                            intentnum.setAction("com.shangchaofragment");
                            if (conversation.getUnreadMessageCount() > 0) {
                                intentnum.putExtra("haveMsg", true);
                            } else {
                                intentnum.putExtra("haveMsg", false);
                            }
                            BaseApplication.getInstance().sendBroadcast(intentnum);
                        }

                        // Only "any unread vs none" matters, so the loop stops at the first
                        // conversation with unread messages. Example: unread counts 0, 2, 5 stop
                        // at the second entry with newsNum 2. The shop check therefore only runs
                        // for conversations up to that point.
                        if (newsNum > 0) {
                            break;
                        }

                    }

                }

                Message msg = Message.obtain();
                msg.what = MSGTYPE_MESSAGE_COUNT;
                msg.obj = newsNum;
                mHandler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * Turns the count into a flag: 0 sends haveMsg false, anything else sends true.
     */
    public void showNewsNumber(int num) {
        boolean haveMsg = false;
        if (num == 0) {
            haveMsg = false;

        } else {
            haveMsg = true;

        }

        Intent intent = new Intent();
        intent.setAction("com.mainfragment");
        intent.putExtra("haveMsg", haveMsg);
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Any "com.rongcloudnews" broadcast triggers a full reload. The intent contents are not read.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();

        }
    }
}
