/*
 * Copies the views of one address row into the matching AddressClassifyAdapter.ViewHolder fields,
 * and clears them again. bind looks up nine views by resource id in the source and casts each one
 * to its field's declared type, so a layout change must keep these ids and view types. unbind
 * nulls the same nine fields so the holder no longer refers to the row's views. The holder's
 * constructor reaches bind through ButterKnife.bind, so the fields are filled before getView reads
 * them.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.lib.views.MaterialRippleLayout;

public class AddressClassifyAdapter$ViewHolder$$ViewBinder<T extends AddressClassifyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A layout without one of these ids, or with a view of the wrong type,
   * makes binding fail instead of leaving the field null, and the quoted field name labels the
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_bianji, "field 'tvBianji'");
    target.tvBianji = finder.castView(view, R.id.tv_bianji, "field 'tvBianji'");
    view = finder.findRequiredView(source, R.id.receiveMan, "field 'receiveMan'");
    target.receiveMan = finder.castView(view, R.id.receiveMan, "field 'receiveMan'");
    view = finder.findRequiredView(source, R.id.receivePhone, "field 'receivePhone'");
    target.receivePhone = finder.castView(view, R.id.receivePhone, "field 'receivePhone'");
    view = finder.findRequiredView(source, R.id.rl_selected_top, "field 'rlSelectedTop'");
    target.rlSelectedTop = finder.castView(view, R.id.rl_selected_top, "field 'rlSelectedTop'");
    view = finder.findRequiredView(source, R.id.rl_selected_bottom, "field 'rlSelectedBottom'");
    target.rlSelectedBottom = finder.castView(view, R.id.rl_selected_bottom, "field 'rlSelectedBottom'");
    view = finder.findRequiredView(source, R.id.rl_address_msg, "field 'rlAddressMsg'");
    target.rlAddressMsg = finder.castView(view, R.id.rl_address_msg, "field 'rlAddressMsg'");
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'");
    target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
    view = finder.findRequiredView(source, R.id.mr_address, "field 'mrAddress'");
    target.mrAddress = finder.castView(view, R.id.mr_address, "field 'mrAddress'");
  }

  /**
   * Sets each field that bind filled back to null, so the holder cannot be used again until bind
   * runs.
   */
  @Override public void unbind(T target) {
    target.tvAddress = null;
    target.tvBianji = null;
    target.receiveMan = null;
    target.receivePhone = null;
    target.rlSelectedTop = null;
    target.rlSelectedBottom = null;
    target.rlAddressMsg = null;
    target.rlAddress = null;
    target.mrAddress = null;
  }
}
