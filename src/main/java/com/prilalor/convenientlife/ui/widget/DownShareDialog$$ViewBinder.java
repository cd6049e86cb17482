/*
 * Connects a DownShareDialog's annotated fields to views looked up by id, and routes taps on the
 * share, coin and close views to the dialog's single onClick. Each lookup requires the view and
 * fails with the quoted field description if the id is not in the layout. Every click listener is
 * a ButterKnife debouncing listener, so rapid repeat taps are dropped. unbind clears the same five
 * field references.
 */
package com.prilalor.convenientlife.ui.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class DownShareDialog$$ViewBinder<T extends DownShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The two text views only get their fields assigned; no click handling is attached to them.
    view = finder.findRequiredView(source, R.id.tvCoinNumber, "field 'tvCoinNumber'");
    target.tvCoinNumber = finder.castView(view, R.id.tvCoinNumber, "field 'tvCoinNumber'");
    view = finder.findRequiredView(source, R.id.tvCoinTip, "field 'tvCoinTip'");
    target.tvCoinTip = finder.castView(view, R.id.tvCoinTip, "field 'tvCoinTip'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onClick'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    // The listener is set on the found view, not the cast field. It forwards to target.onClick,
    // which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCoinGo, "field 'btnCoinGo' and method 'onClick'");
    target.btnCoinGo = finder.castView(view, R.id.btnCoinGo, "field 'btnCoinGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = finder.castView(view, R.id.ivClose, "field 'ivClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared here; the click listeners stay attached to the views.
    target.tvCoinNumber = null;
    target.tvCoinTip = null;
    target.btnShare = null;
    target.btnCoinGo = null;
    target.ivClose = null;
  }
}
