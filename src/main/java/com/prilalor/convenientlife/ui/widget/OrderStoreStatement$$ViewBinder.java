/*
 * Wires the views of an OrderStoreStatement to its fields and its click handler, and clears those
 * fields again. bind looks up each id in the source with findRequiredView, which fails when the id
 * is absent, then casts the view to the field's declared type. unbind nulls the same eleven fields
 * so the views can be released.
 */
package com.prilalor.convenientlife.ui.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class OrderStoreStatement$$ViewBinder<T extends OrderStoreStatement> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup's description string goes into the error message when the view is missing or has
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_store_one, "field 'ivStoreOne'");
    target.ivStoreOne = finder.castView(view, R.id.iv_store_one, "field 'ivStoreOne'");
    view = finder.findRequiredView(source, R.id.iv_store_two, "field 'ivStoreTwo'");
    target.ivStoreTwo = finder.castView(view, R.id.iv_store_two, "field 'ivStoreTwo'");
    view = finder.findRequiredView(source, R.id.iv_store_three, "field 'ivStoreThree'");
    target.ivStoreThree = finder.castView(view, R.id.iv_store_three, "field 'ivStoreThree'");
    view = finder.findRequiredView(source, R.id.iv_store_four, "field 'ivStoreFour'");
    target.ivStoreFour = finder.castView(view, R.id.iv_store_four, "field 'ivStoreFour'");
    view = finder.findRequiredView(source, R.id.tv_store_one, "field 'tvStoreOne'");
    target.tvStoreOne = finder.castView(view, R.id.tv_store_one, "field 'tvStoreOne'");
    view = finder.findRequiredView(source, R.id.tv_store_two, "field 'tvStoreTwo'");
    target.tvStoreTwo = finder.castView(view, R.id.tv_store_two, "field 'tvStoreTwo'");
    view = finder.findRequiredView(source, R.id.tv_store_three, "field 'tvStoreThree'");
    target.tvStoreThree = finder.castView(view, R.id.tv_store_three, "field 'tvStoreThree'");
    view = finder.findRequiredView(source, R.id.iv_go_next, "field 'ivGoNext'");
    target.ivGoNext = finder.castView(view, R.id.iv_go_next, "field 'ivGoNext'");
    view = finder.findRequiredView(source, R.id.tv_store_num, "field 'tvStoreNum'");
    target.tvStoreNum = finder.castView(view, R.id.tv_store_num, "field 'tvStoreNum'");
    // The order-state container is the only view with a click listener, so its description names
    // both the field and the onClick method.
    view = finder.findRequiredView(source, R.id.view_order_state, "field 'viewOrderState' and method 'onClick'");
    target.viewOrderState = finder.castView(view, R.id.view_order_state, "field 'viewOrderState'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so quick repeated
    // taps do not call onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_store, "field 'rlStore'");
    target.rlStore = finder.castView(view, R.id.rl_store, "field 'rlStore'");
  }

  /**
   * This must mirror bind: any field added there needs nulling here.
   */
  @Override public void unbind(T target) {
    target.ivStoreOne = null;
    target.ivStoreTwo = null;
    target.ivStoreThree = null;
    target.ivStoreFour = null;
    target.tvStoreOne = null;
    target.tvStoreTwo = null;
    target.tvStoreThree = null;
    target.ivGoNext = null;
    target.tvStoreNum = null;
    target.viewOrderState = null;
    target.rlStore = null;
  }
}
