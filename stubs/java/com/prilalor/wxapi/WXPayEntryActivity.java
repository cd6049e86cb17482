// Stand-in for the Ping++ payment host that the app starts by name (<package>.wxapi.WXPayEntryActivity with
// the extra "com.pingplusplus.android.PaymentActivity.CHARGE"). Billing can't be had: it always answers
// unpaid, RESULT_OK with pay_result "cancel" (plus error_msg and extra_msg), and finishes.
package com.prilalor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXPayEntryActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WXPayEntryActivity", "payment stand-in, charge: " + getIntent().getStringExtra(EXTRA_CHARGE));
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        result.putExtra("error_msg", "user_cancelled");
        result.putExtra("extra_msg", "no payment service in this build");
        setResult(RESULT_OK, result);
        finish();
    }
}
