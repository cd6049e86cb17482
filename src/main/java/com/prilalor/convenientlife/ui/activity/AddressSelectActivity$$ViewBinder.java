/*
 * Binds six AddressSelectActivity views by id into its fields and sends clicks on the search bar
 * and the back image to its onClick; unbind nulls the six fields again. Each lookup is required,
 * so a missing id stops binding with the given description.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class AddressSelectActivity$$ViewBinder<T extends AddressSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lySearch, "field 'lySearch' and method 'onClick'");
    target.lySearch = finder.castView(view, R.id.lySearch, "field 'lySearch'");
    // The debouncing listener drops a tap that comes before the previous one has been handled,
    // then passes the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vLocateView, "field 'vLocateView'");
    target.vLocateView = finder.castView(view, R.id.vLocateView, "field 'vLocateView'");
    view = finder.findRequiredView(source, R.id.vNearAddress, "field 'vNearAddress'");
    target.vNearAddress = finder.castView(view, R.id.vNearAddress, "field 'vNearAddress'");
    view = finder.findRequiredView(source, R.id.vShippingAddress, "field 'vShippingAddress'");
    target.vShippingAddress = finder.castView(view, R.id.vShippingAddress, "field 'vShippingAddress'");
    // iv_fuanhui is stored as ivFuanhui and also gets a click route to onClick, which finishes the
    // activity for it.
    view = finder.findRequiredView(source, R.id.iv_fuanhui, "field 'ivFuanhui' and method 'onClick'");
    target.ivFuanhui = finder.castView(view, R.id.iv_fuanhui, "field 'ivFuanhui'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.observableScrollView, "field 'observableScrollView'");
    target.observableScrollView = finder.castView(view, R.id.observableScrollView, "field 'observableScrollView'");
  }

  /**
   * Listeners set in bind stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.lySearch = null;
    target.vLocateView = null;
    target.vNearAddress = null;
    target.vShippingAddress = null;
    target.ivFuanhui = null;
    target.observableScrollView = null;
  }
}
