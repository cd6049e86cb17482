/*
 * Turns a list of chat messages into ListView rows. Each message's direction value picks one of
 * five row layouts: two chat bubbles, a time row, an event row and a leave-message tip. Bubble
 * rows are then filled by message type: text with smileys, an image, or a voice clip. Voice rows
 * share one MediaPlayer and two position fields, so one clip plays at a time, and a missing clip
 * is downloaded first with its path saved through the database manager. Outgoing rows show their
 * send status, and a failed one can be tapped to resend it. Callbacks change the message objects
 * and call notifyDataSetChanged to redraw.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mechat.loopj.android.http.FileAsyncHttpResponseHandler;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.bean.MCEventMessage;
import com.mechat.mechatlibrary.bean.MCImageMessage;
import com.mechat.mechatlibrary.bean.MCMessage;
import com.mechat.mechatlibrary.bean.MCTimeItem;
import com.mechat.mechatlibrary.bean.MCVoiceMessage;
import com.mechat.mechatlibrary.callback.OnLeaveMessageCallback;
import com.mechat.mechatlibrary.callback.OnMessageSendStateCallback;
import com.mechat.mechatlibrary.custom.CircleImageView;
import com.mechat.mechatlibrary.custom.RoundProgressBar;
import com.mechat.mechatlibrary.dao.MCMessageDBManager;
import com.mechat.mechatlibrary.ui.ConversationActivity;
import com.mechat.mechatlibrary.ui.ZoomImageActivity;
import com.mechat.mechatlibrary.utils.ChatSmileyParser;
import com.mechat.mechatlibrary.utils.HttpUtils;
import com.mechat.mechatlibrary.utils.LogUtils;
import com.mechat.mechatlibrary.utils.MResource;
import com.mechat.mechatlibrary.utils.SpManager;
import com.mechat.mechatlibrary.utils.Utils;
import com.mechat.nostra13.universalimageloader.core.ImageLoader;
import com.mechat.nostra13.universalimageloader.core.assist.FailReason;
import com.mechat.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

public class ChatWindowAdapter extends BaseAdapter {

    private static final String TAG = "ChatWindowAdapter";
	/**
	 * These share a value space with MCMessage.getDirection(), which getItemViewType returns
	 * unchanged. Directions 2, 3 and 4 select the time, event and leave-tip rows, and 0 and 1
	 * select the two bubble layouts.
	 */
	public static final int TYPE_TIME = 2;
	public static final int TYPE_EVENT = 3;
	public static final int TYPE_LEAVE_TIP = 4;
	
    /**
     * Returned by getViewTypeCount. ListView requires every getItemViewType result to fall in
     * 0..MAX_TYPE-1, so a direction of 5 or more would break row recycling.
     */
    private static final int MAX_TYPE = 5; //每个item的布局个数

    private Context context;
    private ListView listView;
    /**
     * Stored by reference as passed in. addMCMessage appends to this same list, and other holders
     * of it see the change.
     */
    private List<MCMessage> mcMessageList;
    private ImageLoader imageLoader;
    /**
     * One player serves every voice row, so starting a clip in one row ends any clip playing in
     * another.
     */
    private MediaPlayer mediaPlayer;
    private MCMessageDBManager mcMessageDBManager;
    /**
     * Set on each voice tap. getView resets the play icon and progress on every voice row except
     * this one, so recycled views do not keep another row's playing state.
     */
    private int onClickPostion = -1; //正在点击的语音item索引
    /**
     * Holds the row whose clip was last started, or -1 when none is. The click handler compares it
     * with onClickPostion to tell a second tap on the same row (stop) from a tap on another row
     * (switch clips).
     */
    private int playingPosition = -1;
    private int palyProgress = 0;

    /**
     * Makes voice downloads run one at a time. While it is true, a tap on another missing clip
     * starts no download. downloadFile sets it, and both of its callbacks clear it.
     */
    private boolean isDownloading;
    private SpManager spManager;

    public ChatWindowAdapter(Context context, List<MCMessage> mcMessageList, ListView listView,MCMessageDBManager mMCMessageDBManager) {
        this.context = context;
        this.mcMessageList = mcMessageList;
        this.listView = listView;
        imageLoader = ImageLoader.getInstance();
        this.mcMessageDBManager = mMCMessageDBManager;
        this.mediaPlayer = new MediaPlayer();

        isDownloading = false;
        spManager = new SpManager(context);

    }


    /**
     * Appends only and does not notify. The caller must call notifyDataSetChanged before the new
     * row appears.
     */
    public void addMCMessage(MCMessage mcMessage) {
        this.mcMessageList.add(mcMessage);
    }


    @Override
    public int getItemViewType(int position) {
        // Uses the direction as the view type with no mapping. For example, a message with
        // direction 2 is drawn as a time row.
        return mcMessageList.get(position).getDirection();
    }


    @Override
    public int getViewTypeCount() {
        return MAX_TYPE;
    }


    @Override
    public int getCount() {
        return mcMessageList.size();
    }

  
    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MCMessage mcMessage = mcMessageList.get(position);
        ViewHolder      viewHolder      = null;
        TimeViewHolder  timeViewHolder  = null;
        EventViewHolder eventViewHolder = null;
        LeaveTipViewHolder leaveTipViewHolder = null;

        //判断缓冲ConvertView是否为空
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    viewHolder = new ViewHolder();
                    // MResource looks up resource ids by name at runtime, not through a generated
                    // R class.
                    convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "adp_chatdetail_right_item"), null);
                    viewHolder.contentText     = (TextView)        convertView.findViewById(MResource.getItemChatContentTextId(context));
                    viewHolder.contentImage    = (ImageView)       convertView.findViewById(MResource.getItemChatContentPicId(context));
                    viewHolder.contentImageRl  = convertView.findViewById(MResource.getItemChatContentPicRlId(context));
                    viewHolder.contentVoice    = (TextView) convertView.findViewById(MResource.getItemChatContentVoiceId(context));
                    viewHolder.voiceImage      = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "pic_voice"));
                    viewHolder.voiceRl         = convertView.findViewById(MResource.getIdByName(context, "id", "content_voice_rl"));
                    viewHolder.playProgressbar = (RoundProgressBar) convertView.findViewById(MResource.getIdByName(context, "id", "mc_play_progressbar"));
                    // Only this layout looks up the send progress bar and the send-state icon. The
                    // status block below checks sendingProgressBar for null before using either.
                    viewHolder.sendingProgressBar = (ProgressBar) convertView.findViewById(MResource.getProgressBarId(context));
                    convertView.setTag(viewHolder);
                    // Runs after setTag, which still works because the tag holds the same holder
                    // object that gets this field.
                    viewHolder.sendState = (ImageView) convertView.findViewById(MResource.getSendStateId(context));
                    break;
                case 1:
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "adp_chatdetail_left_item"), null);
                    viewHolder.contentText     = (TextView)        convertView.findViewById(MResource.getItemChatContentTextId(context));
                    viewHolder.contentImage    = (ImageView)       convertView.findViewById(MResource.getItemChatContentPicId(context));
                    viewHolder.contentImageRl  = convertView.findViewById(MResource.getItemChatContentPicRlId(context));
                    viewHolder.contentVoice    = (TextView) convertView.findViewById(MResource.getItemChatContentVoiceId(context));
                    viewHolder.voiceImage      = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "pic_voice"));
                    viewHolder.voiceRl         = convertView.findViewById(MResource.getIdByName(context, "id", "content_voice_rl"));
                    viewHolder.playProgressbar = (RoundProgressBar) convertView.findViewById(MResource.getIdByName(context, "id", "mc_play_progressbar"));
                    // Only the left layout gets an avatar view. The right-layout holder leaves
                    // usAvatar null.
                    viewHolder.usAvatar        = (CircleImageView) convertView.findViewById(MResource.getIdByName(context, "id", "us_avatar_iv"));
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_TIME:
                    timeViewHolder = new TimeViewHolder();
                    convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "adp_chatdetail_time_item"), null);
                    timeViewHolder.timeTv = (TextView) convertView.findViewById(MResource.getItemChatTimeId(context));
                    convertView.setTag(timeViewHolder);
                    break;
                case TYPE_EVENT:
                	eventViewHolder = new EventViewHolder();
                	convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "adp_chatdetail_event_item"), null);
                	eventViewHolder.avatarIv = (CircleImageView) convertView.findViewById(MResource.getItemChatEventAvatarId(context));
                	eventViewHolder.joinTv = (TextView) convertView.findViewById(MResource.getItemChatEventTextId(context));
                	eventViewHolder.joinEvent = convertView.findViewById(MResource.getItemChatJoinEventId(context));
                	
                	eventViewHolder.avatarIv1 = (CircleImageView) convertView.findViewById(MResource.getItemChatEventAvatar1Id(context));
                	eventViewHolder.avatarIv2 = (CircleImageView) convertView.findViewById(MResource.getItemChatEventAvatar2Id(context));
                	eventViewHolder.avatarName1 = (TextView) convertView.findViewById(MResource.getItemChatEventAvatar1NameId(context));
                	eventViewHolder.avatarName2 =  (TextView) convertView.findViewById(MResource.getItemChatEventAvatar2NameId(context));
                	
                	eventViewHolder.redirectEvent = convertView.findViewById(MResource.getItemChatRedirectEventId(context));
                	convertView.setTag(eventViewHolder);
                	break;
                case TYPE_LEAVE_TIP:
                	leaveTipViewHolder = new LeaveTipViewHolder();
                	// No child views are looked up here. This holder only marks the view type, so
                	// recycling can cast the tag.
                	convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "adp_leave_msg_item"), null);
                	
                	convertView.setTag(leaveTipViewHolder);
                	break;
                default:
                    break;
            }
        } else {
            // ListView only passes back a convertView inflated for the same view type, so each
            // cast matches the holder class stored for that type.
            switch (getItemViewType(position)) {
                case 0:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_TIME:
                    timeViewHolder = (TimeViewHolder) convertView.getTag();
                    break;
                case TYPE_EVENT:
                	eventViewHolder = (EventViewHolder) convertView.getTag();
                	break;
                case TYPE_LEAVE_TIP:
                	leaveTipViewHolder = (LeaveTipViewHolder) convertView.getTag();
                	break;
                default:
                    break;
            }
        }
     
        
        // Message types 0 to 2 use viewHolder. That holder is set only for direction 0 or 1, so
        // time, event and tip messages must carry a type outside 0 to 2.
        switch (mcMessage.getType()) {
        case 0:
            viewHolder.contentText.setVisibility(View.VISIBLE);
            viewHolder.contentImageRl.setVisibility(View.GONE);
            viewHolder.voiceRl.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(mcMessage.getContent())){
                // ChatSmileyParser turns smiley codes in the text into image spans before display.
                viewHolder.contentText.setText(ChatSmileyParser.getInstance(context)
                            .addSmileySpans(mcMessage.getContent()));
            }
            break;
        case 1:
            viewHolder.contentText.setVisibility(View.GONE);
            viewHolder.voiceRl.setVisibility(View.GONE);

            final String imageUri;
            boolean exist;

            try {

                // If getLocalPath() returns null, the File constructor throws
                // NullPointerException. The catch treats that the same as a missing file and falls
                // back to the remote URL.
                File picFile = new File(((MCImageMessage) mcMessage).getLocalPath());
                exist = picFile.exists();
            } catch (Exception exception) {
                exist = false;
            }
            if (exist) {
                imageUri = "file://" + ((MCImageMessage) mcMessage).getLocalPath();
            } else {
                imageUri = ((MCImageMessage) mcMessage).getPicUrl();
            }
            
            
            // Clears any listener left by a recycled row, so a tap before this load finishes
            // cannot open the earlier image.
            viewHolder.contentImage.setOnClickListener(null);
            imageLoader.displayImage(imageUri, viewHolder.contentImage, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(final String imageUri, View view, Bitmap bm) {
                    if(bm!=null){
                        LogUtils.d(TAG,"listView.getLastVisiblePosition() = " + listView.getLastVisiblePosition() 
                                           + "   count = " + listView.getCount());
                        // Scrolls only when the last row is already visible. Someone reading older
                        // messages is not moved when an image finishes loading and the row grows.
                        if (listView.getLastVisiblePosition() == listView.getCount()-1) {
                            listView.setSelection(getCount() - 1);
                        }

                        // The zoom click is attached only after a bitmap loads, and it passes on
                        // the same URI that was loaded, whether local or remote.
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent zoomImgIntent = new Intent(context, ZoomImageActivity.class);
                                // Needed so startActivity works when the stored context is not an
                                // Activity.
                                zoomImgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                zoomImgIntent.putExtra("picUrl", imageUri);
                                context.startActivity(zoomImgIntent);
                            }
                        });
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            viewHolder.contentImageRl.setVisibility(View.VISIBLE);
            break;
        case 2:
            final MCVoiceMessage voiceMessage = (MCVoiceMessage)mcMessage;
            // A duration of -1 means unknown. It is measured from the local file once and then
            // saved, so later binds skip the measurement.
            if(voiceMessage.getDuration() == -1 && voiceMessage.getLocalPath() != null){
                setVoiceDuration(voiceMessage);
            }
            // An unknown duration shows as two spaces. A known one shows as seconds, for example 5
            // shows as 5".
            final String duration  = (voiceMessage.getDuration() == -1) ? "  " : ""+voiceMessage.getDuration();

            // Padding goes on opposite sides for the two directions, which puts the seconds figure
            // at the outer edge of each bubble.
            if(mcMessage.getDirection() == 1){
                viewHolder.contentVoice.setText(duration + "\"" + "         ");
            }else{
                viewHolder.contentVoice.setText("         " + duration + "\"");
            }

            viewHolder.contentText.setVisibility(View.GONE);
            viewHolder.contentImageRl.setVisibility(View.GONE);
            viewHolder.voiceRl.setVisibility(View.VISIBLE);

            if(onClickPostion != position){
                viewHolder.voiceImage.setBackgroundResource(MResource.getIdByName(context, "drawable", "mc_voice_play"));
                viewHolder.playProgressbar.stop();
            }
            viewHolder.voiceRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onClickPostion = position;

                    // Looks up the icon and progress bar from the tapped view, not from the
                    // holder, so the callbacks below act on the views shown at tap time.
                    final ImageView voiceImage = (ImageView) v.findViewById(MResource.getIdByName(context, "id", "pic_voice"));
                    final RoundProgressBar playPorgressBar = (RoundProgressBar) v.findViewById(MResource.getIdByName(context, "id", "mc_play_progressbar"));
                    LogUtils.d(TAG,"onclick voiceUrl = "+voiceMessage.getVoiceUrl());
                    boolean voiceFileAvailable = Utils.isVoiceFileAvailable(voiceMessage);

                    // The download is asynchronous, so this tap still tries the current local
                    // path. Its onSuccess stores the file path and refreshes the list, so a later
                    // tap can play the file.
                    if(!voiceFileAvailable){
                        File voiceFlie = Utils.getVoiceStoreFile(context, voiceMessage);

                        if(!isDownloading){
                            downloadFile(voiceMessage, voiceFlie);
                        }
                    }

                    // Replaced on every tap, so completion resets only the icon and progress views
                    // of the row tapped last.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            voiceImage.setBackgroundResource(MResource.getIdByName(context, "drawable", "mc_voice_play"));
                            playPorgressBar.stop();
                        }
                    });
                    try {
                        String voicePath = voiceMessage.getLocalPath();
                        // Covers three cases. If the player is idle, start this clip. If it is
                        // playing this same row, stop it. If it is playing another row, switch to
                        // this clip.
                        if (!mediaPlayer.isPlaying()) {
                            LogUtils.d(TAG, "voice item onclick = " + voiceMessage.getLocalPath());
                            // reset() returns the player to its idle state, where setDataSource is
                            // allowed whatever state an earlier clip left it in.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(voicePath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                            voiceImage.setBackgroundResource(MResource.getIdByName(context, "drawable", "mc_voice_stop"));
                            
                            // The progress maximum is ten times the duration in seconds. For
                            // example, a 6-second clip gives a maximum of 60.
                            playPorgressBar.setMax(voiceMessage.getDuration() * 10);
                            playPorgressBar.start();
                            playingPosition = onClickPostion;
                            
                        }else {
                            if(playingPosition == onClickPostion){
                            	mediaPlayer.stop();
                            	voiceImage.setBackgroundResource(MResource.getIdByName(context, "drawable", "mc_voice_play"));
                                playPorgressBar.stop();
                                playingPosition = -1;
                                LogUtils.e(TAG, "click again");
                            }else{
                            	mediaPlayer.reset();
                                mediaPlayer.setDataSource(voicePath);
                                mediaPlayer.prepare();
                                mediaPlayer.start();

                                voiceImage.setBackgroundResource(MResource.getIdByName(context, "drawable", "mc_voice_stop"));
                                
                                playPorgressBar.setMax(voiceMessage.getDuration() * 10);
                                playPorgressBar.start();
                                playingPosition = onClickPostion;
                                // Rebinds all rows. The row that was playing no longer equals
                                // onClickPostion, so getView resets its icon and progress bar.
                                notifyDataSetChanged();
                                LogUtils.e(TAG, "not click again");
                            }
                            
                        }

                    } catch (IllegalArgumentException iae) {
                        iae.printStackTrace();
                        playingPosition = -1;
                    } catch (SecurityException se) {
                        se.printStackTrace();
                        playingPosition = -1;
                    } catch (IllegalStateException ise) {
                        ise.printStackTrace();
                        playingPosition = -1;
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        playingPosition = -1;
                    } catch (NullPointerException npe){
                        playingPosition = -1;
                    }

                }
            });
            break;
        default:
            break;
    }
    
    //set data
    if(getItemViewType(position) == TYPE_TIME){
        // Appending "" turns whatever getTime() returns into a string.
        timeViewHolder.timeTv.setText(((MCTimeItem)mcMessage).getTime()+ "");
        
    }else if(getItemViewType(position) == TYPE_EVENT){
    	MCEventMessage eventMessage = (MCEventMessage)mcMessage;
    	String eventType = eventMessage.getEventType();
    	// The alloc_us and re_alloc_us events show one avatar with the name and the join text. The
    	// redirect event shows both avatars with both names. Other event types set no views here.
    	if(eventType.equals("alloc_us") || eventType.equals("re_alloc_us")){
    		eventViewHolder.joinTv.setText(eventMessage.getUsname() + " "+context.getString(MResource.getJoinChatString(context)));
        	imageLoader.displayImage(eventMessage.getAvatarUrl(), eventViewHolder.avatarIv);
        	
        	eventViewHolder.joinEvent.setVisibility(View.VISIBLE);
        	eventViewHolder.redirectEvent.setVisibility(View.GONE);
        	
    	}else if(eventType.equals("redirect")){
    		imageLoader.displayImage(eventMessage.getAvatarUrl(), eventViewHolder.avatarIv1);
    		imageLoader.displayImage(eventMessage.getRedirectAvatarUrl(), eventViewHolder.avatarIv2);
    		
    		eventViewHolder.avatarName1.setText(eventMessage.getUsname());
    		eventViewHolder.avatarName2.setText(eventMessage.getRedirectUsname());
    		
    		eventViewHolder.joinEvent.setVisibility(View.GONE);
    		eventViewHolder.redirectEvent.setVisibility(View.VISIBLE);
    		new PopupWindow();
    	}
    	
    }else if(getItemViewType(position) == 1){
    	// The agent's avatar URL is looked up in SpManager by the message's fromName.
    	String avatarUrl = spManager.getAgentAvatarUrl(mcMessage.getFromName());
    	imageLoader.displayImage(avatarUrl, viewHolder.usAvatar);
    	
    }else if(getItemViewType(position) == 0){
    	// Only the right layout looks up this bar, so the check keeps this block from running with
    	// a null holder field.
    	if(viewHolder.sendingProgressBar != null){
    		// Putting the constant first handles a null status. Sending shows the spinner, arrived
    		// hides both views, and failure shows the failed icon, which resends on tap. Any other
    		// status leaves visibility unchanged.
    		if("sending".equals(mcMessage.getStatus())){
        		viewHolder.sendingProgressBar.setVisibility(View.VISIBLE);
        		viewHolder.sendState.setVisibility(View.GONE);
        	}else if("arrived".equals(mcMessage.getStatus())){
        		viewHolder.sendingProgressBar.setVisibility(View.GONE);
        		viewHolder.sendState.setVisibility(View.GONE);
        	}else if("failure".equals(mcMessage.getStatus())){
        		viewHolder.sendingProgressBar.setVisibility(View.GONE);
        		
        		viewHolder.sendState.setVisibility(View.VISIBLE);
        		viewHolder.sendState.setBackgroundResource(MResource.getSendFailedId(context));
        		viewHolder.sendState.setOnClickListener(new FailedMessageOnClickListener(mcMessage));
        		// The send-state icon carries the message id as its tag.
        		viewHolder.sendState.setTag(mcMessage.getId());
        	}
    	}
    	
    }else if(getItemViewType(position) == TYPE_LEAVE_TIP){
    	
    }
        return convertView;
    }

    /**
     * Shared by both bubble layouts. Any field whose view a layout does not look up stays null.
     */
    static class ViewHolder {
        TextView contentText;
        ImageView contentImage;
        View contentImageRl;
        ImageView voiceImage;
        ImageView sendState;
        TextView contentVoice;
        View voiceRl;
        ProgressBar sendingProgressBar;
        CircleImageView usAvatar;
        RoundProgressBar playProgressbar;
    }

    static class TimeViewHolder {
        TextView timeTv;
    }
    
    static class EventViewHolder {
    	CircleImageView avatarIv;
    	TextView joinTv;
    	View joinEvent;
    	
    	CircleImageView avatarIv1, avatarIv2;
    	TextView avatarName1,avatarName2;
    	View redirectEvent;
    	
    }


    /**
     * Resends the message it was built with. It picks the leave-message path or the normal send
     * path from ConversationActivity.isHasService.
     */
    private class FailedMessageOnClickListener implements View.OnClickListener{

    	private MCMessage failedMessage;
        public FailedMessageOnClickListener(MCMessage failedMessage) {
            this.failedMessage = failedMessage;
        }

        @Override
        public void onClick(View view) {
        	// Marks the message sending and redraws at once, so the spinner shows while the resend
        	// is in flight.
        	failedMessage.setStatus("sending");
        	notifyDataSetChanged();
        	if(!ConversationActivity.isHasService){
        		MCClient.getInstance().sendLeaveMessage(failedMessage, new OnLeaveMessageCallback() {

					@Override
					public void onSuccess(MCMessage leaveMessage) {
						failedMessage.setStatus("arrived");
						// A resent leave message is saved with saveMCMessageForNoExist, not
						// updated.
						mcMessageDBManager.saveMCMessageForNoExist(failedMessage);
						notifyDataSetChanged();
						LogUtils.d(TAG, "resend MCLeaveMessage suc");
					}

					@Override
					public void onFailure(MCMessage failureMessage, String errorMsg) {
						failedMessage.setStatus("failure");
						notifyDataSetChanged();
					}
				});
        		
        	}else{
        		MCClient.getInstance().sendMCMessage(failedMessage, new OnMessageSendStateCallback() {

					@Override
					public void onSuccess(MCMessage message) {
						// Copies the id and status from the message returned by the server before
						// updating the stored record.
						failedMessage.setId(message.getId());
						failedMessage.setStatus(message.getStatus());
						mcMessageDBManager.updateMCMessage(failedMessage);
						notifyDataSetChanged();
						LogUtils.d(TAG, "resend msg suc");
					}

					@Override
					public void onFailure(final MCMessage failureMessage, String reson) {
						
						// "no service online" retries as a leave message, but only for text
						// messages (type 0). Other types and other failure reasons mark the message
						// failed and persist that status.
						if("no service online".equals(reson)){
							// A "no service online" failure is retried as a leave message only
							// when failureMessage is text (type 0). Any other type is marked
							// failed and saved.
							if(failureMessage.getType() != 0){
								failedMessage.setStatus("failure");
								mcMessageDBManager.updateMCMessage(failedMessage);
								notifyDataSetChanged();
							}else{
								MCClient.getInstance().sendLeaveMessage(failedMessage, new OnLeaveMessageCallback() {

									@Override
									public void onSuccess(MCMessage leaveMessage) {
										failedMessage.setStatus("arrived");
										mcMessageDBManager.saveMCMessageForNoExist(failedMessage);
										notifyDataSetChanged();
									}

									@Override
									public void onFailure(MCMessage failureMessage, String errorMsg) {
										failedMessage.setStatus("failure");
										notifyDataSetChanged();
									}
								});
							}
							
						}else{
							// Any other failure reason marks the message failed, saves that status
							// and logs the reason.
							failedMessage.setStatus("failure");
							mcMessageDBManager.updateMCMessage(failedMessage);
                			notifyDataSetChanged();
                			LogUtils.d(TAG, "resend msg failed. reson = "+reson);
						}
					}
				});
        	}
        }
    }
    
    static class LeaveTipViewHolder {
    	View root;
    }
    /**
     * 停止播放语音
     */
    public void stopPlayVoice(){
        // Stops only while a clip is playing. The row icons and playingPosition are not changed
        // here.
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }

    }


    /**
     * 下载语音文件
     */
    private void downloadFile(final MCVoiceMessage voiceMessage,File fileTemp) {
        String voiceUrl = voiceMessage.getVoiceUrl();
        // A null URL starts no request and leaves isDownloading false.
        if (voiceUrl != null) {
            LogUtils.d(TAG, "downloadFile voice");
            Toast.makeText(context, MResource.getIdByName(context, "string", "mc_record_download_start"), Toast.LENGTH_SHORT).show();
            // Set before the asynchronous request starts and cleared in both callbacks, so a later
            // tap can start a new download.
            isDownloading = true;
            HttpUtils.get(voiceUrl, new FileAsyncHttpResponseHandler(fileTemp) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    Toast.makeText(context, MResource.getIdByName(context, "string", "mc_record_download_suc"), Toast.LENGTH_SHORT).show();
                    // Stores the file's absolute path and saves it, then redraws. The next tap on
                    // the row plays the local file.
                    voiceMessage.setLocalPath(file.getAbsolutePath());

                    mcMessageDBManager.updateMCMessage(voiceMessage);

                    notifyDataSetChanged();
                    isDownloading = false;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    Toast.makeText(context, MResource.getIdByName(context, "string", "mc_record_download_failed"), Toast.LENGTH_SHORT).show();
                    isDownloading = false;
                }
            });
        }
    }

    /**
     * 设置语音文件的时长
     */
    private void setVoiceDuration(MCVoiceMessage voiceMessage){
        String localPath = voiceMessage.getLocalPath();
        // MediaPlayer.create returns null when it cannot open the file. The duration then stays
        // -1, and measuring is tried again on the next bind.
        MediaPlayer mp = MediaPlayer.create(context, Uri.parse(localPath));
        if(mp != null){
            // Integer division truncates. For example, 2700 ms gives 2 seconds, and anything under
            // 1000 ms gives 0, which is raised to 1 below so the saved value never stays 0.
            int seconds = mp.getDuration()/1000;
            // Releases this temporary player right after reading the duration. The shared playback
            // player is not touched.
            mp.release();
            if(seconds == 0){
                seconds = 1;
            }
            voiceMessage.setDuration(seconds);
            mcMessageDBManager.updateMCMessage(voiceMessage);
        }
    }

}
