/*
 * Connects the three text fields of a ShippingAddressAdapter.ViewHolder to a row's address,
 * receiver name and receiver phone views, and nulls them again on unbind. Each lookup throws an
 * IllegalStateException naming the field when the id is missing or the view is not a TextView.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;

public class ShippingAddressAdapter$ViewHolder$$ViewBinder<T extends ShippingAddressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_receive_name, "field 'tvReceiveName'");
    target.tvReceiveName = (TextView) finder.castView(view, R.id.tv_receive_name, "field 'tvReceiveName'");
    view = finder.findRequiredView(source, R.id.tv_receive_phone, "field 'tvReceivePhone'");
    target.tvReceivePhone = (TextView) finder.castView(view, R.id.tv_receive_phone, "field 'tvReceivePhone'");
  }

  @Override public void unbind(T target) {
    target.tvAddress = null;
    target.tvReceiveName = null;
    target.tvReceivePhone = null;
  }
}
