/*
 * Binds the views of a WebViewActivity. For each view it looks the view up by resource id, casts
 * it and stores it in the matching field of the target. Clicks on the back, close, share and
 * refresh images all go to the target's single onClick method. unbind clears the same nine fields
 * again.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.share.ShareMenuView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error carrying the description string when the id is missing from
   * the layout, so every one of these views must exist in act_webview.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener is attached to the view just found,
    // before the variable is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    target.tipInfoLinearLayout = finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.shareMenuView, "field 'shareMenuView'");
    target.shareMenuView = finder.castView(view, R.id.shareMenuView, "field 'shareMenuView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the event, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // All four image buttons share the same target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fenxiang, "field 'ivFenxiang' and method 'onClick'");
    target.ivFenxiang = finder.castView(view, R.id.iv_fenxiang, "field 'ivFenxiang'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh' and method 'onClick'");
    target.iv_refresh = finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title view is bound without a listener; it is only written to.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Setting the fields to null stops the activity from holding the views after unbinding; the
   * click listeners already set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.tipInfoLinearLayout = null;
    target.llLoading = null;
    target.webView = null;
    target.shareMenuView = null;
    target.ivBack = null;
    target.iv_close = null;
    target.ivFenxiang = null;
    target.iv_refresh = null;
    target.tvTitle = null;
  }
}
