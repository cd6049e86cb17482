/*
 * Binds LocateView's four views by id and sends clicks on tvLocate and iv_locate to the target's
 * onClick through a debouncing listener, while unbind clears the same four fields.
 * findRequiredView throws if the inflated layout lacks any of these ids, so the layout and the
 * bound fields must stay in step.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class LocateView$$ViewBinder<T extends LocateView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llLocate, "field 'llLocate'");
    target.llLocate = finder.castView(view, R.id.llLocate, "field 'llLocate'");
    // tvLocate is looked up once here and serves both the field and the click listener, so one id
    // carries both roles.
    view = finder.findRequiredView(source, R.id.tvLocate, "field 'tvLocate' and method 'onClick'");
    target.tvLocate = finder.castView(view, R.id.tvLocate, "field 'tvLocate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.iv_locate, "field 'ivLocate' and method 'onClick'");
    target.ivLocate = finder.castView(view, R.id.iv_locate, "field 'ivLocate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind remain attached to their views.
   */
  @Override public void unbind(T target) {
    target.llLocate = null;
    target.tvLocate = null;
    target.tvAddress = null;
    target.ivLocate = null;
  }
}
