/*
 * Part of the stand-in cloud server (see CloudServer): the help centre. It keeps which vendor (company) made
 * each device and which customer-service platforms each vendor offers, and answers the app's questions about
 * them (/device/manage?method=belong, /device/server?method=app_service). A vendor's KF5 platform points at
 * this server (reqUrl <base>/kf5), where the KF5 stand-in signs users in (/kf5/user/login). It also serves the
 * help and feedback web pages (/help/index.html, /help/feedback.html).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HelpCenterServerPart implements CloudServer.Part {

    /** Platform type of an in-app service, the only type the app uses. */
    public static final int PLATFORM_TYPE_APP = 1;
    public static final int PLATFORM_SOURCE_KF5 = 1;
    public static final int PLATFORM_SOURCE_ZENDESK = 2;

    private final CloudServer server;
    private final Map<String, Integer> deviceVendors = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> vendors = new LinkedHashMap<>();
    private final Map<Integer, List<Object>> services = new LinkedHashMap<>();
    private final List<Map<String, Object>> kf5Users = new ArrayList<>();
    private String belongAck;

    HelpCenterServerPart(CloudServer server) {
        this.server = server;
    }

    // ----------------------------- operator API -----------------------------

    /** Adds a vendor with its name and its English and Chinese display names. */
    public void addVendor(int companyId, String name, String nameEn, String nameCn) {
        synchronized (server) {
            vendors.put(companyId, CloudServer.map("company_id", companyId, "company_name", name,
                    "company_nickname", CloudServer.map("name_en", nameEn, "name_cn", nameCn, "name_tw", nameCn)));
        }
    }

    /** Records which vendor made a device. */
    public void setDeviceVendor(String eseeId, int companyId) {
        synchronized (server) {
            deviceVendors.put(eseeId, companyId);
        }
    }

    /** Adds a service platform to a vendor; a KF5 one gets its platform on this server. */
    public void addService(int companyId, int platformType, int platformSource) {
        synchronized (server) {
            Map<String, Object> config = CloudServer.map("reqUrl", server.getBaseUrl() + "/kf5",
                    "appId", "app" + companyId, "orgId", "org" + companyId);
            services.computeIfAbsent(companyId, id -> new ArrayList<>()).add(CloudServer.map(
                    "platform_type", platformType, "platform_source", platformSource, "platform_config", config));
        }
    }

    /** Answers the vendor query (belong) with this ack and no data; null answers it as usual. */
    public void setBelongAck(String ack) {
        synchronized (server) {
            belongAck = ack;
        }
    }

    /** Forgets every vendor, device vendor, service, KF5 user and set ack. */
    public void clear() {
        synchronized (server) {
            belongAck = null;
            deviceVendors.clear();
            vendors.clear();
            services.clear();
            kf5Users.clear();
        }
    }

    /** The users signed in to the vendors' KF5 platforms: user_id, user_name, org_id, company_name. */
    public List<Map<String, Object>> getKf5Users() {
        synchronized (server) {
            return new ArrayList<>(kf5Users);
        }
    }

    // ----------------------------- routes -----------------------------

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) throws IOException {
        String method = r.getParam("method");
        switch (r.getPath()) {
            case "/device/manage":
                return "belong".equals(method) ? server.withAccount(r, a -> belong(a, r.getParam("eseeids"))) : null;
            case "/device/server":
                if (!"app_service".equals(method)) {
                    return null;
                }
                return server.withAccount(r, a -> CloudServer.map("ack", "200", "data",
                        services.getOrDefault(Integer.parseInt(r.getParam("company_id")), new ArrayList<>())));
            case "/kf5/user/login":
                return kf5Login(r);
            case "/help/index.html":
                return page(exchange, "Help", "Answers to common questions about cameras and the app.");
            case "/help/feedback.html":
                return page(exchange, "Feedback", "Tell us what went wrong or what you would like.");
            default:
                return null;
        }
    }

    /** The vendors of the devices named; ack 588 when no vendor serves any of them. */
    private Object belong(CloudServer.Account account, String eseeIds) {
        if (belongAck != null) {
            return CloudServer.map("ack", belongAck, "msg", "answered as set");
        }
        List<Object> list = new ArrayList<>();
        Set<Integer> companies = new LinkedHashSet<>();
        for (JsonElement id : JsonParser.parseString(eseeIds).getAsJsonArray()) {
            Integer companyId = deviceVendors.get(id.getAsString());
            if (companyId == null || !vendors.containsKey(companyId)) {
                continue;
            }
            Map<String, Object> bean = new LinkedHashMap<>(vendors.get(companyId));
            bean.put("eseeid", id.getAsString());
            for (Map<String, Object> device : account.devices) {
                if (id.getAsString().equals(device.get("eseeid"))) {
                    bean.put("deviceName", device.get("nickname"));
                }
            }
            companies.add(companyId);
            list.add(bean);
        }
        if (list.isEmpty()) {
            return CloudServer.map("ack", "588", "msg", "no vendor serves these devices");
        }
        return CloudServer.map("ack", "200", "data", CloudServer.map("companyNum", companies.size(),
                "deviceBelongList", list));
    }

    /** Signs a user in to the KF5 platform of the vendor whose app and organisation ids are given. */
    private Object kf5Login(RecordedRequest r) {
        for (List<Object> platforms : services.values()) {
            for (Object platform : platforms) {
                Object config = ((Map<?, ?>) platform).get("platform_config");
                if (r.getParam("app_id") != null && r.getParam("app_id").equals(((Map<?, ?>) config).get("appId"))
                        && r.getParam("org_id") != null && r.getParam("org_id").equals(((Map<?, ?>) config).get("orgId"))) {
                    Map<String, Object> user = CloudServer.map("user_id", r.getParam("user_id"),
                            "user_name", r.getParam("user_name"), "org_id", r.getParam("org_id"),
                            "company_name", r.getParam("company_name"));
                    kf5Users.add(user);
                    return user;
                }
            }
        }
        return CloudServer.error(403, "unknown KF5 app");
    }

    private static Object page(HttpExchange exchange, String title, String text) throws IOException {
        byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, html.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(html);
        }
        return CloudServer.SENT;
    }
}
