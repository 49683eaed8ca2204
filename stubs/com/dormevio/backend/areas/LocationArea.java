/*
 * Part of the backend stand-in (see BackendServer): the location area. The city apps, each with
 * its city's centre and reach, its first-level areas and the IP prefix of its network; the portal's
 * regions (a region is a city app's city); where a point is (its city app, region and area); the
 * app to recommend from a location, the phones of the contacts or an IP address; the app that a
 * device picked; the location traces.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocationArea implements Area {

    /** A first-level area of a city, with its centre. */
    public static class District {
        public final int areaId;
        public final String name;
        final double latitude;
        final double longitude;

        public District(int areaId, String name, double latitude, double longitude) {
            this.areaId = areaId;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        Map<String, Object> toJson() {
            return Json.obj("areaId", areaId, "name", name);
        }
    }

    /** A city app: the city that it serves, the reach around the city's centre, its areas. */
    public static class CityApp {
        public final String appId;
        public final String name;
        public final String cityName;
        final String pinyin;
        final String firstSpell;
        final int areaId;
        final double latitude;
        final double longitude;
        final String ipPrefix;
        final List<District> districts;

        public CityApp(String appId, String name, String cityName, String pinyin, String firstSpell, int areaId,
                       double latitude, double longitude, String ipPrefix, District... districts) {
            this.appId = appId;
            this.name = name;
            this.cityName = cityName;
            this.pinyin = pinyin;
            this.firstSpell = firstSpell;
            this.areaId = areaId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.ipPrefix = ipPrefix;
            this.districts = Arrays.asList(districts);
        }

        Map<String, Object> toJson() {
            return Json.obj("appId", appId, "name", name, "cityName", cityName, "pinyin", pinyin, "firstSpell", firstSpell);
        }
    }

    /** The city apps, the app that each device and user picked, the traces. */
    public static class LocationState {
        /** How far from its centre a city reaches, in kilometres. */
        public double reachKilometres = 50;
        public final List<CityApp> apps = new ArrayList<>(Arrays.asList(
                new CityApp("1001", "北京生活圈", "北京", "beijing", "bj", 110000, 39.9042, 116.4074, "61.135.",
                        new District(110101, "东城区", 39.9288, 116.4160),
                        new District(110105, "朝阳区", 39.9215, 116.4435),
                        new District(110108, "海淀区", 39.9593, 116.2981)),
                new CityApp("1002", "上海生活圈", "上海", "shanghai", "sh", 310000, 31.2304, 121.4737, "202.96.",
                        new District(310101, "黄浦区", 31.2317, 121.4846),
                        new District(310115, "浦东新区", 31.2214, 121.5446)),
                new CityApp("1003", "广州生活圈", "广州", "guangzhou", "gz", 440100, 23.1291, 113.2644, "113.108.",
                        new District(440104, "越秀区", 23.1290, 113.2668),
                        new District(440106, "天河区", 23.1246, 113.3612)),
                new CityApp("1004", "保定生活圈", "保定", "baoding", "bd", 130600, 38.8739, 115.4646, "121.28.",
                        new District(130602, "竞秀区", 38.8772, 115.4587)),
                new CityApp("1005", "杭州生活圈", "杭州", "hangzhou", "hz", 330100, 30.2741, 120.1551, "115.236.",
                        new District(330106, "西湖区", 30.2595, 120.1299)),
                new CityApp("1006", "深圳生活圈", "深圳", "shenzhen", "sz", 440300, 22.5431, 114.0579, "119.123.",
                        new District(440304, "福田区", 22.5410, 114.0546))));
        /** The app that each device picked (portal/setApp), by device id, and by user id. */
        public final Map<String, String> deviceApps = new HashMap<>();
        public final Map<String, String> userApps = new HashMap<>();
        /** Each trace/lbs: loc, open, allow, type. */
        public final List<Map<String, String>> traces = new ArrayList<>();

        public CityApp app(String appId) {
            for (CityApp app : apps) {
                if (app.appId.equals(appId)) {
                    return app;
                }
            }
            return null;
        }

        /** The app whose city reaches the point "longitude,latitude", the nearest one; null for none. */
        public CityApp appAt(String lbs) {
            double[] point = point(lbs);
            CityApp nearest = null;
            double nearestDistance = reachKilometres;
            for (int i = 0; point != null && i < apps.size(); i++) {
                double distance = kilometres(point[1], point[0], apps.get(i).latitude, apps.get(i).longitude);
                if (distance <= nearestDistance) {
                    nearest = apps.get(i);
                    nearestDistance = distance;
                }
            }
            return nearest;
        }
    }

    @Override
    public void register(Router router) {
        router.on("region/bigcityArea", this::bigcityArea)
                .on("region/firstLevelArea", this::firstLevelArea)
                .on("region/locate", this::locate)
                .on("region/portals", this::portals)
                .on("app/matchApp", this::matchApp)
                .on("app/selectApp", this::selectApp)
                .on("portal/setApp", this::setApp)
                .on("trace/lbs", this::traceLbs);
    }

    private static LocationState state(Request request) {
        return request.data.state(LocationState.class);
    }

    /** "longitude,latitude" as {longitude, latitude}; null when it is not a point. */
    static double[] point(String lbs) {
        String[] parts = lbs == null ? new String[0] : lbs.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The great-circle distance between two points, in kilometres. */
    static double kilometres(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLatitude = Math.toRadians(latitude2 - latitude1);
        double dLongitude = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLatitude / 2) * Math.sin(dLatitude / 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLongitude / 2) * Math.sin(dLongitude / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The area of a point: the nearest first-level area of the city that reaches it, or of the named city. */
    private Object bigcityArea(Request request) {
        LocationState state = state(request);
        CityApp app = state.appAt(request.param("location"));
        String city = request.param("city").replace("市", "");
        for (int i = 0; app == null && !city.isEmpty() && i < state.apps.size(); i++) {
            if (state.apps.get(i).cityName.equals(city)) {
                app = state.apps.get(i);
            }
        }
        double[] point = point(request.param("location"));
        if (app == null || point == null) {
            return Json.obj("code", "1", "message", "没有这个位置的城市");
        }
        District nearest = app.districts.get(0);
        for (District district : app.districts) {
            if (kilometres(point[1], point[0], district.latitude, district.longitude)
                    < kilometres(point[1], point[0], nearest.latitude, nearest.longitude)) {
                nearest = district;
            }
        }
        return Json.obj("code", "0", "data", nearest.toJson());
    }

    /** The first-level areas of the app's city (or of the city at the location), and that city. */
    private Object firstLevelArea(Request request) {
        LocationState state = state(request);
        CityApp app = state.app(request.param("appId"));
        if (app == null) {
            app = state.appAt(request.param("location"));
        }
        if (app == null) {
            return Json.obj("code", 1, "data", Json.list());
        }
        List<Object> areas = new ArrayList<>();
        for (District district : app.districts) {
            areas.add(district.toJson());
        }
        return Json.obj("code", 0, "selectCity", Json.obj("areaId", app.areaId, "name", app.cityName), "data", areas);
    }

    private static Map<String, Object> region(CityApp app) {
        return Json.obj("appId", app.appId, "name", app.cityName);
    }

    /** The region at the point; an empty one where no city reaches. */
    private Object locate(Request request) {
        CityApp app = state(request).appAt(request.param("lbs"));
        return app == null ? Json.obj() : region(app);
    }

    private Object portals(Request request) {
        List<Object> regions = new ArrayList<>();
        for (CityApp app : state(request).apps) {
            regions.add(region(app));
        }
        return Json.obj("regions", regions);
    }

    /**
     * The app of the city that reaches the location; else the apps that the contacts' phones picked
     * to choose from; else the app of the IP address's network; else nothing to recommend.
     */
    private Object matchApp(Request request) {
        LocationState state = state(request);
        String lbs = request.param("lbs");
        if (!lbs.isEmpty() && point(lbs) == null) {
            return Json.obj("result", 1, "message", "位置格式不正确");
        }
        CityApp app = state.appAt(lbs);
        if (app == null && !request.param("phones").isEmpty()) {
            Set<CityApp> picked = new LinkedHashSet<>();
            for (String phone : request.param("phones").split(",")) {
                Users.User user = request.data.users.byPhone(phone.trim());
                CityApp userApp = user == null ? null : state.app(state.userApps.get(user.id));
                if (userApp != null) {
                    picked.add(userApp);
                }
            }
            if (!picked.isEmpty()) {
                List<Object> selectApp = new ArrayList<>();
                for (CityApp pickedApp : picked) {
                    selectApp.add(pickedApp.toJson());
                }
                return Json.obj("result", 0, "message", "", "data", Json.obj("selectApp", selectApp));
            }
        }
        for (int i = 0; app == null && !request.param("ip").isEmpty() && i < state.apps.size(); i++) {
            if (request.param("ip").startsWith(state.apps.get(i).ipPrefix)) {
                app = state.apps.get(i);
            }
        }
        if (app == null) {
            return Json.obj("result", 0, "message", "", "data", Json.obj());
        }
        return Json.obj("result", 0, "message", "", "data",
                Json.obj("recommendApp", Json.obj("appId", app.appId, "cityName", app.cityName)));
    }

    /** A page of the apps after the cursor; the info names the app whose city reaches the location. */
    private Object selectApp(Request request) {
        LocationState state = state(request);
        int from = Math.max(0, request.intParam("next", 0));
        int size = Math.max(1, request.intParam("size", 20));
        List<Object> items = new ArrayList<>();
        for (int i = from; i < state.apps.size() && i < from + size; i++) {
            items.add(state.apps.get(i).toJson());
        }
        String next = from + size < state.apps.size() ? String.valueOf(from + size) : "-1";
        CityApp near = state.appAt(request.param("lbs"));
        return Json.obj("items", items, "next", next, "info", near == null ? null : Json.obj("recommendApp", near.toJson()));
    }

    /** The device (and the session's user) picks the app; the answer is the session's token for it. */
    private Object setApp(Request request) {
        LocationState state = state(request);
        CityApp app = state.app(request.param("appId"));
        if (app == null) {
            return Json.obj("code", "1", "message", "没有这个城市");
        }
        state.deviceApps.put(request.param("device"), app.appId);
        Users.User user = request.user();
        if (user != null) {
            state.userApps.put(user.id, app.appId);
        }
        return Json.obj("code", "0", "message", user == null ? "" : request.token());
    }

    private Object traceLbs(Request request) {
        Map<String, String> trace = new HashMap<>();
        for (String name : new String[]{"loc", "open", "allow", "type"}) {
            trace.put(name, request.param(name));
        }
        state(request).traces.add(trace);
        return Json.action(0, "ok");
    }
}
