/*
 * Covers the residence form PerfectUserInfoActivity, which records a user's village, role,
 * building, unit and door. It also covers the province, city, district and village picker chain
 * behind the form, the location lookup on the province screen, and the list of the user's villages
 * with switching and adding. Rows are tapped by their displayed name, picker dialogs are found as
 * the newest KeyValueDialog, and results travel back up the chain by handing each finished child's
 * result to its parent. Outcomes are checked in the form, in the UserBean that AppInfo returns and
 * in the user records on the server.
 */
package com.velvolor.owner;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.activity.AreaActivity;
import com.velvolor.owner.activity.CityActivity;
import com.velvolor.owner.activity.PerfectUserInfoActivity;
import com.velvolor.owner.activity.ProvinceActivity;
import com.velvolor.owner.activity.RegionActivity;
import com.velvolor.owner.activity.RegionListActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.RegionListBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.widget.dialog.KeyValueDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResidenceTest extends ServerTest {

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    /**
     * Reads a display name per row: KeyValueBean by name, RegionListBean by region, anything else
     * by String.valueOf. One helper thus serves the picker dialogs, the picker screens and the
     * village list.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof KeyValueBean ? ((KeyValueBean) item).getName()
                    : item instanceof RegionListBean ? ((RegionListBean) item).getRegion() : String.valueOf(item));
        }
        return names;
    }

    /** Waits for the row and taps it (a row with its own click listener, or the list item). */
    private static void tap(ListView list, String name) {
        // indexOf gives the first match, so when names repeat the first such row is tapped.
        await(() -> names(list).contains(name));
        int i = names(list).indexOf(name);
        View row = list.getAdapter().getView(i, null, list);
        // A row with its own click listener would not react to performItemClick on the list, so
        // such rows are clicked directly.
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, i, i);
        }
    }

    /** Opens one of the form's KeyValueDialog pickers and picks the name. */
    private static void pickFrom(Activity form, int id, String name) {
        // Keeps the dialog that was newest before the click, so the wait ends only on a new picker
        // and not on one left from an earlier pick.
        Dialog before = ShadowDialog.getLatestDialog();
        click(form, id);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof KeyValueDialog);
        tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view), name);
    }

    /** Stands for the picker chain (its own test walks it): the village comes back as its result. */
    private static void chooseVillage(Activity form, int villageId, String name) {
        // Asserts that the village field starts ProvinceActivity, then replies at once with
        // RESULT_OK and a KeyValueBean under key_bean_region instead of walking the chain.
        click(form, R.id.region_layout);
        Intent started = nextStarted(form);
        assertEquals(ProvinceActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(form).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("key_bean_region", new KeyValueBean(villageId, name)));
    }

    /** The screen the tapped row opened, launched as it was started. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent started = nextStarted(from);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Launches the exact intent that was started, so the extras the screen reads come through.
        return launch(screen, started);
    }

    /** Delivers the finished child's result to the screen that started it. */
    private static void handBack(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The child's own intent is passed as the request, so the parent matches it to the
        // activity it started. The result code and data come from what the child set before
        // finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static PerfectUserInfoActivity form(int type) {
        // key_type selects the form's mode, and TYPE_PERFECT is the first-time completion mode.
        return launch(PerfectUserInfoActivity.class,
                new Intent(app(), PerfectUserInfoActivity.class).putExtra("key_type", type));
    }

    private static Address address(String province, String city, String district) {
        // The province screen shows admin area, locality and sub-locality in that order, as
        // asserted in the location test.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        return address;
    }

    @Test
    public void completeResidenceInfoWithWrongPhoneDigits() {
        login("13800000002");
        PerfectUserInfoActivity form = form(PerfectUserInfoActivity.TYPE_PERFECT);
        View root = form.getWindow().getDecorView();
        assertEquals("请完善您的信息", text(root, R.id.bar_title_txt));
        type(form, R.id.name_edit, "李四");
        type(form, R.id.id_card_edit, "110101199003071234");
        chooseVillage(form, 1, "阳光花园");
        pickFrom(form, R.id.type_layout, "业主");
        pickFrom(form, R.id.building_layout, "2栋");
        pickFrom(form, R.id.unit_layout, "1单元");
        pickFrom(form, R.id.door_layout, "201");
        // Choosing a door reveals the phone check, which shows the first three and last three
        // digits of the phone registered for that door. The user types the middle five digits.
        await(() -> form.findViewById(R.id.phone_layout).getVisibility() == View.VISIBLE);
        assertEquals("139", text(root, R.id.numleft_txt));
        assertEquals("678", text(root, R.id.numright_txt));

        // Wrong middle digits still let the form submit, but isValidate stays 0. The village is
        // saved both locally and on the server for user 2.
        type(form, R.id.phone_edit, "00000");
        click(form, R.id.submit_txt);
        await(form::isFinishing);
        UserBean user = AppInfo.getUserBean(form);
        assertEquals("阳光花园", user.getVillageName());
        assertEquals("2栋", user.getBuilding());
        assertEquals("201", user.getDoor());
        assertEquals(0, user.getIsValidate());
        assertEquals(1, server.findUser("userId", 2).optInt("villageId"));
    }

    @Test
    public void idCardTypedAfterThePhoneDigitsKeepsThem() {
        login("13800000002");
        PerfectUserInfoActivity form = form(PerfectUserInfoActivity.TYPE_PERFECT);
        type(form, R.id.name_edit, "李四");
        chooseVillage(form, 1, "阳光花园");
        pickFrom(form, R.id.type_layout, "业主");
        pickFrom(form, R.id.building_layout, "2栋");
        pickFrom(form, R.id.unit_layout, "1单元");
        pickFrom(form, R.id.door_layout, "201");
        await(() -> form.findViewById(R.id.phone_layout).getVisibility() == View.VISIBLE);
        // Here the ID card is typed after the digits. The test waits for any dialog to close and
        // then requires the typed digits to remain in the field.
        type(form, R.id.phone_edit, "12345");
        type(form, R.id.id_card_edit, "110101199003071234");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("12345", text(form.getWindow().getDecorView(), R.id.phone_edit));
        click(form, R.id.submit_txt);
        await(form::isFinishing);
        assertEquals(1, AppInfo.getUserBean(form).getIsValidate());
    }

    @Test
    public void locateDistrictOpensItsVillages() {
        // Permission and a last known location are both given, yet with no geocoder result the
        // lookup shows the failure text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.53);
        here.setLongitude(113.93);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ProvinceActivity province = launch(ProvinceActivity.class);
        View root = province.getWindow().getDecorView();
        await(() -> text(root, R.id.locate_txt).equals("定位失败，点击重试"));

        // The activity's geocoder is read by reflection so the test can set what a reverse lookup
        // returns.
        ShadowGeocoder geocoder = shadowOf((Geocoder) ReflectionHelpers.getField(province, "mGeocoder"));
        geocoder.setFromLocation(Collections.singletonList(address("广东省", "广州市", "天河区")));
        click(province, R.id.locate_txt);
        await(() -> text(root, R.id.locate_txt).equals("当前定位：广东省 广州市 天河区（暂未开通，请手动选择）"));
        // A district without service only reports itself and starts no screen.
        assertNull(nextStarted(province));

        geocoder.setFromLocation(Collections.singletonList(address("广东省", "深圳市", "南山区")));
        click(province, R.id.locate_txt);
        await(() -> shadowOf(province).peekNextStartedActivity() != null);
        // A served district opens its village list titled with the district. Handing the picked
        // village back finishes the province screen too.
        RegionActivity region = opened(province, RegionActivity.class);
        assertEquals("南山区", text(region.getWindow().getDecorView(), R.id.bar_title_txt));
        tap(list(region), "翠湖苑");
        handBack(region, province);
        assertTrue(province.isFinishing());
    }

    @Test
    public void pickVillageThroughProvinceCityDistrictWithSearch() {
        login("13800000002");
        PerfectUserInfoActivity form = form(PerfectUserInfoActivity.TYPE_PERFECT);
        click(form, R.id.region_edit);
        ProvinceActivity province = opened(form, ProvinceActivity.class);
        // The province list must be exactly these two, in this order.
        await(() -> names(list(province)).equals(Arrays.asList("广东省", "北京市")));
        tap(list(province), "广东省");
        CityActivity city = opened(province, CityActivity.class);
        tap(list(city), "深圳市");
        AreaActivity area = opened(city, AreaActivity.class);
        tap(list(area), "南山区");
        RegionActivity region = opened(area, RegionActivity.class);
        await(() -> names(list(region)).equals(Arrays.asList("阳光花园", "翠湖苑")));

        // A search with no match empties the list and shows its empty view. A single character
        // narrows the list to the one matching village.
        type(region, R.id.edit, "海景");
        click(region, R.id.select_layout);
        await(() -> names(list(region)).isEmpty());
        assertEquals(View.VISIBLE, list(region).getEmptyView().getVisibility());
        type(region, R.id.edit, "翠");
        click(region, R.id.select_layout);
        await(() -> names(list(region)).equals(Collections.singletonList("翠湖苑")));
        tap(list(region), "翠湖苑");

        // Results pass back one level at a time, from the village screen up to the form, which
        // then shows the chosen village's name.
        handBack(region, area);
        handBack(area, city);
        handBack(city, province);
        handBack(province, form);
        assertEquals("翠湖苑", text(form.getWindow().getDecorView(), R.id.region_edit));
    }

    @Test
    public void seeMyVillagesAndSwitch() {
        login("13800000001");
        RegionListActivity activity = launch(RegionListActivity.class);
        await(() -> names(list(activity)).equals(Arrays.asList("阳光花园", "翠湖苑")));
        // The first row is the current village, marked by current_txt and showing building, unit
        // and door joined together.
        View current = list(activity).getAdapter().getView(0, null, list(activity));
        assertEquals(View.VISIBLE, current.findViewById(R.id.current_txt).getVisibility());
        assertEquals("1栋1单元101", text(current, R.id.building_txt));

        // Tapping another village switches to it. The screen finishes, and both the stored
        // UserBean and the server's villageId change to that village's data.
        tap(list(activity), "翠湖苑");
        awaitToast("切换成功");
        assertTrue(activity.isFinishing());
        UserBean user = AppInfo.getUserBean(activity);
        assertEquals(2, user.getVillageId());
        assertEquals("翠湖苑", user.getVillageName());
        assertEquals("翠湖物业", user.getWeiName());
        assertEquals("1801", user.getDoor());
        assertEquals(2, server.findUser("userId", 1).optInt("villageId"));
    }

    @Test
    public void addVillageFromMyVillagesWithRightPhoneDigitsIsVerified() {
        login("13800000001");
        // The controller is kept so that the list can later be paused and resumed, letting it
        // reload after the form finishes.
        ActivityController<RegionListActivity> controller = Robolectric.buildActivity(RegionListActivity.class).setup();
        RegionListActivity villages = controller.get();
        click(villages, R.id.bar_set_txt);
        PerfectUserInfoActivity form = opened(villages, PerfectUserInfoActivity.class);
        View root = form.getWindow().getDecorView();
        // In change-village mode the form is pre-filled with the user's name and ID card.
        assertEquals("更换小区", text(root, R.id.bar_title_txt));
        assertEquals("张三", text(root, R.id.name_edit));
        assertEquals("440301199001011234", text(root, R.id.id_card_edit));

        chooseVillage(form, 1, "阳光花园");
        pickFrom(form, R.id.type_layout, "租客");
        pickFrom(form, R.id.building_layout, "2栋");
        pickFrom(form, R.id.unit_layout, "1单元");
        pickFrom(form, R.id.door_layout, "201");
        await(() -> form.findViewById(R.id.phone_layout).getVisibility() == View.VISIBLE);
        type(form, R.id.phone_edit, "12345");
        click(form, R.id.submit_txt);
        await(form::isFinishing);
        assertEquals(1, AppInfo.getUserBean(form).getIsValidate());
        assertEquals("201", AppInfo.getUserBean(form).getDoor());

        // Resuming reloads the list, which now has a third row for the new door, marked verified.
        controller.pause().resume();
        await(() -> list(villages).getAdapter().getCount() == 3);
        View added = list(villages).getAdapter().getView(2, null, list(villages));
        assertEquals("2栋1单元201", text(added, R.id.building_txt));
        assertEquals("已认证", text(added, R.id.status_txt));
    }

    @Test
    public void formAsksInOrderClearsOnNewVillageAndSkipsCheckWithoutRegisteredPhone() {
        login("13800000003");
        PerfectUserInfoActivity form = form(PerfectUserInfoActivity.TYPE_PERFECT);
        View root = form.getWindow().getDecorView();
        type(form, R.id.name_edit, "王五");
        // The pickers only open in order: building needs a village, unit needs a building and door
        // needs a unit. Each skipped step gives its own toast.
        click(form, R.id.building_layout);
        assertEquals("请先选择小区", ShadowToast.getTextOfLatestToast());
        chooseVillage(form, 1, "阳光花园");
        click(form, R.id.unit_layout);
        assertEquals("请先选择楼栋号", ShadowToast.getTextOfLatestToast());
        pickFrom(form, R.id.building_layout, "1栋");
        click(form, R.id.door_layout);
        assertEquals("请先选择单元号", ShadowToast.getTextOfLatestToast());
        pickFrom(form, R.id.unit_layout, "1单元");
        pickFrom(form, R.id.door_layout, "102");
        await(() -> "003".equals(text(root, R.id.numright_txt)));

        // Choosing a village again clears the building and hides the phone check.
        chooseVillage(form, 1, "阳光花园");
        assertEquals("", text(root, R.id.building_edit));
        assertEquals(View.GONE, form.findViewById(R.id.phone_layout).getVisibility());
        pickFrom(form, R.id.building_layout, "2栋");
        pickFrom(form, R.id.unit_layout, "1单元");
        // Submit stays unclickable while a field is still missing, here the door and the role.
        assertFalse(form.findViewById(R.id.submit_txt).isClickable());
        pickFrom(form, R.id.door_layout, "202");
        // Door 202 has no registered phone, so the hidden phone field is set to -1 and no check is
        // shown. The form then submits after the role is picked, leaving isValidate at 0.
        await(() -> "-1".equals(text(root, R.id.phone_edit)));
        assertEquals(View.GONE, form.findViewById(R.id.phone_layout).getVisibility());
        pickFrom(form, R.id.type_layout, "家属");
        await(() -> form.findViewById(R.id.submit_txt).isClickable());
        click(form, R.id.submit_txt);
        await(form::isFinishing);
        assertEquals("202", AppInfo.getUserBean(form).getDoor());
        assertEquals(0, AppInfo.getUserBean(form).getIsValidate());
    }
}
