/*
 * Parses the area JSON asset into three parallel static lists that the picker reads by index.
 * Province i is in options1Items, its cities are in options2Items.get(i), and city j's districts
 * are in options3Items.get(i).get(j). initJsonData fills them once per process and is
 * synchronized, so concurrent first calls do not load the data twice. The file must be an array of
 * objects, each with a name and a city array, and each city has a name and an area array of
 * strings.
 */
package com.velvolor.owner.utils.provinceCityArea;

import android.content.Context;

import com.bigkoo.pickerview.model.IPickerViewData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The three linked option lists of the area picker (provinces, their cities, the cities' districts),
 * read from the provinces file shipped in the app's assets.
 */
public class ProvinceCityAreaUtil {

    public static final String FILE_NAME = "province.json";

    /**
     * Filled only by initJsonData and empty until it has run; its emptiness is what marks the data
     * as not yet loaded.
     */
    public static ArrayList<Province> options1Items = new ArrayList<>();
    public static ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public static ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /** A province as the picker's first column shows it. */
    public static class Province implements IPickerViewData {
        private final String name;

        Province(String name) {
            this.name = name;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    /** Loads the lists once; later calls keep them. */
    public static synchronized void initJsonData(Context context) {
        // A non-empty first list means an earlier call has already loaded the data.
        if (!options1Items.isEmpty()) {
            return;
        }
        try {
            JSONArray provinces = new JSONArray(read(context.getAssets().open(FILE_NAME)));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> areas = new ArrayList<>();
                JSONArray cityArray = province.getJSONArray("city");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    cities.add(city.getString("name"));
                    ArrayList<String> cityAreas = new ArrayList<>();
                    JSONArray areaArray = city.getJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        cityAreas.add(areaArray.getString(k));
                    }
                    areas.add(cityAreas);
                }
                // The province is added only after all its cities parse, which keeps the three
                // lists the same length whenever a province is appended.
                options1Items.add(new Province(province.getString("name")));
                options2Items.add(cities);
                options3Items.add(areas);
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed asset is raised as an unchecked exception, because the picker
            // cannot work without it.
            throw new IllegalStateException("Cannot read " + FILE_NAME, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        // Closed here after a full read; the bytes are then decoded as UTF-8.
        in.close();
        return bytes.toString("UTF-8");
    }
}
