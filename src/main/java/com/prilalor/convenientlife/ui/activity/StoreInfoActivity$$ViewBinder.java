/*
 * Connects StoreInfoActivity's annotated fields and its click handler to the views of the inflated
 * layout. bind looks up each view by resource id through the supplied Finder, casts it to the
 * field's declared type and stores it on the target. Five of the views also get a listener that
 * forwards every click to the target's single onClick method, which tells them apart by view id.
 * unbind sets the twelve fields back to null but leaves the listeners in place.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

/**
 * The type parameter lets the same binder serve StoreInfoActivity or any subclass of it.
 */
public class StoreInfoActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.StoreInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so every id used here must exist in the act_store_info layout.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    target.tipInfoLinearLayout = finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.tvMainCounts, "field 'tvMainCounts'");
    target.tvMainCounts = finder.castView(view, R.id.tvMainCounts, "field 'tvMainCounts'");
    view = finder.findRequiredView(source, R.id.tvSumPrice, "field 'tvSumPrice'");
    target.tvSumPrice = finder.castView(view, R.id.tvSumPrice, "field 'tvSumPrice'");
    view = finder.findRequiredView(source, R.id.ivJian, "field 'ivJian' and method 'onClick'");
    target.ivJian = finder.castView(view, R.id.ivJian, "field 'ivJian'");
    // The debouncing base class ignores a further click that arrives before the main thread has
    // run the re-enabling step it posts after each click, so a quick double tap on the minus
    // button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.ivJia, "field 'ivJia' and method 'onClick'");
    target.ivJia = finder.castView(view, R.id.ivJia, "field 'ivJia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvGoodsInventory, "field 'tvGoodsInventory'");
    target.tvGoodsInventory = finder.castView(view, R.id.tvGoodsInventory, "field 'tvGoodsInventory'");
    view = finder.findRequiredView(source, R.id.shareMenuView, "field 'shareMenuView'");
    target.shareMenuView = finder.castView(view, R.id.shareMenuView, "field 'shareMenuView'");
    view = finder.findRequiredView(source, R.id.titleTwo, "field 'titleTwo'");
    target.titleTwo = finder.castView(view, R.id.titleTwo, "field 'titleTwo'");
    view = finder.findRequiredView(source, R.id.rlShoppingico, "field 'rlShoppingico' and method 'onClick'");
    target.rlShoppingico = finder.castView(view, R.id.rlShoppingico, "field 'rlShoppingico'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and share texts in the title bar get only a listener and no field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.tipInfoLinearLayout = null;
    target.llLoading = null;
    target.tvMainCounts = null;
    target.tvSumPrice = null;
    target.ivJian = null;
    target.tvNumber = null;
    target.ivJia = null;
    target.tvGoodsInventory = null;
    target.shareMenuView = null;
    target.titleTwo = null;
    target.rlShoppingico = null;
  }
}
