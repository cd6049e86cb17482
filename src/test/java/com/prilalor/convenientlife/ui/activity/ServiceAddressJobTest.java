package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.AddressEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.prilalor.convenientlife.AppHost.toast;
import static com.prilalor.convenientlife.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: service addresses (v1) on the service order's address row: add one with the region picker, pick it for the
 * order; set another as default; edit and delete one; the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAddressJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        // the home page sets the city from queryHomepageUp: Nanjing
        GlobalVariable.currCityId = "1";
    }

    /**
     * The "Order" operation makes a row tap finish the list with RESULT_OK and the address id,
     * instead of opening the editor.
     */
    private static Intent fromOrder() {
        return new Intent(BaseApplication.getInstance(), ServiceAddressActivity.class).putExtra("operation", "Order");
    }

    private static View row(Activity list, int position) {
        return AppHost.row((ListView) list.findViewById(R.id.lv_serviceaddress), position);
    }

    @Test
    public void addAnAddressAndPickItForTheOrder() throws Exception {
        long uid = AppHost.logIn("13900000141");
        ActivityController<ServiceAddressActivity> list = AppHost.controller(fromOrder());
        // With no addresses yet, the add-new entry sits in row 0. The list is paused and stopped
        // as leaving it would be, so it can be restarted later.
        row(list.get(), 0).findViewById(R.id.rl_addnewaddress).performClick();
        list.pause().stop();

        Activity add = AppHost.follow();
        assertTrue(add instanceof AddNewAddressActivity);
        type(add, R.id.et_add_contacts, "张三");
        type(add, R.id.et_add_number, "13900000141");
        type(add, R.id.et_add_detailed_address, "中山路1号");
        add.findViewById(R.id.tv_add_service_area).performClick();
        // Confirming the region picker unchanged gives its first area, 玄武区, stored as areaId 101.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();
        assertEquals("江苏省 南京市 玄武区", AppHost.text(add, R.id.tv_add_service_area));
        add.findViewById(R.id.btn_address).performClick();
        assertTrue(AppHost.until(add::isFinishing));
        List<com.google.gson.JsonObject> stored = BackendServer.state().mine("addresses", uid);
        assertEquals(1, stored.size());
        assertEquals("101", stored.get(0).get("areaId").getAsString());

        // Restarting and resuming reloads the list, and the idle lets the request return. The only
        // address is marked default, and its text joins province, city, area and detail without
        // spaces.
        list.restart().resume();
        AppHost.idleFor(500);
        View first = row(list.get(), 0);
        assertEquals("江苏省南京市玄武区中山路1号", AppHost.text(first, R.id.tv_address_new));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_address_default).getVisibility());
        // Picking the address finishes the list with the stored id in the "addressId" extra.
        first.findViewById(R.id.rl_selected_address).performClick();
        assertTrue(list.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list.get()).getResultCode());
        assertEquals(stored.get(0).get("id").getAsLong(), shadowOf(list.get()).getResultIntent().getLongExtra("addressId", 0));
    }

    @Test
    public void chosenDefaultMovesToTheTop() throws Exception {
        long uid = AppHost.logIn("13900000142");
        OrderSetup.serviceAddress("甲", "101", "一号");
        OrderSetup.serviceAddress("乙", "102", "二号");
        Activity list = AppHost.start(fromOrder());
        TextView right = (TextView) list.findViewById(R.id.tv_right);
        assertTrue(right.isShown());
        // tv_right toggles between 设为默认 and 保存. The first tap enters selection mode, tapping row 1
        // picks 乙 (added second), and the second tap saves.
        right.performClick();
        assertEquals("保存", right.getText().toString());
        row(list, 1).findViewById(R.id.rl_selected_address).performClick();
        right.performClick();
        // After saving, the reloaded list puts the default first. At the server 乙 has defaultFlag
        // 1 and every other address has 2.
        AppHost.idleFor(500);

        assertEquals("设为默认", right.getText().toString());
        AddressEntity top = (AddressEntity) ((ListView) list.findViewById(R.id.lv_serviceaddress)).getAdapter().getItem(0);
        assertEquals("乙", top.getReceiveMan());
        assertEquals("1", top.getDefaultFlag());
        for (JsonObject a : BackendServer.state().mine("addresses", uid)) {
            assertEquals(a.get("receiveMan").getAsString().equals("乙") ? "1" : "2", a.get("defaultFlag").getAsString());
        }
    }

    @Test
    public void editedThroughTheObjectMapThenDeleted() throws Exception {
        long uid = AppHost.logIn("13900000143");
        OrderSetup.serviceAddress("丙", "102", "三号");
        // Without the operation extra, a row tap opens the edit form and hands it the
        // AddressEntity through objectMap.
        Activity list = AppHost.start(new Intent(BaseApplication.getInstance(), ServiceAddressActivity.class));
        // the list row's tap as the adapter does it without a calling page
        row(list, 0).findViewById(R.id.rl_selected_address).performClick();
        Activity edit = AppHost.follow();
        assertTrue(AppApplication.objectMap.get("ModifyAddress") instanceof AddressEntity);
        assertEquals("三号", ((EditText) edit.findViewById(R.id.et_add_detailed_address)).getText().toString());
        // The seeded area 102 is shown as 鼓楼区 in the form.
        assertEquals("江苏省 南京市 鼓楼区", AppHost.text(edit, R.id.tv_add_service_area));
        type(edit, R.id.et_add_detailed_address, "三号二单元");
        edit.findViewById(R.id.btn_address).performClick();
        assertTrue(AppHost.until(edit::isFinishing));
        assertEquals("三号二单元", BackendServer.state().mine("addresses", uid).get(0).get("detailAddress").getAsString());

        // A second form opened with "Modify" and no address extra still reads the entry left in
        // objectMap. Its tv_right deletes the address after the confirm dialog.
        Activity again = AppHost.start(new Intent(BaseApplication.getInstance(), AddNewAddressActivity.class).putExtra("operation", "Modify"));
        again.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();
        assertTrue(AppHost.until(again::isFinishing));
        assertTrue(BackendServer.state().mine("addresses", uid).isEmpty());
    }

    @Test
    public void formRefusesABadNameOrPhone() throws Exception {
        long uid = AppHost.logIn("13900000144");
        Activity add = AppHost.start(new Intent(BaseApplication.getInstance(), AddNewAddressActivity.class).putExtra("operation", "Add"));
        type(add, R.id.et_add_contacts, "张三");
        type(add, R.id.et_add_number, "13900000144");
        type(add, R.id.et_add_detailed_address, "中山路1号");
        // With a valid name and phone, the missing service area is what gets refused.
        add.findViewById(R.id.btn_address).performClick();
        assertEquals("请选择服务区域", toast());
        add.findViewById(R.id.tv_add_service_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();

        // A name containing "!" is refused, then a phone of ten digits starting with 2.
        type(add, R.id.et_add_contacts, "张三!");
        add.findViewById(R.id.btn_address).performClick();
        assertEquals("联系人姓名格式不正确", toast());
        type(add, R.id.et_add_contacts, "张三");
        type(add, R.id.et_add_number, "2390000014");
        add.findViewById(R.id.btn_address).performClick();
        assertEquals("手机号码格式不正确", toast());
        // After the idle the form is still open and nothing was stored for this customer.
        AppHost.idleFor(300);
        assertFalse(add.isFinishing());
        assertTrue(BackendServer.state().mine("addresses", uid).isEmpty());
    }
}
