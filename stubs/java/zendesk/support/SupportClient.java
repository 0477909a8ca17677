package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zendesk.core.Identity;
import zendesk.core.JwtIdentity;
import zendesk.core.Zendesk;

/**
 * Stand-in for the Zendesk Support SDK's network layer (the SDK is not served by a registry): calls
 * the help desk's REST paths on the address given to {@link Zendesk#init}, with the user's token
 * as bearer, reads the JSON replies (snake_case names, ISO dates) and answers on the main thread.
 */
final class SupportClient {

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssX")
            .create();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Parser<T> {
        T parse(JsonObject reply);
    }

    private SupportClient() {
    }

    static <T> void call(String method, String path, RequestBody body, Parser<T> parser, ZendeskCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(Zendesk.INSTANCE.getZendeskUrl() + path).method(method, body);
        Identity identity = Zendesk.INSTANCE.getIdentity();
        // With a JwtIdentity this stub sends the JWT user identifier itself as the bearer token,
        // and with any other identity it sends no Authorization header at all. The Zendesk SDK
        // instead first exchanges the identity for an access token from the help desk and sends
        // that token as the bearer.
        if (identity instanceof JwtIdentity) {
            builder.header("Authorization", "Bearer " + ((JwtIdentity) identity).getJwtUserIdentifier());
        }
        HTTP.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, new ErrorResponseAdapter(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    deliver(callback, null, new ErrorResponseAdapter("HTTP " + response.code(), text));
                    return;
                }
                try {
                    JsonElement reply = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                    deliver(callback, parser.parse(reply.getAsJsonObject()), null);
                } catch (RuntimeException e) {
                    deliver(callback, null, new ErrorResponseAdapter(e.toString(), text));
                }
            }
        });
    }

    private static <T> void deliver(ZendeskCallback<T> callback, T result, ErrorResponseAdapter error) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            if (error == null) {
                callback.onSuccess(result);
            } else {
                callback.onError(error);
            }
        });
    }

    static RequestBody json(Object body) {
        return RequestBody.create(JSON, GSON.toJson(body));
    }

    static <T> T one(JsonObject reply, String key, Class<T> type) {
        return GSON.fromJson(reply.get(key), type);
    }

    static <T> List<T> list(JsonObject reply, String key, Class<T> type) {
        List<T> list = GSON.fromJson(reply.get(key), TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** The help centre locale ("en-us"), from the override, or null for the help desk's default. */
    static String locale() {
        Locale locale = Support.INSTANCE.getHelpCenterLocaleOverride();
        return locale == null ? null : locale.toLanguageTag().toLowerCase(Locale.US);
    }
}
