/*
 * Connects AddressManageActivity to its layout. bind looks up six views by id, stores them in the
 * activity's fields, and sends clicks on the add row and on the title's left text to the
 * activity's onClick; unbind clears the same six fields. Each lookup is required, so a missing id
 * stops binding with the given description.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class AddressManageActivity$$ViewBinder<T extends AddressManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleFour, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.titleFour, "field 'titleFour'");
    // The add row is both a stored field and a click target, so its lookup description names both.
    view = finder.findRequiredView(source, R.id.rlAdd, "field 'rlAdd' and method 'onClick'");
    target.rlAdd = finder.castView(view, R.id.rlAdd, "field 'rlAdd'");
    // Clicks pass through a debouncing listener, so a second tap that comes before the first is
    // handled is dropped; the tapped view then reaches onClick, whose id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lvAddress, "field 'lvAddress'");
    target.lvAddress = finder.castView(view, R.id.lvAddress, "field 'lvAddress'");
    view = finder.findRequiredView(source, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
    target.notTipLinearLayout = finder.castView(view, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
    view = finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    target.tipInfoLinearLayout = finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
    // tv_left is a click target only, so no field is set for it and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleFour = null;
    target.rlAdd = null;
    target.lvAddress = null;
    target.notTipLinearLayout = null;
    target.tipInfoLinearLayout = null;
    target.llLoading = null;
  }
}
