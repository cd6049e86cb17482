/*
 * Builds each custom view on a themed activity and drives it by hand: edits and clicks on the
 * search box, the tip view's parts and refresh button, clicks on a swipe-list row and its menu, a
 * scroll, the amount animation's frames and text, and a QR image decoded back with ZXing. Each
 * test records callbacks in events and asserts their exact order, so an extra or missing call
 * fails it. Views that need a size are measured and laid out first, by hand or by idling the main
 * looper.
 */
package com.prilalor.lib.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.swipemenulistview.SwipeMenu;
import com.prilalor.lib.views.swipemenulistview.SwipeMenuCreator;
import com.prilalor.lib.views.swipemenulistview.SwipeMenuItem;
import com.prilalor.lib.views.swipemenulistview.SwipeMenuListView;
import com.prilalor.lib.zxing.utils.CreatQRCodeImg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search box, tip view, swipe-to-delete list, scroll reports, amount animation and the share QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = AppHost.themedActivity();
    }

    @Test
    public void searchViewSearchesTrimmedKeyOnSubmitAndEveryEditAfterHideText() {
        SearchView searchView = new SearchView(activity, Robolectric.buildAttributeSet().build());
        searchView.setSearchInterface(new SearchView.SearchInterface() {
            @Override
            public void search(String key) {
                events.add(key);
            }
        });
        EditText etSearch = (EditText) searchView.findViewById(R.id.etSearch);
        TextView tvSubmit = (TextView) searchView.findViewById(R.id.tvSubmit);

        etSearch.setText("   ");
        // Text of only blanks counts as empty, so the button offers cancel, and clicking it
        // finishes the activity instead of searching.
        assertEquals(activity.getString(R.string.common_cancel), tvSubmit.getText().toString());
        tvSubmit.performClick();
        assertTrue(activity.isFinishing());

        etSearch.setText(" 米 ");
        assertEquals(activity.getString(R.string.common_search), tvSubmit.getText().toString());
        // The trimmed key is reported on submit; the earlier blank submit reported nothing.
        tvSubmit.performClick();

        searchView.hideText();
        assertEquals(View.GONE, tvSubmit.getVisibility());
        // After hideText the submit button is gone and each edit searches at once, with no click;
        // the earlier edits did not, since the list holds only two keys.
        etSearch.setText("面");
        assertEquals(Arrays.asList("米", "面"), events);
    }

    @Test
    public void tipViewShowsOnlyGivenPartsAndNetworkTipRefreshes() {
        // A zero resource id leaves that part hidden; only the text id is given here.
        TipInfoLinearLayout tip = new TipInfoLinearLayout(activity, 0, R.string.views_loading, 0, 0);
        assertEquals(View.GONE, tip.getTipImageView().getVisibility());
        assertEquals(View.VISIBLE, tip.getTipInfoTextView().getVisibility());
        assertEquals(View.GONE, tip.getTipRemarkTextView().getVisibility());

        tip.reInitView();
        tip.hide();
        // Runs after hide(); the asserts below expect the view to stay GONE while the refresh
        // button turns visible.
        Utils.initNetWorkTipInfo(tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("refresh:" + v.getId());
            }
        });
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, tip.getRefreshButton().getVisibility());
        tip.getRefreshButton().performClick();
        // The listener receives the refresh button itself, so the recorded id is bt_tip_refresh.
        assertEquals(Arrays.asList("refresh:" + R.id.bt_tip_refresh), events);
    }

    @Test
    public void swipeListReportsMenuItemOfRowAndRowClicks() {
        SwipeMenuListView listView = new SwipeMenuListView(activity, null);
        // Attaching the list and idling the main looper lets it lay out and create its rows;
        // without that getChildAt would find no row.
        activity.setContentView(listView);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // One menu item per row, so the only menu index reported is 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setBackground(R.color.views_blue);
                deleteItem.setWidth(120);
                deleteItem.setTitle(R.string.common_cancel);
                menu.addMenuItem(deleteItem);
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                events.add("menu:" + position + ":" + index);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                events.add("row:" + position);
            }
        });
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        ShadowLooper.idleMainLooper();

        // Child 1 is the row for adapter position 1; its first child holds the item view at index
        // 0 and the menu at index 1.
        LinearLayout row = (LinearLayout) ((android.view.ViewGroup) listView.getChildAt(1)).getChildAt(0);
        // The item view fills the whole list width, so the menu lies past the list's edge.
        assertEquals(listView.getWidth(), row.getChildAt(0).getWidth());
        row.getChildAt(1).performClick();
        row.getChildAt(0).performClick();
        // Clicking the menu reports row position and menu index (1 and 0); clicking the item view
        // reaches the list's item-click listener.
        assertEquals(Arrays.asList("menu:1:0", "row:1"), events);
    }

    @Test
    public void observableScrollViewReportsScrollPosition() {
        ObservableScrollView scrollView = new ObservableScrollView(activity, null);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        scrollView.addView(content);
        // ScrollView clamps scrollTo to the content height minus its own, so it needs a laid-out
        // child: 5000 - 400 leaves room for 300.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 400);
        // Set after layout, so only the scroll below is recorded.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
                events.add(oldy + "->" + y);
            }
        });
        scrollView.scrollTo(0, 300);
        assertEquals(Arrays.asList("0->300"), events);
    }

    @Test
    public void amountAnimationEndsOnExactAmountAndShowsZeroAtOnce() {
        Double[] frames = LoadNumAnim.getTheNumber(12.34, 50);
        // Delta 0: the last frame must equal the amount exactly, not a rounded step.
        assertEquals(12.34, frames[frames.length - 1], 0);
        TextView tv = new TextView(activity);
        LoadNumAnim.startAnim(tv, 0);
        // Zero is written at once, with two decimals as NumberFormat formats it, without idling
        // the looper.
        assertEquals(LoadNumAnim.NumberFormat(0, 2), tv.getText().toString());
    }

    @Test
    public void qrImageDecodesBackToTheSharedUrl() throws Exception {
        String url = "http://customer.shop.example/share.html?code=8866";
        Bitmap logo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFFFF0000);
        // The opaque red logo is passed in; the decode below must still succeed with it.
        Bitmap qr = CreatQRCodeImg.createQRImage(url, 300, 300, logo);
        int w = qr.getWidth();
        int h = qr.getHeight();
        // Each side must be at least the requested 300 pixels.
        assertFalse(w < 300 || h < 300);
        int[] pixels = new int[w * h];
        // Reads every pixel row by row with stride w, the layout RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // QRCodeReader.decode throws when no code is found, which fails the test through the
        // throws clause.
        assertEquals(url, new QRCodeReader().decode(binary).getText());
    }
}
