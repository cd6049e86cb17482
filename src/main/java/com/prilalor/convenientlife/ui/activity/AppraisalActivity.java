/*
 * Lets the user rate an order: a star rank, a free-text comment and any number of tags ticked from
 * a list fetched from the server, all sent with the order id passed in the starting intent.
 * Fetching and sending each run on their own thread; each thread stores its result in a field and
 * then posts a message to mHandler, which reads that field on the main thread. Ticking a checkbox
 * writes the select flag of the fetched entity it stands for, and the submit click later reads
 * those flags to build the tag string. A successful submit returns RESULT_OK and closes the
 * screen.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.AppraiseEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.List;

import retrofit2.Call;

public class AppraisalActivity extends BaseActivity {

    private EditText et_appraisal;
    private LinearLayout llAppraisal;
    /**
     * Filled by the worker threads and read in mHandler, so each must be assigned before its
     * message is sent.
     */
    private APIJsonResult<List<AppraiseEntity>> jsonResultEntity;
    private APIJsonResult<String> appraisalJsonResultEntity;

    private TextView tvTipInfo;
    private RatingBar mRatingBar;
    private long orderId;

    /**
     * Message codes: msg_type_ref follows the tag list fetch, msg_type_appraisal follows the
     * submit.
     */
    private final int msg_type_ref = 0;
    private final int msg_type_appraisal = 1;

    private VCustomLoadingDialog mVCustomLoadingDialog;

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msg_type_ref:
                    // The tag rows are built only on success; otherwise the list area stays empty.
                    if (jsonResultEntity.isSuccess()) {
                        initAppraisal();
                    }
                    break;
                case msg_type_appraisal:
                    // Dismisses the dialog shown in orderAppraisal before its thread started.
                    mVCustomLoadingDialog.dismiss();
                    if (appraisalJsonResultEntity.isSuccess()) {
                        ToastUtils.show(R.string.order_appraisal_success_tip);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(R.string.order_appraisal_error_tip);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_appraisal);
        // Falls back to 0 when the intent carries no order id.
        orderId = getIntent().getLongExtra("orderId", 0);
        initView();
        // Runs after initView because the fetch result is drawn into llAppraisal, which initView
        // looks up.
        loadData();
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Call<APIJsonResult<List<AppraiseEntity>>> call = APIHelper.getInstance().queryAppraise();
                APIUtils<List<AppraiseEntity>> apiUtils = new APIUtils<List<AppraiseEntity>>();
                jsonResultEntity = apiUtils.executeBody(call);
                // Gives the result the list element type and the key "list" before initAppraisal
                // calls getDatas.
                jsonResultEntity.setKey(new TypeToken<List<AppraiseEntity>>() {
                }.getType(), "list");
                mHandler.sendEmptyMessage(msg_type_ref);
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initAppraisal() {
        // Clearing first keeps a repeated call from stacking a second set of rows.
        llAppraisal.removeAllViews();

        List<AppraiseEntity> appraiseEntitys = jsonResultEntity.getDatas();

        int size = appraiseEntitys.size();

        if (size > 0) {
            // Lays tags out two per row: 5 tags give count 2 full rows (indices 0–3) and surplus
            // 1, so a third row holds index 4 alone.
            int count = size / 2;
            int surplus = size % 2;
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(AppraisalActivity.this).inflate(R.layout.v_checkbox, null);
                CheckBox cbOne = (CheckBox) view.findViewById(R.id.cbOne);
                // The tag is the entity's list index, which the checked-change listener uses to
                // find the entity.
                cbOne.setTag(i * 2);
                cbOne.setOnCheckedChangeListener(mOnCheckedChangeListener);
                cbOne.setText(appraiseEntitys.get(i * 2).getDictionaryValue());

                CheckBox cbTwo = (CheckBox) view.findViewById(R.id.cbTwo);
                cbTwo.setTag(i * 2 + 1);
                cbTwo.setOnCheckedChangeListener(mOnCheckedChangeListener);
                cbTwo.setText(appraiseEntitys.get(i * 2 + 1).getDictionaryValue());

                llAppraisal.addView(view);
            }

            if (surplus != 0) {
                View view = LayoutInflater.from(AppraisalActivity.this).inflate(R.layout.v_checkbox, null);
                CheckBox mCheckBox1 = (CheckBox) view.findViewById(R.id.cbOne);
                mCheckBox1.setTag(size - 1);
                mCheckBox1.setOnCheckedChangeListener(mOnCheckedChangeListener);
                mCheckBox1.setText(appraiseEntitys.get(size - 1).getDictionaryValue());

                CheckBox mCheckBox2 = (CheckBox) view.findViewById(R.id.cbTwo);
                // INVISIBLE rather than GONE keeps the empty slot's space, so the lone box keeps
                // the width of the boxes above it.
                mCheckBox2.setVisibility(View.INVISIBLE);

                llAppraisal.addView(view);
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag was set as an Integer in initAppraisal; toString then parseInt turns it back
            // into the index.
            int position = Integer.parseInt(buttonView.getTag().toString());
            jsonResultEntity.getDatas().get(position).setSelect(isChecked);
        }
    };

    private void initView() {
        TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);

        tvTipInfo = (TextView) findViewById(R.id.tvTipInfo);
        // Starts the counter at the full 200 characters.
        tvTipInfo.setText(Html.fromHtml(getString(R.string.personal_tip, "200")));

        et_appraisal = (EditText) findViewById(R.id.et_appraisal);
        et_appraisal.addTextChangedListener(new EditChangedListener());

        llAppraisal = (LinearLayout) findViewById(R.id.ll_Appraisal);
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
    }

    /**
     * Keeps the counter under the comment box current as the text changes.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Shows 200 minus the trimmed length: "  abc " leaves 197, since surrounding spaces
            // are not counted.
            tvTipInfo.setText(Html.fromHtml(getString(R.string.personal_tip, (200 - s.toString().trim().length()))));
        }

    }

    /**
     * tv_left closes the screen; tv_right checks the comment is not empty, collects the ticked
     * tags and submits.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_left:
                    finish();
                    break;
                case R.id.tv_right:
                    String selfComment = et_appraisal.getText().toString();
                    if (StringUtils.isEmpty(selfComment)) {
                        ToastUtils.show(R.string.order_appraisal_no_data_tip);
                        return;
                    }
                    String sysComment = "";

                    // Joins the keys of the ticked tags with a leading comma, then drops the first
                    // comma. Ticked keys "a" and "b" give ",a,b", then "a,b"; none ticked gives "".
                    if (jsonResultEntity != null && jsonResultEntity.getDatas().size() > 0) {

                        int size = jsonResultEntity.getDatas().size();

                        for (int i = 0; i < size; i++) {
                            if (jsonResultEntity.getDatas().get(i).isSelect())
                                sysComment = sysComment + "," + jsonResultEntity.getDatas().get(i).getDictionaryKey();
                        }

                        sysComment = sysComment.replaceFirst(",", "");
                    }
                    // The cast drops any fraction, so a 3.5-star rating is sent as rank 3.
                    orderAppraisal((int) mRatingBar.getRating(), selfComment.trim(), sysComment);
                    break;
            }
        }
    };

    private void orderAppraisal(final int rank, final String selfComment, final String sysComment) {
        // The dialog is shown before the request thread starts and is dismissed in the
        // msg_type_appraisal branch.
        mVCustomLoadingDialog = new VCustomLoadingDialog(this);
        mVCustomLoadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The request body carries the order id, the rank, the trimmed comment and the
                // comma-joined tag keys.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("orderId", orderId);
                jsonObject.addProperty("rank", rank);
                jsonObject.addProperty("selfComment", selfComment);
                jsonObject.addProperty("sysComment", sysComment);

                Call<APIJsonResult<String>> call = APIHelper.getInstance().appraiseOrder(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<String>();
                appraisalJsonResultEntity = apiUtils.executeBody(call);
                mHandler.sendEmptyMessage(msg_type_appraisal);
            }
        }).start();
    }
}
