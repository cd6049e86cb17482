/*
 * Binds CouponActivity's views for ButterKnife. bind looks up three required views by id, casts
 * them into the activity's fields, and attaches a debounced click listener to the left title
 * button that forwards to CouponActivity.onClick. unbind clears those three fields so the activity
 * no longer holds its views.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.ui.widget.address.CouponExchangeUtils;
import com.prilalor.lib.views.TitleFourView;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout lacks the id, so each
    // bound view must exist in act_coupon.
    view = finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.lv_pulltorefresh_main, "field 'lvMain'");
    target.lvMain = finder.castView(view, R.id.lv_pulltorefresh_main, "field 'lvMain'");
    view = finder.findRequiredView(source, R.id.coupon_exchange_utils, "field 'couponExchangeUtils'");
    target.couponExchangeUtils = finder.castView(view, R.id.coupon_exchange_utils, "field 'couponExchangeUtils'");
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks before forwarding them to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleFour = null;
    target.lvMain = null;
    target.couponExchangeUtils = null;
  }
}
