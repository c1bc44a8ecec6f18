// Stand-in for the publisher's API server, used by the tests and the start command; not part of the app.
// The server's state: the data files read at start, the users (changed in memory only) and the tokens.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

final class Store {
    static final int PAGE_SIZE = 10;

    final Path dir;
    final List<JsonObject> users, titles, categories, issues;
    final Set<String> codes = new TreeSet<>();
    final List<String> events = new ArrayList<>();
    private final Map<String, long[]> sessions = new HashMap<>(); // access token -> {user_id, issued at}
    private final Map<String, Integer> refreshTokens = new HashMap<>(); // refresh token -> user_id
    private final SecureRandom random = new SecureRandom();
    volatile long tokenLifetimeMillis = 24L * 3600 * 1000;

    Store(Path dir) throws IOException {
        this.dir = dir;
        users = list("users.json");
        titles = list("titles.json");
        categories = list("categories.json");
        issues = list("issues.json");
        read("codes.json").getAsJsonArray().forEach(c -> codes.add(c.getAsString()));
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(name), StandardCharsets.UTF_8));
    }

    private List<JsonObject> list(String name) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        read(name).getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- users and tokens

    JsonObject userByEmail(String email) {
        return users.stream().filter(u -> str(u, "email").equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    JsonObject userById(int id) {
        return users.stream().filter(u -> u.get("user_id").getAsInt() == id).findFirst().orElse(null);
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    String newAccessToken(JsonObject user) {
        String t = newToken();
        sessions.put(t, new long[] {user.get("user_id").getAsInt(), System.currentTimeMillis()});
        return t;
    }

    String newRefreshToken(JsonObject user) {
        String t = newToken();
        refreshTokens.put(t, user.get("user_id").getAsInt());
        return t;
    }

    /** The user a refresh token was given to, or null. */
    JsonObject refreshOwner(String refreshToken) {
        Integer id = refreshTokens.get(refreshToken);
        return id == null ? null : userById(id);
    }

    /** The user behind the request's Bearer token: 401 when unknown, 440 when older than the lifetime. */
    JsonObject auth(Req r) {
        long[] s = sessions.get(r.bearer());
        JsonObject user = s == null ? null : userById((int) s[0]);
        if (user == null) throw new ApiError(401, "unauthorized.user", "Sign in first: no valid access token was sent.");
        if (System.currentTimeMillis() - s[1] > tokenLifetimeMillis)
            throw new ApiError(440, "expired.session", "The access token has expired; refresh it.");
        return user;
    }

    void expireAccessTokens() {
        sessions.values().forEach(s -> s[1] = 0);
    }

    void revokeRefreshTokens() {
        refreshTokens.clear();
    }

    void signOut(JsonObject user) {
        int id = user.get("user_id").getAsInt();
        sessions.values().removeIf(s -> s[0] == id);
        refreshTokens.values().removeIf(v -> v == id);
    }

    JsonObject userJson(JsonObject u, String access, String refresh, boolean isNew) {
        boolean subscribed = u.get("subscribed").getAsBoolean();
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token", access);
        o.addProperty("user_id", u.get("user_id").getAsInt());
        for (String f : new String[] {"email", "first_name", "last_name", "user_key", "login"}) o.addProperty(f, str(u, f));
        o.addProperty("is_new", isNew);
        o.addProperty("is_subscriber", subscribed);
        o.addProperty("country_code", str(u, "country_code"));
        o.addProperty("phone", str(u, "phone"));
        o.add("organization", u.get("organization").deepCopy());
        JsonObject account = new JsonObject();
        for (String f : new String[] {"first_name", "last_name", "email"}) account.addProperty(f, str(u, f));
        account.addProperty("subscribed", String.valueOf(subscribed));
        o.add("account", account);
        return o;
    }

    // ---- titles and issues

    JsonObject title(String ref) {
        return titles.stream().filter(t -> str(t, "ref").equals(ref)).findFirst().orElse(null);
    }

    JsonObject issue(String titleRef, String key) {
        return issues.stream().filter(i -> str(i, "key").equals(key) && (titleRef == null || str(i, "title").equals(titleRef)))
                .findFirst().orElseThrow(() -> new ApiError(404, "not_found.issue", "No issue " + key + " in this title."));
    }

    boolean inCategory(JsonObject issue, String categoryId) {
        JsonObject t = title(str(issue, "title"));
        return t != null && t.getAsJsonArray("category").contains(new JsonPrimitive(categoryId));
    }

    static boolean owns(JsonObject user, JsonObject issue) {
        return user.getAsJsonObject("library").has(str(issue, "key"));
    }

    /** The issue as the API shows it: server-only fields dropped, type and download addresses added (articles only where it has them). */
    JsonObject issueJson(JsonObject i, String type, String baseUrl) {
        JsonObject o = i.deepCopy();
        o.remove("voice");
        o.addProperty("type", type);
        String path = baseUrl + "title/" + str(i, "title") + "/issue/" + str(i, "key") + "/";
        o.addProperty("pdf", path + "pdf");
        if (hasArticles(i)) o.addProperty("articles", path + "articles");
        return o;
    }

    /** Issues narrowed by the filters the API knows (title, category, Title header, search query), one page of them. */
    List<JsonObject> select(List<JsonObject> from, Map<String, String> filters, String titleHeader, String query, int page) {
        String q = fold(query);
        Stream<JsonObject> s = from.stream()
                .filter(i -> !filters.containsKey("title") || str(i, "title").equals(filters.get("title")))
                .filter(i -> !filters.containsKey("category") || inCategory(i, filters.get("category")))
                .filter(i -> titleHeader.isEmpty() || str(i, "title").equals(titleHeader))
                .filter(i -> q.isEmpty() || matches(i, q));
        return s.skip((long) (Math.max(page, 1) - 1) * PAGE_SIZE).limit(PAGE_SIZE).toList();
    }

    private boolean matches(JsonObject i, String q) {
        JsonObject t = title(str(i, "title"));
        String hay = String.join("\n", str(i, "name"), str(i, "title"), str(i, "desc"), t == null ? "" : str(t, "name"));
        return fold(hay).contains(q);
    }

    /** Lower case without accents, so "Echo" finds "Écho". */
    static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    // ---- files

    Path pdf(JsonObject issue, boolean preview) {
        return dir.resolve("pdf").resolve(str(issue, "key") + (preview ? "-preview" : "") + ".pdf");
    }

    Path articlesDir(JsonObject issue) {
        return dir.resolve("articles").resolve(str(issue, "key"));
    }

    /** An issue has articles where data/articles/<key>/toc.json exists. */
    boolean hasArticles(JsonObject issue) {
        return Files.isRegularFile(articlesDir(issue).resolve("toc.json"));
    }

    /** The files under data/audio/<key>/ (named <article>.<ext>), empty when there are none. */
    List<Path> audio(JsonObject issue) throws IOException {
        Path d = dir.resolve("audio").resolve(str(issue, "key"));
        if (!Files.isDirectory(d)) return List.of();
        try (Stream<Path> s = Files.list(d)) {
            return s.filter(Files::isRegularFile).sorted().toList();
        }
    }
}
