package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 会话列表适配器
 */
public class MessageConversationAdapter extends BaseAdapter {
	private List<Conversation> mlistData;		
	private Context context;	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;


	public MessageConversationAdapter(Context context) {
		this.context = context;
		 imageLoader = ImageLoader.getInstance();		 
		 // One options object serves every avatar. The same default drawable is used while
		 // loading, for an empty URI and on failure, so a recycled row shows the default rather
		 // than an earlier row's picture. Avatars are drawn rounded with a radius of 100.
		 options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.chat_moren_yonghu) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.chat_moren_yonghu) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.chat_moren_yonghu) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
					.displayer(new RoundedBitmapDisplayer(100))
					.build(); // 创建配置过的DisplayImageOption对象
	}

	@Override
	public int getCount() {
		// Stays 0 until setMlistData is given a non-null list.
		return mlistData == null ? 0 : mlistData.size();
	}

	@Override
	public Object getItem(int position) {
		return mlistData == null ? null : mlistData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adp_messagelist_item, null);
			viewHolder.headimg = (ImageView)convertView.findViewById(R.id.msgnews_iv_img);
			viewHolder.username = (TextView)convertView.findViewById(R.id.msgnews_tv_username);
			viewHolder.news = (TextView)convertView.findViewById(R.id.msgnews_tv_news);
			viewHolder.time = (TextView)convertView.findViewById(R.id.msganews_tv_time);
			viewHolder.newsNum = (TextView)convertView.findViewById(R.id.msgnews_tv_newsnum);
			viewHolder.newsShow = (RelativeLayout)convertView.findViewById(R.id.msgnews_rl_shownum);
			convertView.setTag(viewHolder);
		}else {			
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// getView runs only for positions below getCount, so the list is non-null here.
		Conversation uiConversation	= mlistData.get(position);		
		// Name and avatar come first from the local user store, keyed by the conversation's target
		// id.
		UserInfo user = RongCloudEvent.getInstance().initUserInfoService().selectData(uiConversation.getTargetId());	
		MessageContent mc = uiConversation.getLatestMessage();	
		
		if (user != null) {
			viewHolder.username.setText(user.getName());
			imageLoader.displayImage(user.getPortraitUri().toString(), viewHolder.headimg, options);
		} else {	
			// The store has no entry. User info carried by the latest message is inserted into the
			// store, so later binds for this target are answered there. With no info at all, the
			// raw target id stands in as the name.
			if (uiConversation.getLatestMessage().getUserInfo() != null) {			
				RongCloudEvent.getInstance().initUserInfoService().insertData(mc.getUserInfo());
				viewHolder.username.setText(mc.getUserInfo().getName());
				imageLoader.displayImage(mc.getUserInfo().getPortraitUri().toString(), viewHolder.headimg, options);
			} else {				
				viewHolder.username.setText(uiConversation.getTargetId());
			}
		}		
		
		// Badge rule: 1 to 99 shows the exact count, above 99 shows "99+", and 0 or less hides the
		// badge. For example, 150 shows "99+".
		if ( uiConversation.getUnreadMessageCount() > 0 && uiConversation.getUnreadMessageCount() <= 99 ) {
			viewHolder.newsShow.setVisibility(View.VISIBLE);
			String unreadMessageCount = new String();
			viewHolder.newsNum.setText(String.valueOf(uiConversation.getUnreadMessageCount()));
		} else if ( uiConversation.getUnreadMessageCount() > 99 ) {
			viewHolder.newsShow.setVisibility(View.VISIBLE);
			viewHolder.newsNum.setText("99+");			
		} else if ( uiConversation.getUnreadMessageCount() <= 0 ) {
			viewHolder.newsShow.setVisibility(View.GONE);
		} 
		
		// Only text and image messages set the preview text here.
		if (mc instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) mc;
			viewHolder.news.setText(textMessage.getContent());
		} else if(mc instanceof ImageMessage) {			
			viewHolder.news.setText("[图片]");
		}
		
		viewHolder.time.setText(getTime(uiConversation.getReceivedTime()));
		
		return convertView;
	}
	
	static class ViewHolder {
		private ImageView headimg;
		private TextView username;
		private TextView news;
		private TextView time;
		private TextView newsNum;
		private RelativeLayout newsShow;
	}
	
	/**
	 * Labels the time against the current date. The same year and month with a day difference of 0
	 * gives "HH:mm", 1 gives "昨天", 2 gives the weekday name, and anything else gives "yyyy-MM-dd".
	 * The month must match, so on 1 March a message from 28 February shows its full date.
	 */
	private String getTime(long newsTime) {
		String returnTime = null;
		Date newsDate = new Date(newsTime);
		SimpleDateFormat sNewsTime = new SimpleDateFormat("yyyyMM");
		SimpleDateFormat sNewsDay = new SimpleDateFormat("dd");
		int newsDay = Integer.parseInt(sNewsDay.format(newsDate));
		int nowDay = Integer.parseInt(sNewsDay.format(new Date()));
		
		if ((nowDay - newsDay) == 0 && sNewsTime.format(newsDate).equals(sNewsTime.format(new Date()))) {			
            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
            returnTime = sDateFormat.format(newsTime);
        } else if ((nowDay - newsDay) == 1 && sNewsTime.format(newsDate).equals(sNewsTime.format(new Date()))) {            
            returnTime = "昨天";
        } else if ((nowDay - newsDay) == 2 && sNewsTime.format(newsDate).equals(sNewsTime.format(new Date()))) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("E");
            returnTime = sDateFormat.format(newsDate);
        } else {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            returnTime = sDateFormat.format(newsDate);
        }
		
		return returnTime;
	}
	
	public List<Conversation> getMlistData() {
		return mlistData;
	}

	/**
	 * A null list is ignored and the previous list stays. The given list is kept by reference.
	 */
	public void setMlistData(List<Conversation> mlistData) {
		if (mlistData != null) {
			this.mlistData = mlistData;
		}
	}
}
