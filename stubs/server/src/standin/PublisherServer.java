// Stand-in for the publisher's API server, used by the tests and the start command; not part of the app.
// It answers the SDK's endpoints (Configuration.Endpoints) on 127.0.0.1 from the files under stubs/server/data:
// it checks passwords, hands out and checks tokens, keeps users and libraries in memory, and builds zips on the fly.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PublisherServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    /** A reply: status, content type and body (null body = none, for 204/205). */
    private record Reply(int status, String type, byte[] body) {
        static Reply json(int status, JsonElement e) {
            return new Reply(status, JSON, GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply empty(int status) {
            return new Reply(status, null, null);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final String baseUrl;

    private PublisherServer(Store store) throws IOException {
        this.store = store;
        int port = Integer.getInteger("standin.port", 0);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/v3/", this::handle);
        http.setExecutor(pool);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/v3/";
    }

    /** Starts a server with fresh state read from the data directory (system property standin.data, else stubs/server/data). */
    public static PublisherServer start() {
        try {
            Path data = Path.of(System.getProperty("standin.data", "stubs/server/data")).toAbsolutePath().normalize();
            PublisherServer s = new PublisherServer(new Store(data));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Access tokens older than this answer 440 expired.session. */
    public void setTokenLifetimeMillis(long ms) {
        store.tokenLifetimeMillis = ms;
    }

    /** Every access token given so far answers 440 expired.session from now on (refresh gives a valid one). */
    public void expireAccessTokens() {
        synchronized (store) { store.expireAccessTokens(); }
    }

    /** Every refresh token given so far is refused (410 invalid.refresh_token), as after a sign-out elsewhere. */
    public void revokeRefreshTokens() {
        synchronized (store) { store.revokeRefreshTokens(); }
    }

    /** While true, every request answers 503 with an empty body, as a gateway in front of a stopped server does. */
    public volatile boolean unavailable;

    /** While set, a request for an articles zip waits until it is counted down, as a slow download does. */
    public volatile java.util.concurrent.CountDownLatch articlesGate;

    /** The analytics events received so far, oldest first. */
    public List<String> analyticsEvents() {
        synchronized (store) { return List.copyOf(store.events); }
    }

    /** Runs the server alone (the start command); -Dstandin.port picks the port. */
    public static void main(String[] args) throws InterruptedException {
        PublisherServer s = start();
        System.out.println("Publisher stand-in serving " + s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        if (unavailable) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        java.util.concurrent.CountDownLatch gate = articlesGate;
        if (gate != null && ex.getRequestURI().getPath().endsWith("/articles")) {
            try { gate.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (store) {
                reply = route(r);
            }
        } catch (ApiError e) {
            JsonObject o = new JsonObject();
            o.addProperty("key", e.key);
            o.addProperty("desc", e.desc);
            reply = Reply.json(e.status, o);
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("key", "fail.server");
            o.addProperty("desc", "Stand-in failure: " + e.getClass().getSimpleName());
            reply = Reply.json(500, o);
        }
        try {
            if (reply.body() == null) {
                ex.sendResponseHeaders(reply.status(), -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", reply.type());
                ex.sendResponseHeaders(reply.status(), reply.body().length); // bodies are never empty: exact length
                ex.getResponseBody().write(reply.body());
            }
        } finally {
            ex.close();
        }
    }

    /** The fixed words of the API paths; every other segment (id, key, page, size) is a variable. */
    private static final Set<String> WORDS = Set.of("signin", "signup", "token", "signout", "code", "check", "account",
            "subscribe", "categories", "issues", "titles", "title", "catalog", "library", "search", "issue", "options", "add",
            "pdf", "preview", "articles", "cover", "article", "listen", "analytics");

    private Reply route(Req r) throws IOException {
        List<String> s = r.seg;
        String m = r.method, shape = String.join("/", s.stream().map(x -> WORDS.contains(x) ? x : "*").toList());
        // Covers are fetched by bare URL (SaveCover, image loaders), without the SDK headers.
        if (!shape.equals("title/*/issue/*/cover/*")) checkClientHeaders(r);
        switch (m + " " + shape) {
            case "POST signin": return signIn(r);
            case "POST signup": return signUp(r);
            case "POST token": return refresh(r);
            case "DELETE signout": store.signOut(store.auth(r)); return Reply.empty(205);
            case "POST code/check": return checkCode(r);
            case "POST analytics": store.events.add(r.require("event")); return Reply.empty(204);
            case "GET account": return Reply.json(200, store.userJson(store.auth(r), r.bearer(), "", false));
            case "PATCH account": return updateAccount(r);
            case "POST account/subscribe": return subscribe(r);
            case "GET categories": return Reply.json(200, Store.array(store.categories));
            case "GET categories/*/issues/*":
                return issues(store.issues, Map.of("category", s.get(1)), "", "", r.page(3), null);
            case "GET titles/*": return Reply.json(200, Store.array(Store.page(store.titles, r.page(1))));
            case "GET title": {
                JsonObject t = store.title(r.header("Title"));
                if (t == null) throw new ApiError(404, "not_found.title", "No title " + r.header("Title") + ".");
                return Reply.json(200, t);
            }
            case "GET catalog/*": return issues(store.issues, r.query, r.header("Title"), "", r.page(1), null);
            case "GET library/*": return library(r, store.auth(r), "", 1);
            case "POST search/catalog/*": return issues(store.issues, r.query, r.header("Title"), r.field("query"), r.page(2), null);
            case "POST search/library/*": return library(r, store.auth(r), r.field("query"), 2);
            case "GET title/*/issue/*": return Reply.json(200, store.issueJson(issueOf(r), "catalog", baseUrl));
            case "GET title/*/issue/*/options": return options(r);
            case "POST title/*/issue/*/add": return add(r);
            case "GET title/*/issue/*/pdf": return file(ownedIssue(r), false);
            case "GET title/*/issue/*/pdf/preview": return file(issueOf(r), true);
            case "GET title/*/issue/*/articles": return articlesZip(ownedIssue(r));
            case "GET title/*/issue/*/cover/*": return cover(r);
            case "GET title/issue/*/article/*/listen": return listen(r);
            default: throw new ApiError(404, "not_found.route", m + " " + String.join("/", s) + " is not served.");
        }
    }

    private static void checkClientHeaders(Req r) {
        if (r.header("API-Key").isEmpty()) throw new ApiError(401, "unauthorized.api", "The API-Key header is missing.");
        if (r.header("Origin").isEmpty()) throw new ApiError(401, "unauthorized.origin", "The Origin header is missing.");
        if (r.header("Store").isEmpty()) throw new ApiError(401, "unauthorized.store", "The Store header is missing.");
    }

    // ---- accounts

    private Reply signIn(Req r) {
        String email = r.require("email"), password = r.require("password");
        JsonObject u = store.userByEmail(email);
        if (u == null) throw new ApiError(404, "not_found.user", "No account for " + email + ".");
        if (!Store.str(u, "password").equals(password))
            throw new ApiError(401, "unauthorized.credentials", "The email or the password is wrong.");
        return Reply.json(200, store.userJson(u, store.newAccessToken(u), store.newRefreshToken(u), false));
    }

    private Reply signUp(Req r) {
        String email = r.require("email"), password = r.require("password");
        String first = r.require("first_name"), last = r.require("last_name");
        if (!email.contains("@")) throw new ApiError(412, "invalid.email", "The email address is not valid.");
        if (store.userByEmail(email) != null) throw new ApiError(409, "conflict.user", "An account already uses " + email + ".");
        if (password.length() < 6) throw new ApiError(412, "invalid.password", "The password needs at least 6 characters.");
        int id = store.users.stream().mapToInt(u -> u.get("user_id").getAsInt()).max().orElse(0) + 1;
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("first_name", first);
        u.addProperty("last_name", last);
        u.addProperty("login", email.substring(0, email.indexOf('@')));
        u.addProperty("user_key", "usr-" + id);
        u.addProperty("country_code", r.field("country_code"));
        u.addProperty("phone", r.field("phone"));
        u.addProperty("subscribed", false);
        u.add("organization", store.users.get(0).get("organization").deepCopy());
        u.add("library", new JsonObject());
        store.users.add(u);
        return Reply.json(201, store.userJson(u, store.newAccessToken(u), store.newRefreshToken(u), true));
    }

    private Reply refresh(Req r) {
        String token = r.field("refresh_token");
        JsonObject u = store.refreshOwner(token);
        if (u == null) throw new ApiError(410, "invalid.refresh_token", "The refresh token is unknown or revoked; sign in again.");
        return Reply.json(200, store.userJson(u, store.newAccessToken(u), token, false));
    }

    private Reply checkCode(Req r) {
        store.auth(r);
        if (!store.codes.contains(r.require("code"))) throw new ApiError(412, "invalid.code", "This code is not valid.");
        return Reply.empty(204);
    }

    private Reply updateAccount(Req r) {
        JsonObject u = store.auth(r);
        String email = r.field("email");
        if (!email.isEmpty()) {
            if (!email.contains("@")) throw new ApiError(412, "invalid.email", "The email address is not valid.");
            JsonObject other = store.userByEmail(email);
            if (other != null && other != u) throw new ApiError(409, "conflict.user", "An account already uses " + email + ".");
        }
        for (String f : new String[] {"first_name", "last_name", "email", "phone", "country_code"})
            if (r.form.containsKey(f)) u.addProperty(f, r.form.get(f).trim());
        return Reply.empty(204);
    }

    private Reply subscribe(Req r) {
        JsonObject u = store.auth(r);
        if (!r.field("app_store").equals("google") || r.field("receipt").isEmpty())
            throw new ApiError(417, "unexpected.receipt", "Only a Google Play receipt is accepted.");
        u.addProperty("subscribed", true);
        return Reply.empty(204);
    }

    // ---- issues

    private Reply issues(List<JsonObject> from, Map<String, String> filters, String title, String query, int page, JsonObject owner) {
        JsonArray a = new JsonArray();
        for (JsonObject i : store.select(from, filters, title, query, page)) {
            String type = owner == null ? "catalog" : Store.str(owner.getAsJsonObject("library"), Store.str(i, "key"));
            a.add(store.issueJson(i, type, baseUrl));
        }
        return Reply.json(200, a);
    }

    private Reply library(Req r, JsonObject user, String query, int pageIndex) {
        List<JsonObject> owned = store.issues.stream().filter(i -> Store.owns(user, i)).toList();
        return issues(owned, r.query, r.header("Title"), query, r.page(pageIndex), user);
    }

    private JsonObject issueOf(Req r) {
        return store.issue(r.seg.get(1), r.seg.get(3));
    }

    /** The issue of a title/<t>/issue/<k>/... path, for a signed-in user who owns it. */
    private JsonObject ownedIssue(Req r) {
        JsonObject user = store.auth(r), issue = issueOf(r);
        if (!Store.owns(user, issue)) throw new ApiError(401, "unauthorized.issue", "This issue is not in your library.");
        return issue;
    }

    private Reply options(Req r) throws IOException {
        JsonObject user = store.auth(r), i = issueOf(r);
        boolean owned = Store.owns(user, i);
        JsonObject o = new JsonObject();
        o.addProperty("articles", owned && store.hasArticles(i));
        o.addProperty("audio", owned && !store.audio(i).isEmpty());
        o.addProperty("pdf", owned && Files.isRegularFile(store.pdf(i, false)));
        o.addProperty("translate", false);
        o.addProperty("voice", i.has("voice") && i.get("voice").getAsBoolean());
        o.add("translation", new JsonArray());
        return Reply.json(200, o);
    }

    private Reply add(Req r) {
        JsonObject user = store.auth(r), i = issueOf(r);
        if (Store.owns(user, i)) throw new ApiError(451, "forbidden.add_issue", "This issue is already in your library.");
        user.getAsJsonObject("library").addProperty(Store.str(i, "key"), "owned");
        return Reply.empty(204);
    }

    // ---- files

    private Reply file(JsonObject issue, boolean preview) throws IOException {
        Path p = store.pdf(issue, preview);
        if (!Files.isRegularFile(p)) {
            if (preview) throw new ApiError(510, "not_extented.preview", "This issue has no preview.");
            throw new ApiError(404, "not_found.digital", "This issue has no PDF.");
        }
        return new Reply(200, "application/pdf", Files.readAllBytes(p));
    }

    /** toc.json, articles/<n>.xml and images/* of data/articles/<key>/, zipped at the root. */
    private Reply articlesZip(JsonObject issue) throws IOException {
        Path root = store.articlesDir(issue);
        if (!store.hasArticles(issue))
            throw new ApiError(503, "unavailable.articles", "The articles of this issue are not available.");
        List<Path> files;
        try (Stream<Path> s = Files.walk(root)) {
            files = s.filter(Files::isRegularFile).sorted().toList();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path f : files) {
                zip.putNextEntry(new ZipEntry(root.relativize(f).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    private Reply cover(Req r) throws IOException {
        Path p = store.dir.resolve("covers").resolve(Store.str(issueOf(r), "key") + ".png");
        if (!Files.isRegularFile(p)) throw new ApiError(404, "not_found.cover", "No cover for this issue.");
        return new Reply(200, "image/png", Files.readAllBytes(p));
    }

    private static final Map<String, String> AUDIO_TYPES =
            Map.of("wav", "audio/wav", "mp3", "audio/mpeg", "m4a", "audio/mp4", "ogg", "audio/ogg");

    private Reply listen(Req r) throws IOException {
        JsonObject user = store.auth(r), i = store.issue(null, r.seg.get(2));
        if (!Store.owns(user, i)) throw new ApiError(406, "forbidden.audio", "Audio is for issues in your library.");
        for (Path p : store.audio(i)) {
            String name = p.getFileName().toString(), ext = name.substring(name.lastIndexOf('.') + 1);
            if (name.equals(r.seg.get(4) + "." + ext))
                return new Reply(200, AUDIO_TYPES.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(p));
        }
        throw new ApiError(404, "not_found.digital", "No audio for this article.");
    }
}
