/*
 * Covers the receiver address screens. ReciverAddressListActivity lists the user's addresses from
 * the stub backend, and ReciverAddressDetailActivity adds, edits or deletes one, picking province,
 * city and district from area data that AddressTask loads in the background. Tests move between
 * the screens with TestSupport.openNext and confirm every result both in the views and in
 * backend.addresses(userId). Opened with "id" and "type" extras, the list works as a picker and
 * returns the tapped address through StaticBean.addressJson or StaticBean.selAddressBean. setUp
 * therefore clears both statics, and tearDown restores the AsyncTask executor that a test may
 * override.
 */
package com.qualeria.culturalChangNing.mvc.view.Me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.StaticBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StubBackend;

import static com.qualeria.culturalChangNing.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReciverAddressTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
        ShadowPausedAsyncTask.reset();
    }

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        StaticBean.addressJson = null;
        StaticBean.selAddressBean = null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The wait ends only when the adapter count and the number of laid-out children both equal
     * rows; the adapter alone can match before layout, and row() reads laid-out children by
     * position.
     */
    private static ReciverAddressListActivity openList(Intent intent, int rows) {
        ReciverAddressListActivity list = TestSupport.open(ReciverAddressListActivity.class, intent);
        RecyclerView rv = list.findViewById(R.id.adress_lv);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return list;
    }

    private static View row(Activity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.adress_lv)).getChildAt(position);
    }

    /** Once AddressTask has handed over the area data, picks province, city and district. */
    private static void pickArea(ReciverAddressDetailActivity detail, int... rows) {
        // options1Items is read by reflection, and an empty list means AddressTask has not
        // delivered the area data yet, so the picker would have nothing to show.
        TestSupport.await(() -> !((List<?>) ReflectionHelpers.getField(detail, "options1Items")).isEmpty());
        detail.findViewById(R.id.area_rl).performClick();
        // The rows are indexes into the province, city and district lists; for example, 1, 1, 2
        // yields the area text asserted in the first test.
        TestSupport.pickOptions(rows);
    }

    private void save(ReciverAddressDetailActivity detail) {
        TestSupport.tap(detail.findViewById(R.id.add_rv2));
        // The success toast is checked only after finishing, because the screen closes once the
        // save is accepted.
        TestSupport.await(detail::isFinishing);
        assertEquals(detail.getString(R.string.submitted_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addEditAndDeleteFromTheList() {
        String userId = TestSupport.login("13920000031").userId;
        ReciverAddressListActivity list = openList(null, 0);
        // An empty list shows nothing_rl and hides add_rv, so add_rv2 is the way to add the first
        // address.
        assertEquals(View.VISIBLE, list.findViewById(R.id.nothing_rl).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.add_rv).getVisibility());

        TestSupport.tap(list.findViewById(R.id.add_rv2));
        ReciverAddressDetailActivity add = TestSupport.openNext(list, ReciverAddressDetailActivity.class);
        type(add, "Wang Wu", R.id.name_et);
        type(add, "13920000031", R.id.tel_et);
        type(add, "Road 1", R.id.address_et);
        pickArea(add, 1, 1, 2);
        assertEquals("浙江省 宁波市 鄞州区", text(add, R.id.area_tv));
        // This toggle marks the new address as the default, which the backend stores as "1".
        add.findViewById(R.id.notify_msg_all_button).performClick();
        save(add);
        // The map keys are the backend's field names and keep their spelling.
        Map<String, String> saved = backend.addresses(userId).get(0);
        assertEquals("Wang Wu", saved.get("recieverName"));
        assertEquals("宁波市", saved.get("addressCity"));
        assertEquals("鄞州区", saved.get("addressArea"));
        assertEquals("1", saved.get("defaultAddress"));

        // Reopening the list loads fresh data from the backend instead of reusing the old screen.
        list = openList(null, 1);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.default_tv).getVisibility());
        assertEquals("浙江省 宁波市 鄞州区 Road 1", ((TextView) row(list, 0).findViewById(R.id.adress_tv)).getText().toString());
        row(list, 0).findViewById(R.id.fix_iv).performClick();
        ReciverAddressDetailActivity edit = TestSupport.openNext(list, ReciverAddressDetailActivity.class);
        assertEquals("Wang Wu", text(edit, R.id.name_et));
        assertEquals("浙江省 宁波市 鄞州区", text(edit, R.id.area_tv));
        // Editing the default address hides the default row, so it cannot be unset here, and the
        // saved edit keeps defaultAddress at "1".
        assertEquals(View.GONE, edit.findViewById(R.id.default_rl).getVisibility());
        type(edit, "Road 2", R.id.address_et);
        save(edit);
        // An edit updates the address in place: the backend still holds exactly one.
        assertEquals(1, backend.addresses(userId).size());
        assertEquals("Road 2", backend.addresses(userId).get(0).get("detailedAddress"));
        assertEquals("1", backend.addresses(userId).get(0).get("defaultAddress"));

        list = openList(null, 1);
        TestSupport.tap(row(list, 0).findViewById(R.id.del_rv));
        // Deleting asks for confirmation in the custom dialog, and only its positive button
        // removes the address.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_positive_tv).performClick();
        // list is reassigned in this test, so the lambda needs an effectively final copy.
        ReciverAddressListActivity shown = list;
        TestSupport.await(() -> shown.findViewById(R.id.nothing_rl).getVisibility() == View.VISIBLE);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.addresses(userId).isEmpty());
    }

    @Test
    public void detailChecksPickModeAndDeleteFromDetail() {
        String userId = TestSupport.login("13920000032").userId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciverAddressDetailActivity.class).putExtra("type", 0);
        List<Runnable> held = new ArrayList<>();
        // Queued AsyncTask runnables are held instead of run, so AddressTask cannot load the area
        // data before the early tap below; held.get(0) is its task.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ReciverAddressDetailActivity add = TestSupport.open(ReciverAddressDetailActivity.class, intent);
        // tapped before AddressTask has read the area file: no picker to confirm
        add.findViewById(R.id.area_rl).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // The normal executor comes back before the held task runs by hand, so tasks started later
        // run as usual.
        ShadowPausedAsyncTask.reset();
        held.get(0).run();
        View save = add.findViewById(R.id.add_rv2);
        // Each step types into the named field when it has three entries, then taps save and
        // expects the toast for the next missing or invalid field; a one-letter name is refused,
        // while two letters pass on to the phone check, and "021-1" is accepted as a phone number.
        String[][] steps = {{"", "请填写收件人姓名"}, {"name_et", "A", "姓名最少填写2个字"}, {"name_et", "Ab", "请填写联系电话"},
                {"tel_et", "021-1", "请填写详细地址"}, {"address_et", "Road", "请选择所在区域"}};
        for (String[] step : steps) {
            if (step.length == 3) {
                // getIdentifier turns the field name in the step into its view id.
                type(add, step[1], add.getResources().getIdentifier(step[0], "id", add.getPackageName()));
            }
            TestSupport.tap(save);
            assertEquals(step[step.length - 1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused saves reached the backend.
        assertTrue(backend.addresses(userId).isEmpty());
        pickArea(add, 0, 0, 1);
        this.save(add);
        Map<String, String> saved = backend.addresses(userId).get(0);
        // The default toggle was not touched, so the address is stored as not default.
        assertEquals("0", saved.get("defaultAddress"));

        String id = saved.get("terminalUserAddressId");
        // The list opens as a picker with the new address's id and type 0.
        Intent pick = new Intent(add, ReciverAddressListActivity.class).putExtra("id", id).putExtra("type", 0);
        ReciverAddressListActivity list = openList(pick, 1);
        // In this mode the self-pickup row is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.select_selfmention_rl).getVisibility());
        row(list, 0).findViewById(R.id.content_rl).performClick();
        assertTrue(list.isFinishing());
        // With type 0 the choice comes back as JSON in StaticBean.addressJson, whose addressId is
        // the backend's terminalUserAddressId.
        JsonObject json = new Gson().fromJson(StaticBean.addressJson, JsonObject.class);
        assertEquals(id, json.get("addressId").getAsString());
        assertEquals("021-1", json.get("recieverPhone").getAsString());
        assertEquals("徐汇区", json.get("addressArea").getAsString());
        // With type 1 the same tap returns the bean through StaticBean.selAddressBean instead.
        list = openList(pick.putExtra("type", 1), 1);
        row(list, 0).findViewById(R.id.content_rl).performClick();
        assertTrue(list.isFinishing());
        assertEquals("Ab", StaticBean.selAddressBean.getRecieverName());

        list = openList(null, 1);
        row(list, 0).findViewById(R.id.fix_iv).performClick();
        ReciverAddressDetailActivity edit = TestSupport.openNext(list, ReciverAddressDetailActivity.class);
        // For an address that is not the default, the default row stays visible in edit mode,
        // unlike the first test.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.default_rl).getVisibility());
        // remove_rv deletes from the detail screen after the same confirmation dialog, and the
        // screen then closes.
        TestSupport.tap(edit.findViewById(R.id.remove_rv));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_positive_tv).performClick();
        TestSupport.await(edit::isFinishing);
        assertTrue(backend.addresses(userId).isEmpty());
    }
}
