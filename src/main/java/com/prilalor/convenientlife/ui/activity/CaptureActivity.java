/*
 * Acts on text the user types: the confirm button trims the field and passes it to onCaptured.
 * onCaptured either opens the text as a web page or shows it on this screen. The title bar's left
 * button just closes the screen.
 */
package com.prilalor.convenientlife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.views.TitleFourView;

/**
 * 扫一扫 —— 摄像头扫码的替身（摄像头是设备，不接）：扫描框下用输入框手动填入二维码内容代替扫描。
 * 内容是网址时用 WebViewActivity 打开，否则显示在结果栏。
 */
public class CaptureActivity extends BaseActivity {

	private EditText etCode;
	private TextView tvResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_capture);
		TitleFourView titleFour = (TitleFourView) findViewById(R.id.title_four);
		titleFour.getTvLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etCode = (EditText) findViewById(R.id.etCode);
		tvResult = (TextView) findViewById(R.id.tvResult);
		findViewById(R.id.btnCaptureOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means input of only spaces arrives as an empty string and is ignored by
				// onCaptured.
				onCaptured(etCode.getText().toString().trim());
			}
		});
	}

	/** 处理扫到的内容 */
	private void onCaptured(String code) {
		if (code.length() == 0) {
			return;
		}
		if (code.startsWith("http://") || code.startsWith("https://")) {
			WebViewActivity.goWebViewActivity(this, "", "", code, false);
			// Closing after starting the page means back from the page skips this screen.
			finish();
		} else {
			// Each confirm replaces the previous result text.
			tvResult.setText(code);
		}
	}
}
