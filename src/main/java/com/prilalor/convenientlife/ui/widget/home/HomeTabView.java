/*
 * A four-tab bottom bar that keeps one tab image selected at a time, records it in mTabSelectView,
 * and asks a host-supplied ViewPagerCurrentItemListener to show the matching page. Tab clicks and
 * the public switch methods all go through selectIndex. The fourth tab needs a stored login flag;
 * without it, the requested tab is remembered, LoginActivity opens, and a later reInit completes
 * the switch. reInit also refreshes the cart badge and applies a pending preference that forces
 * the second tab. Type "5" push messages show a prize dialog whose share result is reported on a
 * background thread and shown through a main-thread Handler.
 */
package com.prilalor.convenientlife.ui.widget.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.AppBottomEntity;
import com.prilalor.convenientlife.bean.PushBKEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.LoginActivity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.convenientlife.ui.widget.OpenPrizeDialog;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.share.ShareMenuView;
import com.tencent.beacon.event.UserAction;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import retrofit2.Call;

public class HomeTabView extends LinearLayout{
	private final String Tag = "======== HomeTabView ========";
	private String viewUrl;
	private Context context;
	/**
	 * Must be set through setViewPagerCurrentItemListener before any tab switch or reInit changes
	 * the page, because every such path calls it without a null check.
	 */
	private ViewPagerCurrentItemListener viewPagerCurrentItemListener;
	@Bind(R.id.ivTabShouYe)
	ImageView ivTabShouYe;
	@Bind(R.id.ivTabShangGou)
	ImageView ivTabShangGou;
	@Bind(R.id.ivTabGouWuChe)
	ImageView ivTabGouWuChe;
	@Bind(R.id.ivTabWoDe)
	ImageView ivTabWoDe;
	@Bind(R.id.tvMainCounts)
	TextView tvMainCounts;
	/**
	 * A non-blank value stored under this key makes the next reInit switch to page 1, after which
	 * the value is reset to an empty string.
	 */
	private final String pref_FlowerCakeShopping = "FlowerCakeShopping";
	/**
	 * These page indices are passed to the listener, and selectIndex matches them as the literals
	 * 0 to 3, so the two must stay in step.
	 */
	private final int item_shouye = 0;
	private final int item_shanggou = 1;
	private final int item_gouwuche = 2;
	private final int item_wode = 3;
	private int count = 0;
	/**
	 * Deselected before each switch so the previous tab icon returns to its normal state.
	 */
	private View mTabSelectView;
	/**
	 * The tab and index requested while logged out. initLogin consumes or discards them.
	 */
	private View loginPage;
	private int loginPageIndex;

	public HomeTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public HomeTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Attaching to this layout makes the inflated children part of this view, so
		// ButterKnife.bind(this) must come after inflation to find their ids.
		LayoutInflater.from(context).inflate(R.layout.v_home_tab_view, this, true);
		ButterKnife.bind(this);
		this.context = context;

		// The first tab starts out selected and recorded, so the first switch has a view to
		// deselect.
		ivTabShouYe.setSelected(true);
		mTabSelectView = ivTabShouYe;

		HomeTabUtils homeTabUtils = new HomeTabUtils();
		// The listener passed here is an instance field initializer. Those run before the
		// constructor body, so it is already non-null at this point.
		homeTabUtils.initAppBottomView(context, tabImageDrawableListener);

