/*
 * Hosts two order pages in a pager under a two-tab title bar, an OrderSuperFragment first and an
 * OrderServicesFragment second. The adapter records each page in mFBases as it is created or
 * restored. The page listener and show() use that array to call show() on the selected page and
 * hide() on the other. The chosen tab is saved as goMainItemIndex on the hosting activity's
 * intent, so a later show() reselects it, and activity results and back handling go to whichever
 * page is current.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilalor.R;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.views.CustomViewPagerView;
import com.prilalor.lib.ui.widget.TitleFiveView;

public class OrderFragment extends FBase {

    private Resources res;
    private TitleFiveView titleFiveView;
    private CustomViewPagerView mVPMain;

    /**
     * Slot i is filled when the pager instantiates page i (created or restored) and stays null until then.
     */
    private FBase[] mFBases = new FBase[2];

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Walks the slots from 0 upward and stops at the first null one, so if page 0 is not yet
        // instantiated, page 1 gets neither show() nor hide().
        public void onPageSelected(int itemIndex) {
            int size = mFBases.length;
            for (int i = 0; i < size; i++) {// leftToRight
                FBase fbase = mFBases[i];
                if (fbase == null) {
                    break;
                }
                if (i == itemIndex) {
                    fbase.show();
                } else {
                    fbase.hide();
                }
            }

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        // Each tab click saves its index on the intent, updates the tab highlight and switches
        // page without animation; when the page really changes, onPageSelected then runs show()
        // and hide().
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_center_one:
                    getActivity().getIntent().putExtra("goMainItemIndex", 0);
                    titleFiveView.getTvCenterOne().setSelected(true);
                    titleFiveView.getTvCenterTwo().setSelected(false);
                    mVPMain.setCurrentItem(0, false);
                    break;
                case R.id.tv_center_two:
                    getActivity().getIntent().putExtra("goMainItemIndex", 1);
                    titleFiveView.getTvCenterOne().setSelected(false);
                    titleFiveView.getTvCenterTwo().setSelected(true);
                    mVPMain.setCurrentItem(1, false);
                    break;
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_order, container, false);
        res = getActivity().getResources();
        titleFiveView = (TitleFiveView) view.findViewById(R.id.title_five);
        titleFiveView.setmOnClickListener(mOnClickListener);
        titleFiveView.getTvCenterOne().setSelected(true);

        initViewPager(view);
        return view;
    }

    private void initViewPager(View view) {
        mVPMain = (CustomViewPagerView) view
                .findViewById(R.id.customViewPagerViewMain);
        // With only two pages, this limit keeps both fragments attached while either is visible.
        mVPMain.setOffscreenPageLimit(2);
        mVPMain.setCurrentItem(0);
        // If setting the adapter throws, the exception is only printed and the page listener below
        // is never registered.
        try {
            mVPMain.setAdapter(new FragmentPagerAdapter(getActivity()
                    .getSupportFragmentManager()) {

                public int getCount() {
                    // Fixed at two pages, matching the size of mFBases.
                    return 2;
                }

                // Records the page whether it was just created or restored by the fragment manager.
                public Object instantiateItem(ViewGroup container, int position) {
                    Object item = super.instantiateItem(container, position);
                    if (item instanceof FBase) {
                        mFBases[position] = (FBase) item;
                    }
                    return item;
                }

                // FragmentPagerAdapter calls this only when its fragment manager holds no fragment
                // for the position; restored pages are recorded in instantiateItem.
                public Fragment getItem(int itemIndex) {
                    Fragment fragment;
                    if (itemIndex == 0) {
                        OrderSuperFragment mHotelFragment = new OrderSuperFragment();
                        fragment = mHotelFragment;
                        mFBases[0] = mHotelFragment;
                    } else if (itemIndex == 1) {
                        FBase orderS = new OrderServicesFragment();
                        mFBases[1] = orderS;
                        fragment = orderS;
                    } else {
                        // Fallback for any other index; getCount keeps the pager to positions 0
                        // and 1.
                        fragment = new Fragment();
                    }
                    return fragment;
                }

            });
            mVPMain.setOnPageChangeListener(onPageChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        // Reads the tab saved by the last click, defaulting to 0; it indexes mFBases directly, so
        // it must be 0 or 1.
        int itemIndex = getActivity().getIntent().getIntExtra("goMainItemIndex",
                0);
        mVPMain.setCurrentItem(itemIndex);
        // show() is called directly as well, because setCurrentItem on the page that is already
        // current does not fire onPageSelected.
        if (mFBases[itemIndex] != null) {
            mFBases[itemIndex].show();
        }
        if (itemIndex == 0) {
            titleFiveView.getTvCenterOne().setSelected(true);
            titleFiveView.getTvCenterTwo().setSelected(false);
        } else if (itemIndex == 1) {
            titleFiveView.getTvCenterOne().setSelected(false);
            titleFiveView.getTvCenterTwo().setSelected(true);
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the current page receives the result, and nothing happens while its slot is still
        // null.
        if (mFBases[mVPMain.getCurrentItem()] != null) {
            mFBases[mVPMain.getCurrentItem()].onActivityResult(requestCode,
                    resultCode, data);
        }
    }

    @Override
    public boolean isBack() {
        // Returns false while the current page is not instantiated; otherwise the page decides.
        return mFBases[mVPMain.getCurrentItem()] != null
                && mFBases[mVPMain.getCurrentItem()].isBack();
    }

}
