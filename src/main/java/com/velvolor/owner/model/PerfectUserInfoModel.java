/*
 * Sends the server requests for a cascading address picker, plus a location check, a submit of the
 * user's name, identity and chosen house, and a phone lookup by door. Each public method builds a
 * tagged request with form parameters, attaches an anonymous callback and executes it. The
 * callback reads the integer "code" of the JSON reply and routes to the caller's optional
 * HttpRequestListener: 0 is success, 1 is a token error and any other value is a response error.
 * The lookups chain through their parameters: province, city, area and region names feed the next
 * level, and the id each region item carries is the villageId that the building, unit, door,
 * submit and phone calls take. Only submit changes stored state, writing the returned user fields
 * into the UserBean held by AppInfo, and cancelRequest drops requests by the ten tags declared at
 * the top.
 */
package com.velvolor.owner.model;

import android.content.Context;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own beyond the tag constants, and every request carries the listener
 * passed with it. Several calls can therefore be in flight together, and each reports only to its
 * own listener.
 */
public class PerfectUserInfoModel extends BaseModel {
    /**
     * Each method sends under exactly one of these tags, and repeated calls of the same method
     * share it. cancelRequest passes every one of them to RequestManager.cancelAll.
     */
    public static final String TAG_REQUEST_LOCATE_INFO = "tag_request_locate_info";
    public static final String TAG_REQUEST_PROVINCE = "tag_request_province";
    public static final String TAG_REQUEST_CITY = "tag_request_city";
    public static final String TAG_REQUEST_AREA = "tag_request_area";
    public static final String TAG_REQUEST_REGION = "tag_request_region";
    public static final String TAG_REQUEST_BUILDING = "tag_request_building";
    public static final String TAG_REQUEST_UNIT = "tag_request_unit";
    public static final String TAG_REQUEST_DOOR = "tag_request_door";
    /**
     * These two tags belong to the calls that act on one chosen door rather than returning a list
     * to pick from.
     */
    public static final String TAG_SUBMIT = "tag_submit";
    public static final String TAG_QUERY_PHONE = "tag_query_phone";

    /**
     * 定位查询所在区域
     */
    public void requestLocateInfo(String province, String city, String district, final HttpRequestListener<Integer> listener) {
        // Sends the three place names from a location fix. The district goes under the server key
        // districtAndCounty, the same key requestRegion uses for its area name.
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/judgeCity", TAG_REQUEST_LOCATE_INFO);
        request.setMethod(1);
        request.addParam("province", province);
        request.addParam("city", city);
        request.addParam("districtAndCounty", district);
        // Every callback checks the listener for null, so a caller may pass null and still fire
        // the request, just without hearing back.
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt yields 0 when "code" is absent or not numeric, so a reply without a code
                // takes the success branch. optString likewise gives an empty description rather
                // than null.
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    // The success payload is the integer "status" field, which is 0 when missing,
                    // delivered to the caller as the Integer result.
                    int status = response.optInt("status");
                    if (listener != null) {
                        listener.onResponseSuccess(code, status);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }


            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        // Runs as a JSON-object request, which is what hands OnResponse a JSONObject to dispatch
        // on.
        request.executeJsonObjectRequest();
    }

