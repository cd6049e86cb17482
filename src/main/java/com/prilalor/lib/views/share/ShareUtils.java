/*
 * Static helpers over ShareSDK: two fixed item lists for the share and login grids, a clipboard
 * copy with a confirmation toast, and one method per platform that fills share parameters and
 * starts the share. Every platform call looks the platform up by its ShareSDK name, sets the
 * listener, then triggers the action, so the outcome arrives only through that listener's
 * callbacks.
 */
package com.prilalor.lib.views.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 ShareSDK 分享到各平台、微信授权登录，以及复制链接
 */
public class ShareUtils {

    /**
     * The order of this list sets each platform's position in the grid, from the WeChat friend
     * entry first to copy link last.
     */
    public static List<ShareItem> getShareData(Context context) {
        List<ShareItem> list = new ArrayList<ShareItem>();
        list.add(new ShareItem(R.string.sharesdk_pingtai_weixin_friend, R.drawable.sharesdk_weixin));
        list.add(new ShareItem(R.string.sharesdk_pingtai_weixin_pengyouquan, R.drawable.sharesdk_pengyouquan));
        list.add(new ShareItem(R.string.sharesdk_pingtai_qq_friend, R.drawable.sharesdk_qq));
        list.add(new ShareItem(R.string.sharesdk_pingtai_sina_weibo, R.drawable.sharesdk_weibo));
        list.add(new ShareItem(R.string.sharesdk_pingtai_alipay, R.drawable.sharesdk_alipay));
        list.add(new ShareItem(R.string.sharesdk_pingtai_copy_link, R.drawable.sharesdk_copy_link));
        return list;
    }

    /**
     * A one-item list holding only the WeChat login entry.
     */
    public static List<ShareItem> getShareLoginData(Context context) {
        List<ShareItem> list = new ArrayList<ShareItem>();
        list.add(new ShareItem(R.string.sharesdk_pingtai_weixin_login, R.drawable.sharesdk_weixin));
        return list;
    }

    public static void copyContent(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text replaces whatever the primary clip held; ClipData accepts the null label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
        ToastUtils.show(R.string.views_copy_done);
    }

    /**
     * Weibo receives only the text; no title, link or image is set for it.
     */
    public static void shareWeiBo(Context context, String text, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        share("SinaWeibo", sp, listener);
    }

    public static void shareWeiXinFriends(Context context, String title, String url, String imageUrl, String content, PlatformActionListener listener) {
        // The string passed to share is the ShareSDK platform name, and it must match the name
        // ShareSDK registers exactly.
        share("Wechat", params(title, url, imageUrl, content), listener);
    }

    public static void shareWeiXinPengYouQuan(Context context, String title, String url, String imageUrl, String content, PlatformActionListener listener) {
        share("WechatMoments", params(title, url, imageUrl, content), listener);
    }

    public static void shareQQ(Context context, String title, String url, String imageUrl, String content, PlatformActionListener listener) {
        share("QQ", params(title, url, imageUrl, content), listener);
    }

    public static void shareAlipay(Context context, String title, String url, String imageUrl, String content, PlatformActionListener listener) {
        share("Alipay", params(title, url, imageUrl, content), listener);
    }

    /**
     * 微信授权登录，结果交给 listener
     */
    public static void shareWeiXinLogin(Context context, PlatformActionListener listener) {
        // authorize starts WeChat's login flow; completion, error or cancel come back through the
        // listener's callbacks.
        Platform platform = ShareSDK.getPlatform("Wechat");
        platform.setPlatformActionListener(listener);
        platform.authorize();
    }

    /**
     * Shared by the WeChat, Moments, QQ and Alipay methods, which all send the same four fields
     * with content as the body text.
     */
    private static Platform.ShareParams params(String title, String url, String imageUrl, String content) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setText(content);
        return sp;
    }

    /**
     * The listener is attached before share is called, so it is in place when the result comes
     * back.
     */
    private static void share(String platformName, Platform.ShareParams sp, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
