/*
 * Shows a service-detail screen: a list with an inflated header, filled through AptServiceInfo
 * with twenty blank OrderInfoEntity objects, and covered by a loading overlay. A worker thread
 * started by loadData hides the overlay after about three seconds by messaging mHandler on the
 * main thread. One click listener serves the title bar and the order button. The order button
 * opens DownOrderActivity at once when LocalSharedPreferences reports a login. Otherwise it first
 * shows a login dialog, and the dialog's confirm callback opens that screen.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderInfoEntity;
import com.prilalor.convenientlife.ui.adapter.AptServiceInfo;
import com.prilalor.convenientlife.ui.widget.LoginDialogView;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfoActivity extends BaseActivity {
	
	private LoadingLinearLayout llLoading;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on the
	 * main thread's looper. It hides llLoading for any message it gets.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			llLoading.hide();
		};
	};

	/**
	 * Both order paths overwrite this with a fresh intent just before starting DownOrderActivity.
	 */
	private Intent intent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_info);
		ListView lvMain = (ListView) findViewById(R.id.lv_main);
		
		TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
		titleFourView.setmOnClickListener(mOnClickListener);
		
		List<OrderInfoEntity> orderEntitys = new ArrayList<OrderInfoEntity>();
		// AptServiceInfo never reads entity fields, so only the count of 20 decides how many rows
		// appear.
		for (int i = 0; i < 20; i++) {
			OrderInfoEntity orderEntity = new OrderInfoEntity();
			orderEntitys.add(orderEntity);
		}
		
		View headView = LayoutInflater.from(this).inflate(R.layout.item_service_head, null);
		// The header is added before setAdapter, and it shifts adapter positions down by one
		// within the list.
		lvMain.addHeaderView(headView);
		

		AptServiceInfo aptActivity = new AptServiceInfo(this, orderEntitys);
		lvMain.setAdapter(aptActivity);
		// Lets focusable children, such as the quantity EditText in each row, take focus instead
		// of the whole row.
		lvMain.setItemsCanFocus(true);

		llLoading = (LoadingLinearLayout) findViewById(R.id.llLoading);
		// The overlay is shown before loadData starts, so it stays up for the simulated wait.
		llLoading.show();
		this.loadData();
		
		
		findViewById(R.id.tvDownOrder).setOnClickListener(mOnClickListener);
	}
	
	public void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
	}


	public void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
	
	/**
	 * A new thread sleeps 3000 ms and then sends message 0. An interrupt only prints the trace,
	 * and the message is still sent early.
	 */
	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final LoginDialogView loginDialogView;
			boolean isLogin;
			switch (v.getId()) {
			case R.id.tvDownOrder:
				isLogin = LocalSharedPreferences.isLoginState();
				if(isLogin) {
					intent = new Intent(ServiceInfoActivity.this, DownOrderActivity.class);
					ServiceInfoActivity.this.startActivity(intent);
				} else {
					loginDialogView = new LoginDialogView(ServiceInfoActivity.this);
					loginDialogView.show();
					// The listener is set after show(). Confirming ignores operationType, opens
					// DownOrderActivity and then dismisses the dialog.
					loginDialogView.setClicklistener(new LoginDialogView.ClickListenerInterface() {
						
						@Override
						public void doConfirm(String operationType) {
							intent = new Intent(ServiceInfoActivity.this, DownOrderActivity.class);
							ServiceInfoActivity.this.startActivity(intent);
							loginDialogView.dismiss();
						}
					});
					
					Window dialogWindow = loginDialogView.getWindow(); 
					// Touching outside closes the dialog without calling doConfirm. The window is
					// anchored to the bottom with a slide-style animation.
					loginDialogView.setCanceledOnTouchOutside(true);
					dialogWindow.setGravity(Gravity.BOTTOM);
					dialogWindow.setWindowAnimations(R.style.add_address_animstyle);
				}
				break;

			case R.id.tv_left:
				ServiceInfoActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

}
