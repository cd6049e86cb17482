/*
 * Covers managing delivery addresses and choosing one at checkout. The first test adds, edits and
 * deletes an address through AddressManageActivity, checking the JSON the backend stores after
 * each save. It keeps that screen in an ActivityController, pausing it while a child screen is in
 * front and resuming it after, so its list shows the change. The other two open
 * AddressShangchaoActivity with isDownOrder and the shop from shop(). That screen splits the
 * user's addresses into in-scope and out-of-scope lists and returns either the chosen address or
 * an addressType code on back. pickPlace drives the place search the form starts for a result and
 * hands its result back to the form.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.prilalor.convenientlife.AppHost.row;
import static com.prilalor.convenientlife.AppHost.text;
import static com.prilalor.convenientlife.AppHost.toast;
import static com.prilalor.convenientlife.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: manage delivery addresses (v5: add with a searched place, edit, delete) and pick a delivery address within
 * a shop's scope at checkout; the form's checks and the out-of-scope warning.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressJobTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a backend of its own, before any login or address is set up.
        AppHost.startBackend();
    }

    /** Seed shop 1, 便民超市(新街口店), as the checkout hands it on. */
    private static ShopInfoEntity shop() {
        // Only position and scope are set. With scope 3000, the tests below expect 新街口百货商店 inside
        // the scope and 孝陵卫小区 outside it.
        ShopInfoEntity shop = new ShopInfoEntity();
        shop.setLatitude(32.0419);
        shop.setLongitude(118.7841);
        shop.setScope(3000);
        return shop;
    }

    /** Opens the place search the form starts for a result, picks the first place found and hands it back. */
    private static void pickPlace(Activity form, String key) throws Exception {
        form.findViewById(R.id.rl_address_middle).performClick();
        // Robolectric records, and does not launch, an activity started for a result, so the
        // recorded intent is started by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(form).getNextStartedActivityForResult();
        Activity search = AppHost.start(forResult.intent);
        ((EditText) search.findViewById(R.id.etSearch)).setText(key);
        ListView results = (ListView) search.findViewById(R.id.lv_main);
        assertTrue(AppHost.until(() -> results.getAdapter() != null));
        results.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // Passes the search screen's result code and intent back to the form, as onActivityResult
        // would be called on a device.
        shadowOf(form).receiveResult(forResult.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void addEditAndDeleteADeliveryAddress() throws Exception {
        long uid = AppHost.logIn("13900000231");
        ActivityController<AddressManageActivity> manage = AppHost.controller(new Intent(BaseApplication.getInstance(), AddressManageActivity.class));
        assertTrue(AppHost.visibleTexts(manage.get()).contains("还没有收货地址"));

        manage.get().findViewById(R.id.rlAdd).performClick();
        // Paused before the add screen is followed, as Android does when another screen covers it;
        // the resume at the next step lets it show the new address.
        manage.pause();
        Activity add = AppHost.follow();
        type(add, R.id.et_contact, "李四");
        type(add, R.id.et_phone, "13900000231");
        pickPlace(add, "新街口");
        assertEquals("新街口地铁站", text(add, R.id.tv_go_middle));
        type(add, R.id.et_suffix, "3栋201");
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(AppHost.until(add::isFinishing));
        // stored is the object the backend keeps. The edit below changes that same object, so the
        // edit's assertions read it without asking again.
        JsonObject stored = BackendServer.state().mine("shAddresses", uid).get(0);
        assertEquals("南京市玄武区", stored.get("addressPrefix").getAsString());
        assertEquals(32.0419, stored.get("lat").getAsDouble(), 1e-9);

        manage.resume();
        AppHost.idleFor(500);
        ListView lv = (ListView) manage.get().findViewById(R.id.lvAddress);
        // A list row joins prefix and place name, then adds a space and the suffix: "南京市玄武区" +
        // "新街口地铁站" + " 3栋201".
        assertEquals("南京市玄武区新街口地铁站 3栋201", text(row(lv, 0), R.id.tv_address));

        row(lv, 0).findViewById(R.id.tv_bianji).performClick();
        manage.pause();
        Activity edit = AppHost.follow();
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_contact)).getText().toString());
        type(edit, R.id.et_suffix, "3栋202");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(AppHost.until(edit::isFinishing));
        // After the edit, only the suffix must change, and the prefix set when the address was
        // added must stay.
        assertEquals("3栋202", stored.get("addressSuffix").getAsString());
        assertEquals("南京市玄武区", stored.get("addressPrefix").getAsString());

        manage.resume();
        AppHost.idleFor(500);
        row(lv, 0).findViewById(R.id.tv_bianji).performClick();
        manage.pause();
        Activity delete = AppHost.follow();
        delete.findViewById(R.id.tv_right).performClick();
        // Deleting asks for confirmation; the list must only empty after the dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();
        assertTrue(AppHost.until(delete::isFinishing));
        assertTrue(BackendServer.state().mine("shAddresses", uid).isEmpty());
        manage.resume();
        AppHost.idleFor(500);
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void checkoutPicksAnAddressWithinTheShopsScope() throws Exception {
        AppHost.logIn("13900000221");
        // One address lies close to the shop and one lies far away; the current location is saved
        // near the shop before the picker opens.
        ShangAddressEntity near = OrderSetup.address("新街口百货商店", 118.786, 32.0431);
        OrderSetup.address("孝陵卫小区", 118.8517, 32.0316);
        AddressUtils.saveLocation(118.785, 32.042, "新街口");
        Activity pick = AppHost.start(new Intent(BaseApplication.getInstance(), AddressShangchaoActivity.class)
                .putExtra("isDownOrder", true).putExtra("newAddressEntity", near).putExtra("shopInfoEntity", shop()));
        ListView in = (ListView) pick.findViewById(R.id.addressInscopeList);
        ListView out = (ListView) pick.findViewById(R.id.addressOutOfScopeList);
        // Each list must hold one address, the out-of-range note must be shown, and the row of the
        // address passed as newAddressEntity must show the selected marker.
        assertEquals(1, in.getAdapter().getCount());
        assertEquals(1, out.getAdapter().getCount());
        assertEquals("孝陵卫小区", ((ShangAddressEntity) out.getAdapter().getItem(0)).getAddressMiddle());
        assertTrue(pick.findViewById(R.id.tv_outof_range).isShown());
        assertEquals(View.VISIBLE, row(in, 0).findViewById(R.id.rl_selected_top).getVisibility());

        // Choosing the in-scope row must finish with RESULT_OK and an addressEntity extra whose id
        // matches the one passed in.
        in.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        ShangAddressEntity chosen = (ShangAddressEntity) shadowOf(pick).getResultIntent().getSerializableExtra("addressEntity");
        assertEquals(near.getId(), chosen.getId());
    }

    @Test
    public void onlyOutOfScopeAddressesThenAddingOneWarnsOutsideTheScope() throws Exception {
        long uid = AppHost.logIn("13900000222");
        OrderSetup.address("孝陵卫小区", 118.8517, 32.0316);
        AddressUtils.saveLocation(118.785, 32.042, "新街口");
        Intent intent = new Intent(BaseApplication.getInstance(), AddressShangchaoActivity.class)
                .putExtra("isDownOrder", true).putExtra("shopInfoEntity", shop());
        Activity pick = AppHost.start(intent);
        // With only an out-of-scope address, going back must return addressType 1. Once an
        // in-scope address exists, it must return 2.
        pick.onBackPressed();
        assertEquals(1, shadowOf(pick).getResultIntent().getIntExtra("addressType", 0));

        pick = AppHost.start(intent);
        pick.findViewById(R.id.rlAdd).performClick();
        Activity add = AppHost.follow();
        type(add, R.id.et_contact, "赵六");
        // The checks run in order: a ten-digit phone is rejected first, and with a valid phone the
        // missing place is rejected next.
        type(add, R.id.et_phone, "1390000022");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("手机号码格式不正确", toast());
        type(add, R.id.et_phone, "13900000222");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择小区/大厦/学校", toast());

        // A place outside the scope shows the out-of-scope warning; picking an in-scope place
        // replaces it and hides the warning.
        pickPlace(add, "孝陵卫");
        assertTrue(add.findViewById(R.id.rl_out_of).isShown());
        pickPlace(add, "湖南路");
        assertTrue(!add.findViewById(R.id.rl_out_of).isShown());
        type(add, R.id.et_suffix, "5号");
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(AppHost.until(add::isFinishing));
        List<JsonObject> mine = BackendServer.state().mine("shAddresses", uid);
        // The new address must be stored next to the out-of-scope one.
        assertEquals(2, mine.size());

        pick = AppHost.start(intent);
        // Reopening the picker must now show the new address as the one in-scope row.
        assertEquals(1, ((ListView) pick.findViewById(R.id.addressInscopeList)).getAdapter().getCount());
        pick.onBackPressed();
        assertEquals(2, shadowOf(pick).getResultIntent().getIntExtra("addressType", 0));
    }
}
