/*
 * Callback interface with one method, OnViewChange, which receives an int view value.
 */
package com.prilalor.convenientlife.common;

public interface OnViewChangeListener {
		public void OnViewChange(int view);
}
