/*
 * Attaches the activity's eight layout views to its fields and routes taps on the address row and
 * the save button to its onClick. bind looks up each view by id in the source, casts it to the
 * field's type and stores it on the target. unbind clears the same fields again. bind must run
 * before the activity reads any of these fields.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.TitleFourView;

public class AddressAddModifyActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.AddressAddModifyActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field, so the error raised when the view is absent from the layout points
    // at it. The local view is reused for each lookup.
    view = finder.findRequiredView(source, R.id.titleFour, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.titleFour, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.rl_out_of, "field 'rlOutOf'");
    target.rlOutOf = finder.castView(view, R.id.rl_out_of, "field 'rlOutOf'");
    // This view is stored in a field and also given a click listener, so the text names both uses.
    view = finder.findRequiredView(source, R.id.rl_address_middle, "field 'rlAddressMiddle' and method 'onClick'");
    target.rlAddressMiddle = finder.castView(view, R.id.rl_address_middle, "field 'rlAddressMiddle'");
    // The debouncing listener drops a tap that comes too soon after the last one, so a quick
    // double tap does not open the search screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_contact, "field 'etContact'");
    target.etContact = finder.castView(view, R.id.et_contact, "field 'etContact'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tv_go_middle, "field 'tvGoMiddle'");
    target.tvGoMiddle = finder.castView(view, R.id.tv_go_middle, "field 'tvGoMiddle'");
    view = finder.findRequiredView(source, R.id.et_suffix, "field 'etSuffix'");
    target.etSuffix = finder.castView(view, R.id.et_suffix, "field 'etSuffix'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    // Save is routed to the same onClick as the address row; onClick tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets every field filled by bind back to null, so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.titleFour = null;
    target.rlOutOf = null;
    target.rlAddressMiddle = null;
    target.etContact = null;
    target.etPhone = null;
    target.tvGoMiddle = null;
    target.etSuffix = null;
    target.tvSave = null;
  }
}
