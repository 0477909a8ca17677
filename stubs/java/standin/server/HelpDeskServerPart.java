/*
 * Stand-in for the help desk the app's help screens use (the Zendesk help centre and ticket REST paths under
 * /api/v2, which the stand-in Zendesk SDK and HelpCenterModel call), and for the app server's chat-JWT call
 * (/NewAppApi/SaasApi/getUserToJwt), as a part of CloudServer. State is kept in memory: help-centre content
 * (categories, sections, articles, attachments, per language) that tests put, votes, uploads, tickets with their
 * comments, and ticket forms. The user is the app account whose access token comes as the bearer token.
 * The operator methods hold this part's lock only; route holds the server's lock, then this part's.
 *
 * Help-desk errors are HTTP statuses with {"error": name, "description": text}: 401 no valid user,
 * 404 unknown item, 422 invalid ticket, 503 help desk unavailable (see setAvailable).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HelpDeskServerPart implements CloudServer.Part {

    private static final Pattern HELP_CENTER = Pattern.compile("/api/v2/help_center/(?:([a-z]{2}(?:-[a-z0-9]+)?)/)?(.+)");
    private static final Pattern NUMBERED = Pattern.compile("(categories|sections|articles|votes)/(\\d+)(?:/(.+))?\\.json");
    private static final long AGENT_ID = 1;

    private final CloudServer server;
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<Map<String, Object>> sections = new ArrayList<>();
    private final List<Map<String, Object>> articles = new ArrayList<>();
    private final List<Map<String, Object>> attachments = new ArrayList<>();
    private final List<Map<String, Object>> votes = new ArrayList<>();
    private final Map<String, Map<String, Object>> uploads = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> tickets = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> ticketForms = new LinkedHashMap<>();
    private final Map<String, Long> userIds = new HashMap<>();
    private final List<String> issuedJwts = new ArrayList<>();
    private List<String> locales = new ArrayList<>();
    private boolean available = true;
    private long nextId = 100;

    HelpDeskServerPart(CloudServer server) {
        this.server = server;
        reset();
    }

    // ============================= operator API =============================

    /** Back to the first state: no content, tickets or forms; English ("en-us") only; available. */
    public synchronized void reset() {
        categories.clear();
        sections.clear();
        articles.clear();
        attachments.clear();
        votes.clear();
        uploads.clear();
        tickets.clear();
        ticketForms.clear();
        issuedJwts.clear();
        locales = new ArrayList<>(Collections.singletonList("en-us"));
        available = true;
    }

    /** The help centre's languages, the default one first (e.g. "en-us", "zh-cn"). */
    public synchronized void setLocales(String... localeTags) {
        locales = new ArrayList<>(Arrays.asList(localeTags));
    }

    /** false: every help-desk path answers 503 (the JWT call stays). */
    public synchronized void setAvailable(boolean available) {
        this.available = available;
    }

    public synchronized long addCategory(String locale, String name) {
        return add(categories, "locale", locale, "name", name);
    }

    public synchronized long addSection(long categoryId, String name) {
        Map<String, Object> category = find(categories, categoryId);
        return add(sections, "category_id", categoryId, "locale", category.get("locale"), "name", name);
    }

    public synchronized long addArticle(long sectionId, String title, String body) {
        Map<String, Object> section = find(sections, sectionId);
        String time = time();
        return add(articles, "section_id", sectionId, "locale", section.get("locale"), "title", title, "body", body,
                "author", CloudServer.map("name", "Support"), "created_at", time, "updated_at", time);
    }

    /** A file listed below the article (a block attachment). */
    public synchronized void addAttachment(long articleId, String fileName, long size) {
        add(attachments, "article_id", articleId, "file_name", fileName, "size", size, "content_type",
                "application/octet-stream", "path", "/hc/article_attachments/" + fileName);
    }

    /** A field of a ticket form, with its options as name, value pairs. */
    public synchronized void addTicketField(long formId, long fieldId, String title, String... namesAndValues) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            options.add(CloudServer.map("name", namesAndValues[i], "value", namesAndValues[i + 1]));
        }
        Map<String, Object> form = ticketForms.computeIfAbsent(formId,
                id -> CloudServer.map("id", id, "name", "Form " + id, "ticket_fields", new ArrayList<>()));
        fields(form).add(CloudServer.map("id", fieldId, "title", title, "ticket_field_options", options));
    }

    /** The tickets as stored, oldest first (each with its "comments" and "requester"). */
    public synchronized List<Map<String, Object>> getTickets() {
        return new ArrayList<>(tickets.values());
    }

    /** An agent's reply to a ticket. */
    public synchronized void replyToTicket(String ticketId, String body) {
        addComment(tickets.get(ticketId), AGENT_ID, body, new ArrayList<>());
    }

    /** The chat JWTs given out, oldest first. */
    public synchronized List<String> getIssuedJwts() {
        return new ArrayList<>(issuedJwts);
    }

    // ============================= routes =============================

    @Override
    public synchronized Object route(HttpExchange exchange, RecordedRequest r) throws IOException {
        String path = r.getPath();
        if (path.equals("/NewAppApi/SaasApi/getUserToJwt")) {
            return jwt(r);
        }
        if (!path.startsWith("/api/v2/")) {
            return null;
        }
        Object reply;
        if (!available) {
            reply = fail(503, "Unavailable", "help desk unavailable");
        } else {
            Matcher help = HELP_CENTER.matcher(path);
            reply = help.matches() ? helpCenter(r, help.group(1), help.group(2)) : tickets(r, path);
        }
        if (reply instanceof Failure) {
            Failure failure = (Failure) reply;
            server.sendJson(exchange, failure.code, CloudServer.map("error", failure.error, "description", failure.text));
            return CloudServer.SENT;
        }
        return reply;
    }

    /**
     * Every list here comes back whole, with no next_page, previous_page or count fields, unlike
     * Zendesk, which pages its help-centre and request lists.
     */
    private Object helpCenter(RecordedRequest r, String localeTag, String rest) {
        String locale = localeTag == null ? locales.get(0) : localeTag;
        if (rest.equals("locales")) {
            return CloudServer.map("locales", locales, "default_locale", locales.get(0));
        }
        if (rest.equals("categories.json")) {
            return CloudServer.map("categories", select(categories, "locale", locale));
        }
        if (rest.equals("articles/search.json")) {
            String query = String.valueOf(r.getParam("query")).toLowerCase(Locale.ROOT);
            String searchLocale = r.getParam("locale") == null ? locale : r.getParam("locale");
            List<Map<String, Object>> results = new ArrayList<>();
            for (Map<String, Object> article : select(articles, "locale", searchLocale)) {
                // Matching here is a case-blind substring test over title and body, and an empty
                // query finds nothing; Zendesk's article search is a full-text search ranked by
                // relevance.
                String text = (article.get("title") + " " + article.get("body")).toLowerCase(Locale.ROOT);
                if (!query.isEmpty() && text.contains(query)) {
                    results.add(withVotes(article));
                }
            }
            return CloudServer.map("results", results);
        }
        Matcher numbered = NUMBERED.matcher(rest);
        if (!numbered.matches()) {
            return fail(404, "InvalidEndpoint", "not served: " + r.getPath());
        }
        long id = Long.parseLong(numbered.group(2));
        String kind = numbered.group(1) + (numbered.group(3) == null ? "" : "/" + numbered.group(3));
        switch (r.getMethod() + " " + kind) {
            case "GET categories/sections":
                return CloudServer.map("sections", select(sections, "category_id", id));
            case "GET sections/articles": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> article : select(articles, "section_id", id)) {
                    list.add(withVotes(article));
                }
                return CloudServer.map("articles", list);
            }
            case "GET articles":
                return find(articles, id) == null ? notFound() : CloudServer.map("article", withVotes(find(articles, id)));
            case "GET articles/attachments/block": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> attachment : select(attachments, "article_id", id)) {
                    Map<String, Object> copy = new LinkedHashMap<>(attachment);
                    copy.put("content_url", server.getBaseUrl() + copy.remove("path"));
                    list.add(copy);
                }
                return CloudServer.map("article_attachments", list);
            }
            // Inline attachments are always an empty list in this stub, whatever was added, while
            // Zendesk lists the images and files embedded in the article body.
            case "GET articles/attachments/inline":
                return CloudServer.map("article_attachments", new ArrayList<>());
            case "POST articles/up":
            case "POST articles/down":
                return vote(r, id, kind.endsWith("up") ? 1 : -1);
            case "DELETE votes": {
                String user = user(r);
                Map<String, Object> vote = find(votes, id);
                if (vote == null || !vote.get("user").equals(user)) {
                    return notFound();
                }
                votes.remove(vote);
                return CloudServer.map();
            }
            default:
                return fail(404, "InvalidEndpoint", "not served: " + r.getMethod() + " " + r.getPath());
        }
    }

    private Object vote(RecordedRequest r, long articleId, int value) {
        String user = user(r);
        if (user == null) {
            return fail(401, "Unauthorized", "no user");
        }
        if (find(articles, articleId) == null) {
            return notFound();
        }
        for (Map<String, Object> vote : select(votes, "item_id", articleId)) {
            if (vote.get("user").equals(user)) {
                votes.remove(vote);
            }
        }
        long id = add(votes, "item_id", articleId, "user", user, "value", value);
        return CloudServer.map("vote", CloudServer.map("id", id, "item_id", articleId, "value", value));
    }

    private Map<String, Object> withVotes(Map<String, Object> article) {
        int up = 0;
        int down = 0;
        for (Map<String, Object> vote : select(votes, "item_id", article.get("id"))) {
            if ((Integer) vote.get("value") > 0) {
                up++;
            } else {
                down++;
            }
        }
        Map<String, Object> copy = new LinkedHashMap<>(article);
        copy.put("vote_count", up + down);
        copy.put("upvote_count", up);
        copy.put("downvote_count", down);
        return copy;
    }

    private Object tickets(RecordedRequest r, String path) {
        String user = user(r);
        if (user == null) {
            return fail(401, "Unauthorized", "no user");
        }
        long userId = userIds.computeIfAbsent(user, name -> nextId++);
        switch (r.getMethod() + " " + path) {
            case "GET /api/v2/requests.json": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> ticket : tickets.values()) {
                    if (ticket.get("requester").equals(user)) {
                        list.add(ticketReply(ticket));
                    }
                }
                return CloudServer.map("requests", list);
            }
            case "POST /api/v2/requests.json":
                return createTicket(r, user, userId);
            case "GET /api/v2/ticket_forms/show_many.json": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : String.valueOf(r.getParam("ids")).split(",")) {
                    Map<String, Object> form = id.matches("\\d+") ? ticketForms.get(Long.parseLong(id)) : null;
                    if (form != null) {
                        list.add(form);
                    }
                }
                return CloudServer.map("ticket_forms", list);
            }
            case "POST /api/v2/uploads.json": {
                String token = UUID.randomUUID().toString().replace("-", "");
                String length = r.getHeader("content-length");
                Map<String, Object> attachment = CloudServer.map("id", nextId++, "file_name", r.getParam("filename"),
                        "content_type", r.getHeader("content-type"), "size", length == null ? 0 : Long.parseLong(length),
                        "content_url", server.getBaseUrl() + "/attachments/token/" + token);
                uploads.put(token, CloudServer.map("user", user, "attachment", attachment));
                return CloudServer.map("upload", CloudServer.map("token", token, "attachment", attachment));
            }
            default:
                if (r.getMethod().equals("DELETE") && path.startsWith("/api/v2/uploads/")) {
                    String token = path.substring("/api/v2/uploads/".length()).replace(".json", "");
                    return uploads.remove(token) == null ? notFound() : CloudServer.map();
                }
                return fail(404, "InvalidEndpoint", "not served: " + r.getMethod() + " " + path);
        }
    }

    private Object createTicket(RecordedRequest r, String user, long userId) {
        JsonObject request = JsonParser.parseString(r.getBody()).getAsJsonObject().getAsJsonObject("request");
        String description = request.has("description") ? request.get("description").getAsString() : "";
        if (description.trim().isEmpty()) {
            return fail(422, "RecordInvalid", "description: cannot be blank");
        }
        List<Object> files = new ArrayList<>();
        for (JsonElement token : array(request, "attachments")) {
            Map<String, Object> upload = uploads.get(token.getAsString());
            if (upload == null || !upload.get("user").equals(user)) {
                return fail(422, "RecordInvalid", "unknown upload token " + token.getAsString());
            }
            files.add(upload.get("attachment"));
        }
        for (JsonElement token : array(request, "attachments")) {
            uploads.remove(token.getAsString());
        }
        List<Map<String, Object>> customFields = new ArrayList<>();
        for (JsonElement field : array(request, "custom_fields")) {
            JsonObject object = field.getAsJsonObject();
            customFields.add(CloudServer.map("id", object.get("id").getAsLong(),
                    "value", object.has("value") && !object.get("value").isJsonNull() ? object.get("value").getAsString() : null));
        }
        String id = String.valueOf(nextId++);
        Map<String, Object> ticket = CloudServer.map("id", id, "requester", user, "requester_id", userId,
                "subject", description.length() > 50 ? description.substring(0, 50) : description,
                "description", description, "status", "new", "custom_fields", customFields,
                "created_at", time(), "comments", new ArrayList<Map<String, Object>>());
        tickets.put(id, ticket);
        addComment(ticket, userId, description, files);
        return CloudServer.map("request", ticketReply(ticket));
    }

    private void addComment(Map<String, Object> ticket, long authorId, String body, List<Object> files) {
        List<Map<String, Object>> comments = comments(ticket);
        comments.add(CloudServer.map("id", nextId++, "request_id", ticket.get("id"), "author_id", authorId,
                "body", body, "html_body", "<p>" + body + "</p>", "attachments", files, "created_at", time()));
        ticket.put("updated_at", time());
        if (authorId == AGENT_ID) {
            ticket.put("status", "open");
        }
    }

    private Map<String, Object> ticketReply(Map<String, Object> ticket) {
        Map<String, Object> reply = new LinkedHashMap<>(ticket);
        List<Map<String, Object>> comments = comments(ticket);
        reply.remove("comments");
        reply.remove("requester");
        reply.put("comment_count", comments.size());
        reply.put("first_comment", comments.get(0));
        reply.put("last_comment", comments.get(comments.size() - 1));
        return reply;
    }

    /** The chat JWT of the app user whose access token is given, signed with the chat account's secret. */
    private Object jwt(RecordedRequest r) {
        String secret = r.getParam("apiSecret");
        return asUser(r, r.getParam("accessToken"), account -> {
            if (secret == null || secret.isEmpty()) {
                return CloudServer.error(3208, "apiSecret needed");
            }
            String header = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");
            String payload = base64("{\"name\":\"" + account.name + "\",\"external_id\":\"" + account.name
                    + "\",\"iat\":" + CloudServer.now() + ",\"jti\":\"" + UUID.randomUUID() + "\"}");
            String jwt = header + "." + payload + "." + sign(secret, header + "." + payload);
            issuedJwts.add(jwt);
            return CloudServer.map("code", 1, "data", CloudServer.map("jwt", jwt));
        });
    }

    // ============================= helpers =============================

    private String user(RecordedRequest r) {
        String authorization = r.getHeader("authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Object name = asUser(r, authorization.substring(7), account -> account.name);
        return name instanceof String ? (String) name : null;
    }

    /** Runs the action for the app account whose access token is given (see CloudServer.withAccount). */
    private Object asUser(RecordedRequest r, String accessToken, CloudServer.AccountAction action) {
        Map<String, String> token = Collections.singletonMap("access_token", accessToken);
        return server.withAccount(new RecordedRequest(r.getMethod(), r.getPath(), token, r.getHeaders(), new byte[0]), action);
    }

    private long add(List<Map<String, Object>> list, Object... keyValues) {
        Map<String, Object> item = CloudServer.map("id", nextId++);
        item.putAll(CloudServer.map(keyValues));
        list.add(item);
        return (Long) item.get("id");
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, long id) {
        for (Map<String, Object> item : list) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> select(List<Map<String, Object>> list, String key, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : list) {
            if (value.equals(item.get(key))) {
                found.add(item);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> ticket) {
        return (List<Map<String, Object>>) ticket.get("comments");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> fields(Map<String, Object> form) {
        return (List<Map<String, Object>>) form.get("ticket_fields");
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static String time() {
        return Instant.ofEpochSecond(CloudServer.now()).toString();
    }

    private static String base64(String text) {
        return base64(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String sign(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Failure fail(int code, String error, String text) {
        return new Failure(code, error, text);
    }

    private static Failure notFound() {
        return fail(404, "RecordNotFound", "not found");
    }

    private static final class Failure {
        final int code;
        final String error;
        final String text;

        Failure(int code, String error, String text) {
            this.code = code;
            this.error = error;
            this.text = text;
        }
    }
}
