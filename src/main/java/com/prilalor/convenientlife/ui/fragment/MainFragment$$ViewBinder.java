package com.prilalor.convenientlife.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

/**
 * Connects MainFragment's bound fields and its click handler to the inflated f_main layout.
 * ButterKnife.bind in onCreateView calls bind, and ButterKnife.unbind in onDestroyView calls
 * unbind.
 */
public class MainFragment$$ViewBinder<T extends com.prilalor.convenientlife.ui.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, and castView throws when the
   * view does not match the field's type. The layout must therefore keep every id listed here with
   * a matching type. Fields are assigned directly, which is why MainFragment leaves them
   * package-private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.llLoadingHorizontal, "field 'llLoadingHorizontal'");
    target.llLoadingHorizontal = finder.castView(view, R.id.llLoadingHorizontal, "field 'llLoadingHorizontal'");
    // Every clickable id is routed to the single MainFragment.onClick, which switches on the id.
    // DebouncingOnClickListener drops a second click that arrives before the main thread has
    // handled the first, so a double tap reaches onClick once.
    view = finder.findRequiredView(source, R.id.btnRef, "field 'btnRef' and method 'onClick'");
    target.btnRef = finder.castView(view, R.id.btnRef, "field 'btnRef'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSelect, "field 'btnSelect' and method 'onClick'");
    target.btnSelect = finder.castView(view, R.id.btnSelect, "field 'btnSelect'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    target.tipInfoLinearLayout = finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    // vLocateView, the section views and llLoadError are declared as plain View, so no cast is
    // needed.
    target.vLocateView = finder.findRequiredView(source, R.id.vLocateView, "field 'vLocateView'");
    view = finder.findRequiredView(source, R.id.sib_rectangle, "field 'simpleImageBanner'");
    target.simpleImageBanner = finder.castView(view, R.id.sib_rectangle, "field 'simpleImageBanner'");
    view = finder.findRequiredView(source, R.id.gvActivity, "field 'gvActivity'");
    target.gvActivity = finder.castView(view, R.id.gvActivity, "field 'gvActivity'");
    target.vBuyHot = finder.findRequiredView(source, R.id.vBuyHot, "field 'vBuyHot'");
    target.vLuckyHot = finder.findRequiredView(source, R.id.vLuckyHot, "field 'vLuckyHot'");
    target.vHotGoods = finder.findRequiredView(source, R.id.vHotGoods, "field 'vHotGoods'");
    target.vIndiana = finder.findRequiredView(source, R.id.vIndiana, "field 'vIndiana'");
    target.vHomeDown = finder.findRequiredView(source, R.id.vHomeDown, "field 'vHomeDown'");
    view = finder.findRequiredView(source, R.id.llLoadError, "field 'llLoadError' and method 'onClick'");
    target.llLoadError = view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ivBannerOne, "field 'ivBannerOne'");
    target.ivBannerOne = finder.castView(view, R.id.ivBannerOne, "field 'ivBannerOne'");
    view = finder.findRequiredView(source, R.id.ivBannerTwo, "field 'ivBannerTwo'");
    target.ivBannerTwo = finder.castView(view, R.id.ivBannerTwo, "field 'ivBannerTwo'");
    view = finder.findRequiredView(source, R.id.ivBannerThree, "field 'ivBannerThree'");
    target.ivBannerThree = finder.castView(view, R.id.ivBannerThree, "field 'ivBannerThree'");
    view = finder.findRequiredView(source, R.id.ivBannerFour, "field 'ivBannerFour'");
    target.ivBannerFour = finder.castView(view, R.id.ivBannerFour, "field 'ivBannerFour'");
    view = finder.findRequiredView(source, R.id.ivBannerFive, "field 'ivBannerFive'");
    target.ivBannerFive = finder.castView(view, R.id.ivBannerFive, "field 'ivBannerFive'");
    view = finder.findRequiredView(source, R.id.ivBannerSix, "field 'ivBannerSix'");
    target.ivBannerSix = finder.castView(view, R.id.ivBannerSix, "field 'ivBannerSix'");
    view = finder.findRequiredView(source, R.id.ivBannerSeven, "field 'ivBannerSeven'");
    target.ivBannerSeven = finder.castView(view, R.id.ivBannerSeven, "field 'ivBannerSeven'");
    view = finder.findRequiredView(source, R.id.ivBannerEight, "field 'ivBannerEight'");
    target.ivBannerEight = finder.castView(view, R.id.ivBannerEight, "field 'ivBannerEight'");
    view = finder.findRequiredView(source, R.id.llOne, "field 'llOne'");
    target.llOne = finder.castView(view, R.id.llOne, "field 'llOne'");
    // tvTitle, tvMore and gvMain are looked up from the whole layout, so each binds to the first
    // view with that id. vBuyHot, vLuckyHot and vHotGoods look up the same ids inside their own
    // subtree instead.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tvMore, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.llTitle, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.llTitle, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.gvMain, "field 'gvMain'");
    target.gvMain = finder.castView(view, R.id.gvMain, "field 'gvMain'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
    target.lvMain = finder.castView(view, R.id.lv_main, "field 'lvMain'");
    view = finder.findRequiredView(source, R.id.llMain, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.llMain, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.iv_havemsg, "field 'havemsg'");
    target.havemsg = finder.castView(view, R.id.iv_havemsg, "field 'havemsg'");
    view = finder.findRequiredView(source, R.id.svMain, "field 'svMain'");
    target.svMain = finder.castView(view, R.id.svMain, "field 'svMain'");
    view = finder.findRequiredView(source, R.id.swtichDistrictTipView, "field 'swtichDistrictTipView'");
    target.swtichDistrictTipView = finder.castView(view, R.id.swtichDistrictTipView, "field 'swtichDistrictTipView'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvTipInfo, "field 'tvTipInfo'");
    target.tvTipInfo = finder.castView(view, R.id.tvTipInfo, "field 'tvTipInfo'");
    view = finder.findRequiredView(source, R.id.ivScan, "field 'ivScan'");
    target.ivScan = finder.castView(view, R.id.ivScan, "field 'ivScan'");
    view = finder.findRequiredView(source, R.id.rlScan, "field 'rlScan' and method 'onClick'");
    target.rlScan = finder.castView(view, R.id.rlScan, "field 'rlScan'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // tvCenter is both a bound field and a click target that opens the address picker.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter' and method 'onClick'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onClick'");
    target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlTitle, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rlTitle, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.tvLookMore, "field 'tvLookMore' and method 'onClick'");
    target.tvLookMore = finder.castView(view, R.id.tvLookMore, "field 'tvLookMore'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyOperation, "field 'lyOperation'");
    target.lyOperation = finder.castView(view, R.id.lyOperation, "field 'lyOperation'");
    view = finder.findRequiredView(source, R.id.rlLineTilte, "field 'rlLineTilte'");
    target.rlLineTilte = finder.castView(view, R.id.rlLineTilte, "field 'rlLineTilte'");
    view = finder.findRequiredView(source, R.id.llShopList, "field 'llShopList'");
    target.llShopList = finder.castView(view, R.id.llShopList, "field 'llShopList'");
    view = finder.findRequiredView(source, R.id.llShopMore, "field 'llShopMore' and method 'onClick'");
    target.llShopMore = finder.castView(view, R.id.llShopMore, "field 'llShopMore'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every bound field so the fragment holds no views after onDestroyView. Any view access
   * after that point, such as from a late network callback, finds null.
   */
  @Override public void unbind(T target) {
    target.llLoading = null;
    target.llLoadingHorizontal = null;
    target.btnRef = null;
    target.btnSelect = null;
    target.tipInfoLinearLayout = null;
    target.vLocateView = null;
    target.simpleImageBanner = null;
    target.gvActivity = null;
    target.vBuyHot = null;
    target.vLuckyHot = null;
    target.vHotGoods = null;
    target.vIndiana = null;
    target.vHomeDown = null;
    target.llLoadError = null;
    target.swipeRefreshLayout = null;
    target.ivBannerOne = null;
    target.ivBannerTwo = null;
    target.ivBannerThree = null;
    target.ivBannerFour = null;
    target.ivBannerFive = null;
    target.ivBannerSix = null;
    target.ivBannerSeven = null;
    target.ivBannerEight = null;
    target.llOne = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.llTitle = null;
    target.gvMain = null;
    target.lvMain = null;
    target.llMain = null;
    target.havemsg = null;
    target.svMain = null;
    target.swtichDistrictTipView = null;
    target.ivIcon = null;
    target.tvTipInfo = null;
    target.ivScan = null;
    target.rlScan = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.rlRight = null;
    target.rlTitle = null;
    target.tvLookMore = null;
    target.lyOperation = null;
    target.rlLineTilte = null;
    target.llShopList = null;
    target.llShopMore = null;
  }
}
