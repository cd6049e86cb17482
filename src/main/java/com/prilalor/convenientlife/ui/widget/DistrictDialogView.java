/*
 * Shows a full-width dialog with one wheel listing the names of the given address entries, and
 * reports the entry under the wheel when the confirm text is tapped. The constructor only stores
 * the list. onCreate inflates the layout, finds the views, attaches the listeners and then fills
 * the wheel from the list. Each wheel change looks up the entry at the wheel's current index and
 * stores it in a field, and onClick passes that entry to the registered ClickListenerInterface.
 */
package com.prilalor.convenientlife.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.AddressEntity;
import com.prilalor.lib.views.wheel.OnWheelChangedListener;
import com.prilalor.lib.views.wheel.WheelView;
import com.prilalor.lib.views.wheel.adapter.ArrayWheelAdapter;

import java.util.List;

public class DistrictDialogView extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private Context mContext;
    /**
     * 响应接口
     */
    private ClickListenerInterface clickListenerInterface;

    /**
     * Holds the names in the same order as mDistrictList, so index i matches index i there.
     * initDatas builds it, and it stays null when the list is null or empty.
     */
    protected String[] mDistrictNameList;

    /**
     * 小区
     */
    protected List<AddressEntity> mDistrictList;

    /**
     * 选中的选项
     */
    private AddressEntity entity;
    /**
     * 选择小区
     */
    private WheelView mViewidDistrictName;

    private TextView mTvConfirm;

    protected List<String> startTimeList;

    /**
     * 响应接口
     */
    public interface ClickListenerInterface {
        /**
         * 确定按钮
         */
        void doConfirm(AddressEntity districtEntity);
    }

    /**
     * <p>
     * 构造方法,传入参数
     * </p>
     *
     * @param context
     */
    public DistrictDialogView(Context context, List<AddressEntity> districtList) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        // The wheel index is used directly as an index into this list, so the wheel rows and the
        // list entries have to stay in step for the dialog's lifetime.
        this.mDistrictList = districtList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view setup happens here, not in the constructor, so the views and the selected entry
        // exist only once the dialog has been created or first shown.
        init();
    }

    /**
     * <p>
     * 初始化函数
     * </p>
     */
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_district, null);
        setContentView(view);
        setUpViews();
        setUpListener();
        setUpData();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // Only the width is set, to the full screen width in pixels; the height keeps whatever
        // DialogTheme and the layout give.
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    /**
     * <p>
     * 初始化控件
     * </p>
     */
    private void setUpViews() {
        mViewidDistrictName = (WheelView) findViewById(R.id.idDistrictName);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    /**
     * <p>
     * 事件监听
     * </p>
     */
    private void setUpListener() {
        /**
         * 滚动监听
         */
        mViewidDistrictName.addChangingListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * <p>
     * 初始化数据
     * </p>
     */
    private void setUpData() {
        initDatas();
        // The adapter shows the name array at text size 16. The wheel starts on item 0 and shows 7
        // rows at a time.
        ArrayWheelAdapter mDistrictAdapter = new ArrayWheelAdapter(mContext, mDistrictNameList);
        mDistrictAdapter.setTextSize(16);
        mViewidDistrictName.setViewAdapter(mDistrictAdapter);
        mViewidDistrictName.setCurrentItem(0);
        mViewidDistrictName.setVisibleItems(7);
        // Called directly so that entry 0 is stored before any scroll happens. Without it,
        // confirming without moving the wheel would pass no entry.
        updateDistrict();
    }

    /**
     * <p>
     * 初始化小区选择数据
     * </p>
     */
    protected void initDatas() {
        // Names are copied in list order. For entries A, B, C the array is {A, B, C}, and wheel
        // row 1 shows B.
        if (mDistrictList != null && mDistrictList.size() > 0) {
            mDistrictNameList = new String[mDistrictList.size()];
            int i = 0;
            for (AddressEntity entity : mDistrictList) {
                mDistrictNameList[i++] = entity.getName();
            }
        }

    }

    /**
     * 滚动监听
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only changes from the district wheel update the selection.
        if (wheel == mViewidDistrictName) {
            updateDistrict();
        }
    }

    /**
     * <p>
     * 更新区域
     * </p>
     */
    private void updateDistrict() {
        if (mDistrictList != null && mDistrictList.size() > 0) {
            // The current wheel position indexes the list directly. This works because the wheel's
            // rows were built from this same list.
            int pCurrent = mViewidDistrictName.getCurrentItem();
            entity = mDistrictList.get(pCurrent);

        }
    }

    /**
     * <p>
     * 注册确定按钮响应接口
     * </p>
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    /**
     * <p>
     * 控件的响应函数
     * </p>
     *
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // 执行接口方法
                clickListenerInterface.doConfirm(entity);
                break;
            default:
                break;
        }
    }
}