    /**
     * 查询省份
     */
    public void requestProvince(int inquireType, String provinceName, final HttpRequestListener<List<KeyValueBean>> listener) {
        // The province list comes back under the key districtList, not a province-named key.
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/province", TAG_REQUEST_PROVINCE);
        request.setMethod(1);
        request.addParam("inquireType", inquireType);
        request.addParam("provinceName", provinceName);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    // If districtList is missing, neither the success nor the error callback
                    // reaches the listener, only the pre- and post-execute ones.
                    JSONArray jsonArray = response.optJSONArray("districtList");
                    if (jsonArray != null) {
                        List<KeyValueBean> list = new ArrayList<KeyValueBean>();
                        // Builds one KeyValueBean per array element, in server order.
                        // getJSONObject throws JSONException for a non-object element, which
                        // leaves OnResponse through its throws clause before any list is
                        // delivered.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            KeyValueBean keyValueBean = new KeyValueBean();
                            // Example: {"number":11,"provinceName":"P"} becomes id 11 and name
                            // "P"; a missing number gives id 0 and a missing name gives "".
                            keyValueBean.setId(jsonObject.optInt("number"));
                            keyValueBean.setName(jsonObject.optString("provinceName"));
                            list.add(keyValueBean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }


            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Lists cities of a province. provinceName is matched against the same kind of name that
     * requestProvince puts in each item.
     */
    public void requestCity(int inquireType, String provinceName, String cityName, final HttpRequestListener<List<KeyValueBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/city", TAG_REQUEST_CITY);
        request.setMethod(1);
        request.addParam("inquireType", inquireType);
        request.addParam("provinceName", provinceName);
        request.addParam("cityName", cityName);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    // Follows the province parse, reading "cityList" and each entry's "cityName".
                    // An empty array still reports success with an empty list.
                    JSONArray jsonArray = response.optJSONArray("cityList");
                    if (jsonArray != null) {
                        List<KeyValueBean> list = new ArrayList<KeyValueBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            KeyValueBean keyValueBean = new KeyValueBean();
                            keyValueBean.setId(jsonObject.optInt("number"));
                            keyValueBean.setName(jsonObject.optString("cityName"));
                            list.add(keyValueBean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }


            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Lists areas by cityName, the name field of requestCity's items, with an optional areaName
     * filter.
     */
    public void requestArea(int inquireType, String cityName, String areaName, final HttpRequestListener<List<KeyValueBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/area", TAG_REQUEST_AREA);
        request.setMethod(1);
        request.addParam("inquireType", inquireType);
        request.addParam("cityName", cityName);
        request.addParam("areaName", areaName);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    JSONArray jsonArray = response.optJSONArray("areaList");
                    if (jsonArray != null) {
                        List<KeyValueBean> list = new ArrayList<KeyValueBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            KeyValueBean keyValueBean = new KeyValueBean();
                            // The id here is read from "cityCode", not "number", so area items
                            // carry a different id field than province and city items.
                            keyValueBean.setId(jsonObject.optInt("cityCode"));
                            keyValueBean.setName(jsonObject.optString("areaName"));
                            list.add(keyValueBean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }


            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Looks up the regions of an area. The ids of its items are the villageId values that the
     * building, unit, door, submit and phone calls take.
     */
    public void requestRegion(int inquireType, String areaName, String regionTitle, final HttpRequestListener<List<KeyValueBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/newRegion", TAG_REQUEST_REGION);
        request.setMethod(1);
        request.addParam("inquireType", inquireType);
        // The area name goes out as districtAndCounty, the same key requestLocateInfo uses for the
        // district.
        request.addParam("districtAndCounty", areaName);
        request.addParam("regionTitle", regionTitle);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    JSONArray jsonArray = response.optJSONArray("regionList");
                    if (jsonArray != null) {
                        List<KeyValueBean> list = new ArrayList<KeyValueBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            KeyValueBean keyValueBean = new KeyValueBean();
                            // villageId becomes the item id, and that value is what the caller
                            // passes to requestBuilding.
                            keyValueBean.setId(jsonObject.optInt("villageId"));
                            keyValueBean.setName(jsonObject.optString("regionTitle"));
                            list.add(keyValueBean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Lists the building names of one villageId.
     */
    public void requestBuilding(int villageId, final HttpRequestListener<List<KeyValueBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/building", TAG_REQUEST_BUILDING);
        request.setMethod(1);
        request.addParam("villageId", villageId);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    JSONArray jsonArray = response.optJSONArray("buildingList");
                    if (jsonArray != null) {
                        List<KeyValueBean> list = new ArrayList<KeyValueBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            KeyValueBean keyValueBean = new KeyValueBean();
                            // Only the name is set, so building items carry no server id; later
                            // calls identify a building by this string alone.
                            keyValueBean.setName(jsonObject.optString("building"));
                            list.add(keyValueBean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Lists the units of a building. The tag says unit, but the server path and JSON keys are
     * named location.
     */
    public void requestUnit(int villageId, String building, final HttpRequestListener<List<KeyValueBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/location", TAG_REQUEST_UNIT);
        request.setMethod(1);
        request.addParam("villageId", villageId);
        request.addParam("building", building);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    JSONArray jsonArray = response.optJSONArray("locationList");
                    if (jsonArray != null) {
                        List<KeyValueBean> list = new ArrayList<KeyValueBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            KeyValueBean keyValueBean = new KeyValueBean();
                            // As with buildings, only the name is filled. That string is what
                            // requestDoor and submit send back under the key location.
                            keyValueBean.setName(jsonObject.optString("location"));
                            list.add(keyValueBean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Lists the doors for a villageId, building and unit, with the unit string sent under the key
     * location.
     */
    public void requestDoor(int villageId, String building, String unit, final HttpRequestListener<List<KeyValueBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/house", TAG_REQUEST_DOOR);
        request.setMethod(1);
        request.addParam("villageId", villageId);
        request.addParam("building", building);
        request.addParam("location", unit);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    JSONArray jsonArray = response.optJSONArray("houseList");
                    if (jsonArray != null) {
                        List<KeyValueBean> list = new ArrayList<KeyValueBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            KeyValueBean keyValueBean = new KeyValueBean();
                            // houseId becomes the item id; submit sends it as houseId alongside
                            // the door name.
                            keyValueBean.setId(jsonObject.optInt("houseId"));
                            keyValueBean.setName(jsonObject.optString("house"));
                            list.add(keyValueBean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }


    /**
     * Sends the user's name, identity and chosen house. On success it refreshes the stored
     * UserBean, and the payload reported to the listener is the server description, not any data.
     */
    public void submit(String name, String identity, int villageId, String building, String unit, String door, int houseId, final Context context, int idcardType, int personyType, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/sound", TAG_SUBMIT);
        request.setMethod(1);
        request.addParam("trueName", name);
        request.addParam("identity", identity);
        request.addParam("villageId", villageId);
        request.addParam("building", building);
        // The request sends unit and door under the keys location and house, while the reply
        // returns them under unit and door.
        request.addParam("location", unit);
        request.addParam("house", door);
        request.addParam("houseId", houseId);
        request.addParam("type", idcardType);
        request.addParam("persontype", personyType);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    // Only a present userInfo object triggers the update and the success callback.
                    // Code 0 without it reports nothing to the listener.
                    JSONObject jsonObject = response.optJSONObject("userInfo");
                    if (jsonObject != null) {
                        // Starts from the UserBean that AppInfo returns for this context. Fields
                        // not set below are left as they were returned.
                        UserBean userBean = AppInfo.getUserBean(context);
                        // Missing strings become "" and missing ints become 0 through optString
                        // and optInt, so a sparse userInfo blanks those fields instead of keeping
                        // the old values.
                        userBean.setAccessToken(jsonObject.optString("accessToken"));
                        userBean.setTrueName(jsonObject.optString("trueName"));
                        userBean.setIdCard(jsonObject.optString("idCard"));
                        userBean.setWeiId(jsonObject.optInt("weiId"));
                        userBean.setWeiName(jsonObject.optString("weiName"));
                        userBean.setVillageId(jsonObject.optInt("villageId"));
                        // The village name is read from regionTitle, the same field requestRegion
                        // uses for its item names.
                        userBean.setVillageName(jsonObject.optString("regionTitle"));
                        userBean.setHouseId(jsonObject.optInt("houseId"));
                        userBean.setBuilding(jsonObject.optString("building"));
                        userBean.setUnit(jsonObject.optString("unit"));
                        userBean.setDoor(jsonObject.optString("door"));
                        userBean.setIntegral(jsonObject.optInt("integral"));
                        userBean.setIsValidate(jsonObject.optInt("isValidate"));
                        // Saving happens before the listener is called, so a success handler that
                        // reads AppInfo sees the new values.
                        AppInfo.saveUserBean(context, userBean);
                        if (listener != null) {
                            listener.onResponseSuccess(code, description);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Looks up the mobile number recorded for one door in a village, identified by building, unit
     * and door strings.
     */
    public void queryphone(int id, String building, String unit, String door, Context context, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/phone", TAG_QUERY_PHONE);
        request.setMethod(1);

        request.addParam("villageId", id);
        request.addParam("building", building);
        // Unlike submit and requestDoor, this call sends unit and door under the keys unit and
        // door.
        request.addParam("unit", unit);
        request.addParam("door", door);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String description = response.optString("description");
                if (code == 0) {
                    // Success needs all four of these: a data array, at least one element, a JSON
                    // object at index 0, and a mobile value that StringUtil.isNull does not
                    // reject. If any one fails, code 0 produces no listener callback at all.
                    JSONArray jsonArray = response.optJSONArray("data");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            // Only the first entry is read. For example, data
                            // [{"mobile":"m1"},{"mobile":"m2"}] reports "m1" alone.
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                String mobile = jsonObject.optString("mobile");
                                if (!StringUtil.isNull(mobile)) {
                                    if (listener != null) {
                                        listener.onResponseSuccess(code, mobile);
                                    }
                                }
                            }
                        }

                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Calls RequestManager.cancelAll once for each of the ten tags, so one call covers the
     * location check, every list lookup, the submit and the phone query alike.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LOCATE_INFO);
        RequestManager.cancelAll(TAG_REQUEST_PROVINCE);
        RequestManager.cancelAll(TAG_REQUEST_CITY);
        RequestManager.cancelAll(TAG_REQUEST_AREA);
        RequestManager.cancelAll(TAG_REQUEST_REGION);
        RequestManager.cancelAll(TAG_REQUEST_BUILDING);
        RequestManager.cancelAll(TAG_REQUEST_UNIT);
        RequestManager.cancelAll(TAG_REQUEST_DOOR);
        RequestManager.cancelAll(TAG_QUERY_PHONE);
        RequestManager.cancelAll(TAG_SUBMIT);
    }
}
