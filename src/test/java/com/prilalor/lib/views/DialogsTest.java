/*
 * Builds dialogs from the lib views package on a themed activity and drives them with clicks and
 * touch events. Each callback is recorded in the events list, so every test can check the calls in
 * order. The confirm dialog switches from its ok and cancel row to a single centre button once a
 * centre title is set. The action sheet reports a picked index or a cancel through one listener,
 * and the picker dialog has two wheels whose values follow drags.
 */
package com.prilalor.lib.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The confirm dialog's two button styles, the pay-type action sheet and the date/time picker dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * Callback log; JUnit makes a new test instance for each test, so every test starts with an
     * empty list.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = AppHost.themedActivity();
    }

    /**
     * A confirm dialog whose ok callback records the clicked view's id, which tells the ok and
     * centre buttons apart, and whose cancel callback records cancel.
     */
    private VCustomDialog customDialog() {
        return new VCustomDialog(activity, new VCustomDialog.DialogClick() {
            @Override
            public void onClick(View v) {
                events.add("ok:" + v.getId());
            }

            @Override
            public void onCancelClick(View v) {
                events.add("cancel");
            }
        });
    }

    @Test
    public void customDialogStyleOneReportsOkAndCancelAndStyleTwoReportsCenter() {
        VCustomDialog dialog = customDialog();
        dialog.setCusContent("确定删除地址？");
        dialog.setOkTitle("删除");
        dialog.show();
        // Without a centre title the dialog shows style one, the row with ok and cancel.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llStyleOne).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.llStyleTwo).getVisibility());
        // The ok click closes the dialog and is reported with the ok button's id.
        dialog.findViewById(R.id.tv_ok_dialog).performClick();
        assertFalse(dialog.isShowing());

        VCustomDialog cancelled = customDialog();
        cancelled.show();
        cancelled.findViewById(R.id.tv_cancel_dialog).performClick();
        assertFalse(cancelled.isShowing());

        // Setting a centre title switches to style two; its button also goes through onClick, with
        // the centre button's id.
        VCustomDialog center = customDialog();
        center.setCenterTitle("知道了");
        center.show();
        assertEquals(View.GONE, center.findViewById(R.id.llStyleOne).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.llStyleTwo).getVisibility());
        center.findViewById(R.id.tv_center_dialog).performClick();
        // One entry per click, in order: ok, cancel, centre.
        assertEquals(Arrays.asList("ok:" + R.id.tv_ok_dialog, "cancel", "ok:" + R.id.tv_center_dialog), events);
    }

    /**
     * An action sheet with a title, two other buttons and a cancel button, which a touch outside
     * can also cancel; its listener records the picked index and whether the dismissal was a
     * cancel.
     */
    private VActionSheet payTypeSheet() {
        return VActionSheet.createBuilder(activity, null)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("微信支付", "支付宝支付")
                .setTitleButtonTitle("选择支付方式")
                .setCancelableOnTouchOutside(true)
                .setListener(new VActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(VActionSheet actionSheet, int index) {
                        events.add("pick:" + index);
                    }

                    @Override
                    public void onDismiss(VActionSheet actionSheet, boolean isCancel) {
                        events.add("dismiss:" + isCancel);
                    }
                }).show();
    }

    /**
     * Finds the sheet's button by its text in the sheet's window and takes the first match; if
     * there is none, get(0) throws.
     */
    private static TextView button(VActionSheet sheet, String text) {
        ArrayList<View> found = new ArrayList<View>();
        sheet.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void actionSheetReportsPickedIndexOrCancel() {
        VActionSheet sheet = payTypeSheet();
        assertFalse(sheet.isDismissed());
        button(sheet, "支付宝支付").performClick();
        // Idles the main looper before isDismissed is read.
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isDismissed());

        VActionSheet cancelled = payTypeSheet();
        button(cancelled, "取消").performClick();
        ShadowLooper.idleMainLooper();
        // The second other button is index 1; picking it dismisses with isCancel false, and the
        // cancel button dismisses with isCancel true.
        assertEquals(Arrays.asList("pick:1", "dismiss:false", "dismiss:true"), events);
    }

    @Test
    public void pickerDialogClampsSelectionFollowsDragAndHandsBackValues() {
        CustomPickerViewDialog dialog = new CustomPickerViewDialog(activity, new CustomPickerViewDialog.DialogClick() {
            @Override
            public void onClick(View v) {
                events.add("ok");
            }
        });
        final List<String> days = Arrays.asList("28", "29", "30");
        // The month wheel has two entries and a select listener; the day wheel gets three entries
        // and no listener, so only month changes are logged.
        dialog.setDataOne(Arrays.asList("11", "12"), "月");
        dialog.setOnSelectListenerOne(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                events.add("month:" + text);
            }
        });
        dialog.setDataTwo(days, "日");
        // 12 is past the month wheel's two entries and is expected to be clamped, leaving "12"
        // selected; the day wheel starts at index 0, "28".
        dialog.setSelectedOne(12);
        dialog.setSelectedTwo(0);
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals("12", dialog.getVauleOne());

        PickerView pvTwo = (PickerView) dialog.findViewById(R.id.pvTwo);
        PickerView pvOne = (PickerView) dialog.findViewById(R.id.pvOne);
        // A fifth of the wheel's height is taken as one item; it must be positive, which needs the
        // layout the idle above produced.
        float itemHeight = pvOne.getHeight() / 5f;
        assertTrue(itemHeight > 0);
        // Dragging the month wheel down one item moves it back to "11"; dragging the day wheel up
        // two items moves it from "28" to "30".
        drag(pvOne, itemHeight);
        drag(pvTwo, -itemHeight * 2);
        assertEquals("11", dialog.getVauleOne());
        assertEquals("30", dialog.getValueTwo());

        // OK closes the dialog and adds ok after the single month change.
        dialog.findViewById(R.id.tv_ok_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("month:11", "ok"), events);
    }

    /**
     * One drag: down at the view's centre, a single move by dy, then up at the same spot, with the
     * events 10 ms apart.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
