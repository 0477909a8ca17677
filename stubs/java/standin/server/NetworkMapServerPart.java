/*
 * Part of the stand-in cloud server: the service-provider map (/NewAppApi/ServiceMessage/*). A signed-in user
 * (accessToken) registers a provider with its details and a picture (multipart form), sees and edits it, searches the
 * providers by name and city, and lists the review status of its own. A new or edited entry waits for review
 * (status 0); the operator approves (1) or rejects (2) it. Answers are {"ack": "200", "data": ...}.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkMapServerPart implements CloudServer.Part {

    private static final String PATH = "/NewAppApi/ServiceMessage/";
    private static final List<String> FIELDS = Arrays.asList("name", "mobile", "address", "city", "area",
            "description", "operateTime", "workYear", "roleType", "mapType", "longitude", "latitude", "contactName",
            "remark", "serviceReplyId");

    private final CloudServer server;
    private final List<Map<String, Object>> providers = new ArrayList<>();

    NetworkMapServerPart(CloudServer server) {
        this.server = server;
    }

    // ----------------------------- operator API -----------------------------

    /** Review result: 1 approved, 2 rejected. */
    public void setStatus(int serviceId, int status) {
        synchronized (server) {
            find(serviceId).put("status", status);
        }
    }

    public List<Map<String, Object>> getProviders() {
        synchronized (server) {
            return new ArrayList<>(providers);
        }
    }

    // ----------------------------- routes -----------------------------

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) {
        if (!r.getPath().startsWith(PATH)) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>(r.getParams());
        Map<String, String> files = new LinkedHashMap<>();
        parseMultipart(r, params, files);
        params.put("access_token", params.get("accessToken"));
        RecordedRequest request = new RecordedRequest(r.getMethod(), r.getPath(), params, r.getHeaders(), r.getBodyBytes());
        return server.withAccount(request, a -> {
            switch (r.getPath().substring(PATH.length())) {
                case "createServiceData": {
                    Map<String, Object> provider = new LinkedHashMap<>();
                    provider.put("serviceId", providers.size() + 1);
                    provider.put("owner", a.name);
                    update(provider, params, files);
                    providers.add(provider);
                    return ack(CloudServer.map("serviceId", provider.get("serviceId"), "status", 0));
                }
                case "viewServiceData": {
                    Map<String, Object> provider = find(Integer.parseInt(params.get("serviceId")));
                    return provider == null ? CloudServer.map("ack", "404", "msg", "unknown service") : ack(provider);
                }
                case "editServiceData": {
                    Map<String, Object> provider = find(Integer.parseInt(params.get("serviceId")));
                    if (provider == null || !a.name.equals(provider.get("owner"))) {
                        return CloudServer.map("ack", "404", "msg", "unknown service");
                    }
                    update(provider, params, files);
                    return ack(provider);
                }
                case "searchService": {
                    List<Object> found = new ArrayList<>();
                    for (Map<String, Object> provider : providers) {
                        if (matches(provider.get("name"), params.get("name"))
                                && matches(provider.get("city"), params.get("city"))) {
                            found.add(provider);
                        }
                    }
                    return ack(found);
                }
                case "serviceStatus": {
                    List<Object> mine = new ArrayList<>();
                    for (Map<String, Object> provider : providers) {
                        if (a.name.equals(provider.get("owner"))) {
                            mine.add(CloudServer.map("serviceId", provider.get("serviceId"),
                                    "name", provider.get("name"), "status", provider.get("status")));
                        }
                    }
                    return ack(mine);
                }
                default:
                    return CloudServer.error(404, "not served: " + r.getPath());
            }
        });
    }

    private static void update(Map<String, Object> provider, Map<String, String> params, Map<String, String> files) {
        for (String field : FIELDS) {
            if (params.get(field) != null) {
                provider.put(field, params.get(field));
            }
        }
        if (files.containsKey("image")) {
            provider.put("image", files.get("image"));
        }
        provider.put("status", 0);
    }

    private static boolean matches(Object value, String wanted) {
        return wanted == null || wanted.isEmpty() || String.valueOf(value).contains(wanted);
    }

    private Map<String, Object> find(int serviceId) {
        for (Map<String, Object> provider : providers) {
            if (provider.get("serviceId").equals(serviceId)) {
                return provider;
            }
        }
        return null;
    }

    private static Map<String, Object> ack(Object data) {
        return CloudServer.map("ack", "200", "data", data);
    }

    /** Reads a multipart/form-data body: plain fields into params, file parts as name -> file name into files. */
    private static void parseMultipart(RecordedRequest r, Map<String, String> params, Map<String, String> files) {
        String type = String.valueOf(r.getHeader("content-type"));
        int index = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || index < 0) {
            return;
        }
        String boundary = "--" + type.substring(index + "boundary=".length()).trim();
        for (String part : r.getBody().split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null && fileName != null) {
                files.put(name, fileName);
            } else if (name != null) {
                params.put(name, value);
            }
        }
    }

    private static String attribute(String headers, String attribute) {
        int start = headers.indexOf(" " + attribute + "=\"");
        if (start < 0) {
            start = headers.indexOf(";" + attribute + "=\"");
        }
        if (start < 0) {
            return null;
        }
        start += attribute.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
