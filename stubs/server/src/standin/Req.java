// Stand-in for the publisher's API server, used by the tests and the start command; not part of the app.
// One parsed request: method, decoded path segments after /v3/, query, form body and headers.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final HttpExchange ex;
    final String method;
    final List<String> seg = new ArrayList<>();
    final Map<String, String> query;
    final Map<String, String> form;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath().substring("/v3/".length());
        for (String s : path.split("/")) if (!s.isEmpty()) seg.add(decode(s));
        query = parse(ex.getRequestURI().getRawQuery());
        form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** The token after "Bearer", "" when the header is absent or empty. */
    String bearer() {
        String a = header("Authorization");
        return a.regionMatches(true, 0, "Bearer", 0, 6) ? a.substring(6).trim() : "";
    }

    /** A form field, falling back to the query string; "" when absent. */
    String field(String name) {
        String v = form.getOrDefault(name, query.get(name));
        return v == null ? "" : v.trim();
    }

    String require(String name) {
        String v = field(name);
        if (v.isEmpty()) throw new ApiError(412, "required.field", "The field " + name + " is required.");
        return v;
    }

    int page(int index) {
        try {
            return Integer.parseInt(seg.get(index));
        } catch (RuntimeException e) {
            throw new ApiError(404, "not_found.page", "Unknown page " + seg.get(index) + ".");
        }
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // the SDK appends filters unencoded; keep a bad escape as it is
            return s;
        }
    }
}
