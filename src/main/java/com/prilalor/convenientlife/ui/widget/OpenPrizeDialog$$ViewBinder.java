/*
 * Connects an OpenPrizeDialog's six annotated fields to views looked up by id, and routes taps on
 * the share, see and close views to the dialog's onClick. A missing id fails the lookup with the
 * quoted field description. Each click listener debounces, so a quick second tap is dropped.
 * unbind sets the same six fields back to null.
 */
package com.prilalor.convenientlife.ui.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class OpenPrizeDialog$$ViewBinder<T extends OpenPrizeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvOpenContent, "field 'tvOpenContent'");
    target.tvOpenContent = finder.castView(view, R.id.tvOpenContent, "field 'tvOpenContent'");
    view = finder.findRequiredView(source, R.id.tvObtainMoney, "field 'tvObtainMoney'");
    target.tvObtainMoney = finder.castView(view, R.id.tvObtainMoney, "field 'tvObtainMoney'");
    view = finder.findRequiredView(source, R.id.butShare, "field 'butShare' and method 'onClick'");
    target.butShare = finder.castView(view, R.id.butShare, "field 'butShare'");
    // Forwards to target.onClick, which tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.butSee, "field 'butSee' and method 'onClick'");
    target.butSee = finder.castView(view, R.id.butSee, "field 'butSee'");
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
    // llVDialog only gets its field assigned; no listener is attached to it.
    view = finder.findRequiredView(source, R.id.llVDialog, "field 'llVDialog'");
    target.llVDialog = finder.castView(view, R.id.llVDialog, "field 'llVDialog'");
  }

  @Override public void unbind(T target) {
    target.tvOpenContent = null;
    target.tvObtainMoney = null;
    target.butShare = null;
    target.butSee = null;
    target.ivClose = null;
    // Listeners set in bind are not removed here, only the field references.
    target.llVDialog = null;
  }
}
