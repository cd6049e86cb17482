/*
 * Shows a grid of login items loaded from ShareUtils. When the item whose label resource equals
 * sharesdk_pingtai_weixin_login is tapped, it starts that platform's login through ShareUtils and
 * passes this view as the platform callback. ShareSDK results are forwarded to a host-supplied
 * ShareLoginAuthorizeListener: success passes the platform database's user id and user name, while
 * error and cancel carry no details. Set the listener before any matching tap or platform result,
 * because each forwarding call uses it without a null check.
 */
package com.prilalor.lib.views.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.prilalor.lib.R;
import com.prilalor.lib.views.VNoScrollGridView;

import java.util.HashMap;
import java.util.List;

public class ShareLoginView extends RelativeLayout implements PlatformActionListener {

	private final String Tag = "======== ShareLoginView ========";

	/**
	 * Type code passed to onItemClick when the matching login item is tapped.
	 */
	public final int WEIXIN_TYPE = 1;

	private Context context;

	private VNoScrollGridView gvMain;

	private List<ShareItem> dataLists;

	private ShareLoginAuthorizeListener shareLoginAuthorizeListener;

	/**
	 * Host callbacks: onItemClick fires on the tap, and onSuccess, onError or onCancel follow when
	 * the platform reports back.
	 */
	public interface ShareLoginAuthorizeListener {
		void onItemClick(int type);

		void onError();

		void onCancel();

		void onSuccess(String openId, String nickname);
	}

	public ShareLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ShareLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * Setup shared by both constructors: it initializes ShareSDK, inflates the layout into this
	 * view, wires the grid and fills it with the default login items.
	 */
	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		ShareSDK.initSDK(context);
		LayoutInflater.from(context).inflate(R.layout.v_share_login, this, true);
		gvMain = (VNoScrollGridView) this.findViewById(R.id.gvMain);
		gvMain.setOnItemClickListener(onItemClickListener);
		gvMain.setSelector(new ColorDrawable(0)); // 消除点击gridview item时候的黄色背景色
		setDatas(ShareUtils.getShareLoginData(context));
	}

	public void setDatas(List<ShareItem> dataLists) {
		this.dataLists = dataLists;
		ShareAdapter shareAdapter = new ShareAdapter(context, dataLists);
		// Page type 1 is handed to the adapter for this login grid; ShareMenuView's setDatas never
		// sets a page type.
		shareAdapter.setPageType(1);
		gvMain.setAdapter(shareAdapter);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes dataLists, the same list the adapter was built from, so taps
			// and items stay aligned. Items other than the matching login label do nothing.
			ShareItem shareItem = dataLists.get(position);
			if (R.string.sharesdk_pingtai_weixin_login == shareItem.getLbl()) {
				shareLoginAuthorizeListener.onItemClick(WEIXIN_TYPE);// 点击事件回调
				ShareUtils.shareWeiXinLogin(context, ShareLoginView.this);
			}
		}
	};

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
		// The stored user id goes out as openId and the user name as nickname.
		shareLoginAuthorizeListener.onSuccess(platform.getDb().getUserId(), platform.getDb().getUserName());
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		shareLoginAuthorizeListener.onError();
	}

	@Override
	public void onCancel(Platform platform, int i) {
		shareLoginAuthorizeListener.onCancel();
	}

	public void setShareLoginAuthorizeListener(ShareLoginAuthorizeListener shareLoginAuthorizeListener) {
		this.shareLoginAuthorizeListener = shareLoginAuthorizeListener;
	}
}
