/*
 * Finds the feedback screen's title bar, input box and remaining-characters label in the source by
 * id, casts each one to its field's type and stores it on the activity; unbind clears the same
 * three fields.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.lib.views.TitleFourView;

public class FeedbackActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the inflated
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.titleFour, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.titleFour, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.etFeedback, "field 'etFeedback'");
    target.etFeedback = finder.castView(view, R.id.etFeedback, "field 'etFeedback'");
    view = finder.findRequiredView(source, R.id.tvAvailable, "field 'tvAvailable'");
    target.tvAvailable = finder.castView(view, R.id.tvAvailable, "field 'tvAvailable'");
  }

  @Override public void unbind(T target) {
    target.titleFour = null;
    target.etFeedback = null;
    target.tvAvailable = null;
  }
}
