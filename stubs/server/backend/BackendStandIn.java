// Stand-in for the keyboard's backend, which can't be had here: an okhttp MockWebServer that
// answers GET /user/config/keyboard, GET /archive and POST /ai/reply under /api/v1 from the data
// in backend.json beside it. Its replies are a plain stand-in for a reply model: each is built
// from the input text and the scene's and style's names.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class BackendStandIn extends Dispatcher implements Closeable {
    private static final String PREFIX = "/api/v1";
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final String token;
    private final AtomicInteger requestCount = new AtomicInteger();
    public final MockWebServer server = new MockWebServer();

    /** Starts the server on this machine; requests must carry the given bearer token. */
    public BackendStandIn(String token) throws IOException {
        this.token = token;
        try (Reader reader = new InputStreamReader(BackendStandIn.class.getResourceAsStream("backend.json"), StandardCharsets.UTF_8)) {
            this.data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server.setDispatcher(this);
        server.start();
    }

    /** The base URL that the keyboard's flutter.api_base_url is set to. */
    public String baseUrl() {
        return server.url(PREFIX).toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (!("Bearer " + token).equals(request.getHeader("Authorization"))) {
            return json(401, Map.of("detail", "未授权，Token 无效或已过期"));
        }
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String method = request.getMethod();
        if (method.equals("GET") && path.equals(PREFIX + "/user/config/keyboard")) {
            JsonObject config = new JsonObject();
            config.add("scenes", data.get("scenes"));
            config.add("styles", data.get("styles"));
            return envelope(config);
        }
        if (method.equals("GET") && path.equals(PREFIX + "/archive")) {
            return archives(url);
        }
        if (method.equals("POST") && path.equals(PREFIX + "/ai/reply")) {
            return reply(JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject());
        }
        return json(404, Map.of("detail", "Not Found"));
    }

    private MockResponse archives(HttpUrl url) {
        int page = intParam(url, "page", 1);
        int limit = intParam(url, "limit", 20);
        JsonArray all = data.getAsJsonArray("archives");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < all.size() && i < page * limit; i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", all.size());
        result.addProperty("page", page);
        result.addProperty("limit", limit);
        return envelope(result);
    }

    private MockResponse reply(JsonObject body) {
        String input = body.has("input_text") ? body.get("input_text").getAsString().trim() : "";
        if (input.isEmpty()) {
            return failure(40000, "input_text 不能为空");
        }
        String sceneName = nameOf("scenes", body.get("scene"));
        String styleName = nameOf("styles", body.get("style"));
        if (sceneName == null || styleName == null) {
            return failure(40001, "未知的场景或风格");
        }
        int max = body.has("max_candidates") ? body.get("max_candidates").getAsInt() : 3;
        JsonArray forms = data.getAsJsonArray("reply_forms");
        String requestId = "req_" + requestCount.incrementAndGet();
        List<Map<String, Object>> candidates = new ArrayList<>();
        // The input picks the first form, so another message starts from another sentence.
        int start = Math.floorMod(input.hashCode(), forms.size());
        for (int i = 0; i < Math.min(max, forms.size()); i++) {
            String text = forms.get((start + i) % forms.size()).getAsString()
                    .replace("{input}", input).replace("{scene}", sceneName).replace("{style}", styleName);
            Map<String, Object> candidate = new LinkedHashMap<>();
            candidate.put("id", requestId + "_" + (i + 1));
            candidate.put("text", text);
            candidate.put("style", body.has("style") ? body.get("style").getAsString() : "");
            candidate.put("score", Math.round((0.95 - 0.1 * i) * 100) / 100.0);
            candidates.add(candidate);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("request_id", requestId);
        result.put("candidates", candidates);
        result.put("meta", Map.of("archive_id", body.has("archive_id") ? body.get("archive_id").getAsString() : ""));
        return envelope(gson.toJsonTree(result));
    }

    /** The name of a scene or style key; a request without the key gets an empty name. */
    private String nameOf(String table, JsonElement key) {
        if (key == null || key.isJsonNull()) {
            return "";
        }
        JsonElement entry = data.getAsJsonObject(table).get(key.getAsString());
        return entry == null ? null : entry.getAsJsonObject().get("name").getAsString();
    }

    private static int intParam(HttpUrl url, String name, int fallback) {
        String value = url.queryParameter(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private MockResponse envelope(JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 20000);
        body.addProperty("message", "success");
        body.add("data", payload);
        return json(200, body);
    }

    private MockResponse failure(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", null);
        return json(200, body);
    }

    private MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
