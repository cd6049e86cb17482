/*
 * Binds OrderManagementServiceFragment's tab indicator and pager from the ids indicatorThree and
 * vpMainThree in the inflated view, casting each view to its field's type, and sets both fields
 * back to null on unbind. findRequiredView throws when either id is missing from the layout.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prilalor.R;

public class OrderManagementServiceFragment$$ViewBinder<T extends com.prilalor.convenientlife.ui.fragment.OrderManagementServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicatorThree, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicatorThree, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.vpMainThree, "field 'vpMainTwo'");
    target.vpMainTwo = finder.castView(view, R.id.vpMainThree, "field 'vpMainTwo'");
  }

  @Override
  public void unbind(T target) {
    target.indicator = null;
    target.vpMainTwo = null;
  }
}
