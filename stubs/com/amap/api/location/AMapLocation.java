/*
 * Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a fix taken from
 * Android's LocationManager, plus its province, city, district and address, which it looks up
 * once, when first asked, with Android's Geocoder (null where the device has no geocoder or it
 * finds none). The callers also read these under the SDK's short names: a() the fix status
 * (a().a() is 0 for a fix with a time), c() province, d() city, e() city code, f() address.
 * Android gives no city codes: e() is the code the app's own city table (CityProvider's
 * countries.db, the weather's city codes, not the SDK's) holds for the city the fix lies in, or
 * "0", the callers' value for "unknown", for a city the table doesn't hold.
 */
package com.amap.api.location;

import android.app.ActivityThread;
import android.app.Application;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import unnamed.CityContract;

public class AMapLocation extends Location {
    private Address address;
    private boolean looked;

    public AMapLocation(Location location) {
        super(location);
    }

    @Override
    public void setLatitude(double latitude) {
        super.setLatitude(latitude);
        looked = false;
    }

    @Override
    public void setLongitude(double longitude) {
        super.setLongitude(longitude);
        looked = false;
    }

    public String getProvince() {
        Address a = address();
        return a == null ? null : a.getAdminArea();
    }

    public String getCity() {
        Address a = address();
        return a == null ? null : a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
    }

    public String getDistrict() {
        Address a = address();
        return a == null ? null : a.getSubLocality();
    }

    public Status a() {
        return new Status(getTime() > 0 ? 0 : 1);
    }

    public String c() {
        return getProvince();
    }

    public String d() {
        return getCity();
    }

    public String e() {
        String city = getCity();
        Application app = ActivityThread.currentApplication();
        if (city != null && app != null) {
            // the geocoder's "北京市" is the table's "北京"
            Cursor c = app.getContentResolver().query(CityContract.CONTENT_URI, CityContract.PROJECTION,
                    "name = ? or name || '市' = ?", new String[] {city, city}, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        return c.getString(1);
                    }
                } finally {
                    c.close();
                }
            }
        }
        return "0";
    }

    public String f() {
        Address a = address();
        return a == null || a.getMaxAddressLineIndex() < 0 ? null : a.getAddressLine(0);
    }

    /** The status of a fix: a() is its error code, 0 when there is none. */
    public static class Status {
        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int a() {
            return code;
        }
    }

    private synchronized Address address() {
        if (!looked) {
            looked = true;
            address = null;
            Application app = ActivityThread.currentApplication();
            if (app != null && Geocoder.isPresent()) {
                try {
                    List<Address> list = new Geocoder(app, Locale.getDefault()).getFromLocation(getLatitude(), getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        address = list.get(0);
                    }
                } catch (IOException | IllegalArgumentException ignored) {
                    // no address for this fix
                }
            }
        }
        return address;
    }
}
