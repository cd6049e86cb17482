/*
 * A bottom share menu whose panel slides up over a fading background, with each tapped platform
 * item sent to the matching ShareUtils call using the content stored by setShareConent. show
 * reloads the items from ShareUtils.getShareData, measures the panel height and animates the panel
 * in, and hide animates it back out. Both start a helper thread that waits DURATION milliseconds
 * and then posts to handler. Handler then enables background taps after a show, or sets the view
 * GONE after a hide unless show ran again in the meantime. Call setShareConent before show so item
 * taps have content to send.
 */
package com.prilalor.lib.views.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VNoScrollGridView;
import com.tencent.beacon.event.UserAction;

import java.util.HashMap;
import java.util.List;

public class ShareMenuView extends RelativeLayout {

	private final String Tag = "======== ShareMenuView ========";

	/**
	 * Milliseconds used both for each animation and for the delay before handler acts, so the
	 * follow-up step comes after the animation ends.
	 */
	private final int DURATION = 450;// 动画时间

	/**
	 * Message codes posted by sleep and switched on in handler.
	 */
	private final int msg_type_show = 0;

	private final int msg_type_hide = 1;

	private Context context;

	/**
	 * True from show until hide; handler checks it so a hide that finishes after a new show does
	 * not make the view GONE.
	 */
	private boolean isShow;// 是否显示

	private String share_title;
	private String share_url;
	private String share_imageUrl;
	private String share_content;

	private VNoScrollGridView gvMain;

	private View vBg;
	private TextView tvCancel;

	private RelativeLayout rlMain;

	private List<ShareItem> dataLists;

	/**
	 * Panel height measured in setDatas; the translate animations move rlMain by this many pixels
	 * below its resting place.
	 */
	private int height;

	// 分享统计所用字段，无其它用处
	private int pagetype = 0;

	public ShareMenuView(Context context) {
		super(context);
		initView(context, null);
	}

