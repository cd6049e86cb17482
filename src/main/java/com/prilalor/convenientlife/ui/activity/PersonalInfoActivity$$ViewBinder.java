/*
 * Wires PersonalInfoActivity's view fields to its inflated layout and sends clicks on four of
 * those views to the activity's onClick method. bind looks up each id in the given source through
 * the ButterKnife finder, casts the view to the field's type and stores it on the target. The four
 * views described with "and method 'onClick'" also get a click listener. unbind sets the same
 * seventeen fields back to null, so bind has to run before any field is read, and nothing may use
 * the fields after unbind.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.RoundImageView;
import com.prilalor.lib.views.TitleFourView;

public class PersonalInfoActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView throws if an id is missing from the source, and
   * castView throws if the view is not of the field's type. The quoted description names the field
   * in the error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view variable is reused for every id. A missing or wrongly typed view stops bind
    // at that point, so later fields stay unset.
    view = (View) finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = (TitleFourView) finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = (View) finder.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead'");
    target.ivUserHead = (ImageView) finder.castView(view, R.id.iv_user_head, "field 'ivUserHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_head, "field 'tvUserHead'");
    target.tvUserHead = (TextView) finder.castView(view, R.id.tv_user_head, "field 'tvUserHead'");
    view = (View) finder.findRequiredView(source, R.id.iv_head_portrait, "field 'ivHeadPortrait' and method 'onClick'");
    target.ivHeadPortrait = (RoundImageView) finder.castView(view, R.id.iv_head_portrait, "field 'ivHeadPortrait'");
    // DebouncingOnClickListener ignores further clicks that arrive before the first one has been
    // handled, so a quick double tap calls target.onClick once. The name, sex and logout rows
    // below repeat this pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed through unchanged, so the activity's switch on getId chooses
        // the action.
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_user_name, "field 'ivUserName'");
    target.ivUserName = (ImageView) finder.castView(view, R.id.iv_user_name, "field 'ivUserName'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_hint, "field 'tvUserHint'");
    target.tvUserHint = (TextView) finder.castView(view, R.id.tv_user_hint, "field 'tvUserHint'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = (View) finder.findRequiredView(source, R.id.ly_modify_uname, "field 'lyModifyUname'");
    target.lyModifyUname = (LinearLayout) finder.castView(view, R.id.ly_modify_uname, "field 'lyModifyUname'");
    view = (View) finder.findRequiredView(source, R.id.rl_modify_uname, "field 'rlModifyUname' and method 'onClick'");
    target.rlModifyUname = (RelativeLayout) finder.castView(view, R.id.rl_modify_uname, "field 'rlModifyUname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_user_sex, "field 'ivUserSex'");
    target.ivUserSex = (ImageView) finder.castView(view, R.id.iv_user_sex, "field 'ivUserSex'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_sex_hint, "field 'tvUserSexHint'");
    target.tvUserSexHint = (TextView) finder.castView(view, R.id.tv_user_sex_hint, "field 'tvUserSexHint'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_sex, "field 'tvUserSex'");
    target.tvUserSex = (TextView) finder.castView(view, R.id.tv_user_sex, "field 'tvUserSex'");
    view = (View) finder.findRequiredView(source, R.id.ly_set_sex, "field 'lySetSex'");
    target.lySetSex = (LinearLayout) finder.castView(view, R.id.ly_set_sex, "field 'lySetSex'");
    view = (View) finder.findRequiredView(source, R.id.rl_set_sex, "field 'rlSetSex' and method 'onClick'");
    target.rlSetSex = (RelativeLayout) finder.castView(view, R.id.rl_set_sex, "field 'rlSetSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_user_quitlogin, "field 'tvUserQuitlogin'");
    target.tvUserQuitlogin = (TextView) finder.castView(view, R.id.tv_user_quitlogin, "field 'tvUserQuitlogin'");
    view = (View) finder.findRequiredView(source, R.id.rl_user_quitlogin, "field 'rlUserQuitlogin' and method 'onClick'");
    target.rlUserQuitlogin = (RelativeLayout) finder.castView(view, R.id.rl_user_quitlogin, "field 'rlUserQuitlogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ly_personal, "field 'lyPersonal'");
    target.lyPersonal = (LinearLayout) finder.castView(view, R.id.ly_personal, "field 'lyPersonal'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to their
    // views.
    target.titleFour = null;
    target.ivUserHead = null;
    target.tvUserHead = null;
    target.ivHeadPortrait = null;
    target.ivUserName = null;
    target.tvUserHint = null;
    target.tvUserName = null;
    target.lyModifyUname = null;
    target.rlModifyUname = null;
    target.ivUserSex = null;
    target.tvUserSexHint = null;
    target.tvUserSex = null;
    target.lySetSex = null;
    target.rlSetSex = null;
    target.tvUserQuitlogin = null;
    target.rlUserQuitlogin = null;
    target.lyPersonal = null;
  }
}
