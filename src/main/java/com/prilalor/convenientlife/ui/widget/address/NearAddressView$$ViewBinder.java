/*
 * Finds lv_shipping_list in the source, throwing if it is absent, and assigns it to the target's
 * lvShippingList; unbind nulls that field again, and no click handlers are attached.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.view.View;

import butterknife.ButterKnife;

import com.prilalor.R;

public class NearAddressView$$ViewBinder<T extends NearAddressView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_shipping_list, "field 'lvShippingList'");
    target.lvShippingList = finder.castView(view, R.id.lv_shipping_list, "field 'lvShippingList'");
  }

  @Override public void unbind(T target) {
    target.lvShippingList = null;
  }
}
