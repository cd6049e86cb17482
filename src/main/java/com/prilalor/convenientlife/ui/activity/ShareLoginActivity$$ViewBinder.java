/*
 * Connects ShareLoginActivity's annotated view fields to the views of its inflated layout and
 * sends the clicks of three of those views to the activity's single onClick. bind looks up each
 * view by resource id through the Finder, casts it into the matching field, and for
 * btn_login_time, btn_login and iv_login_statement also attaches a debouncing click listener.
 * unbind clears the same ten fields.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.share.ShareLoginView;

public class ShareLoginActivity$$ViewBinder<T extends ShareLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every id
    // listed here must exist in the act_login layout that the activity sets before binding.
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
    view = finder.findRequiredView(source, R.id.btn_login_time, "field 'btnLoginTime' and method 'onClick'");
    target.btnLoginTime = finder.castView(view, R.id.btn_login_time, "field 'btnLoginTime'");
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a fast
    // double tap reaches onClick once; all three listeners call the same onClick, which tells them
    // apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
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
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shareLoginView, "field 'shareLoginView'");
    target.shareLoginView = finder.castView(view, R.id.shareLoginView, "field 'shareLoginView'");
  }

  /**
   * Must mirror bind: each field assigned there is set to null here, while the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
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
