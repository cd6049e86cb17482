/*
 * Hosts a two-tab pager of service orders, in progress and completed, with a tab indicator above
 * it. onCreateView binds the views, builds the titles from resources, and then attaches the
 * adapter and the indicator in that order, because the adapter's page count comes from TITLE. The
 * adapter records each page fragment in mFBases. The page listener uses that array to call show or
 * hide on the pages, and onActivityResult uses it to pass results to the visible page.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.views.CustomViewPagerView;
import com.viewpagerindicator.TabPageIndicatorHomeTitle;

/**
 * 服务订单管理
 */
public class OrderManagementServiceFragment extends FBase {

    @Bind(R.id.indicatorThree)
    TabPageIndicatorHomeTitle indicator;
    @Bind(R.id.vpMainThree)
    CustomViewPagerView vpMainTwo;

    /** 导航标题 */
    public String[] TITLE = null;
    /** 资源 */
    private Resources res;
    /** 各页的fragment */
    private FBase[] mFBases = new FBase[2];

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_service_order_manage, container, false);
        res = getResources();
        ButterKnife.bind(this, view);
        // Must be set before the adapter is attached, because getCount and getPageTitle read it.
        TITLE = new String[] { res.getString(R.string.order_state_processing),
                res.getString(R.string.order_state_completed)};
        // The pages are managed by the activity's fragment manager, not by this fragment's child
        // manager.
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getActivity().getSupportFragmentManager());
        vpMainTwo.setAdapter(adapter);
        indicator.setViewPager(vpMainTwo);
        indicator.setOnPageChangeListener(onPageChangeListener);
        return view;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 0 builds the current-orders page and 1 the history page, each stored in
            // mFBases; any other position gets a plain Fragment.
            if (position == 0) {
                OrderServicesFragment orderServicesFragment = new OrderServicesFragment();
                mFBases[position] = orderServicesFragment;
                fragment = mFBases[position];
            } else if (position == 1) {
                OrderServicesHistoryFragment orderServicesHistoryFragment = new OrderServicesHistoryFragment();
                mFBases[position] = orderServicesHistoryFragment;
                fragment = mFBases[position];
            }else {
                fragment = new Fragment();
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns an already added fragment here without calling getItem,
            // so the slot is refreshed from the instance actually shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FBase) {
                mFBases[position] = (FBase) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the two titles; position 3 gives 3 % 2 = 1, the
            // completed title.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

    /**
     * 界面选项卡页面切换事件
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Tells the selected page to show and every other created page to hide; the loop stops
            // at the first empty slot, so with slot 0 still null no page is called.
            int scale = mFBases.length;
            for (int i = 0;i < scale;i++) {
                FBase item = mFBases[i];
                if(item == null){
                    break;
                }
                if(i == position){
                    item.show();
                }else {
                    item.hide();
                }
            }
        }

        @Override
        public void onPageScrolled(int p, float fp, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the page currently showing, and only if its fragment has
        // been recorded.
        if(mFBases[vpMainTwo.getCurrentItem()] != null){
            mFBases[vpMainTwo.getCurrentItem()].onActivityResult(requestCode,resultCode,data);
        }
    }
}