		loadData();
	}

	@OnClick({R.id.llOne, R.id.llTwo, R.id.llThree, R.id.llFour})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llOne:
			selectIndex(ivTabShouYe, item_shouye);
			break;
		case R.id.llTwo:
			UserAction.onUserAction("online_shop",true,-1,-1,null,true, true);
			selectIndex(ivTabShangGou, item_shanggou);
			break;
		case R.id.llThree:
			UserAction.onUserAction("shopping_cart",true,-1,-1,null,true, true);
			selectIndex(ivTabGouWuChe, item_gouwuche);
			break;
		case R.id.llFour:
			UserAction.onUserAction("mine",true,-1,-1,null,true, true);
			selectIndex(ivTabWoDe, item_wode);
			break;
		default:
			break;
		}
	}

	/**
	 * Each callback sets a StateListDrawable on its tab image, so the setSelected calls elsewhere
	 * flip between the selected and normal icons.
	 */
	private HomeTabUtils.TabImageDrawableListener tabImageDrawableListener = new HomeTabUtils.TabImageDrawableListener() {
		@Override
		public void setShouYeImageDrawable(StateListDrawable stateListDrawable) {
			ivTabShouYe.setImageDrawable(stateListDrawable);
		}

		@Override
		public void setShangGouImageDrawable(StateListDrawable stateListDrawable) {
			ivTabShangGou.setImageDrawable(stateListDrawable);
		}

		@Override
		public void setGouWuCheImageDrawable(StateListDrawable stateListDrawable) {
			ivTabGouWuChe.setImageDrawable(stateListDrawable);
		}

		@Override
		public void setWoDeImageDrawable(StateListDrawable stateListDrawable) {
			ivTabWoDe.setImageDrawable(stateListDrawable);
		}
	};

	public void loadData() {
		// executeBody runs the request synchronously, so it is kept off the UI thread. The result
		// is tagged with its list type and the key "appBottomList" before being handed to
		// HomeTabUtils.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Call<APIJsonResult<List<AppBottomEntity>>> call = APIHelper.getInstance().getAppBottom();
				APIUtils<List<AppBottomEntity>> apiUtils = new APIUtils<>();
				APIJsonResult<List<AppBottomEntity>> apiJsonResult = apiUtils.executeBody(call);
				apiJsonResult.setKey(new TypeToken<List<AppBottomEntity>>(){}.getType(),
						"appBottomList");
				HomeTabUtils homeTabUtils = new HomeTabUtils();
				homeTabUtils.initAppBottom(apiJsonResult);
			}
		}).start();
	}

	// ---
	// 初始化
	// ----------------------------------------
	public void reInit() {
		// The order matters: if both a login return and the preference are pending, initFlowerCake
		// runs last and the bar ends on page 1.
		initGouWuChe();
		initLogin();
		initFlowerCake();
	}

	/**刷新购物车*/
	public void initGouWuChe() {
		// This local shadows the count field. For example, 3 shows the badge with "3", while 0 or
		// less clears and hides it.
		int count = ShoppingCart.getShoppingCartNumber();
		if (count > 0) {
			tvMainCounts.setVisibility(View.VISIBLE);
			tvMainCounts.setText(String.valueOf(count));
		} else {
			tvMainCounts.setText("");
			tvMainCounts.setVisibility(View.GONE);
		}
	}

	/**登录成功后跳转到登录之前的页面*/
	private void initLogin() {
		boolean iState = LocalSharedPreferences.getPreferenBoolean(context, "login_state");
		if (iState) {
			// The pending request is cleared in both branches, so a login that is abandoned never
			// switches tabs later.
			if (loginPage != null) {
				if (mTabSelectView != null) {
					mTabSelectView.setSelected(false);
				}
				loginPage.setSelected(true);
				mTabSelectView = loginPage;
				viewPagerCurrentItemListener.setCurrentItem(loginPageIndex, false);
				if(loginPageIndex == item_wode) {
				}
				loginPage = null;
			}
		} else {
			loginPage = null;
		}
	}

	/**处理花卉蛋糕购物跳转，切换到商购*/
	private void initFlowerCake() {
		String strFlowerCake = LocalSharedPreferences.getPreferenStr(AppApplication.application, pref_FlowerCakeShopping);
		// Null, empty or whitespace-only values mean nothing is pending.
		if ((strFlowerCake != null) && !strFlowerCake.trim().equals("")) {
			if (mTabSelectView != null) {
				mTabSelectView.setSelected(false);
			}
			ivTabShangGou.setSelected(true);
			mTabSelectView = ivTabShangGou;
			viewPagerCurrentItemListener.setCurrentItem(item_shanggou, false);
			if(loginPageIndex == item_wode) {
			}
			LocalSharedPreferences.setPreferenStr(AppApplication.application, pref_FlowerCakeShopping, "");
		}
	}

	private void selectIndex(View pView, int pSelectIndex) {
		// Indices 0 to 2 switch immediately, and any index above 3 is ignored. For example,
		// selectIndex(ivTabWoDe, 3) while logged out leaves the current tab selected, stores
		// ivTabWoDe and 3 as pending, and starts LoginActivity.
		switch (pSelectIndex) {
		case 0:
		case 1:
		case 2:
			if (mTabSelectView != null) {
				mTabSelectView.setSelected(false);
			}
			pView.setSelected(true);
			mTabSelectView = pView;
			viewPagerCurrentItemListener.setCurrentItem(pSelectIndex, false);
			break;
		case 3:
			boolean iState = LocalSharedPreferences.getPreferenBoolean(context, "login_state");
			if (iState) {
				if (mTabSelectView != null) {
					mTabSelectView.setSelected(false);
				}
				pView.setSelected(true);
				mTabSelectView = pView;
				viewPagerCurrentItemListener.setCurrentItem(pSelectIndex, false);
			} else {
				loginPage = pView;
				loginPageIndex = pSelectIndex;
				Intent intentLogin = new Intent(context, LoginActivity.class);
				context.startActivity(intentLogin);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 推送消息处理（当前在某个模块中）
	 * @param pushBKEntity 推送数据
	 * @param shareMenuView 分享view
	 */
	public void pushMsgProcessing(final PushBKEntity pushBKEntity, final ShareMenuView shareMenuView) {
		String msgType = pushBKEntity.getMsgType();
		// Only message type "5", after trimming, is handled. If the first tab is showing, the
		// stored "OpenPrize" entry is cleared and the dialog is shown. Otherwise the entity is
		// stored under "OpenPrize" in AppApplication.objectMap.
		if (!TextUtils.isEmpty(msgType) && msgType.trim().equals("5")) {
			if(mTabSelectView == ivTabShouYe){
				AppApplication.objectMap.put("OpenPrize", null);

				// Kept in a field that the right button reads, so a later push replaces the URL
				// used by an older open dialog.
				viewUrl = pushBKEntity.getViewUrl();
				OpenPrizeDialog openPrizeDialog = new OpenPrizeDialog(context, new OpenPrizeDialog.DialogClick() {
					@Override
					public void onLeftClick(View v) {
						shareOpenPrize(shareMenuView, pushBKEntity);
					}

					@Override
					public void onRightClick(View v) {
						try {
							// The cast requires the view's context to be an Activity; any
							// exception from opening the page is only printed.
							WebViewActivity.goWebViewActivity((Activity) context, pushBKEntity.getsTitle(),
									pushBKEntity.getText(), viewUrl, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				String coinCount = pushBKEntity.getCoinCount();
				// Only a positive numeric coin count fills the obtain-money text, formatted into
				// the obtain_money resource.
				if (!TextUtils.isEmpty(coinCount) && (Integer.parseInt(coinCount) > 0)) {
					String obtain = context.getResources().getString(R.string.obtain_money);
					openPrizeDialog.setTvObtainMoneyText(Html.fromHtml(String.format(obtain, coinCount)));
				}
				// Only the first occurrence of each placeholder is replaced, and quoteReplacement
				// keeps any $ or \ in the names literal. For example, "Won #{goodsName}" becomes
				// "Won <font color=\"#fc424d\">Pen</font>" before Html.fromHtml renders the
				// colour.
				String tmp = pushBKEntity.getContentModel().replaceFirst("#\\{goodsName\\}", Matcher.quoteReplacement("<font color=\"#fc424d\">" + pushBKEntity.getGoodsName() + "</font>"));
				String tmp2 = tmp.replaceFirst("#\\{issueNo\\}", Matcher.quoteReplacement("<font color=\"#8e8e93\">" + pushBKEntity.getIssueNo() + "</font>"));
				Spanned spanned = Html.fromHtml(tmp2);
				openPrizeDialog.setTvOpenContentText(spanned);
				openPrizeDialog.show();
			} else {
				AppApplication.objectMap.put("OpenPrize", pushBKEntity);
			}
		}
	}

	/**
	 * 分享开奖
	 * @param shareMenuView
	 * @param pushBKEntity
	 */
	private void shareOpenPrize(final ShareMenuView shareMenuView, final PushBKEntity pushBKEntity) {
		// The shared image URL is APIUtils.imgPrefix joined with the entity's icon path.
		shareMenuView.setShareConent(pushBKEntity.getsTitle(), pushBKEntity.getShareUrl(),
				APIUtils.imgPrefix + pushBKEntity.getIconUrl(), pushBKEntity.getText());
		shareMenuView.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // On a completed share, a logged-in user triggers a feedback request carrying the
                // issueId; a logged-out user is sent to login instead.
                boolean iState = LocalSharedPreferences.getPreferenBoolean(context, "login_state");
                if (iState) {
                    // 幸运值分享反馈
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("issueId", pushBKEntity.getIssueId());
                            Call<APIJsonResult<String>> call = APIHelper.getInstance().luckyShareCallback(jsonObject);
                            APIUtils<String> apiUtils = new APIUtils<>();
                            APIJsonResult<String> jsonResultEntity = apiUtils.executeBody(call);
                            Message msg = Message.obtain();
                            msg.what = msgType_luckyShareCallback;
                            msg.obj = jsonResultEntity;
                            // The result goes through mHandler so the dialog is built on the
                            // Handler's thread rather than this worker.
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    context.startActivity(intentLogin);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show(R.string.sharesdk_tip_error);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show(R.string.sharesdk_tip_cancel);
            }
        });
		shareMenuView.show();
	}

	/**幸运值分享反馈*/
	private final int msgType_luckyShareCallback = 0;

	/**
	 * The no-argument Handler uses the looper of the thread that constructs this view.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case msgType_luckyShareCallback:
				APIJsonResult<String> jsonResultEntity = (APIJsonResult<String>) msg.obj;
				// Only a successful result shows the dialog, with coinCount formatted into
				// winning_share_success; both button callbacks do nothing.
				if (jsonResultEntity.isSuccess()) {
					int coinCount = jsonResultEntity.getDatasInt("coinCount");
					VCustomDialog commonDialogView = new VCustomDialog(context, new VCustomDialog.DialogClick() {
						@Override
						public void onClick(View v) {

						}

						@Override
						public void onCancelClick(View v) {

						}
					});
					String winningShare = context.getResources().getString(R.string.winning_share_success);
					commonDialogView.setCusContent(String.format(winningShare, "" + coinCount));
					commonDialogView.setCenterTitle(context.getString(R.string.winning_share_success_tip));
					commonDialogView.show();
				}
				break;
			}
		}
	};

	// --------------------------------------------------------------------------------
	// 界面切换
	// --------------------------------------------------------------------------------
	/**切换到首页*/
	public void switchHome() {
		// Same path as goTabShouYe but uses the bound field instead of looking it up.
		selectIndex(ivTabShouYe, item_shouye);
	}

	/**前往我的*/
	public void goTabWoDe() {
		// The goTab methods look the tab image up by id. goTabWoDe still passes through the login
		// check in selectIndex.
		selectIndex(findViewById(R.id.ivTabWoDe), item_wode);
	}

	/**前往首页*/
	public void goTabShouYe() {
		selectIndex(findViewById(R.id.ivTabShouYe), item_shouye);
	}

	/**前往购物车*/
	public void goTabGouWuChe() {
		selectIndex(findViewById(R.id.ivTabGouWuChe), item_gouwuche);
	}

	/**前往商购*/
	public void goTabShangGou() {
		selectIndex(findViewById(R.id.ivTabShangGou), item_shanggou);
	}

	// --------------------------------------------------------------------------------
	// Getter & Setter
	// --------------------------------------------------------------------------------
	public TextView getTvMainCounts() {
		// Exposes the cart badge so callers can change it outside initGouWuChe.
		return tvMainCounts;
	}

	public interface ViewPagerCurrentItemListener {
		/**
		 *
		 * @param item ViewPager所在的位置
		 * @param smoothScroll 是否平滑滑动
		 */
		void setCurrentItem(int item, boolean smoothScroll);
	}

	public void setViewPagerCurrentItemListener(ViewPagerCurrentItemListener viewPagerCurrentItemListener) {
		this.viewPagerCurrentItemListener = viewPagerCurrentItemListener;
	}
}
