/*
 * Looks up the indicator and vpMainTwo ids in the source view for OrderManagementSuperFragment,
 * casts them to the types of its indicator and vpMainTwo fields and assigns them; unbind nulls
 * both fields so the fragment keeps no views after teardown.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prilalor.R;

public class OrderManagementSuperFragment$$ViewBinder<T extends com.prilalor.convenientlife.ui.fragment.OrderManagementSuperFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.vpMainTwo, "field 'vpMainTwo'");
    target.vpMainTwo = finder.castView(view, R.id.vpMainTwo, "field 'vpMainTwo'");
  }

  @Override
  public void unbind(T target) {
    target.indicator = null;
    target.vpMainTwo = null;
  }
}
