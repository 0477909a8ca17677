/*
 * Part of the stand-in cloud server: the IoT (4G card) calls and the help-desk calls.
 * - /IotCardManage/*: a device's 4G SIM card (traffic balance, bought packages, whether another card is allowed,
 *   activation). Requests carry sign = MD5 of their fields and the app's sign salt, which is checked; a wrong sign
 *   gets ack "401", an unknown card ack "506".
 * - /app_adv/shopimg: the card shop's pictures per app; /NewAppApi/SaasApi/getAppService: the customer-service
 *   platforms a vendor opened in an area.
 * - /openapi/2020-07/login_or_register: signs a help-desk user in by e-mail or phone (Access-Token header = an
 *   open-API access token) and gives it a help-desk token; /helpdesk/requests and /helpdesk/uploads (paths of this
 *   stand-in): tickets made, listed and commented, and pictures uploaded, with "Authorization: Bearer <that token>".
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IotServerPart implements CloudServer.Part {

    /** The sign salt the app's IoT requests use. */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private final CloudServer server;
    private final Map<String, SimCard> cards = new HashMap<>();
    private final Map<String, Integer> otherCardAllowed = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> packages = new HashMap<>();
    private final Map<String, List<String>> shopImages = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> appServices = new HashMap<>();
    private final Map<String, String> deskUsers = new LinkedHashMap<>();
    private final Map<String, String> deskTokens = new HashMap<>();
    private final List<Map<String, Object>> tickets = new ArrayList<>();
    private final Map<String, Integer> uploads = new LinkedHashMap<>();

    IotServerPart(CloudServer server) {
        this.server = server;
    }

    /** A device's 4G card; the fields are what the traffic balance answers. */
    public static final class SimCard {
        public String iccid;
        public String phoneNum;
        public int cardStatus = 1;
        public float totalFlow;
        public float usedFlow;
        public long startTime;
        public long stopTime;
        public int channelType = 1;
        public int canRecharge = 1;
        public int isOnLine = 1;
        /** 1: no recharge page; else the page at rechargeUrl */
        public int rechargeType = 1;
        public String rechargeUrl = "";
    }

    // ----------------------------- operator API -----------------------------

    /** Puts a 4G card into a device; change the returned card's fields as needed. */
    public SimCard putSimCard(String eseeId, String iccid, String phone) {
        synchronized (server) {
            SimCard card = new SimCard();
            card.iccid = iccid;
            card.phoneNum = phone;
            cards.put(eseeId, card);
            return card;
        }
    }

    public SimCard getSimCard(String eseeId) {
        synchronized (server) {
            return cards.get(eseeId);
        }
    }

    /** Whether the device may run with a card not bought with it (1) or not (0). */
    public void setOtherCardAllowed(String eseeId, int allow) {
        synchronized (server) {
            otherCardAllowed.put(eseeId, allow);
        }
    }

    /** Adds a package bought for a card; status 0 unused, 1 in use, 2 used up. */
    public void addPackage(String iccid, String name, float flow, int status) {
        synchronized (server) {
            packages.computeIfAbsent(iccid, k -> new ArrayList<>())
                    .add(CloudServer.map("packageName", name, "flow", flow, "status", status));
        }
    }

    public void putShopImage(String appBundle, String imageUrl) {
        synchronized (server) {
            shopImages.computeIfAbsent(appBundle, k -> new ArrayList<>()).add(imageUrl);
        }
    }

    /** A vendor's customer-service platform in an area; platformSource 1 KF5, 2 Zendesk. */
    public void putAppService(int companyId, String area, int platformSource, String reqUrl) {
        synchronized (server) {
            appServices.computeIfAbsent(companyId + "/" + area, k -> new ArrayList<>()).add(CloudServer.map(
                    "platform_type", 1, "platform_source", platformSource,
                    "platform_config", CloudServer.map("reqUrl", reqUrl, "appId", "app-" + companyId)));
        }
    }

    /** Help-desk tickets, each {id, user, title, template_id, comments, custom_fields}. */
    public List<Map<String, Object>> getTickets() {
        synchronized (server) {
            return new ArrayList<>(tickets);
        }
    }

    /** Uploaded pictures: upload token -> size in bytes. */
    public Map<String, Integer> getUploads() {
        synchronized (server) {
            return new LinkedHashMap<>(uploads);
        }
    }

    // ----------------------------- routes -----------------------------

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) {
        String path = r.getPath();
        switch (path) {
            case "/IotCardManage/getTrafficBalance":
                return trafficBalance(r);
            case "/IotCardManage/getSelfcardAllow":
                if (!signed(r, "appBound", "eseeid")) {
                    return ack("401", "wrong sign");
                }
                Integer allow = otherCardAllowed.get(r.getParam("eseeid"));
                return allow == null ? ack("506", "unknown device") : ack("200", CloudServer.map("allow", allow));
            case "/IotCardManage/getCardBoughtPackageList":
                if (!signed(r, "eseeid", "iccid")) {
                    return ack("401", "wrong sign");
                }
                List<Map<String, Object>> list = packages.get(r.getParam("iccid"));
                return ack("200", list == null ? new ArrayList<>() : list);
            case "/IotCardManage/setToActive":
                return activate(r);
            case "/app_adv/shopimg":
                List<String> images = shopImages.get(r.getParam("app_bound"));
                return ack("200", images == null ? new ArrayList<>() : images);
            case "/NewAppApi/SaasApi/getAppService":
                return withAccessToken(r, "accessToken", a -> {
                    List<Map<String, Object>> services = appServices.get(r.getParam("companyId") + "/" + r.getParam("area"));
                    return ack("200", services == null ? new ArrayList<>() : services);
                });
            case "/openapi/2020-07/login_or_register":
                return deskLogin(r);
            default:
                return path.startsWith("/helpdesk/") ? helpDesk(r) : null;
        }
    }

    private Object trafficBalance(RecordedRequest r) {
        if (!signed(r, "eseeid", "?iccid", "?phone")) {
            return ack("401", "wrong sign");
        }
        SimCard card = cards.get(r.getParam("eseeid"));
        if (card == null || (r.getParam("iccid") != null && !r.getParam("iccid").equals(card.iccid))) {
            return ack("506", "unknown card");
        }
        return ack("200", CloudServer.map("cardStatus", card.cardStatus, "usedFlow", card.usedFlow,
                "notUsedFlow", card.totalFlow - card.usedFlow, "totalFlow", card.totalFlow,
                "startTime", card.startTime, "stopTime", card.stopTime, "channelType", card.channelType,
                "phoneNum", card.phoneNum, "iccid", card.iccid, "canRecharge", card.canRecharge,
                "isOnLine", card.isOnLine, "rechargeType", CloudServer.map("type", card.rechargeType,
                        "goTo", card.rechargeUrl)));
    }

    /** A card that can be activated (status 2) or is testing (5) becomes active (1). */
    private Object activate(RecordedRequest r) {
        if (!signed(r, "appBound", "eseeid", "iccid")) {
            return ack("401", "wrong sign");
        }
        SimCard card = cards.get(r.getParam("eseeid"));
        if (card == null || !card.iccid.equals(r.getParam("iccid"))) {
            return ack("506", "unknown card");
        }
        if (card.cardStatus != 2 && card.cardStatus != 5) {
            return ack("409", "card status " + card.cardStatus);
        }
        card.cardStatus = 1;
        return ack("200", CloudServer.map("cardStatus", card.cardStatus));
    }

    private Object deskLogin(RecordedRequest r) {
        return withAccessToken(r, null, a -> {
            String type = r.getParam("contact_type");
            String contact = "email".equals(type) ? r.getParam("email") : r.getParam("phone");
            if (contact == null || contact.isEmpty()) {
                return CloudServer.error(400, "contact needed");
            }
            if (!deskUsers.containsKey(contact)) {
                deskUsers.put(contact, "u" + (deskUsers.size() + 1));
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            deskTokens.put(token, contact);
            return CloudServer.map("code", 0, "data", CloudServer.map("user_id", deskUsers.get(contact), "token", token));
        });
    }

    private Object helpDesk(RecordedRequest r) {
        String authorization = String.valueOf(r.getHeader("authorization"));
        String user = deskTokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (user == null) {
            return CloudServer.error(401, "help-desk token needed");
        }
        String[] parts = r.getPath().split("/");
        if (parts.length >= 3 && "uploads".equals(parts[2]) && "POST".equals(r.getMethod())) {
            String token = UUID.randomUUID().toString().replace("-", "");
            uploads.put(token, Integer.parseInt(String.valueOf(r.getHeader("content-length"))));
            return CloudServer.map("upload", CloudServer.map("token", token, "file_name", r.getParam("filename")));
        }
        if (parts.length < 3 || !"requests".equals(parts[2])) {
            return CloudServer.error(404, "not served: " + r.getPath());
        }
        if ("GET".equals(r.getMethod())) {
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> ticket : tickets) {
                if (user.equals(ticket.get("user"))) {
                    mine.add(ticket);
                }
            }
            return CloudServer.map("count", mine.size(), "requests", mine);
        }
        JsonObject request = JsonParser.parseString(r.getBody()).getAsJsonObject().getAsJsonObject("request");
        if ("POST".equals(r.getMethod())) {
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("id", tickets.size() + 1);
            ticket.put("user", user);
            ticket.put("title", request.has("title") ? request.get("title").getAsString() : "");
            ticket.put("template_id", request.has("template_id") ? request.get("template_id").getAsInt() : 0);
            ticket.put("custom_fields", request.has("custom_fields") ? request.get("custom_fields").toString() : "[]");
            ticket.put("comments", new ArrayList<String>());
            addComment(ticket, request);
            tickets.add(ticket);
            return CloudServer.map("request", ticket);
        }
        for (Map<String, Object> ticket : tickets) {
            if (parts.length > 3 && parts[3].equals(String.valueOf(ticket.get("id"))) && user.equals(ticket.get("user"))) {
                addComment(ticket, request);
                return CloudServer.map("request", ticket);
            }
        }
        return CloudServer.error(404, "unknown request");
    }

    @SuppressWarnings("unchecked")
    private void addComment(Map<String, Object> ticket, JsonObject request) {
        if (request.has("comment")) {
            JsonElement content = request.getAsJsonObject("comment").get("content");
            ((List<String>) ticket.get("comments")).add(content == null ? "" : content.getAsString());
        }
    }

    /** Runs the action for the account whose open-API token is the parameter (null: the Access-Token header). */
    private Object withAccessToken(RecordedRequest r, String param, CloudServer.AccountAction action) {
        Map<String, String> params = new LinkedHashMap<>(r.getParams());
        params.put("access_token", param == null ? r.getHeader("access-token") : r.getParam(param));
        return server.withAccount(new RecordedRequest(r.getMethod(), r.getPath(), params, r.getHeaders(), r.getBodyBytes()),
                action);
    }

    /**
     * Whether sign = MD5 of the fields, each as name + value in the given order, then the salt; a field
     * named "?name" is left out when empty.
     */
    private static boolean signed(RecordedRequest r, String... fields) {
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            String name = field.replace("?", "");
            String value = r.getParam(name) == null ? "" : r.getParam(name);
            if (!value.isEmpty() || !field.startsWith("?")) {
                text.append(name).append(value);
            }
        }
        text.append(SIGN_SALT);
        return CloudServer.md5Hex(text.toString().getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(r.getParam("sign"));
    }

    private static Map<String, Object> ack(String ack, Object data) {
        return data instanceof String ? CloudServer.map("ack", ack, "msg", data) : CloudServer.map("ack", ack, "data", data);
    }
}
