/*
 * The province level of the picker, with a device-location shortcut added. locate checks the
 * coarse location permission and, if it is missing, asks for it and tries again from
 * onRequestPermissionsResult once granted. It then takes the newest last-known location from the
 * enabled providers and reverse geocodes it on a worker thread. located picks a district name,
 * keeps the address and sends it to the presenter. The presenter either calls setLocateInfo,
 * marking the district as not yet served, or goRegionActivity, which jumps to the village level
 * with the province, city and district from mAddress. A province picked by hand opens CityActivity
 * instead.
 */
package com.velvolor.owner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.velvolor.owner.R;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.presenter.ProvincePresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IProvinceView;

import java.util.List;
import java.util.Locale;

/**
 * The first level of the village picker (PerfectUserInfoActivity starts it for a result). It also
 * locates the device: the server judges the district found (judgeCity); one with villages opens
 * their list at once, otherwise the label says it is not served yet. Tapping the label locates again.
 */
public class ProvinceActivity extends PlacePickActivity<ProvincePresenter, IProvinceView> implements IProvinceView {
    /**
     * Request code for the permission prompt; it differs from REQUEST_CODE_NEXT (1).
     */
    private static final int REQUEST_CODE_LOCATION = 2;
    private TextView mLocateTxt;
    private Geocoder mGeocoder;
    /**
     * Set only once a district name is found; goRegionActivity builds its extras from it.
     */
    private Address mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPicker("选择省份", "请输入省份名称");
        // Asks the geocoder for results in the China locale; these names are both shown and sent
        // to the server.
        mGeocoder = new Geocoder(this, Locale.CHINA);
        mLocateTxt = (TextView) findViewById(R.id.locate_txt);
        mLocateTxt.setVisibility(View.VISIBLE);
        mLocateTxt.setOnClickListener(v -> locate());
        locate();
    }

    private void locate() {
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        // Without the permission, the label invites a tap and the system prompt opens. A later tap
        // or a grant runs locate again.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            mLocateTxt.setText("点击定位当前位置");
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        // Only enabled providers are asked, and the newest reading wins: one from 100 ms and one
        // from 200 ms gives the 200 ms one. No new reading is requested, so with none stored the
        // location fails.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location == null) {
            mLocateTxt.setText("定位失败，点击重试");
            return;
        }
        mLocateTxt.setText("正在定位...");
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        new Thread(() -> {
            Address address = null;
            try {
                // getFromLocation can block, which is why it runs on this thread; it asks for at
                // most one result. An exception and an empty list both leave address null.
                List<Address> list = mGeocoder.getFromLocation(latitude, longitude, 1);
                address = list == null || list.isEmpty() ? null : list.get(0);
            } catch (Exception e) {
                // no geocoder answer: reported as a failed location below
            }
            final Address found = address;
            // located runs on the main thread and checks isFinishing, because the screen may have
            // closed while the geocoder worked.
            runOnUiThread(() -> located(found));
        }).start();
    }

    private void located(Address address) {
        if (isFinishing()) {
            return;
        }
        // The sub-locality is preferred, with the sub-admin area as fallback; if both are null or
        // blank, the location counts as failed.
        String district = address == null ? null
                : address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
        if (StringUtil.isNull(district)) {
            mLocateTxt.setText("定位失败，点击重试");
            return;
        }
        mAddress = address;
        // The chosen name is written back as the sub-locality, so goRegionActivity, which reads
        // getSubLocality, sends the same district that was shown and judged.
        mAddress.setSubLocality(district);
        mLocateTxt.setText("当前定位：" + address.getAdminArea() + " " + address.getLocality() + " " + district);
        mPresenter.requestLocateInfo(address.getAdminArea(), address.getLocality(), district, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant to this request retries; a denial leaves the tap prompt on the label.
        if (requestCode == REQUEST_CODE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    @Override
    public void setLocateInfo() {
        // Appended to the current label, which still holds the located place.
        mLocateTxt.setText(mLocateTxt.getText() + "（暂未开通，请手动选择）");
    }

    @Override
    public void goRegionActivity() {
        Intent intent = new Intent(this, RegionActivity.class);
        // The ids are 0 because a location gives only names, not the server's ids.
        intent.putExtra(RegionActivity.KEY_BEAN_PROVINCE, new KeyValueBean(0, mAddress.getAdminArea()));
        intent.putExtra(RegionActivity.KEY_BEAN_CITY, new KeyValueBean(0, mAddress.getLocality()));
        intent.putExtra(RegionActivity.KEY_BEAN_AREA, new KeyValueBean(0, mAddress.getSubLocality()));
        startActivityForResult(intent, REQUEST_CODE_NEXT);
    }

    @Override
    protected void request(int type, String keyword) {
        mPresenter.requestProvince(type, keyword, false);
    }

    @Override
    protected void next(KeyValueBean bean) {
        // Picked by hand, the province goes under the same key RegionActivity uses, and the city
        // level is opened with the code onActivityResult waits for.
        Intent intent = new Intent(this, CityActivity.class);
        intent.putExtra(RegionActivity.KEY_BEAN_PROVINCE, bean);
        startActivityForResult(intent, REQUEST_CODE_NEXT);
    }

    @Override
    protected Class<ProvincePresenter> getPresenterClass() {
        return ProvincePresenter.class;
    }

    @Override
    protected Class<IProvinceView> getViewClass() {
        return IProvinceView.class;
    }
}
