/*
 * Shows a two-tab pager of orders, with in-progress and completed tabs whose titles come from
 * string resources and a tab indicator bound to the pager. onCreateView inflates
 * f_shangchao_order, binds the views and sets TITLE, and only then wires the adapter, the
 * indicator and the page listener. The adapter fills mFBases with the page fragments. Page changes
 * call show and hide on those fragments, and onActivityResult is passed on to the page on screen.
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
 * 商超订单管理
 */
public class OrderManagementSuperFragment extends FBase {

    @Bind(R.id.indicator)
    TabPageIndicatorHomeTitle indicator;
    @Bind(R.id.vpMainTwo)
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
        View view = inflater.inflate(R.layout.f_shangchao_order, container, false);
        res = getResources();
        ButterKnife.bind(this, view);
        // TITLE has to exist before setAdapter, since the adapter takes its count and titles from
        // it.
        TITLE = new String[] { res.getString(R.string.order_state_processing),
                res.getString(R.string.order_state_completed)};
        // Page fragments are added through the activity's fragment manager.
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
            // Position 0 builds OrderSuperFragment and 1 OrderSuperHistoryFragment, each stored in
            // mFBases; any other position gets a plain Fragment, which a count of 2 never
            // requests.
            if (position == 0) {
                OrderSuperFragment orderSuperFragment = new OrderSuperFragment();
                mFBases[position] = orderSuperFragment;
                fragment = mFBases[position];
            } else if (position == 1) {
                OrderSuperHistoryFragment orderSuperHistoryFragment = new OrderSuperHistoryFragment();
                mFBases[position] = orderSuperHistoryFragment;
                fragment = mFBases[position];
            }else {
                fragment = new Fragment();
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the fragment manager already holds the page, the base class returns it without
            // calling getItem, so storing it here keeps mFBases pointing at the live instance.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FBase) {
                mFBases[position] = (FBase) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Wraps the position into the title array, so position 2 maps to 2 % 2 = 0.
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

            // Walks the slots in order, showing the selected page and hiding the rest; it breaks
            // at the first null slot, so an uncreated page 0 means page 1 is not notified either.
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
        // Passes the result down to the current page only when its slot is filled, so the child
        // sees results for requests started on the activity.
        if(mFBases[vpMainTwo.getCurrentItem()] != null){
            mFBases[vpMainTwo.getCurrentItem()].onActivityResult(requestCode,resultCode,data);
        }
    }
}
