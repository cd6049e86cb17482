/*
 * Search bar whose submit text reads search or cancel, depending on whether the trimmed input is
 * empty. Tapping it hides the keyboard and, when the input is not empty, passes the text to the
 * SearchInterface. After hideText, the submit button is hidden, the back icon is shown, and every
 * edit runs the search immediately. The view's context must be an Activity, because the
 * empty-input click casts it to one.
 */
package com.prilalor.lib.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.Utils;

public class SearchView extends RelativeLayout {

    private final String Tag = "======== SearchView ========";
    EditText etSearch;
    TextView tvSubmit;
    ImageView ivSousuo;
    ImageView ivfanhui;

    private Context context;
    /**
     * Set only by hideText and never reset, so live search stays on once enabled.
     */
    private boolean isHideText = false;

    private SearchInterface searchInterface;

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }


    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.v_search, this, true);
        // The fields are also assigned by findViewById below, so they do not depend on the
        // binding.
        ButterKnife.bind(this);
        ivSousuo = (ImageView) findViewById(R.id.iv_sousuo);
        ivfanhui = (ImageView) findViewById(R.id.iv_fuanhui);
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(textWatcher);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(mOnClickListener);

    }

    /**
     * Takes a string resource ID.
     */
    public void setHint(int hint) {
        etSearch.setHint(hint);
    }

    public void setSearchInterface(SearchInterface searchInterface) {
        this.searchInterface = searchInterface;
    }

    public void hideText() {
        if (tvSubmit.getVisibility() == View.VISIBLE)
            tvSubmit.setVisibility(View.GONE);
        isHideText = true;
        ivfanhui.setVisibility(View.VISIBLE);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a listener the click does nothing, not even hiding the keyboard.
            if (searchInterface != null) {
                String key = etSearch.getText().toString().trim();
                if (StringUtils.isEmpty(key)) {
                    Utils.hideKeyboardBack(etSearch, (Activity) context);
                } else {
                    Utils.hideKeyboard(etSearch);
                    searchInterface.search(key);
                }
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        private int maxLen = 100;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only input counts as empty, so typing just a space keeps the cancel label
            // and the inactive icon.
            if (etSearch.getText() != null && !etSearch.getText().toString().trim().equals("")) {
                tvSubmit.setText(R.string.common_search);
                ivSousuo.setImageResource(R.drawable.daohanglan_sousuo);
            } else {
                tvSubmit.setText(R.string.common_cancel);
                ivSousuo.setImageResource(R.drawable.daohanglan_sousuo_weijihuo);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // In live mode, clearing the field calls search with an empty key.
            if (isHideText) {
                String key = etSearch.getText().toString().trim();
                TextChangeSearch(key);
            }
        }
    };

    /**
     * Public so callers can rerun a search; ignored while no SearchInterface is set.
     */
    public void TextChangeSearch(String key) {
        if (searchInterface != null)
            searchInterface.search(key);
    }

    /**
     * The back icon only becomes visible after hideText.
     */
    public void setivfanhuiClickListener(OnClickListener mOnClickListener) {
        ivfanhui.setOnClickListener(mOnClickListener);
    }

    public void hideKeyboard() {
        Utils.hideKeyboard(etSearch);
    }

    public interface SearchInterface {
        public void search(String key);
    }

}
