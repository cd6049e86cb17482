/*
 * Connects an AddressClassifyFragment to its inflated layout. bind looks up the list, the
 * add-address row and the tip layout by id, fails if any of them is absent, and stores them in the
 * fragment's fields. unbind clears those fields again.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.TipInfoLinearLayout;

public class AddressClassifyFragment$$ViewBinder<T extends AddressClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvAddress, "field 'lvAddress'");
    target.lvAddress = finder.castView(view, R.id.lvAddress, "field 'lvAddress'");
    view = finder.findRequiredView(source, R.id.lyAddAddress, "field 'lyAddAddress' and method 'onClick'");
    target.lyAddAddress = finder.castView(view, R.id.lyAddAddress, "field 'lyAddAddress'");
    // The debouncing listener filters out rapid repeat taps before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
    target.notTipLinearLayout = finder.castView(view, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
  }

  /**
   * Nulling the fields lets the fragment's handler detect a destroyed view and skip results that
   * arrive late.
   */
  @Override public void unbind(T target) {
    target.lvAddress = null;
    target.lyAddAddress = null;
    target.notTipLinearLayout = null;
  }
}
