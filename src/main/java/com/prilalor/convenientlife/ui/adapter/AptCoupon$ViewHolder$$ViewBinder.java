/*
 * Binds the six child views of a coupon row to an AptCoupon.ViewHolder, and clears those fields
 * again on unbind. For each field, bind looks up the view by its id in the source through the
 * finder, casts it to the field's widget type and stores it on the target.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;

public class AptCoupon$ViewHolder$$ViewBinder<T extends com.prilalor.convenientlife.ui.adapter.AptCoupon.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row, and the quoted field name is used
    // in that failure message; the same pattern repeats for each of the six fields.
    view = (View) finder.findRequiredView(source, R.id.tvUnit, "field 'tvUnit'");
    target.tvUnit = (TextView) finder.castView(view, R.id.tvUnit, "field 'tvUnit'");
    view = (View) finder.findRequiredView(source, R.id.ivStateBg, "field 'ivStateBg'");
    target.ivStateBg = (ImageView) finder.castView(view, R.id.ivStateBg, "field 'ivStateBg'");
    view = (View) finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = (View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tvUseState, "field 'tvUseState'");
    target.tvUseState = (TextView) finder.castView(view, R.id.tvUseState, "field 'tvUseState'");
    view = (View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
  }

  /**
   * Nulls exactly the six fields that bind set, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.tvUnit = null;
    target.ivStateBg = null;
    target.tvPrice = null;
    target.tvName = null;
    target.tvUseState = null;
    target.tvTime = null;
  }
}
