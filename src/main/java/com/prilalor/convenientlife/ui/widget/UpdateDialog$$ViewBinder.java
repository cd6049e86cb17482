/*
 * Binds the update dialog's two labels, its checkbox and its two buttons to their fields, and
 * routes clicks on both buttons to the single onClick method. unbind nulls the five fields again.
 */
package com.prilalor.convenientlife.ui.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class UpdateDialog$$ViewBinder<T extends UpdateDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvUpdateName, "field 'tvUpdateName'");
    target.tvUpdateName = finder.castView(view, R.id.tvUpdateName, "field 'tvUpdateName'");
    view = finder.findRequiredView(source, R.id.tvUpdateContent, "field 'tvUpdateContent'");
    target.tvUpdateContent = finder.castView(view, R.id.tvUpdateContent, "field 'tvUpdateContent'");
    view = finder.findRequiredView(source, R.id.cbUpdate, "field 'cbUpdate'");
    target.cbUpdate = finder.castView(view, R.id.cbUpdate, "field 'cbUpdate'");
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    // Both listeners call the same onClick with the clicked view, and onClick branches on that
    // view's id; the debouncing base class ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears the five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.tvUpdateName = null;
    target.tvUpdateContent = null;
    target.cbUpdate = null;
    target.tvCancel = null;
    target.tvConfirm = null;
  }
}