	public ShareMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ShareMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * vBg gets no click listener here; it is attached only after show's delay, so background taps
	 * during the opening animation do nothing.
	 */
	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		ShareSDK.initSDK(context);
		LayoutInflater.from(context).inflate(R.layout.v_share_menu, this, true);
		gvMain = (VNoScrollGridView) this.findViewById(R.id.gvMain);
		gvMain.setOnItemClickListener(onItemClickListener);
		vBg = this.findViewById(R.id.vBg);
		tvCancel = (TextView) this.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(onClickListener);
		rlMain = (RelativeLayout) this.findViewById(R.id.rlMain);
	}

	public void setPlatformActionListener(PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	public void setDatas(List<ShareItem> dataLists) {
		this.dataLists = dataLists;
		ShareAdapter shareAdapter = new ShareAdapter(context, dataLists);
		gvMain.setAdapter(shareAdapter);

		// Measured again each time the items change, so the slide distance follows the panel's
		// current size.
		height = Utils.getViewHeight(rlMain);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The menu hides first; the share fields read below are not changed by hide.
			hide();// 点击ITEM自动隐藏菜单
			ShareItem shareItem = dataLists.get(position);
			if (R.string.sharesdk_pingtai_copy_link == shareItem.getLbl()) {
				// pagetype 1 only adds a statistics event in the copy-link case; the other
				// branches ignore it.
				if(pagetype == 1){//红包抽中奖
					UserAction.onUserAction("red_packet_sharing_rate_link_copy", true, -1, -1, null, true, true);
				}
				ShareUtils.copyContent(context, share_url);
			} else if (R.string.sharesdk_pingtai_sina_weibo == shareItem.getLbl()) {
				// Weibo gets a single string made of the content followed directly by the URL,
				// e.g. content "Hi " and URL "x" give "Hi x".
				ShareUtils.shareWeiBo(context, share_content + share_url, platformActionListener);
			} else if (R.string.sharesdk_pingtai_weixin_friend == shareItem.getLbl()) {
				ShareUtils.shareWeiXinFriends(context, share_title, share_url, share_imageUrl, share_content,platformActionListener);
			} else if (R.string.sharesdk_pingtai_weixin_pengyouquan == shareItem.getLbl()) {
				ShareUtils.shareWeiXinPengYouQuan(context, share_title, share_url, share_imageUrl, share_content,platformActionListener);
			} else if (R.string.sharesdk_pingtai_qq_friend == shareItem.getLbl()) {
				ShareUtils.shareQQ(context, share_title, share_url, share_imageUrl, share_content,platformActionListener);
			} else if (R.string.sharesdk_pingtai_alipay == shareItem.getLbl()) {
				ShareUtils.shareAlipay(context, share_title, share_url, share_imageUrl, share_content,platformActionListener);
			}
		}
	};

	public void show() {
		// Calling show while already visible and shown does nothing. Share items are reloaded on
		// every show.
		if (getVisibility() != View.VISIBLE || !isShow) {
			isShow = true;
			setDatas(ShareUtils.getShareData(context));
			setVisibility(View.VISIBLE);
			// The background fades from 0.1 to full alpha, and fillAfter keeps that end state
			// after the animation stops.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(DURATION);
			alphaAnimation.setFillAfter(true);
			vBg.startAnimation(alphaAnimation);
			vBg.setVisibility(View.VISIBLE);

			// The panel starts height pixels below its place and slides up into it.
			TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
			translateAnimation.setDuration(DURATION);
			translateAnimation.setFillAfter(true);
			rlMain.startAnimation(translateAnimation);

			sleep(msg_type_show);
		}
	}

	public void hide() {
		// vBg stays visible while it fades out, and its listener is removed at once so repeated
		// taps during the exit do not call hide again.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
		alphaAnimation.setDuration(DURATION);
		alphaAnimation.setFillAfter(true);
		vBg.startAnimation(alphaAnimation);
		vBg.setVisibility(View.VISIBLE);
		vBg.setOnClickListener(null);

		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, height);
		translateAnimation.setDuration(DURATION);
		translateAnimation.setFillAfter(true);
		rlMain.startAnimation(translateAnimation);

		sleep(msg_type_hide);
		// isShow is cleared right away, but the view is only set GONE when the delayed hide
		// message arrives and isShow is still false.
		isShow = false;
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// vBg and tvCancel share this listener; the id check sends both to hide.
			if (R.id.vBg == v.getId() || R.id.tvCancel == v.getId()) {
				hide();
			}
		}
	};

	/**
	 * The parameter carries either message code. Only the new thread sleeps, so the caller is not
	 * blocked.
	 */
	public void sleep(final int msg_type_show) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(DURATION);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(msg_type_show);
			}
		}).start();
	}

	/**
	 * Runs the delayed step on the thread whose looper this Handler was created with, which is
	 * where the view changes are made.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case msg_type_show:
				// Background taps close the menu only once the show animation is over.
				ShareMenuView.this.vBg.setOnClickListener(ShareMenuView.this.onClickListener);
				break;
			case msg_type_hide:
				// A show that ran after this hide began sets isShow back to true, so the view
				// stays visible.
				if (!ShareMenuView.this.isShow) {
					ShareMenuView.this.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Stores the title, link, image and text used by the next item tap; pagetype keeps its earlier
	 * value.
	 */
	public void setShareConent(String share_title, String share_url, String share_imageUrl, String share_content) {
		this.share_title = share_title;
		this.share_url = share_url;
		this.share_imageUrl = share_imageUrl;
		this.share_content = share_content;
	}

	//红包统计需要设置pagetype，方便走统计
	public void setShareConent(String share_title, String share_url, String share_imageUrl, String share_content, int pagetype) {
		this.share_title = share_title;
		this.share_url = share_url;
		this.share_imageUrl = share_imageUrl;
		this.share_content = share_content;
		this.pagetype = pagetype;
	}

	/**
	 * Default platform result handler, used unless setPlatformActionListener replaces it. Each
	 * result only shows a toast, and errors also log the throwable's message.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
			ToastUtils.show(R.string.sharesdk_tip_success);
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			LogUtils.printLogHurley(Log.ERROR, Tag, throwable.getMessage());
			ToastUtils.show(R.string.sharesdk_tip_error);
		}

		@Override
		public void onCancel(Platform platform, int i) {
			ToastUtils.show(R.string.sharesdk_tip_cancel);
		}
	};
}
