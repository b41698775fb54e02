/*
 * Keeps the user's weather city both in a static in-memory copy and as parcel-marshalled bytes in
 * the app-private file weather_city.json. saveCity writes the file and then sets the cache.
 * loadCity serves the cache first and fills it from the file on a miss. clearCity deletes the file
 * and resets the cache, so these three stay in step. loadCityList separately reads all cities from
 * a content provider.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.qihoo.browser.cityselect.CityItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WeatherCityStore {

    /**
     * Shared by saveCity, loadCity and clearCity; while it is null, loadCity reads the file again.
     */
    private static CityItem cachedCity = null;

    /**
     * Rows that read as null are skipped. A null cursor or no rows gives an empty list, never
     * null.
     */
    public static List<CityItem> loadCityList(Context context) {
        Cursor cursor = context.getContentResolver().query(CityContract.URI, CityContract.PROJECTION, null, null, null);
        List<CityItem> result = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                CityItem city = readCityFromCursor(cursor);
                if (city != null) {
                    result.add(city);
                }
                cursor.moveToNext();
            }
        }

        // Closed after the loop whether or not any rows were read.
        closeCursor(cursor);
        return result;
    }

    /**
     * Column 1 becomes the code, column 2 both the name and the district, and column 3 the
     * province; column 0 is not read. Returns null only for a null cursor.
     */
    private static CityItem readCityFromCursor(Cursor cursor) {
        CityItem entry = null;
        if (cursor != null) {
            entry = new CityItem();
            entry.setCode(cursor.getString(1));
            String name = cursor.getString(2);
            entry.setName(name);
            entry.setDistrict(name);
            entry.setProvince(cursor.getString(3));
        }

        return entry;
    }


    private static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns d() of the location, or c() when d() is empty. A null location gives an empty
     * string.
     */
    public static String getCityNameFromLocation(AMapLocation location) {
        String result = "";
        if (location != null) {
            String value = location.d();
            if (TextUtils.isEmpty(value)) {
                value = location.c();
            }

            result = value;
        }

        return result;
    }

    public static void saveCity(Context context, CityItem city) {
        // Cities without a province or name are never written.
        if (context == null || city == null || TextUtils.isEmpty(city.getProvinceOrName())) {
            return;
        }

        // Compare with last saved city
        if (cachedCity != null && city != null && cachedCity.equals(city)) {
            CrashLogger.error("weather", "same city" + city.toString());
            return;
        }

        Parcel parcel = Parcel.obtain();
        city.writeToParcel(parcel, 0);

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE overwrites any earlier file, so only the latest city is kept. The
            // content is raw parcel bytes despite the file name.
            fos = context.openFileOutput("weather_city.json", Context.MODE_PRIVATE);
            fos.write(parcel.marshall());

            // The cache is set only after the write returns, so on an IO error the previous cached
            // city stays.
            cachedCity = city;
            try {
                CrashLogger.error("weather", "savemode:" + cachedCity.toString() );
            } catch (Exception e) {
                CrashLogger.error("weather", "save error");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycled in finally so the parcel goes back to the pool on every path that reaches
            // the try.
            parcel.recycle();
        }
    }

    public static void clearCity(Context context) {
        File file = new File(context.getFilesDir(), "weather_city.json");
        if (file.exists()) {
            file.delete();
        }
        cachedCity = null;
    }

    /**
     * A cached city is returned without reading the file. Otherwise the file is unmarshalled and
     * cached. Returns null when the file is missing or empty.
     */
    public static CityItem loadCity(Context context) {
        CityItem model = null;

        if (cachedCity != null) {
            model = cachedCity;
        } else {
            byte[] weatherData = NavigationHelper.readConfigBytes(context, "weather_city.json");
            if (weatherData != null && weatherData.length > 0) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(weatherData, 0, weatherData.length);
                // unmarshall leaves the position at the end, so it is reset to 0 before
                // createFromParcel reads.
                parcel.setDataPosition(0);

                model = CityItem.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                try {
                    CrashLogger.error("weather", "getCityFromLocalmode:" + model.toString());
                } catch (Exception e) {
                    CrashLogger.error("weather", "getCityFromLocal error") ;
                }

                cachedCity = model;
            } else {
                CrashLogger.error("weather", "can not getCityFromLocal neither from asset or local storage");
            }
        }

        return model;
    }
}
