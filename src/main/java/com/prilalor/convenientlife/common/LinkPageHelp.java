/*
 * Routes numeric link types to screens. HLinkpage opens web link types in WebViewActivity, and
 * AppLinkpage opens in-app pages by number. Values outside the listed cases do nothing.
 */
package com.prilalor.convenientlife.common;

import android.app.Activity;
import android.content.Intent;

import com.prilalor.convenientlife.ui.activity.CouponActivity;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.convenientlife.ui.activity.OrderManagementActivity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;

public class LinkPageHelp {

    /**
     * Page types 1–3 open the web view with mode 2 and type 4 with mode 3; the other arguments are
     * passed through unchanged.
     */
    public static void HLinkpage(Activity mActivity, String title, String shareTitle, String des, String url, String imgPath, int pageType,boolean isShare) {
        switch (pageType) {
            case 1:
            case 2:
            case 3:
                WebViewActivity.goWebViewActivity(mActivity, title, shareTitle, des, url, imgPath,2,isShare);
                break;
            case 4:
                WebViewActivity.goWebViewActivity(mActivity, title, shareTitle, des, url, imgPath,3,isShare);
                break;
        }
    }

    /**
     * Values 1–4 go to MainActivity with that same value, 5 opens order management and 6 opens
     * coupons.
     */
    public static void AppLinkpage(Activity mActivity,int appLinkpage) {
        switch (appLinkpage) {
            case 1:
            case 2:
            case 3:
            case 4:
                MainActivity.goMainActivity(mActivity,appLinkpage);
                break;
            case 5:
                Intent goOrderManagementActivity = new Intent(mActivity, OrderManagementActivity.class);
                // CLEAR_TOP finishes any activities above an existing OrderManagementActivity in
                // its task, so the existing one comes to the front with nothing above it.
                goOrderManagementActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(goOrderManagementActivity);
                break;
            case 6:
                Intent goCouponActivity = new Intent(mActivity, CouponActivity.class);
                goCouponActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(goCouponActivity);
                break;
        }
    }
}
