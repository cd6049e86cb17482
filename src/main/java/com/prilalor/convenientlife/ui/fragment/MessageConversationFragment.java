package com.prilalor.convenientlife.ui.fragment;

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
import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.prilalor.convenientlife.ui.adapter.MessageConversationAdapter;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.views.swipemenulistview.SwipeMenu;
import com.prilalor.lib.views.swipemenulistview.SwipeMenuCreator;
import com.prilalor.lib.views.swipemenulistview.SwipeMenuItem;
import com.prilalor.lib.views.swipemenulistview.SwipeMenuListView;
import com.prilalor.lib.utils.CallBackUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * 消息
 */
public class MessageConversationFragment extends FBase implements CallBackUtils {

	// 消息列表
	private SwipeMenuListView showNewsList;
	// 消息列表适配器
	private MessageConversationAdapter adapter;
	//没数据时显示的view
	private TextView emptyText;

	private ReceiveBroadCast receiveBroadCast;

	private static MessageConversationFragment conversationFragment = null;


	private static final int mMessageCount = 0;
	private static final int mInitList = 1;
	/**
	 * Created on the main thread, so the list and count results posted from the worker threads are
	 * applied to the views here.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings({ "unchecked", "unused" })
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 收到消息数量
			case mMessageCount:
				showNewsNumber((Integer) msg.obj);
				break;

			// 初始化消息列表
			case mInitList:
				// The receiver registered in onAttach can start a load before onCreateView has
				// built the adapter; such a result is then dropped.
				if (adapter != null) {
					adapter.setMlistData((List<Conversation>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_messageconversation, null);
		showNewsList = (SwipeMenuListView) view.findViewById(R.id.showmessagenews_list);
		// 初始化适配器
		adapter = new MessageConversationAdapter(getActivity());
		showNewsList.setAdapter(adapter);

		// Every row gets exactly one swipe item, so index 0 in the click listener below is always
		// this delete item.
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
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// Both IM calls are asynchronous and their results are only logged. The row is
					// removed from the local list straight away, whatever they return.
					RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, adapter.getMlistData().get(position).getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
						@Override
						public void onSuccess(Boolean aBoolean) {
							System.out.println("clearMessages is Success ");
						}
						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
						}
					});

					RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, adapter.getMlistData().get(position).getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
						@Override
						public void onSuccess(Boolean aBoolean) {
							System.out.println("removeConversation is Success ");
						}
						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
						}
					});
					// The target id is looked up by position, so these reads must stay before
					// remove(position) shifts the list.
					RongCloudEvent.getInstance().removeDataUserInfo(adapter.getMlistData().get(position).getTargetId());
					adapter.getMlistData().remove(position);
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
				return false;
			}
		});
		// 列表点击
		showNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When no cached user info exists, the target id is used as the chat title.
				UserInfo userInfo         = RongCloudEvent.getInstance().initUserInfoService().selectData(adapter.getMlistData().get(position).getTargetId());
				if (userInfo != null){
					RongIM.getInstance().startPrivateChat(getActivity(), adapter.getMlistData().get(position).getTargetId(), userInfo.getName());
				} else {
					RongIM.getInstance().startPrivateChat(getActivity(), adapter.getMlistData().get(position).getTargetId(), adapter.getMlistData().get(position).getTargetId());
				}
				// Clears the unread badge locally at once instead of waiting for a reload.
				adapter.getMlistData().get(position).setUnreadMessageCount(0);
				adapter.notifyDataSetChanged();
			}
		});

		// 初始化没消息时显示的view
		emptyText = (TextView) view.findViewById(R.id.showmessagenews_empty);
		// Chooses the text the same way as connectChanged; keep the two in step.
		if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
			emptyText.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_empty_prompt));
		} else {
			emptyText.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_not_connected));
		}
		showNewsList.setEmptyView(emptyText);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 初始化消息列表数据
		initList();
	}

	/**
	 * 初始化消息列表
	 */
	public void initList() {
		// The conversation list is fetched off the main thread. The unread total is then counted
		// from the same list on a second thread, so its message can reach the handler before or
		// after the list.
		new Thread() {
			public void run() {
				super.run();
				Message msg     = Message.obtain();
				msg.what        = mInitList;
				msg.obj         = RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE);
				getMessageCount((List<Conversation>) msg.obj);
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
	
	@Override
	public void doCallPerson() {
		// Callback from CallBackUtils; reloads the list.
		initList();
	}
	
	public void connectChanged() {
		// May run before onCreateView has set emptyText; in that case nothing changes.
		if (emptyText != null) {
			if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
				emptyText.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_empty_prompt));
			} else {
				emptyText.setText(RongContext.getInstance().getResources().getString(R.string.rc_conversation_list_not_connected));
			}
		}
	}

	/**
	 * 查询总消息数量
	 *
	 * @param mDataList
	 */
	public void getMessageCount(final List<Conversation> mDataList) {
		new Thread() {
			int newsNum = 0;

			public void run() {
				super.run();
				// A null list counts as 0 unread.
				if (mDataList != null) {
					for (Conversation conversation : mDataList) {
						newsNum += conversation.getUnreadMessageCount();
						// Summing stops once the total passes 99, because only zero versus
						// non-zero is used later. For example, counts 60, 50, 30 stop at 110.
						if (newsNum > 99) {
							break;
						}
					}
				}
				Message msg = Message.obtain();
				msg.what = mMessageCount;
				msg.obj = newsNum;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Broadcasts only whether any unread message exists, not the count. Any non-zero value,
	 * including one cut off above 99, gives true.
	 */
	public void showNewsNumber(int num) {
		boolean haveMsg;
		if (num == 0) {
			haveMsg = false;
		} else {
			haveMsg = true;
		}
		Intent intent     = new Intent();
		intent.setAction("com.mainfragment");
		intent.putExtra("haveMsg", haveMsg);
		BaseApplication.getInstance().sendBroadcast(intent);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered on the activity; every com.rongcloudnews broadcast reloads the list.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.rongcloudnews");
		activity.registerReceiver(receiveBroadCast, filter);
	}

	class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			initList();
		}
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onPause; both are keyed by the class name.
		MobclickAgent.onPageStart(getClass().getName());
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
