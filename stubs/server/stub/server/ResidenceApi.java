/*
 * Stand-in server, residence area: provinces → cities → districts → villages → buildings → units →
 * houses (each with the phone registered for it), the residences each user registered, the form
 * that registers one and the switch between them (/aibilin/user/*, /app/user/list).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

class ResidenceApi {

    private final StubServer s;

    private ResidenceApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        ResidenceApi api = new ResidenceApi(server);
        server.on("/aibilin/user/judgeCity", false, api::judgeCity);
        server.on("/aibilin/user/province", false, api::province);
        server.on("/aibilin/user/city", false, api::city);
        server.on("/aibilin/user/area", false, api::area);
        server.on("/aibilin/user/newRegion", false, api::region);
        server.on("/aibilin/user/building", false, api::building);
        server.on("/aibilin/user/location", false, api::unit);
        server.on("/aibilin/user/house", false, api::house);
        server.on("/aibilin/user/phone", true, api::phone);
        server.on("/aibilin/user/sound", true, api::submit);
        server.on("/app/user/list", true, api::list);
    }

    /** Items of the array whose key contains the keyword (all with inquireType 0), as {key, id}. */
    private static JSONArray names(JSONArray items, StubServer.Request r, String key, String keyword,
                                   String idKey) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (r.integer("inquireType") == 0 || item.getString(key).contains(r.str(keyword))) {
                result.put(new JSONObject().put(key, item.getString(key)).put(idKey, item.getInt(idKey)));
            }
        }
        return result;
    }

    private JSONObject findProvince(String name) {
        return StubServer.find(s.data.optJSONArray("provinces"), "provinceName", name);
    }

    private JSONObject findCity(String name) {
        JSONArray provinces = s.data.optJSONArray("provinces");
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject city = StubServer.find(provinces.optJSONObject(i).optJSONArray("cities"), "cityName", name);
            if (city != null) {
                return city;
            }
        }
        return null;
    }

    private JSONArray villagesOf(String district) {
        JSONArray result = new JSONArray();
        JSONArray villages = s.data.optJSONArray("villages");
        for (int i = 0; i < villages.length(); i++) {
            if (villages.optJSONObject(i).optString("district").equals(district)) {
                result.put(villages.optJSONObject(i));
            }
        }
        return result;
    }

    private Object judgeCity(StubServer.Request r) throws Exception {
        JSONObject province = findProvince(r.str("province"));
        JSONObject city = province == null ? null
                : StubServer.find(province.optJSONArray("cities"), "cityName", r.str("city"));
        boolean served = city != null
                && StubServer.find(city.optJSONArray("areas"), "areaName", r.str("districtAndCounty")) != null
                && villagesOf(r.str("districtAndCounty")).length() > 0;
        return StubServer.ok().put("status", served ? 1 : 0);
    }

    private Object province(StubServer.Request r) throws Exception {
        return StubServer.ok().put("districtList",
                names(s.data.optJSONArray("provinces"), r, "provinceName", "provinceName", "number"));
    }

    private Object city(StubServer.Request r) throws Exception {
        JSONObject province = findProvince(r.str("provinceName"));
        return StubServer.ok().put("cityList",
                names(province == null ? null : province.optJSONArray("cities"), r, "cityName", "cityName", "number"));
    }

    private Object area(StubServer.Request r) throws Exception {
        JSONObject city = findCity(r.str("cityName"));
        return StubServer.ok().put("areaList",
                names(city == null ? null : city.optJSONArray("areas"), r, "areaName", "areaName", "cityCode"));
    }

    private Object region(StubServer.Request r) throws Exception {
        return StubServer.ok().put("regionList",
                names(villagesOf(r.str("districtAndCounty")), r, "regionTitle", "regionTitle", "villageId"));
    }

    // ---- buildings, units, houses: each level found by the names of the ones above ----

    private JSONObject village(StubServer.Request r) {
        return StubServer.find(s.data.optJSONArray("villages"), "villageId", r.integer("villageId"));
    }

    private JSONObject building(JSONObject village, String name) {
        return village == null ? null : StubServer.find(village.optJSONArray("buildings"), "building", name);
    }

    private JSONObject unit(JSONObject building, String name) {
        return building == null ? null : StubServer.find(building.optJSONArray("units"), "location", name);
    }

    private static JSONArray only(JSONArray items, String key) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            result.put(new JSONObject().put(key, items.getJSONObject(i).get(key)));
        }
        return result;
    }

    private Object building(StubServer.Request r) throws Exception {
        JSONObject village = village(r);
        return village == null ? StubServer.error(2, "未找到该小区")
                : StubServer.ok().put("buildingList", only(village.getJSONArray("buildings"), "building"));
    }

    private Object unit(StubServer.Request r) throws Exception {
        JSONObject building = building(village(r), r.str("building"));
        return building == null ? StubServer.error(2, "未找到该楼栋")
                : StubServer.ok().put("locationList", only(building.getJSONArray("units"), "location"));
    }

    private Object house(StubServer.Request r) throws Exception {
        JSONObject unit = unit(building(village(r), r.str("building")), r.str("location"));
        if (unit == null) {
            return StubServer.error(2, "未找到该单元");
        }
        JSONArray houses = unit.getJSONArray("houses");
        JSONArray result = new JSONArray();
        for (int i = 0; i < houses.length(); i++) {
            JSONObject house = houses.getJSONObject(i);
            result.put(new JSONObject().put("houseId", house.getInt("houseId")).put("house", house.getString("house")));
        }
        return StubServer.ok().put("houseList", result);
    }

    private Object phone(StubServer.Request r) throws Exception {
        JSONObject unit = unit(building(village(r), r.str("building")), r.str("unit"));
        JSONObject house = unit == null ? null : StubServer.find(unit.optJSONArray("houses"), "house", r.str("door"));
        if (house == null) {
            return StubServer.error(2, "未找到该房屋");
        }
        String mobile = house.optString("mobile");
        return StubServer.ok().put("data", new JSONArray().put(new JSONObject().put("mobile", mobile.isEmpty() ? "-1" : mobile)));
    }

    // ---- residences ----

    /** The house with this id: {village, building, unit, house}, or null. */
    private JSONObject[] findHouse(int houseId) {
        JSONArray villages = s.data.optJSONArray("villages");
        for (int v = 0; v < villages.length(); v++) {
            JSONArray buildings = villages.optJSONObject(v).optJSONArray("buildings");
            for (int b = 0; b < buildings.length(); b++) {
                JSONArray units = buildings.optJSONObject(b).optJSONArray("units");
                for (int u = 0; u < units.length(); u++) {
                    JSONObject house = StubServer.find(units.optJSONObject(u).optJSONArray("houses"), "houseId", houseId);
                    if (house != null) {
                        return new JSONObject[]{villages.optJSONObject(v), buildings.optJSONObject(b), units.optJSONObject(u), house};
                    }
                }
            }
        }
        return null;
    }

    private Object submit(StubServer.Request r) throws Exception {
        if (r.str("trueName").trim().isEmpty()) {
            return StubServer.error(2, "请输入真实姓名");
        }
        if (r.integer("persontype") < 1 || r.integer("persontype") > 3) {
            return StubServer.error(2, "请选择居住类型");
        }
        JSONObject[] place = findHouse(r.integer("houseId"));
        if (place == null || place[0].getInt("villageId") != r.integer("villageId")
                || !place[1].getString("building").equals(r.str("building"))
                || !place[2].getString("location").equals(r.str("location"))
                || !place[3].getString("house").equals(r.str("house"))) {
            return StubServer.error(2, "房屋信息有误");
        }
        // type 1: the client matched the typed digits with the house's registered phone
        int verification = r.integer("type") == 1 && !place[3].optString("mobile").isEmpty() ? 1 : 0;
        JSONObject residence = null;
        JSONArray residences = s.data.getJSONArray("residences");
        for (int i = 0; i < residences.length() && residence == null; i++) {
            JSONObject item = residences.getJSONObject(i);
            if (item.getInt("userId") == r.user.getInt("userId") && item.getInt("houseId") == r.integer("houseId")) {
                residence = item;
            }
        }
        if (residence == null) {
            residence = new JSONObject().put("commitId", s.nextId()).put("userId", r.user.getInt("userId"))
                    .put("houseId", r.integer("houseId"));
            residences.put(residence);
        }
        residence.put("persontype", r.integer("persontype")).put("verification", verification);
        r.user.put("trueName", r.str("trueName")).put("idCard", r.str("identity"));
        return StubServer.ok().put("userInfo", moveIn(r, residence));
    }

    /** Makes the residence the user's current one; answers the USERINFO object. */
    private JSONObject moveIn(StubServer.Request r, JSONObject residence) throws Exception {
        JSONObject[] place = findHouse(residence.getInt("houseId"));
        JSONObject user = r.user;
        user.put("villageId", place[0].getInt("villageId")).put("regionTitle", place[0].getString("regionTitle"))
                .put("weiId", place[0].getInt("weiId")).put("weiName", place[0].getString("weiName"))
                .put("houseId", residence.getInt("houseId")).put("building", place[1].getString("building"))
                .put("unit", place[2].getString("location")).put("door", place[3].getString("house"))
                .put("isValidate", residence.getInt("verification"));
        JSONObject info = new JSONObject().put("accessToken", r.str("accessToken"));
        for (String key : new String[]{"trueName", "idCard", "weiId", "weiName", "villageId", "regionTitle",
                "houseId", "building", "unit", "door", "integral", "isValidate"}) {
            info.put(key, user.get(key));
        }
        return info;
    }

    private Object list(StubServer.Request r) throws Exception {
        JSONArray residences = s.data.getJSONArray("residences");
        if (r.integer("inquireType") == 0) {
            JSONObject residence = StubServer.find(residences, "commitId", r.integer("commitId"));
            if (residence == null || residence.getInt("userId") != r.user.getInt("userId")) {
                return StubServer.error(2, "未找到该小区");
            }
            return StubServer.ok().put("userInfo", moveIn(r, residence));
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < residences.length(); i++) {
            JSONObject residence = residences.getJSONObject(i);
            if (residence.getInt("userId") == r.user.getInt("userId")) {
                JSONObject[] place = findHouse(residence.getInt("houseId"));
                result.put(new JSONObject().put("commitId", residence.getInt("commitId"))
                        .put("villageId", place[0].getInt("villageId")).put("regionTitle", place[0].getString("regionTitle"))
                        .put("buildingInfo", place[1].getString("building") + place[2].getString("location") + place[3].getString("house"))
                        .put("verification", residence.getInt("verification")));
            }
        }
        return StubServer.ok().put("regionLists", result);
    }
}
