/*
 * A ScrollView subclass whose three constructors pass straight to the matching ScrollView
 * constructors, so it scrolls like a plain ScrollView; it also keeps movement limits and
 * touch-down coordinates as private fields.
 */
package com.prilalor.convenientlife.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 */
public class CustomScrollviewView extends ScrollView {
	public CustomScrollviewView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomScrollviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollviewView(Context context) {
		super(context);
	}
	
	//声明 MAX 的滑动距离
		private int MAX_Y = 5 ;
		private int MAX_X = 3 ;
		// 声明 上下滑和 左右滑
			private float mDownX ;
			private float mDownY ;
		
}
