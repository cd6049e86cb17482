/*
 * Connects ShareBKActivity's nine annotated view fields to views in its layout and later releases
 * them. bind looks up each id in the source through the Finder, casts the view to the field's type
 * and stores it on the target. It then gives tv_left a click listener that forwards to
 * target.onClick. unbind nulls the same nine fields.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class ShareBKActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.ShareBKActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // source, so every id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.ivQRCode, "field 'ivQRCode'");
    target.ivQRCode = finder.castView(view, R.id.ivQRCode, "field 'ivQRCode'");
    view = finder.findRequiredView(source, R.id.lyQRCode, "field 'lyQRCode'");
    target.lyQRCode = finder.castView(view, R.id.lyQRCode, "field 'lyQRCode'");
    view = finder.findRequiredView(source, R.id.shareMenuView, "field 'shareMenuView'");
    target.shareMenuView = finder.castView(view, R.id.shareMenuView, "field 'shareMenuView'");
    view = finder.findRequiredView(source, R.id.svShareKB, "field 'svShareKB'");
    target.svShareKB = finder.castView(view, R.id.svShareKB, "field 'svShareKB'");
    view = finder.findRequiredView(source, R.id.tvCodeTipOne, "field 'tvCodeTipOne'");
    target.tvCodeTipOne = finder.castView(view, R.id.tvCodeTipOne, "field 'tvCodeTipOne'");
    view = finder.findRequiredView(source, R.id.tvCodeTipTow, "field 'tvCodeTipTow'");
    target.tvCodeTipTow = finder.castView(view, R.id.tvCodeTipTow, "field 'tvCodeTipTow'");
    view = finder.findRequiredView(source, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
    target.notTipLinearLayout = finder.castView(view, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
    view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. This is what
    // makes the target's onClick run for tv_left even though onClick is not registered anywhere
    // else.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the target keeps no references to the views; the
   * tv_left listener itself is not removed here.
   */
  @Override public void unbind(T target) {
    target.titleFour = null;
    target.ivQRCode = null;
    target.lyQRCode = null;
    target.shareMenuView = null;
    target.svShareKB = null;
    target.tvCodeTipOne = null;
    target.tvCodeTipTow = null;
    target.notTipLinearLayout = null;
    target.llLoading = null;
  }
}
