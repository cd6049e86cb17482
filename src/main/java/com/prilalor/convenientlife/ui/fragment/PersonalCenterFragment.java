/*
 * Shows the signed-in user's avatar, nickname and phone from local preferences, and opens the
 * app's other screens from a list of rows. onCreateView inflates the layout, binds the fields
 * through the companion binder and adds a gray ripple to each clickable view. onStart and show
 * both read the login_state flag; only show, through checkLogin, opens LoginActivity when the flag
 * is false. onClick dispatches on the clicked view's id to an activity, an in-app web page or the
 * store listing. The bound fields are valid only between onCreateView and onDestroyView.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.activity.AddressManageActivity;
import com.prilalor.convenientlife.ui.activity.CouponActivity;
import com.prilalor.convenientlife.ui.activity.FeedbackActivity;
import com.prilalor.convenientlife.ui.activity.LoginActivity;
import com.prilalor.convenientlife.ui.activity.OrderManagementActivity;
import com.prilalor.convenientlife.ui.activity.PersonalInfoActivity;
import com.prilalor.convenientlife.ui.activity.ShareBKActivity;
import com.prilalor.convenientlife.ui.activity.VersionDetectionActivity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PersonalCenterFragment extends FBase {

	@Bind(R.id.iv_head)
	RoundImageView ivHead;
	@Bind(R.id.tv_nickname)
	TextView tvNickname;
	@Bind(R.id.tv_telephone)
	TextView tvTelephone;
	@Bind(R.id.ivSet)
	ImageView ivSet;
	@Bind(R.id.iv_personaladdress)
	ImageView ivPersonaladdress;
	@Bind(R.id.tv_personaladdress)
	TextView tvPersonaladdress;
	@Bind(R.id.rlMyOrder)
	RelativeLayout rlMyOrder;
	@Bind(R.id.tvAddres)
	TextView tvAddres;
	@Bind(R.id.tvCoupon)
	TextView tvCoupon;
	@Bind(R.id.tvShare)
	TextView tvShare;
	@Bind(R.id.tvVersion)
	TextView tvVersion;
	@Bind(R.id.tvJoin)
	TextView tvJoin;
	@Bind(R.id.tvFeedback)
	TextView tvFeedback;
	@Bind(R.id.tvAbout)
	TextView tvAbout;
	@Bind(R.id.tvMark)
	TextView tvMark;

	/**
	 * attachToRoot is false because the fragment's view is added to container by the framework.
	 * bind has to come before the ripple calls, since they use the bound fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_personalcenter, container,
				false);
		ButterKnife.bind(this, view);

		// This ripple set of ten views matches the ten clickable ids handled in onClick.
		Utils.materialRippleGray(getActivity(), ivSet);
		Utils.materialRippleGray(getActivity(), tvAddres);
		Utils.materialRippleGray(getActivity(), tvCoupon);
		Utils.materialRippleGray(getActivity(), tvShare);
		Utils.materialRippleGray(getActivity(), tvVersion);
		Utils.materialRippleGray(getActivity(), tvJoin);
		Utils.materialRippleGray(getActivity(), tvFeedback);
		Utils.materialRippleGray(getActivity(), tvAbout);
		Utils.materialRippleGray(getActivity(), tvMark);
		Utils.materialRippleGray(getActivity(), rlMyOrder);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs on every start, not only the first. A missing connection only triggers a toast and the
	 * rest still runs, because the header is filled from cached preferences rather than the
	 * network.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (Utils.haveInternet() == false) {
			ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
		}
		boolean iState = LocalSharedPreferences.getPreferenBoolean(getActivity(),
				"login_state");
		// When the flag is false, nothing is filled in and no login screen is opened here; only
		// checkLogin does that.
		if (iState) {
			// Shows R.drawable.morentupian when the stored path is empty or null, caches the
			// bitmap in memory and scales it exactly to the target size. RGB_565 uses 2 bytes per
			// pixel instead of 4, so a 200x200 avatar takes 80,000 bytes rather than 160,000.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.morentupian)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// displayImage loads asynchronously, so ivHead can briefly keep its previous image
			// while the two text fields update immediately.
			ImageLoader.getInstance().displayImage(
					LocalSharedPreferences.getPreferenStr(getActivity(), "attachmentPath"),
					ivHead,options);
			tvNickname.setText(LocalSharedPreferences.getPreferenStr(getActivity(), "nickname"));
			tvTelephone.setText(LocalSharedPreferences.getPreferenStr(getActivity(), "comment_phone"));
		}

	}

	/**
	 * Delegates to checkLogin, the only place in this class that sends a signed-out user to
	 * LoginActivity.
	 */
	@Override
	public void show() {
		checkLogin();
	}

	@Override
	public void hide() {

	}

	/**
	 * Unlike onStart, this passes no DisplayImageOptions, so the avatar loads with the loader's
	 * default options rather than the placeholder, cache and RGB_565 settings built there.
	 */
	private void checkLogin() {
		boolean iState = LocalSharedPreferences.getPreferenBoolean(getActivity(),
				"login_state");
		if (iState) {
			ImageLoader.getInstance().displayImage(
					LocalSharedPreferences.getPreferenStr(getActivity(), "attachmentPath"),
					ivHead);
			tvNickname.setText(LocalSharedPreferences.getPreferenStr(getActivity(), "nickname"));
			tvTelephone.setText(LocalSharedPreferences.getPreferenStr(getActivity(), "comment_phone"));
		} else {
			// No result is requested, so after login the header is refilled only by the next
			// onStart or show.
			Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
			startActivity(intentLogin);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * Views not in this id list never reach this method, and each listed id needs a matching case
	 * below.
	 */
	@OnClick({ R.id.tvAddres, R.id.tvCoupon, R.id.ivSet, R.id.rlMyOrder,
			R.id.tvShare, R.id.tvVersion, R.id.tvJoin, R.id.tvFeedback,
			R.id.tvAbout, R.id.tvMark })
	public void onClick(View view) {
		// Most cases build a plain Intent. Share, version and web pages go through static starters
		// on their activities that take the host activity.
		switch (view.getId()) {
		case R.id.tvAddres:
			Intent intentAddressManage = new Intent(getActivity(),
					AddressManageActivity.class);
			startActivity(intentAddressManage);
			break;
		case R.id.tvCoupon:
			Intent intentCouponActivity = new Intent(getActivity(),
					CouponActivity.class);
			startActivity(intentCouponActivity);
			break;
		case R.id.ivSet:
			Intent intentInfo = new Intent(getActivity(),
					PersonalInfoActivity.class);
			startActivity(intentInfo);
			break;
		case R.id.rlMyOrder:
			Intent orderManagementIntent = new Intent(getActivity(),
					OrderManagementActivity.class);
			startActivity(orderManagementIntent);
			break;
		case R.id.tvShare:
			ShareBKActivity.goShareBKActivity(getActivity());
			break;
		case R.id.tvVersion:
			VersionDetectionActivity.goVersionDetectionActivity(getActivity());
			break;
		case R.id.tvJoin:
			// Opens an external page in the in-app web view with a fixed title and an empty second
			// argument.
			WebViewActivity.goWebViewActivity(getActivity(), "申请加盟","", "http://www.rabbitpre.com/m/Ub2immu", false);
			break;
		case R.id.tvFeedback:
			Intent intentFeedback = new Intent(getActivity(),
					FeedbackActivity.class);
			startActivity(intentFeedback);
			break;
		case R.id.tvAbout:
			// The app version is appended as the v query parameter, so the requested address
			// changes with each release.
			WebViewActivity.goWebViewActivity(getActivity(), "关于我们", "","http://h5.example/UserAboutUs/aboutUs.html?v="+Utils.getVersion(getActivity()), false);
			break;
		case R.id.tvMark:
			try {
				// The market: scheme opens the store listing for the package id com.prilalor, and
				// FLAG_ACTIVITY_NEW_TASK starts it in its own task.
				Uri uri = Uri.parse("market://details?id=com.prilalor");
				Intent marketIntent =  new Intent(Intent.ACTION_VIEW, uri);
				marketIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				ToastUtils.show("Couldn't launch the market !");
			}
			break;
		// Not reached for the listed ids; any other id is ignored.
		default:
			break;
		}
	}

}
