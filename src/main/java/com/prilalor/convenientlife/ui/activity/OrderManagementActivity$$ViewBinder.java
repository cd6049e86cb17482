/*
 * Binds the order management screen's views to the activity's fields and click handler, and clears
 * those fields again. bind finds each required view by id in the source, casts it to the field's
 * type and stores it on the target. It also gives the left and center title views debounced click
 * listeners that forward to target.onClick. unbind nulls the same eight fields, so the fields are
 * usable only between the two calls.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class OrderManagementActivity$$ViewBinder<T extends OrderManagementActivity>implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout, so
    // a layout mismatch shows up at bind time rather than at first use.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    // The debouncing listener passes the clicked view through, so the target's onClick tells the
    // two title views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter' and method 'onClick'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.rlTitle, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rlTitle, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.vpMain, "field 'vpMain'");
    target.vpMain = finder.castView(view, R.id.vpMain, "field 'vpMain'");
    view = finder.findRequiredView(source, R.id.vTitleMenus, "field 'vTitleMenus'");
    target.vTitleMenus = finder.castView(view, R.id.vTitleMenus, "field 'vTitleMenus'");
    view = finder.findRequiredView(source, R.id.vOne, "field 'vOne'");
    // vOne is declared as a plain View, so it is stored without a cast.
    target.vOne = view;
    view = finder.findRequiredView(source, R.id.shareMenuView, "field 'shareMenuView'");
    target.shareMenuView = finder.castView(view, R.id.shareMenuView, "field 'shareMenuView'");
  }

  /**
   * Only drops the references; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvLeft = null;
    target.tvCenter = null;
    target.indicator = null;
    target.rlTitle = null;
    target.vpMain = null;
    target.vTitleMenus = null;
    target.vOne = null;
    target.shareMenuView = null;
  }
}
