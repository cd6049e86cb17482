/*
 * Shows one image full screen by handing the "photo" Uri, as a string, to the shared ImageLoader.
 * A tap on the image closes the screen.
 */
package com.prilalor.convenientlife.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prilalor.R;
import com.prilalor.lib.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏显示聊天中的图片消息：extra "photo" 为图片的 Uri（本地或远程），点击图片关闭。
 */
public class ImageShowerActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_shower);
		ImageView ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		Uri photo = getIntent().getParcelableExtra("photo");
		// With no extra the image view stays empty, but a tap still closes the screen.
		if (photo != null) {
			// The Uri is passed as text, so ImageLoader picks how to load it from its scheme.
			ImageLoader.getInstance().displayImage(photo.toString(), ivPhoto);
		}
		ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
