/*
 * Keeps a category's count in step with a number field. After each edit it parses the text into
 * the entity, then tidies the field's text and selected state, and finally tells the category
 * screen's listener that a count changed.
 */
package com.prilalor.convenientlife.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.convenientlife.ui.activity.CategoryActivity;
import com.prilalor.lib.utils.LogUtils;

public class EditChangedListener implements TextWatcher {

    private EditText editText;
    private CategoryEntity categoryEntity;
	private CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener;
	private final String Tag = "======== EditChangedListener ========";

    public EditChangedListener(EditText editText, CategoryEntity categoryEntity,CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener) {
        this.editText = editText;
        this.categoryEntity = categoryEntity;
        this.categoryNumberChangedListener = categoryNumberChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        try {
			// Empty text, non-numeric text or a number out of int range throws here, and the catch
			// sets the count to 0; the listener below is still notified.
			int n = Integer.parseInt(editable.toString());
			LogUtils.printLogHurley(android.util.Log.INFO, Tag, categoryEntity.getName() + ":" +
					categoryEntity.getNumber()+" Editable : "+n);
			categoryEntity.setNumber(n);

			// 去掉前导0
			if (editText != null && editable.toString().length() > 1) {
				// For example "05" parses to 5, and the field is rewritten as "5" with the cursor
				// at its end; a lone "0" has length 1 and is left to the check below.
				if ("0".equals(editable.toString().substring(0, 1))) {
					editText.setText(n + "");
					editText.setSelection((n + "").length());
				}
			}

			boolean isSelected = false;
			if(n > 0){
				isSelected = true;
			}else{
				// Zero or negative counts blank the field. If this watcher is attached to that
				// field, the blank text re-enters this method, fails to parse and stores 0.
				editText.setText("");
			}
			editText.setSelected(isSelected);
        } catch (Exception e) {
            categoryEntity.setNumber(0);
        }
		// Runs after both the parsed path and the failed-parse path, so every edit reaches the
		// listener.
		if(categoryNumberChangedListener != null)
			categoryNumberChangedListener.categoryNumberChanged();
    }

}
