/*
 * Stacks a ViewPager with a row of dot indicators pinned to its bottom edge. setSource rebuilds
 * both from the item list, and a page-change listener keeps currentPosition and the dot colors
 * matched to the shown page. Auto-advance is a main-thread Runnable that reposts itself every
 * SCROLL_PERIOD ms while enabled and while there is more than one item; startScroll arms it and
 * detaching stops it. The click listener is attached as each page is built, so pages already built
 * keep the one they got.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilalor.lib.R;
import com.prilalor.lib.bean.BannerItem;
import com.prilalor.lib.utils.Utils;

import java.util.ArrayList;

/**
 * 图片轮播: 逐页显示 BannerItem 的图片，可自动翻页；每页的 tag 是它的序号，点击交给 setclickListener 的监听
 */
public class SimpleImageBanner extends FrameLayout {

    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long SCROLL_PERIOD = 4000;

    private final ViewPager vpMain;
    private final LinearLayout llIndicators;
    /**
     * Bound to the main looper so the scroll task can change the pager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<BannerItem> source = new ArrayList<BannerItem>();
    private OnClickListener clickListener;
    private boolean autoScrollEnable;
    private int currentPosition;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // If auto scroll is turned off or the list drops to one item, the task stops reposting
            // and startScroll must be called to resume. With 3 items the pages go 0, 1, 2, then
            // wrap to 0 through the modulo.
            if (autoScrollEnable && source.size() > 1) {
                vpMain.setCurrentItem((vpMain.getCurrentItem() + 1) % source.size());
                handler.postDelayed(this, SCROLL_PERIOD);
            }
        }
    };

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        vpMain = new ViewPager(context);
        addView(vpMain, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        llIndicators = new LinearLayout(context);
        llIndicators.setGravity(Gravity.CENTER);
        // Full width and bottom gravity put the centered dots over the lower edge of the pictures,
        // 6 dp up.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = Utils.dip2px(6);
        addView(llIndicators, lp);
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentPosition follows the pager so the highlighted dot matches the shown page.
                currentPosition = position;
                updateIndicators();
            }
        });
    }

    public SimpleImageBanner setSource(ArrayList<BannerItem> list) {
        // The list is kept by reference; the adapter reads it on every count and page request.
        source = list;
        llIndicators.removeAllViews();
        // One 6 dp square dot per item, 3 dp on each side; updateIndicators sets their colors.
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(6), Utils.dip2px(6));
            lp.leftMargin = lp.rightMargin = Utils.dip2px(3);
            llIndicators.addView(dot, lp);
        }
        // A new adapter replaces the pager's old pages.
        vpMain.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return source.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so comparing identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag carries the page index so one shared click listener can tell which item
                // was tapped.
                iv.setTag(position);
                iv.setOnClickListener(clickListener);
                ImageLoader.getInstance().displayImage(source.get(position).imgUrl, iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Restores the saved position, clamped to the new list, without animation: 4 saved with 3
        // items gives 2, and an empty list gives 0.
        vpMain.setCurrentItem(Math.min(currentPosition, Math.max(0, list.size() - 1)), false);
        // Colors the newly created dots, which start with no background.
        updateIndicators();
        return this;
    }

    private void updateIndicators() {
        for (int i = 0; i < llIndicators.getChildCount(); i++) {
            // White for the current page, gray for all others.
            llIndicators.getChildAt(i).setBackgroundColor(getResources().getColor(
                    i == currentPosition ? R.color.views_white : R.color.views_text_gray));
        }
    }

    public void startScroll() {
        // Removing first keeps one pending task, so repeated calls do not speed up the rotation.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, SCROLL_PERIOD);
    }

    public void setAutoScrollEnable(boolean autoScrollEnable) {
        this.autoScrollEnable = autoScrollEnable;
    }

    /**
     * Moves nothing by itself; the next setSource uses it as the starting page.
     */
    public void setCurrentPositon(int position) {
        currentPosition = position;
    }

    public void setclickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public LinearLayout getIndicators() {
        return llIndicators;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending turn so the handler stops scrolling or holding the detached view;
        // startScroll must be called again after it is attached again.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
