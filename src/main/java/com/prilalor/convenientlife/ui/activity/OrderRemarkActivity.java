/*
 * Edits one remark string. The caller's text is put into the field on open. The title bar's right
 * button sends back the trimmed field contents. Both title buttons go through mOnClickListener,
 * which tells them apart by view id.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prilalor.R;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.views.TitleFourView;

/**
 * 订单备注：编辑 DownOrderActivity / DownOrderStoreActivity 传来的 "remark"，
 * 保存时以 RESULT_OK 把 "remark" 交回（空串表示无备注）；返回则不改。
 */
public class OrderRemarkActivity extends BaseActivity {

    private EditText etRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_remark);
        TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);
        etRemark = (EditText) findViewById(R.id.etRemark);
        String remark = getIntent().getStringExtra("remark");
        // A null or empty extra leaves the field blank.
        if (StringUtils.isNotEmpty(remark)) {
            etRemark.setText(remark);
            // Puts the cursor after the last character, so typing continues the existing remark.
            etRemark.setSelection(remark.length());
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Back sets no result, so the caller sees RESULT_CANCELED and keeps its remark.
                case R.id.tv_left:
                    finish();
                    break;
                case R.id.tv_right:
                    Intent data = new Intent();
                    // Trimmed before returning. For example, "  fast  " comes back as "fast", and
                    // a remark of only spaces comes back as "".
                    data.putExtra("remark", etRemark.getText().toString().trim());
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    };
}
