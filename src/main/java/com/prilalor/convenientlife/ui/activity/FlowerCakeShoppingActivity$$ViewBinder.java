/*
 * Finds the shop screen's title bar, cart count and total labels, shop header views, notice
 * marquee and goods grid by id and assigns them to the activity. It also wires two containers so
 * that their clicks reach the activity's onClick.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.MultiLineMarqueeTextView;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VNoScrollGridView;

public class FlowerCakeShoppingActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.FlowerCakeShoppingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field is looked up and then cast with the same id, so a view whose class does not match
    // its field's type fails here with the quoted description.
    View view;
    view = finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.tvCounts, "field 'tvCounts'");
    target.tvCounts = finder.castView(view, R.id.tvCounts, "field 'tvCounts'");
    view = finder.findRequiredView(source, R.id.tvTotals, "field 'tvTotals'");
    target.tvTotals = finder.castView(view, R.id.tvTotals, "field 'tvTotals'");
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvBusinessHours, "field 'tvBusinessHours'");
    target.tvBusinessHours = finder.castView(view, R.id.tvBusinessHours, "field 'tvBusinessHours'");
    view = finder.findRequiredView(source, R.id.tvStartingPrice, "field 'tvStartingPrice'");
    target.tvStartingPrice = finder.castView(view, R.id.tvStartingPrice, "field 'tvStartingPrice'");
    view = finder.findRequiredView(source, R.id.marquee, "field 'marquee'");
    target.marquee = finder.castView(view, R.id.marquee, "field 'marquee'");
    view = finder.findRequiredView(source, R.id.gvCake, "field 'gvCake'");
    target.gvCake = finder.castView(view, R.id.gvCake, "field 'gvCake'");
    // The cart and notice containers get no field. Their clicks pass through a debouncing
    // listener, which drops clicks that come in quick succession, and then go to target.onClick,
    // where the view's id picks what to open.
    view = finder.findRequiredView(source, R.id.rlShoppingico, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlPlacard, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the nine view fields are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.titleFour = null;
    target.tvCounts = null;
    target.tvTotals = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvBusinessHours = null;
    target.tvStartingPrice = null;
    target.marquee = null;
    target.gvCake = null;
  }
}
