// Stands in for the app server's data and logic: the seed (seed.json) plus what users change while it
// runs (logins, favourites, appointments, contracts, ...), kept in memory. One method per endpoint path.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Store {
    /** A failed request: the envelope's code and the msg the app shows. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final String[] DAYS = {"每天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天"};
    private static final String[] PERIODS = {"全天", "上午", "下午", "晚上"};

    private final JsonObject seed;
    private final JsonArray houses, users, contracts, repayments;
    private final List<JsonObject> favs = new ArrayList<>(), appointments = new ArrayList<>();
    private final List<JsonObject> checkouts = new ArrayList<>(), feedbacks = new ArrayList<>(), deposits = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Random random = new Random();

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        houses = seed.getAsJsonArray("houses");
        users = seed.getAsJsonArray("users");
        contracts = seed.getAsJsonArray("contracts");
        repayments = seed.getAsJsonArray("repayments");
        // Fields the replies share, worked out once: a house's place is its estate's; an apartment's prices come from its rooms.
        for (JsonElement e : houses) {
            JsonObject h = e.getAsJsonObject();
            if (i(h, "hourse_type") == 1) {
                JsonObject estate = find("estates", i(h, "hourse_estate_id"));
                h.add("lat", estate.get("lat"));
                h.add("lng", estate.get("lng"));
                h.add("address", estate.get("address"));
                h.addProperty("hourse_name", s(estate, "housing_estate_name") + " " + i(h, "room_count") + "室" + i(h, "parlour_count") + "厅");
                continue;
            }
            int min = Integer.MAX_VALUE, area = Integer.MAX_VALUE, floor = Integer.MAX_VALUE;
            for (JsonElement te : h.getAsJsonArray("themes")) {
                JsonObject t = te.getAsJsonObject();
                int tMin = Integer.MAX_VALUE, tMax = 0, tArea = Integer.MAX_VALUE, free = 0;
                for (JsonElement re : t.getAsJsonArray("rooms")) {
                    JsonObject r = re.getAsJsonObject();
                    tMin = Math.min(tMin, i(r, "rent_price"));
                    tMax = Math.max(tMax, i(r, "rent_price"));
                    tArea = Math.min(tArea, i(r, "total_area"));
                    floor = Math.min(floor, i(r, "floor_index"));
                    free += i(r, "status") == 0 ? 1 : 0;
                }
                t.addProperty("min_rent_price", tMin);
                t.addProperty("max_rent_price", tMax);
                t.addProperty("surplus_room_count", free);
                t.addProperty("total_area", tArea);
                min = Math.min(min, tMin);
                area = Math.min(area, tArea);
            }
            h.add("hourse_name", h.get("apartment_name"));
            h.addProperty("min_rent_price", min);
            h.addProperty("rent_price", min);
            h.addProperty("total_area", area);
            h.addProperty("index_floor", floor);
        }
    }

    JsonElement call(String path, Map<String, String> p) {
        switch (path) {
            case "api/ad/query": {
                JsonArray ads = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("ads")) {
                    if (str(p, "city_code") == null || str(p, "city_code").equals(s(e.getAsJsonObject(), "city_code"))) {
                        ads.add(e);
                    }
                }
                return ads;
            }
            case "api/region/querychild": {
                JsonElement children = seed.getAsJsonObject("regions").get(code(p));
                return children == null ? new JsonArray() : children;
            }
            case "api/subway/getbyregion": {
                JsonArray lines = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("subways")) {
                    if (code(p).equals(s(e.getAsJsonObject(), "city_code"))) {
                        lines.add(e);
                    }
                }
                return lines;
            }
            case "api/rent_type/query":
                return seed.get("rent_types");
            case "api/hourse_tag/query":
                return seed.get("tags");
            case "api/hourse_info/queryhourse":
                return page(query(p, 0, 0), p);
            case "api/hourse_info/querybycenter":
                req(p, "center");
                return center(p) == null ? new JsonArray() : page(query(p, 1, 5000), p).get("data");
            case "api/apartment/queryapartment":
                return page(query(p, 2, 0), p);
            case "api/hourse_info/gethourse":
                return houseDetail(p);
            case "api/apartment/getapartment":
                return apartmentDetail(p);
            case "api/apartment/gettheme":
                return themeDetail(p);
            case "api/sms/sendcode":
                return sendCode(p);
            case "api/passport/regist": {
                String mobile = req(p, "mobile"), password = req(p, "password");
                if (byMobile(mobile) != null) {
                    throw new Fail(400, "该手机号已注册");
                }
                checkCode(mobile, p);
                JsonObject u = new JsonObject();
                u.addProperty("id", users.size() + 1);
                u.addProperty("mobile", mobile);
                u.addProperty("password", password);
                users.add(u);
                return login(u);
            }
            case "api/passport/authbypass": {
                JsonObject u = byMobile(req(p, "account"));
                if (u == null || !req(p, "password").equals(s(u, "password"))) {
                    throw new Fail(400, "账号或密码错误");
                }
                return login(u);
            }
            case "api/passport/authbycode": {
                String mobile = req(p, "account");
                JsonObject u = byMobile(mobile);
                if (u == null) {
                    throw new Fail(400, "该手机号未注册");
                }
                checkCode(mobile, p);
                return login(u);
            }
            case "api/user/editpassword": {
                JsonObject u = user(p);
                String old = req(p, "oldpass"), now = req(p, "newpass");
                if (!old.equals(s(u, "password"))) {
                    throw new Fail(400, "原密码错误");
                }
                u.addProperty("password", now);
                return JsonNull.INSTANCE;
            }
            case "api/user/getinfo":
                return copy(user(p), "password");
            case "api/user/authentication": {
                JsonObject u = user(p);
                u.addProperty("user_name", req(p, "user_name"));
                u.addProperty("card_no", req(p, "card_no"));
                u.addProperty("card_type_id", str(p, "card_type_id"));
                return JsonNull.INSTANCE;
            }
            case "api/feedback/feedback": {
                JsonObject u = user(p);
                req(p, "content");
                feedbacks.add(record(p, u));
                return JsonNull.INSTANCE;
            }
            case "api/hourse_landlord/pushhourse": {
                JsonObject u = user(p);
                req(p, "mobile");
                req(p, "real_name");
                req(p, "estate_name");
                deposits.add(record(p, u));
                return JsonNull.INSTANCE;
            }
            case "api/hourse_collect/collecthourse":
            case "api/hourse_collect/cancelcollecthourse":
                return collect(p, path.endsWith("/collecthourse"));
            case "api/hourse_collect/querycollecthourse":
                return favourites(p);
            case "api/hourse_subscribe/subscribehourse":
                return subscribe(p);
            case "api/hourse_subscribe/querysubscribehourse": {
                int uid = i(user(p), "id");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : appointments) {
                    if (i(a, "user_id") == uid) {
                        JsonObject o = copy(a, "user_id");
                        o.add("hourse_info", flat(byId(houses, i(a, "hourse_id"))));
                        list.add(o);
                    }
                }
                return page(list, p);
            }
            case "api/contract/query": {
                int uid = i(user(p), "id"), status = num(p, "status", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : contracts) {
                    JsonObject c = e.getAsJsonObject();
                    if (i(c, "user_id") == uid && (status == 0 || i(c, "status") == status)) {
                        list.add(contractInfo(c));
                    }
                }
                return page(list, p);
            }
            case "api/contract/get":
                return contractDetail(p);
            case "api/contract/confirmContract": {
                JsonObject c = contract(p, user(p));
                if (i(c, "status") != 1) {
                    throw new Fail(400, "该租约已确认");
                }
                c.addProperty("status", 2);
                bills(c);
                return JsonNull.INSTANCE;
            }
            case "api/contract/checkoutContract": {
                JsonObject u = user(p), c = contract(p, u);
                req(p, "mobile");
                req(p, "real_name");
                if (i(c, "status") != 2 || i(c, "is_checkout") != 0) {
                    throw new Fail(400, "该租约当前不能申请退房");
                }
                c.addProperty("is_checkout", 1);
                checkouts.add(record(p, u));
                return JsonNull.INSTANCE;
            }
            case "api/contract/queryRepayment": {
                JsonObject u = user(p);
                Set<Integer> ids = new HashSet<>();
                if (str(p, "contract_id") != null) {
                    ids.add(i(contract(p, u), "id"));
                } else {
                    for (JsonElement e : contracts) {
                        if (i(e.getAsJsonObject(), "user_id") == i(u, "id")) {
                            ids.add(i(e.getAsJsonObject(), "id"));
                        }
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : repayments) {
                    if (ids.contains(i(e.getAsJsonObject(), "contract_id"))) {
                        list.add(e);
                    }
                }
                return list;
            }
            default:
                throw new Fail(404, "接口不存在: " + path);
        }
    }

    // ---- houses and apartments

    /** Houses of one kind (0 = both) that match every filter the request sends, nearest first when it sends a center. */
    private List<JsonObject> query(Map<String, String> p, int kind, int defaultRadius) {
        double[] c = center(p);
        String city = str(p, "city_code"), district = str(p, "district_code"), keyword = str(p, "keyword");
        int min = num(p, "rent_price_min", 0), max = num(p, "rent_price_max", 0), radius = num(p, "radius", defaultRadius);
        int rentType = num(p, "rent_type_id", 0), payWay = num(p, "rent_pay_way", 0), subway = num(p, "subway_id", 0);
        int rooms = num(p, "room_count", 0), from = num(p, "hourse_from_type", 0), estate = num(p, "hourse_estate_id", 0);
        List<Integer> tags = ids(str(p, "tags")), stations = ids(str(p, "subway_station_id"));
        Set<String> districts = new HashSet<>();
        JsonElement regions = city == null ? null : seed.getAsJsonObject("regions").get(city);
        if (regions != null) {
            for (JsonElement e : regions.getAsJsonArray()) {
                districts.add(s(e.getAsJsonObject(), "region_code"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : houses) {
            JsonObject h = e.getAsJsonObject();
            int type = i(h, "hourse_type"), price = i(h, "rent_price"), roomCount = i(h, "room_count");
            List<Integer> houseTags = new ArrayList<>();
            for (JsonElement t : h.getAsJsonArray("tags")) {
                houseTags.add(t.getAsInt());
            }
            String text = s(h, "hourse_name") + " " + s(h, "address") + " " + h.get(type == 1 ? "hourse_introduce" : "apartment_introduce");
            if (kind != 0 && type != kind
                    || city != null && !districts.contains(s(h, "district_code"))
                    || district != null && !district.equals(s(h, "district_code"))
                    || price < min || max > 0 && price > max
                    || c != null && radius > 0 && distance(c, h) > radius
                    || !houseTags.containsAll(tags)
                    || rentType != 0 && i(h, "rent_type_id") != rentType
                    || payWay != 0 && !h.getAsJsonObject("pay").has(String.valueOf(payWay))
                    || subway != 0 && i(h, "subway_id") != subway
                    || !stations.isEmpty() && !stations.contains(i(h, "subway_station_id"))
                    || rooms > 0 && (rooms < 5 ? roomCount != rooms : roomCount < 5)
                    || from > 0 && type != from
                    || estate != 0 && i(h, "hourse_estate_id") != estate
                    || keyword != null && !text.contains(keyword)) {
                continue;
            }
            list.add(bean(h, c));
        }
        if (c != null) {
            list.sort(Comparator.comparingInt(o -> i(o, "distance")));
        }
        return list;
    }

    /** A list row (HouseBean and its kin): the house with its related beans filled in. */
    private JsonObject bean(JsonObject h, double[] c) {
        JsonObject o = copy(h, "pics", "rooms", "tags", "pay", "themes", "pic_groups", "furniture");
        o.addProperty("distance", c == null ? 0 : distance(c, h));
        o.addProperty("pic_files", picArr(pics(h)).toString());
        o.add("tags", byIds("tags", h.getAsJsonArray("tags")));
        o.add("rent_type_info", find("rent_types", i(h, "rent_type_id")));
        JsonObject district = null;
        for (Map.Entry<String, JsonElement> children : seed.getAsJsonObject("regions").entrySet()) {
            for (JsonElement e : children.getValue().getAsJsonArray()) {
                if (s(e.getAsJsonObject(), "region_code").equals(s(h, "district_code"))) {
                    district = pick(e.getAsJsonObject(), "id", "region_code", "region_name");
                }
            }
        }
        o.add("district_info", district);
        JsonObject line = find("subways", i(h, "subway_id"));
        o.add("subway_info", pick(line, "id", "subway_name", "city_code"));
        o.add("subway_station_info", line == null ? null : byId(line.getAsJsonArray("station_info"), i(h, "subway_station_id")));
        JsonArray payInfo = new JsonArray();
        StringBuilder ways = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : h.getAsJsonObject("pay").entrySet()) {
            int way = Integer.parseInt(e.getKey());
            JsonObject w = new JsonObject();
            w.addProperty("id", i(h, "id") * 10 + way);
            w.add("hourse_id", h.get("id"));
            w.addProperty("rent_pay_way_id", way);
            w.add("rent_pay_way_name", find("pay_ways", way).get("name"));
            w.add("rent_price", e.getValue());
            payInfo.add(w);
            ways.append(ways.length() > 0 ? "," : "").append(way);
        }
        o.add("rent_pay_way_info", payInfo);
        o.addProperty("rent_pay_way", ways.toString());
        if (i(h, "hourse_type") == 1) {
            o.add("housing_estate_info", pick(find("estates", i(h, "hourse_estate_id")),
                    "id", "housing_estate_name", "address", "traffic_info", "diet_info", "shopping_info", "life_info"));
        }
        return o;
    }

    /** The short house shape of favourites, appointments' hourse_info and the like. */
    private JsonObject flat(JsonObject h) {
        JsonObject o = pick(h, "id", "hourse_type", "hourse_name", "address", "lng", "lat", "rent_price", "total_area", "index_floor", "total_floor");
        JsonArray pics = picArr(pics(h));
        o.addProperty("pic_files", pics.toString());
        o.add("pic_files_arr", pics);
        return o;
    }

    private JsonObject houseDetail(Map<String, String> p) {
        JsonObject h = house(p, 1), o = bean(h, null);
        o.addProperty("is_collect", collected(userOrNull(p), 1, i(h, "id")));
        JsonArray rooms = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject(), room = copy(r, "pics", "furniture");
            room.addProperty("pic_files", picArr(r.getAsJsonArray("pics")).toString());
            room.add("room_type_info", find("room_types", i(r, "room_type_id")));
            room.add("furniture_info", byIds("furniture", r.getAsJsonArray("furniture")));
            rooms.add(room);
        }
        o.add("hourse_room_info", rooms);
        return o;
    }

    private JsonObject apartmentDetail(Map<String, String> p) {
        JsonObject a = house(p, 2);
        JsonObject o = pick(a, "id", "apartment_name", "address", "lng", "lat", "apartment_introduce", "manager_id");
        o.addProperty("is_collect", collected(userOrNull(p), 2, i(a, "id")));
        o.add("manager_info", find("managers", i(a, "manager_id")));
        int rooms = 0;
        JsonArray themes = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("themes")) {
            JsonObject t = e.getAsJsonObject(), theme = pick(t, "id", "theme_name", "min_rent_price", "max_rent_price", "surplus_room_count");
            theme.addProperty("pics", picArr(t.getAsJsonArray("pics")).toString());
            themes.add(theme);
            rooms += t.getAsJsonArray("rooms").size();
        }
        o.addProperty("room_count", rooms);
        o.add("theme_info", themes);
        o.add("furniture_info", byIds("furniture", a.getAsJsonArray("furniture")));
        JsonArray groups = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("pic_groups")) {
            JsonObject g = pick(e.getAsJsonObject(), "pic_group_name");
            g.addProperty("pics", picArr(e.getAsJsonObject().getAsJsonArray("pics")).toString());
            groups.add(g);
        }
        o.add("pics", groups);
        return o;
    }

    private JsonObject themeDetail(Map<String, String> p) {
        JsonObject[] at = theme(id(req(p, "id")));
        JsonObject a = at[0], t = at[1];
        JsonObject o = pick(t, "id", "theme_name", "theme_introduce", "min_rent_price", "max_rent_price", "surplus_room_count", "rooms");
        o.add("apartment_id", a.get("id"));
        o.add("address", a.get("address"));
        o.add("lat", a.get("lat"));
        o.add("lng", a.get("lng"));
        o.addProperty("is_collect", collected(userOrNull(p), 2, i(t, "id")));
        o.add("pics_arr", picArr(t.getAsJsonArray("pics")));
        o.add("furniture_info", byIds("furniture", t.getAsJsonArray("furniture")));
        return o;
    }

    /** A house of the given kind by the request's id, else the unknown-id failure. */
    private JsonObject house(Map<String, String> p, int type) {
        JsonObject h = byId(houses, id(req(p, "id")));
        if (h == null || i(h, "hourse_type") != type) {
            throw new Fail(404, type == 1 ? "房源不存在" : "公寓不存在");
        }
        return h;
    }

    /** An apartment's room type (theme) with its apartment, else the unknown-id failure. */
    private JsonObject[] theme(int id) {
        for (JsonElement e : houses) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("themes")) {
                JsonObject t = byId(a.getAsJsonArray("themes"), id);
                if (t != null) {
                    return new JsonObject[]{a, t};
                }
            }
        }
        throw new Fail(404, "房型不存在");
    }

    private JsonArray pics(JsonObject h) {
        if (h.has("pics")) {
            return h.getAsJsonArray("pics");
        }
        JsonArray all = new JsonArray();
        for (JsonElement g : h.getAsJsonArray("pic_groups")) {
            all.addAll(g.getAsJsonObject().getAsJsonArray("pics"));
        }
        return all;
    }

    /** One {thumb, orginal} object per picture (placeholders serve as both). */
    private static JsonArray picArr(JsonArray pics) {
        JsonArray arr = new JsonArray();
        for (JsonElement pic : pics) {
            JsonObject o = new JsonObject();
            o.add("thumb", pic);
            o.add("orginal", pic);
            arr.add(o);
        }
        return arr;
    }

    // ---- users

    private JsonElement sendCode(Map<String, String> p) {
        String mobile = req(p, "mobile"), type = str(p, "type");
        if ("1".equals(type) && byMobile(mobile) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        if ("0".equals(type) && byMobile(mobile) == null) {
            throw new Fail(400, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000)), token = UUID.randomUUID().toString().replace("-", "");
        smsCodes.put(token, new String[]{mobile, code});
        System.out.println("SMS code for " + mobile + ": " + code);
        return new JsonPrimitive(token);
    }

    /** The code sent to this mobile under the request's token; a code serves once. */
    private void checkCode(String mobile, Map<String, String> p) {
        String token = req(p, "token");
        String[] sent = smsCodes.get(token);
        if (sent == null || !sent[0].equals(mobile) || !sent[1].equals(req(p, "code"))) {
            throw new Fail(400, "验证码错误");
        }
        smsCodes.remove(token);
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, i(u, "id"));
        JsonObject o = copy(u, "password");
        o.addProperty("access_token", token);
        return o;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonElement e : users) {
            if (mobile.equals(s(e.getAsJsonObject(), "mobile"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The caller by access_token; failing when it is missing or unknown. */
    private JsonObject user(Map<String, String> p) {
        if (str(p, "access_token") == null) {
            throw new Fail(401, "请先登录");
        }
        JsonObject u = userOrNull(p);
        if (u == null) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return u;
    }

    private JsonObject userOrNull(Map<String, String> p) {
        Integer id = str(p, "access_token") == null ? null : tokens.get(str(p, "access_token"));
        return id == null ? null : byId(users, id);
    }

    /** What a form sent, kept as it came (pushhourse, feedback, checkout). */
    private static JsonObject record(Map<String, String> p, JsonObject u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("access_token")) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
        o.add("user_id", u.get("id"));
        o.addProperty("created_at", now());
        return o;
    }

    // ---- favourites and appointments

    private int collected(JsonObject u, int type, int id) {
        for (JsonObject f : favs) {
            if (u != null && i(f, "user_id") == i(u, "id") && i(f, "type") == type && i(f, "hourse_id") == id) {
                return 1;
            }
        }
        return 0;
    }

    /** type 2 is an apartment or one of its room types (the room-type screen sends the theme id). */
    private JsonElement collect(Map<String, String> p, boolean add) {
        JsonObject u = user(p);
        int id = id(req(p, "hourse_id")), type = num(p, "type", 1);
        JsonObject h = byId(houses, id);
        if (h == null || i(h, "hourse_type") != type) {
            if (type != 2) {
                throw new Fail(404, "房源不存在");
            }
            theme(id);
        }
        favs.removeIf(f -> i(f, "user_id") == i(u, "id") && i(f, "type") == type && i(f, "hourse_id") == id);
        if (add) {
            JsonObject f = new JsonObject();
            f.add("user_id", u.get("id"));
            f.addProperty("type", type);
            f.addProperty("hourse_id", id);
            favs.add(0, f);
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject favourites(Map<String, String> p) {
        int uid = i(user(p), "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : favs) {
            if (i(f, "user_id") != uid) {
                continue;
            }
            JsonObject h = byId(houses, i(f, "hourse_id"));
            if (h != null && i(h, "hourse_type") == i(f, "type")) {
                list.add(flat(h));
            } else {
                // a room type shows as its apartment (the list opens the apartment), named and priced as the room type
                JsonObject[] at = theme(i(f, "hourse_id"));
                JsonObject o = flat(at[0]);
                o.addProperty("hourse_name", s(at[0], "apartment_name") + " " + s(at[1], "theme_name"));
                o.add("rent_price", at[1].get("min_rent_price"));
                o.add("total_area", at[1].get("total_area"));
                list.add(o);
            }
        }
        return page(list, p);
    }

    private JsonElement subscribe(Map<String, String> p) {
        JsonObject u = user(p);
        int id = id(req(p, "hourse_id")), type = num(p, "type", 1);
        JsonObject h = byId(houses, id);
        if (h == null || i(h, "hourse_type") != type) {
            throw new Fail(404, type == 1 ? "房源不存在" : "公寓不存在");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", appointments.size() + 1);
        a.add("user_id", u.get("id"));
        a.addProperty("hourse_id", id);
        a.addProperty("hourse_type", type);
        a.addProperty("mobile", req(p, "mobile"));
        a.addProperty("real_name", req(p, "real_name"));
        int date = num(p, "subscribe_date", 0), day = num(p, "subscribe_day", 0);
        a.addProperty("subscribe_date", date);
        a.addProperty("subscribe_day", day);
        a.addProperty("subscribe_time_txt", date == 0 && day == 0 ? "随时可看"
                : (date >= 0 && date < DAYS.length ? DAYS[date] : "") + (day >= 0 && day < PERIODS.length ? PERIODS[day] : ""));
        a.addProperty("checkin_count", str(p, "checkin_count"));
        a.addProperty("created_at", now());
        appointments.add(0, a);
        return JsonNull.INSTANCE;
    }

    // ---- contracts

    /** The caller's contract by contract_id, else the unknown-id failure. */
    private JsonObject contract(Map<String, String> p, JsonObject u) {
        JsonObject c = byId(contracts, id(req(p, "contract_id")));
        if (c == null || i(c, "user_id") != i(u, "id")) {
            throw new Fail(404, "租约不存在");
        }
        return c;
    }

    private JsonObject contractInfo(JsonObject c) {
        JsonObject o = pick(c, "id", "hourse_id", "hourse_type", "status", "is_checkout", "contract_sn", "created_at");
        JsonObject h = byId(houses, i(c, "hourse_id"));
        JsonObject info = pick(h, "id", "hourse_name", "rent_type_id", "manager_id");
        info.add("room_no", c.get("room_no"));
        info.addProperty("pic_files", picArr(pics(h)).toString());
        info.add("rent_type_info", find("rent_types", i(h, "rent_type_id")));
        o.add("hourse_info", info);
        return o;
    }

    private JsonObject contractDetail(Map<String, String> p) {
        JsonObject u = user(p), c = contract(p, u), o = new JsonObject();
        o.add("contract_info", contractInfo(c));
        JsonObject lease = pick(c, "rent_start_time", "rent_end_time", "rent_price", "deposit_price", "contract_remark");
        lease.add("rent_type", find("pay_ways", i(c, "rent_pay_way_id")).get("name"));
        String next = null;
        for (JsonElement e : repayments) {
            JsonObject r = e.getAsJsonObject();
            if (i(r, "contract_id") == i(c, "id") && i(r, "status") == 0 && (next == null || s(r, "latest_repay_time").compareTo(next) < 0)) {
                next = s(r, "latest_repay_time");
            }
        }
        JsonObject repay = new JsonObject();
        repay.addProperty("latest_repay_time", next);
        lease.add("repay_info", repay);
        o.add("lease_info", lease);
        o.add("manager_info", find("managers", i(byId(houses, i(c, "hourse_id")), "manager_id")));
        JsonObject tenant = new JsonObject();
        tenant.add("user_name", u.get("user_name"));
        tenant.add("user_mobile", u.get("mobile"));
        tenant.add("sex", u.get("sex"));
        o.add("tenant_info", tenant);
        return o;
    }

    /** The bills of a newly confirmed contract: one per pay period of its lease, unpaid, the deposit with the first. */
    private void bills(JsonObject c) {
        int months = Math.max(1, i(find("pay_ways", i(c, "rent_pay_way_id")), "months"));
        LocalDate end = LocalDate.parse(s(c, "rent_end_time").substring(0, 10));
        LocalDate start = LocalDate.parse(s(c, "rent_start_time").substring(0, 10));
        for (int period = 1; !start.isAfter(end); period++, start = start.plusMonths(months)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", repayments.size() + 1);
            r.add("contract_id", c.get("id"));
            r.addProperty("period", period);
            r.addProperty("status", 0);
            r.addProperty("rent_price", i(c, "rent_price") * months);
            r.addProperty("deposit_price", period == 1 ? i(c, "deposit_price") : 0);
            r.addProperty("start_time", start.toString());
            r.addProperty("end_time", start.plusMonths(months).minusDays(1).toString());
            r.addProperty("latest_repay_time", start + " 23:59:59");
            repayments.add(r);
        }
    }

    // ---- helpers

    /** The page wrapper (DataBeanX): pageNum from 1, pageSize 10 unless sent. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int num = Math.max(1, num(p, "pageNum", 1)), size = num(p, "pageSize", 10);
        size = size > 0 ? size : 10;
        JsonArray data = new JsonArray();
        for (int k = (num - 1) * size; k < Math.min(all.size(), num * size); k++) {
            data.add(all.get(k));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.addProperty("totalPages", (all.size() + size - 1) / size);
        o.addProperty("pageSize", size);
        o.addProperty("currentPage", num);
        o.add("data", data);
        return o;
    }

    /** The region whose children are asked for: region_code, else city_code. */
    private static String code(Map<String, String> p) {
        return str(p, "region_code") != null ? str(p, "region_code") : req(p, "city_code");
    }

    /** center is "lng,lat"; null when absent or not two numbers (e.g. "null,null"). */
    private static double[] center(Map<String, String> p) {
        try {
            String[] v = str(p, "center").split(",");
            return new double[]{Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Metres between the center {lng, lat} and the house (haversine). */
    private static int distance(double[] c, JsonObject h) {
        double lat1 = Math.toRadians(c[1]), lat2 = Math.toRadians(d(h, "lat")), dLng = Math.toRadians(d(h, "lng") - c[0]);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private static List<Integer> ids(String commaList) {
        List<Integer> ids = new ArrayList<>();
        for (String v : commaList == null ? new String[0] : commaList.split(",")) {
            try {
                if (Integer.parseInt(v.trim()) != 0) {
                    ids.add(Integer.parseInt(v.trim()));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return ids;
    }

    private JsonObject find(String list, int id) {
        return byId(seed.getAsJsonArray(list), id);
    }

    private JsonArray byIds(String list, JsonArray ids) {
        JsonArray r = new JsonArray();
        for (JsonElement id : ids) {
            r.add(find(list, id.getAsInt()));
        }
        return r;
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (i(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject o, String... drop) {
        JsonObject r = o.deepCopy();
        for (String k : drop) {
            r.remove(k);
        }
        return r;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        if (o == null) {
            return null;
        }
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                r.add(k, o.get(k));
            }
        }
        return r;
    }

    private static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double d(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.isEmpty() ? null : v;
    }

    private static String req(Map<String, String> p, String k) {
        String v = str(p, k);
        if (v == null) {
            throw new Fail(400, "缺少参数: " + k);
        }
        return v;
    }

    /** A number form field; def when absent or not a number. */
    private static int num(Map<String, String> p, String k, int def) {
        try {
            return str(p, k) == null ? def : Integer.parseInt(str(p, k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An id from the form as a number; -1, which matches nothing, when it is not one. */
    private static int id(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
