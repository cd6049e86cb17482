/*
 * Binds the login screen's views into a LoginActivity. Each view is looked up by id and stored in
 * the matching field, and debounced click listeners are attached to the code button, the login
 * button and the agreement text so that all three reach the activity's single onClick(View).
 * unbind clears every field that bind set, so the activity no longer holds the views after
 * teardown.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

/**
 * The generic bound lets this binder serve LoginActivity or any subclass, because it only touches
 * the package-visible annotated fields.
 */
public class LoginActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // the description string names the field in that failure. castView then converts the view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.iv_login_number_ico, "field 'ivLoginNumberIco'");
    target.ivLoginNumberIco = finder.castView(view, R.id.iv_login_number_ico, "field 'ivLoginNumberIco'");
    view = finder.findRequiredView(source, R.id.tv_login_number, "field 'tvLoginNumber'");
    target.tvLoginNumber = finder.castView(view, R.id.tv_login_number, "field 'tvLoginNumber'");
    view = finder.findRequiredView(source, R.id.iv_login_verification_ico, "field 'ivLoginVerificationIco'");
    target.ivLoginVerificationIco = finder.castView(view, R.id.iv_login_verification_ico, "field 'ivLoginVerificationIco'");
    view = finder.findRequiredView(source, R.id.tv_login_verification, "field 'tvLoginVerification'");
    target.tvLoginVerification = finder.castView(view, R.id.tv_login_verification, "field 'tvLoginVerification'");
    // One view serves both the field and the listener, so the description names both bindings that
    // a missing id would break.
    view = finder.findRequiredView(source, R.id.btn_login_time, "field 'btnLoginTime' and method 'onClick'");
    target.btnLoginTime = finder.castView(view, R.id.btn_login_time, "field 'btnLoginTime'");
    // DebouncingOnClickListener drops a quick second tap so that onClick does not run twice for
    // one gesture.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // All three listeners forward to the same target.onClick, which tells the views apart by
          // their ids.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_login_agree, "field 'ivLoginAgree'");
    target.ivLoginAgree = finder.castView(view, R.id.iv_login_agree, "field 'ivLoginAgree'");
    view = finder.findRequiredView(source, R.id.iv_login_statement, "field 'ivLoginStatement' and method 'onClick'");
    target.ivLoginStatement = finder.castView(view, R.id.iv_login_statement, "field 'ivLoginStatement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shareLoginView, "field 'shareLoginView'");
    target.shareLoginView = finder.castView(view, R.id.shareLoginView, "field 'shareLoginView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.titleFour = null;
    target.ivLoginNumberIco = null;
    target.tvLoginNumber = null;
    target.ivLoginVerificationIco = null;
    target.tvLoginVerification = null;
    target.btnLoginTime = null;
    target.btnLogin = null;
    target.ivLoginAgree = null;
    target.ivLoginStatement = null;
    target.shareLoginView = null;
  }
}
