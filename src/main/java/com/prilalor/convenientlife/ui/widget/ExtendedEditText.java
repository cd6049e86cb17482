/*
 * Keeps its own list of every watcher added through addTextChangedListener, so
 * clearTextChangedListeners can remove them all at once.
 */
package com.prilalor.convenientlife.ui.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 数量输入框：记住加上的 TextWatcher，列表复用条目时可一次全部去掉（clearTextChangedListeners），
 * 免得旧条目的监听改到新条目的数据。
 */
public class ExtendedEditText extends EditText {

	private ArrayList<TextWatcher> mListeners;

	public ExtendedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		// EditText's constructor may add a watcher before this field is set.
		if (mListeners == null) {
			mListeners = new ArrayList<TextWatcher>();
		}
		mListeners.add(watcher);
		super.addTextChangedListener(watcher);
	}

	/**
	 * 去掉经 addTextChangedListener 加上的全部监听
	 */
	public void clearTextChangedListeners() {
		// Before any watcher is added the list is null, and there is nothing to remove.
		if (mListeners != null) {
			for (TextWatcher watcher : mListeners) {
				// Removes each watcher from the superclass one by one.
				super.removeTextChangedListener(watcher);
			}
			// Emptying the list afterwards stops a second call from removing the same watchers
			// again.
			mListeners.clear();
		}
	}
}
