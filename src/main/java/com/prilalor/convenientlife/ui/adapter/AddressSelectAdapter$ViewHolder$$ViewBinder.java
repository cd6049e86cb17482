/*
 * Binds the four views of an AddressSelectAdapter row into its ViewHolder, and unbind nulls them
 * again. vSelect is stored as a plain View without a cast, while the three text fields are cast to
 * TextView.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;

public class AddressSelectAdapter$ViewHolder$$ViewBinder<T extends AddressSelectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required, so a view missing from the row layout fails binding, with the field name
   * in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vSelect, "field 'vSelect'");
    target.vSelect = view;
    view = finder.findRequiredView(source, R.id.tvAddresName, "field 'tvAddresName'");
    target.tvAddresName = finder.castView(view, R.id.tvAddresName, "field 'tvAddresName'");
    view = finder.findRequiredView(source, R.id.tvAddresCity, "field 'tvAddresCity'");
    target.tvAddresCity = finder.castView(view, R.id.tvAddresCity, "field 'tvAddresCity'");
    view = finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tvDistance, "field 'tvDistance'");
  }

  @Override public void unbind(T target) {
    target.vSelect = null;
    target.tvAddresName = null;
    target.tvAddresCity = null;
    target.tvDistance = null;
  }
}
