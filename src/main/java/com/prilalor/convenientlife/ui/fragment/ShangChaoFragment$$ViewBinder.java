/*
 * Binds each view field of ShangChaoFragment to the view with its id inside source and routes
 * clicks on four of them to the fragment's onClick. bind must run after the layout is inflated and
 * before the fields are read. unbind nulls the same fields so the fragment stops holding on to the
 * view tree.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.widget.DistrictNoOpenView;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;

/**
 * Typed on T so the same binder serves ShangChaoFragment and any subclass, writing straight into
 * their package-visible fields.
 */
public class ShangChaoFragment$$ViewBinder<T extends ShangChaoFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if an id is absent from the layout, and castView throws if the view
     * is not of the field's type, so a layout change surfaces here rather than as a later null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter' and method 'onClick'");
        target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so quick double taps call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four clickable views share one handler; the fragment's onClick tells them
                // apart by view id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onClick'");
        target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views only get a field and no listener.
        view = finder.findRequiredView(source, R.id.iv_unreadmsg, "field 'ivUnreadmsg'");
        target.ivUnreadmsg = finder.castView(view, R.id.iv_unreadmsg, "field 'ivUnreadmsg'");
        view = finder.findRequiredView(source, R.id.rlTitle, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rlTitle, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
        target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
        view = finder.findRequiredView(source, R.id.rl_description, "field 'rlDescription' and method 'onClick'");
        target.rlDescription = finder.castView(view, R.id.rl_description, "field 'rlDescription'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lvMenu, "field 'lvMenu'");
        target.lvMenu = finder.castView(view, R.id.lvMenu, "field 'lvMenu'");
        view = finder.findRequiredView(source, R.id.lyClass, "field 'lyClass'");
        target.lyClass = finder.castView(view, R.id.lyClass, "field 'lyClass'");
        view = finder.findRequiredView(source, R.id.hsvClassification, "field 'hsvClassification'");
        target.hsvClassification = finder.castView(view, R.id.hsvClassification, "field 'hsvClassification'");
        view = finder.findRequiredView(source, R.id.lvContent, "field 'lvContent'");
        target.lvContent = finder.castView(view, R.id.lvContent, "field 'lvContent'");
        view = finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
        target.tipInfoLinearLayout = finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
        view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
        target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
        view = finder.findRequiredView(source, R.id.llCommodityLoading, "field 'llCommodityLoading'");
        target.llCommodityLoading = finder.castView(view, R.id.llCommodityLoading, "field 'llCommodityLoading'");
        view = finder.findRequiredView(source, R.id.vLine, "field 'vLine'");
        // vLine is declared as a plain View, so the found view is stored without a cast.
        target.vLine = view;
        view = finder.findRequiredView(source, R.id.tipCommodity, "field 'tipCommodity'");
        target.tipCommodity = finder.castView(view, R.id.tipCommodity, "field 'tipCommodity'");
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
        target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.districtNoOpenView, "field 'districtNoOpenView'");
        target.districtNoOpenView = finder.castView(view, R.id.districtNoOpenView, "field 'districtNoOpenView'");
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views, which are dropped
     * together with the view tree.
     */
    @Override
    public void unbind(T target) {
        target.tvCenter = null;
        target.rlRight = null;
        target.ivUnreadmsg = null;
        target.rlTitle = null;
        target.tvDescription = null;
        target.rlDescription = null;
        target.lvMenu = null;
        target.lyClass = null;
        target.hsvClassification = null;
        target.lvContent = null;
        target.tipInfoLinearLayout = null;
        target.llLoading = null;
        target.llCommodityLoading = null;
        target.vLine = null;
        target.tipCommodity = null;
        target.tvLeft = null;
        target.districtNoOpenView = null;
    }
}
