/*
 * Shows a two-tab message screen. A pager holds a conversation fragment and a system-news
 * fragment, and a tab indicator drives it. A back button in the title bar closes the activity.
 * onCreate inflates the layout, then init looks up the views and wires the back button, then
 * initData connects the adapter, pager, indicator and page listener in that order. On each page
 * change the listener walks mFBases and shows the entry whose index matches the selected page,
 * hiding the others.
 */
package com.prilalor.convenientlife.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prilalor.R;
import com.prilalor.convenientlife.rongcloud.MessageConversationFragment;
import com.prilalor.convenientlife.ui.fragment.SystemNewsFragment;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.NoScrollViewPager;
import com.prilalor.lib.views.TitleFourView;
import com.viewpagerindicator.TabPageIndicatorOrderTitle;

public class MessageListActivity extends FragmentActivity {
    private NoScrollViewPager newslist;
    private TabPageIndicatorOrderTitle messageListTitle;
    private View mvLine;
    private TitleFourView fourView;

    /**
     * One slot per tab, indexed by page position. onPageSelected stops at the first null slot, so
     * it skips any slot after a gap.
     */
    private FBase[] mFBases = new FBase[2];
    /**
     * Tab titles, "chat messages" then "system messages". The array length also sets the adapter's
     * page count.
     */
    private String[] TITLE = new String[]{"聊天消息", "系统消息"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_messagelist);
        init();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void init() {
        messageListTitle = (TabPageIndicatorOrderTitle) this.findViewById(R.id.messagelist_title);
        mvLine = this.findViewById(R.id.mv_line);
        newslist = (NoScrollViewPager) this.findViewById(R.id.news_viewpager);
        newslist.setNoScroll(true);
        //返回按钮
        fourView = (TitleFourView) findViewById(R.id.messagelist_titleFour);
        fourView.getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageListActivity.this.finish();
            }
        });
        // Adds d_20 of horizontal padding on both sides of the back button and none vertically,
        // which enlarges its clickable area.
        fourView.getTvLeft().setPadding((int) getResources().getDimension(R.dimen.d_20), 0, (int) getResources().
                getDimension(R.dimen.d_20), 0);
        Utils.materialRippleGray(this, fourView.getTvLeft());
    }

    private void initData() {
        FragmentPagerAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        newslist.setAdapter(adapter);
        // The adapter is set before this call so the indicator can read page titles from it when
        // it is bound.
        messageListTitle.setViewPager(newslist);
        messageListTitle.setOnPageChangeListener(onPageChangeListener);
    }


    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment yet for a position.
            // Position 0 gives the conversation list, 1 gives system news, and anything else gives
            // an empty Fragment, which getCount of 2 never requests.
            return position == 0 ? new MessageConversationFragment() :
                    position == 1 ? new SystemNewsFragment() :
                            new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE. With two titles, position 3 maps to index
            // 1, the system-messages title.
            return TITLE[position % TITLE.length];
        }


        @Override
        public int getCount() {
            return TITLE.length;
        }
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // For example, selecting page 1 hides slot 0 and shows slot 1. If slot 0 is null, the loop
        // ends at once and nothing changes.
        @Override
        public void onPageSelected(int arg0) {
            int size = mFBases.length;
            for (int index = 0; index < size; index++) {
                FBase fBase = mFBases[index];
                if (fBase == null) {
                    break;
                }

                if (index == arg0) {
                    fBase.show();
                } else {
                    fBase.hide();
                }
            }
        }
    };
}
