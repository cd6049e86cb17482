/*
 * Binds ShippingAddressView's five fields by id and attaches debounced click listeners that call
 * target.onClick for rl_bianji and rl_need_login. unbind clears the five fields but leaves those
 * listeners in place.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class ShippingAddressView$$ViewBinder<T extends ShippingAddressView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_bianji, "field 'rlBianji' and method 'onClick'");
    target.rlBianji = finder.castView(view, R.id.rl_bianji, "field 'rlBianji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The rlNeedLogin field is filled from mr_need_login, while the login click is attached below
    // to the separate id rl_need_login.
    view = finder.findRequiredView(source, R.id.mr_need_login, "field 'rlNeedLogin'");
    target.rlNeedLogin = finder.castView(view, R.id.mr_need_login, "field 'rlNeedLogin'");
    view = finder.findRequiredView(source, R.id.rl_no_adderss, "field 'rlNoAdderss'");
    target.rlNoAdderss = finder.castView(view, R.id.rl_no_adderss, "field 'rlNoAdderss'");
    view = finder.findRequiredView(source, R.id.lv_shipping_list, "field 'lvShippingList'");
    target.lvShippingList = finder.castView(view, R.id.lv_shipping_list, "field 'lvShippingList'");
    view = finder.findRequiredView(source, R.id.mr_add_more, "field 'rlAddMore'");
    target.rlAddMore = finder.castView(view, R.id.mr_add_more, "field 'rlAddMore'");
    // rl_need_login is looked up only to carry the click listener and fills no field, yet
    // findRequiredView still requires it in the layout.
    view = finder.findRequiredView(source, R.id.rl_need_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rlBianji = null;
    target.rlNeedLogin = null;
    target.rlNoAdderss = null;
    target.lvShippingList = null;
    target.rlAddMore = null;
  }
}
