/*
 * Fills the three view fields of ModifyUserNameActivity from the layout by resource id, and clears
 * them again in unbind.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.lib.views.TitleFourView;

public class ModifyUserNameActivity$$ViewBinder<T extends ModifyUserNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, and castView converts
    // the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.tv_login_number, "field 'tvLoginNumber'");
    target.tvLoginNumber = finder.castView(view, R.id.tv_login_number, "field 'tvLoginNumber'");
    view = finder.findRequiredView(source, R.id.ly_personal, "field 'lyPersonal'");
    target.lyPersonal = finder.castView(view, R.id.ly_personal, "field 'lyPersonal'");
  }

  /**
   * Nulling the fields stops the activity from holding references to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleFour = null;
    target.tvLoginNumber = null;
    target.lyPersonal = null;
  }
}
