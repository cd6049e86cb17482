/*
 * Shows two order pages in a view pager and lets the user switch between them from a title
 * drop-down menu. onCreate reads an int "type" extra as the starting page and builds the pager
 * adapter. It then calls setCurrentItem, which keeps the title text and the pager position in
 * step. The adapter records each page fragment in mFBases so that activity results can reach the
 * visible page. While the screen is resumed, a local broadcast receiver fills and opens the share
 * menu. Back first closes an open title menu; otherwise it returns to the main screen.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShareEntity;
import com.prilalor.convenientlife.ui.fragment.OrderManagementServiceFragment;
import com.prilalor.convenientlife.ui.fragment.OrderManagementSuperFragment;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.views.CustomViewPagerView;
import com.prilalor.lib.views.TitleMenus;
import com.prilalor.lib.views.share.ShareMenuView;
import com.viewpagerindicator.TabPageIndicatorHomeTitle;

public class OrderManagementActivity extends BaseActivity {
    @Bind(R.id.tv_left)
    ImageView tvLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.indicator)
    TabPageIndicatorHomeTitle indicator;
    @Bind(R.id.rlTitle)
    RelativeLayout rlTitle;
    @Bind(R.id.vpMain)
    CustomViewPagerView vpMain;
    @Bind(R.id.vTitleMenus)
    TitleMenus vTitleMenus;
    @Bind(R.id.vOne)
    View vOne;
    @Bind(R.id.shareMenuView)
    ShareMenuView shareMenuView;
    /**
     * Its length sets the page count, and its entries are the tab titles.
     */
    public String[] TITLE = null;
    private float heigth;
    private Resources res;
    private String[] menus;
    /**
     * One slot per page, filled by the adapter; a slot stays null until that page's fragment
     * exists, which onActivityResult checks.
     */
    private FBase[] mFBases = new FBase[2];
    /**
     * Index of the shown page, 0 or 1, taken from the "type" extra or from a tapped menu item's
     * tag.
     */
    private int type = 0;
    private BroadcastReceiver shareBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ShareEntity entity = (ShareEntity) intent.getSerializableExtra("shareEntity");
            // Broadcasts without a shareEntity extra are ignored; the icon URL is appended to
            // APIUtils.imgPrefix before it goes to the share menu.
            if (entity != null) {
                final String tips = getResources().getString(R.string.share_activity_detail);
                shareMenuView.setShareConent(entity.getTitle(), entity.getUrl(), APIUtils.imgPrefix + entity.getIconUrl(), entity.getDescription());
                shareMenuView.show();

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_management);
        ButterKnife.bind(OrderManagementActivity.this);
        res = getResources();
        type = getIntent().getIntExtra("type", 0);
        // TITLE must be set before the adapter is attached because getCount reads its length: two
        // entries give two pages.
        TITLE = new String[]{"", ""};
        final FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        // A limit of 2 keeps both pages alive, so switching does not rebuild either fragment.
        vpMain.setOffscreenPageLimit(2);
        vpMain.setAdapter(adapter);
        indicator.setViewPager(vpMain);

        menus = new String[]{res.getString(R.string.order_shangchao_title), res.getString(R.string.order_services_title)};
        vTitleMenus.setTitleMenusDatas(menus);
        vTitleMenus.setItemOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each menu item's tag must hold an integer page index; a non-numeric tag makes
                // parseInt throw NumberFormatException.
                type = Integer.parseInt(v.getTag().toString());
                setCurrentItem(type);
            }
        });

        setCurrentItem(type);
    }

    /**
     * therdType indexes both menus and the pager, so it must be 0 or 1, otherwise the menus lookup
     * throws. Passing false skips the slide animation.
     */
    private void setCurrentItem(int therdType) {
        tvCenter.setText(menus[therdType]);
        vpMain.setCurrentItem(therdType, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; the shown page is not changed here.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        vpMain.getCurrentItem();
        // Only the visible page gets the result: with page 1 showing, mFBases[1] receives it and
        // page 0 does not.
        if (mFBases[vpMain.getCurrentItem()] != null) {
            mFBases[vpMain.getCurrentItem()].onActivityResult(requestCode, resultCode, data);
        }

    }

    @OnClick({R.id.tv_left, R.id.tv_center})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                back();
                break;
            case R.id.tv_center:
                vTitleMenus.show();
                break;
        }
    }

    private void back() {
        Intent intent = new Intent(OrderManagementActivity.this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity, and goMainIndex 4 is passed
        // for it to read; finish then closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("goMainIndex", 4);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open title menu consumes the back key; only when it is hidden does the key reach the
        // default handling, which ends in onBackPressed.
        if (vTitleMenus.isShow() && keyCode == KeyEvent.KEYCODE_BACK) {
            vTitleMenus.hide();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // screen is in the foreground.
        regShareBroadcastReciver();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void regShareBroadcastReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.prilalor.downorder_share");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareBroadcastReceiver, filter);
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment manager calls this only when it has no saved fragment for the position.
            // Positions above 1 get an empty plain Fragment.
            if (position == 0) {
                mFBases[position] = new OrderManagementSuperFragment();
                return mFBases[position];
            } else if (position == 1) {
                mFBases[position] = new OrderManagementServiceFragment();
                return mFBases[position];
            }
            return new Fragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a restored fragment that getItem never created; storing it here
            // keeps mFBases pointing at the live page after recreation.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FBase) {
                mFBases[position] = (FBase) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside TITLE; position 3 with two titles reads
            // TITLE[1].
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

    }
}
