/*
 * Binds the three views of an AddressMsgAdapter row, tv_name, tv_city and ll_address_msg, into its
 * ViewHolder by id and casts them, and clears them in unbind. A missing id makes binding fail
 * instead of leaving a field null.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;

public class AddressMsgAdapter$ViewHolder$$ViewBinder<T extends AddressMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.ll_address_msg, "field 'llAddressMsg'");
    target.llAddressMsg = finder.castView(view, R.id.ll_address_msg, "field 'llAddressMsg'");
  }

  /**
   * Nulls the same three fields, releasing the row's views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCity = null;
    target.llAddressMsg = null;
  }
}
