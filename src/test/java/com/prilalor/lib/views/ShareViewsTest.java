/*
 * Drives the share menu and the sign-in grid through their grid items and checks what reaches the
 * ShareSDK platforms and the listeners. Platform reports each share or authorisation on the
 * calling thread, so each assertion can follow its click with no looper step. ShareSDK.getPlatform
 * hands back one object per name, which lets getLastShared read the params the view passed.
 * Sign-in takes its account from system properties, which tearDown clears.
 */
package com.prilalor.lib.views;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.views.share.ShareLoginView;
import com.prilalor.lib.views.share.ShareMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;

/**
 * The share panel and the WeChat sign-in grid, through the ShareSDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareViewsTest {

    private static final String URL = "http://customer.shop.example/share/8866.html";

    private Activity activity;
    /**
     * JUnit builds a new instance for each test method, so this starts empty every time; listeners
     * append to it so the order of callbacks can be asserted.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = AppHost.themedActivity();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide; left set, they would let a later authorize() in another
        // test succeed with this account instead of reporting onError.
        System.clearProperty("sharesdk.user.id");
        System.clearProperty("sharesdk.user.name");
    }

    private static void clickItem(View root, int position) {
        GridView gvMain = (GridView) root.findViewById(R.id.gvMain);
        // Builds the item's view from the adapter with no recycled view and fires the grid's
        // item-click listener, passing the position as the id too.
        gvMain.performItemClick(gvMain.getAdapter().getView(position, null, gvMain), position, position);
    }

    @Test
    public void shareMenuSharesContentToPickedPlatformAndCopiesLink() {
        ShareMenuView shareMenuView = new ShareMenuView(activity);
        shareMenuView.setVisibility(View.GONE);
        shareMenuView.setShareConent("便民生活", URL, "http://customer.shop.example/logo.png", "送你优惠券");
        shareMenuView.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                events.add(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                events.add("error");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                events.add("cancel");
            }
        });
        shareMenuView.show();

        clickItem(shareMenuView, 0);
        // No sharesdk.share.result property is set, so the share defaults to complete and
        // getLastShared holds the params the menu built.
        Platform.ShareParams shared = ShareSDK.getPlatform("Wechat").getLastShared();
        assertEquals("便民生活", shared.getTitle());
        assertEquals(URL, shared.getUrl());

        clickItem(shareMenuView, 3);
        // The Weibo share is expected to carry the link inside its text: the content text followed
        // directly by URL.
        assertEquals("送你优惠券" + URL, ShareSDK.getPlatform("SinaWeibo").getLastShared().getText());
        // Only onComplete records the platform name, so this list shows both shares completed in
        // click order and none erred or was cancelled.
        assertEquals(Arrays.asList("Wechat", "SinaWeibo"), events);

        clickItem(shareMenuView, 5);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void loginGridSignsInWithWeChatAndHandsOnTheAccount() {
        // authorize() reads these; without the name property the user name would fall back to the
        // id.
        System.setProperty("sharesdk.user.id", "wx-open-1");
        System.setProperty("sharesdk.user.name", "小明");
        ShareLoginView loginView = new ShareLoginView(activity, Robolectric.buildAttributeSet().build());
        loginView.setShareLoginAuthorizeListener(new ShareLoginView.ShareLoginAuthorizeListener() {
            @Override
            public void onItemClick(int type) {
                events.add("type:" + type);
            }

            @Override
            public void onError() {
                events.add("error");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onSuccess(String openId, String nickname) {
                events.add(openId + "/" + nickname);
            }
        });
        clickItem(loginView, 0);
        // The grid reports the picked type (1 for the first item) before sign-in, then onSuccess
        // gets the id and name that authorize() stored.
        assertEquals(Arrays.asList("type:1", "wx-open-1/小明"), events);
    }
}
