/*
 * Draws a vertical wheel of strings centered on the selected index and lets the user drag it.
 * Touch moves add up to an offset that onDraw adds to the center line. Each time the offset passes
 * half a row, the selection steps one item and the offset is rebased, so the text stays under the
 * finger. On release the offset returns to zero and the listener is told if the index differs from
 * the one at touch-down.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.prilalor.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: 上下拖动换选中项，松手时把选中项报告给 onSelectListener
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(int index, String text);
    }

    private List<String> mDataList = new ArrayList<String>();
    /**
     * Index into mDataList of the item drawn on the center row.
     */
    private int mCurrentSelected;
    /**
     * Selection at touch-down; on release it is compared with the current one to decide whether to
     * report a change.
     */
    private int mDownSelected;
    private int mVisibleItems = 5;
    private float mTextSize;
    private float mLastY;
    /**
     * Pixel offset of the drawn wheel from its rest position, positive when dragged down; onDraw
     * adds it to every row.
     */
    private float mMoveLen;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setData(List<String> data) {
        mDataList = data == null ? new ArrayList<String>() : data;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 超出范围的序号取最近的一项
     */
    public void setSelected(int selected) {
        // For an empty list the upper bound is -1, so the clamp gives 0. With 3 items, 7 becomes 2
        // and -4 becomes 0.
        mCurrentSelected = Math.max(0, Math.min(selected, mDataList.size() - 1));
        invalidate();
    }

    public int getSelected() {
        return mCurrentSelected;
    }

    public String getSelectedText() {
        // Returns an empty string for an empty list instead of indexing it.
        return mDataList.isEmpty() ? "" : mDataList.get(mCurrentSelected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setTextSize(int sp) {
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setVisibleItems(int count) {
        // At least one row, so itemHeight never divides by zero.
        mVisibleItems = Math.max(1, count);
        invalidate();
    }

    /**
     * 选中项在拖动中改变了
     */
    protected void onSelectedChanged(int oldIndex, int newIndex) {
        if (mSelectListener != null) {
            mSelectListener.onSelect(newIndex, getSelectedText());
        }
    }

    private float itemHeight() {
        // Before layout the height is 0, so it falls back to twice the text size, the same row
        // height onMeasure asks for.
        float h = getHeight() / (float) mVisibleItems;
        return h > 0 ? h : mTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for two text heights per visible row; resolveSize keeps this within the parent's
        // limit, and the result is then forced as an exact height.
        int height = (int) (mTextSize * 2 * mVisibleItems);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float centerY = getHeight() / 2f + mMoveLen;
        // Draws one extra row past each visible edge so an item sliding in is seen during a drag;
        // with 5 visible rows, i runs from -3 to 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            // The center row is drawn full size in the highlight color, and the other rows at 80%
            // size in gray.
            mPaint.setTextSize(i == 0 ? mTextSize : mTextSize * 0.8f);
            mPaint.setColor(getResources().getColor(i == 0 ? R.color.views_blue : R.color.views_text_gray));
            // Subtracting the mean of ascent (negative) and descent centers the glyphs on the
            // row's middle instead of putting the baseline there.
            float y = centerY + i * itemH - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownSelected = mCurrentSelected;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with 40 px rows: a 25 px drag down gives an offset of 25, past the 20 px
                // half row, so the selection moves up one item and the offset becomes -15, which
                // leaves the text under the finger.
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // The index checks stop at the list ends, so the offset there can grow past half a
                // row and the wheel stretches beyond the first or last item until release.
                while (mMoveLen > itemH / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= itemH;
                }
                while (mMoveLen < -itemH / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemH;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops any partial offset, so the chosen item jumps to the center without
                // animation.
                mMoveLen = 0;
                invalidate();
                // Only a real change is reported; dragging away and back to the same item gives no
                // callback.
                if (mCurrentSelected != mDownSelected) {
                    onSelectedChanged(mDownSelected, mCurrentSelected);
                }
                break;
        }
        // Consuming every event, DOWN included, keeps the rest of the gesture's MOVE and UP events
        // coming to this view.
        return true;
    }
}
