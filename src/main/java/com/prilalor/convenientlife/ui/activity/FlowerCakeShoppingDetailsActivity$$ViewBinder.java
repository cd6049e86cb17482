/*
 * Binds the views of FlowerCakeShoppingDetailsActivity's layout to its fields, wires three click
 * targets to its single onClick method, and clears those fields again on unbind. bind looks up
 * each id with findRequiredView and casts it to the field's type with castView. The description
 * string passed to both calls names the field or method, so a missing or mistyped view can be
 * reported by name. unbind nulls the nine fields that bind set, while ivJia and rlShoppingico get
 * listeners but no field.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.TitleFourView;

public class FlowerCakeShoppingDetailsActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.FlowerCakeShoppingDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCounts, "field 'tvCounts'");
    target.tvCounts = (TextView) finder.castView(view, R.id.tvCounts, "field 'tvCounts'");
    view = finder.findRequiredView(source, R.id.tvTotals, "field 'tvTotals'");
    target.tvTotals = (TextView) finder.castView(view, R.id.tvTotals, "field 'tvTotals'");
    view = finder.findRequiredView(source, R.id.ivMain, "field 'ivMain'");
    target.ivMain = (ImageView) finder.castView(view, R.id.ivMain, "field 'ivMain'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.ivDetails, "field 'ivDetails'");
    target.ivDetails = (ImageView) finder.castView(view, R.id.ivDetails, "field 'ivDetails'");
    view = finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = (TitleFourView) finder.castView(view, R.id.title_four, "field 'titleFour'");
    // ivJian is the one view that is both stored in a field and given a listener, so its lookup
    // description names both the field and the onClick method.
    view = finder.findRequiredView(source, R.id.ivJian, "field 'ivJian' and method 'onClick'");
    target.ivJian = (ImageView) finder.castView(view, R.id.ivJian, "field 'ivJian'");
    // The debouncing listener calls doClick, which hands the clicked view to the activity's
    // onClick so that method can switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = (TextView) finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    // ivJia and rlShoppingico are looked up only to attach listeners; the activity keeps no
    // reference to them.
    view = finder.findRequiredView(source, R.id.ivJia, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlShoppingico, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on their views; only the field references are cleared here.
   */
  @Override
  public void unbind(T target) {
    target.tvCounts = null;
    target.tvTotals = null;
    target.ivMain = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.ivDetails = null;
    target.titleFour = null;
    target.ivJian = null;
    target.tvNumber = null;
  }
}
