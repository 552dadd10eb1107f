// Stand-in for the app's backend servers (api.example, mobile-service.example, reporter-service.example,
// platform.example, api.platform.example, hub-test.service.example, upgrade.example, upload.example, portal.example,
// reporter.example): a small replacement written for this project, not the real services. Plain JDK only.
package dalnetia.fulive.server;

import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import java.util.zip.*;

import javax.imageio.ImageIO;

/**
 * One HTTP server on 127.0.0.1:8080 and 127.0.0.1:80 that answers every host name the app calls (the JVM maps
 * them to 127.0.0.1 through stubs/hosts). It routes by Host header and path, and the signed-form calls
 * (/preprocess/mobile/mobileService) by serviceName and json.serviceFunction. All state is held here, seeded from
 * stubs/server/data.json (or -Dfulive.server.data). Replies are JSON on one line. Verification codes cannot be
 * delivered: each is printed as one "[outbox]" line and listed by GET /outbox on any host.
 */
public final class ReplacementServer implements HttpHandler {

    static final String API = "http://api.example:8080", PLATFORM = "http://platform.example",
            UPLOAD = "http://upload.example", UPGRADE = "http://upgrade.example", PORTAL = "http://portal.example:8080";
    private static ReplacementServer running;

    final Map<String, Object> data;
    final List<Map<String, Object>> users, apps, countryCodes;
    final Map<String, String> sessions = new HashMap<>(), refreshTokens = new HashMap<>();
    final Map<String, Object[]> accessTokens = new HashMap<>();       // token -> {uid, expiry ms}
    final Map<String, String> captchas = new HashMap<>(), smsCodes = new HashMap<>(), resetCodes = new HashMap<>(),
            mailCodes = new HashMap<>(), activations = new HashMap<>();
    final Map<String, String[]> bindCodes = new HashMap<>();            // loginId -> {uid, code}
    final Map<String, byte[]> files = new HashMap<>();                  // path under /files/ -> bytes
    final Map<String, Integer> portalOps = new HashMap<>(), portalClicks = new HashMap<>(), bannerClicks = new HashMap<>();
    final List<Map<String, Object>> operations = new ArrayList<>(), feedback = new ArrayList<>(), news = new ArrayList<>();
    final Map<String, Map<String, Object>> uploads = new HashMap<>();   // primaryKey -> upload session
    final List<String> outbox = new ArrayList<>();
    final Random random = new Random();
    long seq = 100;

    @SuppressWarnings("unchecked")
    ReplacementServer(Map<String, Object> data) {
        this.data = data;
        users = (List<Map<String, Object>>) (List<?>) list(data.get("users"));
        apps = (List<Map<String, Object>>) (List<?>) list(data.get("apps"));
        countryCodes = (List<Map<String, Object>>) (List<?>) list(data.get("countryCodes"));
        for (Map<String, Object> u : users) files.put(s(u.get("portraitUrl")).substring(1), png(s(u.get("uid")), 120, 120));
        Map<String, Object> up = map(data.get("update"));
        files.put("apk/fulive-" + s(up.get("version")) + ".apk", apk(s(up.get("version"))));
    }

    /** Starts the server once per class loader (tests and the launcher call it in-process); binds both ports. */
    public static synchronized ReplacementServer start() {
        if (running != null) return running;
        System.setProperty("java.awt.headless", "true");
        File f = new File(System.getProperty("fulive.server.data", "stubs/server/data.json"));
        try {
            ReplacementServer s = new ReplacementServer(map(Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))));
            for (String port : System.getProperty("fulive.server.ports", "8080,80").split(",")) {
                HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(port.trim())), 50);
                h.createContext("/", s);
                h.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "replacement-server"); t.setDaemon(true); return t; }));
                h.start();
            }
            System.out.println("[server] replacement server on 127.0.0.1 ports " + System.getProperty("fulive.server.ports", "8080,80") + ", data " + f.getAbsolutePath());
            return running = s;
        } catch (BindException e) {
            if (answers()) { System.out.println("[server] already running on 127.0.0.1:8080"); return null; }
            throw new IllegalStateException("cannot bind 127.0.0.1:8080/:80", e);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server", e);
        }
    }

    public static void main(String[] args) throws Exception {
        if (start() != null) Thread.currentThread().join();
    }

    private static boolean answers() {
        try { return admin("GET", "/outbox", "") == 200; } catch (IOException e) { return false; }
    }

    /** Edits a catalogue entry as the operator would (new hashCode follows): POST /admin/apps/&lt;id&gt;. */
    public static int editApp(String id, String field, String value) throws IOException {
        return admin("POST", "/admin/apps/" + id, field + "=" + URLEncoder.encode(value, "UTF-8"));
    }

    /** Lets every issued access token run out: POST /admin/expire-tokens. */
    public static int expireTokens() throws IOException {
        return admin("POST", "/admin/expire-tokens", "");
    }

    private static int admin(String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(2000);
        c.setReadTimeout(5000);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    // ------------------------------------------------------------------ request plumbing

    static final class Req {
        HttpExchange ex; String host, path, method, contentType;
        Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
        Map<String, Object> json = new LinkedHashMap<>();
        Map<String, Object[]> parts = new LinkedHashMap<>();   // name -> {filename, bytes}
        byte[] body;
        String header(String n) { return ex.getRequestHeaders().getFirst(n); }
    }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String info) { super(info); this.code = code; }
    }

    static final class Reply {
        final int status; final String type; final byte[] body; final Map<String, String> headers = new HashMap<>();
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static Reply json(int status, Object o) { return new Reply(status, "application/json;charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8)); }
    static Reply json(Object o) { return json(200, o); }
    static Reply empty(int status) { return new Reply(status, null, null); }
    static Reply html(String title, String body) {
        return new Reply(200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = read(ex);
            synchronized (this) { r = route(q); }
            if (Boolean.getBoolean("fulive.server.log")) System.out.println("[server] " + q.method + " " + q.host + q.path + " " + q.form.get("json") + " -> " + r.status);
        } catch (Fail f) {
            r = json(f.code, obj("error", f.getMessage()));
        } catch (Throwable t) {
            t.printStackTrace();
            r = json(500, obj("error", String.valueOf(t)));
        }
        Headers h = ex.getResponseHeaders();
        r.headers.forEach(h::set);
        if (r.type != null) h.set("Content-Type", r.type);
        boolean noBody = r.body == null || r.status == 204 || r.status == 205 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(r.status, noBody ? -1 : r.body.length);
        if (!noBody) { OutputStream o = ex.getResponseBody(); o.write(r.body); o.close(); }
        ex.close();
    }

    static Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.ex = ex;
        q.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        q.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        q.path = ex.getRequestURI().getRawPath();
        q.query = decodeForm(ex.getRequestURI().getRawQuery());
        q.body = readAll(ex.getRequestBody());
        q.contentType = q.header("Content-Type") == null ? "" : q.header("Content-Type").toLowerCase(Locale.ROOT);
        String text = new String(q.body, StandardCharsets.UTF_8);
        if (q.contentType.startsWith("multipart/")) q.parts = multipart(q.body, q.header("Content-Type"));
        else if (text.trim().startsWith("{")) q.json = map(Json.parse(text));
        else if (q.body.length > 0) q.form = decodeForm(text);
        return q;
    }

    Reply route(Req q) throws IOException {
        String p = q.path;
        if (p.equals("/outbox")) return new Reply(200, "text/plain;charset=utf-8", String.join("\n", outbox).concat("\n").getBytes(StandardCharsets.UTF_8));
        if (p.startsWith("/admin/")) return admin(q);
        if (p.startsWith("/preprocess/mobile/mobileService") && q.method.equals("POST")) return signedForm(q);
        if (p.startsWith("/files/")) {
            String name = URLDecoder.decode(p.substring(7), "UTF-8");
            byte[] b = files.get(name);
            if (b == null) return json(404, obj("error", "no such file"));
            // a video cover (?vframe/...) is a picture of the video, as the real storage renders it
            if (q.ex.getRequestURI().getRawQuery() != null && q.ex.getRequestURI().getRawQuery().startsWith("vframe")) return new Reply(200, "image/png", png(name, 200, 200));
            return new Reply(200, mime(name), b);
        }
        if (p.startsWith("/icons/") && p.endsWith(".png")) {
            String n = p.substring(7, p.length() - 4);
            boolean big = n.endsWith("-big");
            Map<String, Object> app = app(n.replaceAll("-(big|small)$", ""));
            // the preinstalled apps of the bundled database name their icons on the portal (/icons/news.png, ...)
            if (app == null && q.host.equals("portal.example")) return new Reply(200, "image/png", png(n, 96, 96));
            if (app == null) return json(404, obj("error", "no such icon"));
            return new Reply(200, "image/png", png(s(app.get("id")) + s(app.get("title")), big ? 320 : 96, big ? 160 : 96));
        }
        switch (q.host) {
            case "platform.example": return platform(q);
            case "api.platform.example": return hub(q);
            case "hub-test.service.example": return hubTest(q);
            case "upgrade.example": case "upgrade.portal.example": return update(q);
            case "upload.example": return qiniu(q);
            case "portal.example": case "reporter.example": return pages(q);
            default: return json(404, obj("error", "unknown host or path: " + q.host + p));
        }
    }

    Reply admin(Req q) {
        if (q.path.equals("/admin/expire-tokens")) {
            for (Object[] t : accessTokens.values()) t[1] = 0L;
            return json(obj("expired", accessTokens.size()));
        }
        if (q.path.equals("/admin/received")) {   // what the app sent that has no reader: feedback, portal operations, push devices
            Map<String, Object> devices = new LinkedHashMap<>();
            for (Map<String, Object> u : users) if (u.get("devices") != null) devices.put(s(u.get("hubUserId")), u.get("devices"));
            return json(obj("feedback", feedback, "operations", operations, "devices", devices));
        }
        Map<String, Object> app = q.path.startsWith("/admin/apps/") ? app(q.path.substring(12)) : null;
        if (app == null) return json(404, obj("error", "no such app"));
        app.putAll(q.form);
        return json(detail(app, null));
    }

    // ------------------------------------------------------------------ signed forms

    Reply signedForm(Req q) {
        Map<String, String> f = q.form;
        String jsonText = f.get("json") == null ? "{}" : f.get("json");
        // the app hashes with the platform charset (String.getBytes()), which is UTF-8 on Android
        String inner = jsonText + f.get("terminalId"), salt = f.get("signature") + f.get("timestamp");
        if (!md5(md5(inner) + salt).equals(f.get("encrptyedJson")) && !md5(md5(inner, null) + salt, null).equals(f.get("encrptyedJson")))
            return envelope(new Fail(403, "bad signature"));
        Map<String, Object> j = map(Json.parse(jsonText));
        String fn = s(j.get("serviceFunction"));
        try {
            Object ret;
            switch (f.get("serviceName") + "/" + fn) {
                case "fulllifeService/checkUpdate": ret = checkUpdate(j); break;
                case "fulllifeService/queryAppInfo": ret = queryAppInfo(j); break;
                case "fulllifeService/plazaLife": ret = plazaLife(j); break;
                case "fulllifeService/countPortalClickNumb": ret = count(portalClicks, s(j.get("portalId"))); break;
                case "fulllifeService/optBannerClickNum": ret = count(bannerClicks, s(j.get("id"))); break;
                case "portalsService/optPortal": ret = optPortal(j); break;
                case "deviceInfo/deviceLogin": ret = deviceLogin(j); break;
                case "userInfo/addUserForFulllife": ret = addUserForFulllife(j); break;
                case "userInfo/findUserStatus": ret = obj("certifyStatus", byHub(j).get("certifyStatus"), "fullPayStatus", byHub(j).get("fullPayStatus")); break;
                case "fullPay/balanceQuery": ret = balance(byHub(j)); break;
                case "fullPay/tradeQuery": ret = PORTAL + "/ms-web/jsp/trade.jsp?userId=" + s(byHub(j).get("hubUserId")); break;
                case "fullPay/bind": ret = bindPay(byHub(j), s(j.get("phone"))); break;
                case "smallReporterService/getUpToken": ret = upToken(j); break;
                case "smallReporterService/createMedia": ret = publish(j, null); break;
                case "smallReporterService/updateMediaData": ret = publish(j, uploads.get(s(j.get("primaryKey")))); break;
                case "smallReporterService/getNewsList": ret = newsList(j, false); break;
                case "smallReporterService/getNewsListByNoCache": ret = newsList(j, true); break;
                case "smallReporterService/getNewsById": case "smallReporterService/sysCachenewsList": ret = newsByIds(j); break;
                case "smallReporterService/getNewsCommentList": ret = comments(j); break;
                case "smallReporterService/commentNews": ret = comment(j); break;
                case "smallReporterService/praiseNews": ret = praise(j); break;
                case "smallReporterService/delReporter": ret = delete(j); break;
                case "smallReporterService/getBillBoard": ret = billboard(j); break;
                default: throw new Fail(404, "unknown service " + f.get("serviceName") + "/" + fn);
            }
            return json(obj("result", true, "returnObj", ret));
        } catch (Fail e) {
            return envelope(e);
        }
    }

    static Reply envelope(Fail e) { return json(obj("result", false, "errorCode", String.valueOf(e.code), "errorInfo", e.getMessage())); }

    // ------------------------------------------------------------------ catalogue

    Map<String, Object> app(String id) {
        for (Map<String, Object> a : apps) if (s(a.get("id")).equals(id)) return a;
        return null;
    }

    static String hashCode(Map<String, Object> app) { return md5(Json.write(app)).substring(0, 10); }

    Map<String, Object> checkUpdate(Map<String, Object> j) {
        String type = s(j.get("type")), pid = s(j.get("pid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : apps) {
            String t = s(a.get("appType")), parent = s(a.get("parentId"), "");
            boolean take = pid != null ? pid.equals(parent)
                    : type.equals("ad") ? t.equals("0") : type.equals("plaza_ad") ? t.equals("4")
                    : type.equals("plaza_dir") ? t.equals("5") && parent.isEmpty()
                    : type.equals("dir") && parent.isEmpty() && !t.isEmpty() && "123".contains(t);
            if (take) rows.add(obj("id", a.get("id"), "hashCode", hashCode(a), "category", a.get("category")));
        }
        return page(rows, num(j.get("start"), 0), num(j.get("limit"), 20));
    }

    static Map<String, Object> page(List<Map<String, Object>> rows, int start, int limit) {
        if (limit <= 0) limit = 20;
        List<Map<String, Object>> part = rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), Math.max(start, 0) + limit));
        return obj("start", start, "limit", limit, "total", rows.size(), "rows", new ArrayList<>(part));
    }

    List<Object> queryAppInfo(Map<String, Object> j) {
        Object apps = j.get("apps") instanceof String ? Json.parse(s(j.get("apps"))) : j.get("apps");
        List<Object> out = new ArrayList<>();
        for (Object o : list(apps))
            for (String id : s(map(o).get("ids"), "").split(",")) {
                Map<String, Object> a = app(id.trim());
                if (a != null) out.add(detail(a, null));
            }
        return out;
    }

    Map<String, Object> detail(Map<String, Object> a, double[] from) {
        String id = s(a.get("id"));
        Map<String, Object> remark = obj("cost", num(a.get("price"), 0), "stars", s(a.get("stars"), ""), "discount", s(a.get("discount"), "none"),
                "distance", from == null || a.get("lat") == null ? "" : distance(from, a), "got", num(a.get("got"), 0),
                "read", num(a.get("popularity"), 0) + portalOps.getOrDefault(id, 0) + portalClicks.getOrDefault(id, 0));
        return obj("id", id, "hashCode", hashCode(a), "parentId", s(a.get("parentId"), ""), "appType", s(a.get("appType")),
                "category", s(a.get("category"), "other"), "title", a.get("title"), "url", s(a.get("url"), PORTAL + "/app/" + id),
                "description", s(a.get("description"), ""), "bigIconUrl", API + "/icons/" + id + "-big.png",
                "smallIconUrl", API + "/icons/" + id + "-small.png", "remark", Json.write(remark));
    }

    static int distance(double[] from, Map<String, Object> a) {
        double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(dbl(a.get("lat"))), dLat = lat2 - lat1;
        double dLng = Math.toRadians(dbl(a.get("lng")) - from[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }

    Map<String, Object> plazaLife(Map<String, Object> j) {
        String cat = s(j.get("category"), "all"), orderBy = s(j.get("orderBy"), "popularity");
        double[] from = {dbl(j.get("latitude")), dbl(j.get("longitude"))};
        Set<String> roots = new HashSet<>();
        for (Map<String, Object> a : apps) if (s(a.get("appType")).equals("5")) roots.add(s(a.get("id")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : apps)
            if (roots.contains(s(a.get("parentId"))) && a.get("lat") != null && (cat.equals("all") || cat.equals(s(a.get("category")))))
                rows.add(detail(a, from));
        Comparator<Map<String, Object>> c = Comparator.comparingDouble(d -> {
            Map<String, Object> r = map(Json.parse(s(d.get("remark"))));
            return orderBy.equals("price") ? num(r.get("cost"), 0) : orderBy.equals("distance") ? num(r.get("distance"), 0) : num(r.get("read"), 0);
        });
        rows.sort("DESC".equalsIgnoreCase(s(j.get("order"))) ? c.reversed() : c);
        return page(rows, num(j.get("start"), 0), num(j.get("limit"), 10));
    }

    static Map<String, Object> count(Map<String, Integer> counter, String id) {
        counter.merge(id, 1, Integer::sum);
        return obj("id", id, "count", counter.get(id));
    }

    Map<String, Object> optPortal(Map<String, Object> j) {
        String id = s(j.get("portalId")), type = s(j.get("optType"));
        if (id == null || type == null) throw new Fail(400, "portalId and optType needed");
        operations.add(obj("portalId", id, "optType", type, "userId", j.get("userId"), "time", System.currentTimeMillis()));
        portalOps.merge(id, type.startsWith("cancle") ? -1 : 1, Integer::sum);
        return obj("portalId", id, "count", portalOps.get(id));
    }

    // ------------------------------------------------------------------ users

    Map<String, Object> userByLogin(String loginId) {
        if (loginId == null) return null;
        String id = loginId.replaceFirst("^\\+86", "");
        for (Map<String, Object> u : users)
            for (Object l : list(u.get("loginIds"))) if (s(map(l).get("id")).equalsIgnoreCase(id)) return u;
        return null;
    }

    Map<String, Object> loginIdOf(Map<String, Object> u, String id) {
        for (Object l : list(u.get("loginIds"))) if (s(map(l).get("id")).equalsIgnoreCase(id)) return map(l);
        return null;
    }

    Map<String, Object> user(String uid) {
        for (Map<String, Object> u : users) if (s(u.get("uid")).equals(uid)) return u;
        return null;
    }

    Map<String, Object> byHub(Map<String, Object> j) {
        for (Map<String, Object> u : users) if (s(u.get("hubUserId")).equals(s(j.get("userId")))) return u;
        throw new Fail(464, "no such user " + j.get("userId"));
    }

    String verifiedId(Map<String, Object> u, boolean mail) {
        for (Object l : list(u.get("loginIds")))
            if (Boolean.TRUE.equals(map(l).get("verified")) && s(map(l).get("id")).contains("@") == mail) return s(map(l).get("id"));
        return "";
    }

    String code(String to, String purpose) {
        String c = String.format("%06d", random.nextInt(1000000));
        note(to, purpose + " code " + c);
        return c;
    }

    void note(String to, String text) {
        String line = new SimpleDateFormat("HH:mm:ss").format(new Date()) + " to " + to + ": " + text;
        outbox.add(line);
        System.out.println("[outbox] " + line);
    }

    String issueTokens(String uid, Map<String, Object> into) {
        String access = "at-" + UUID.randomUUID(), refresh = "rt-" + UUID.randomUUID();
        accessTokens.put(access, new Object[]{uid, System.currentTimeMillis() + 3600_000L});
        refreshTokens.put(refresh, uid);
        into.put("access_token", access);
        into.put("refresh_token", refresh);
        into.put("token_type", "bearer");
        into.put("expires_in", "3600");
        return access;
    }

    /** The user of a valid bearer token, or a 401. */
    Map<String, Object> bearer(Req q) {
        String a = q.header("Authorization");
        Object[] t = a == null || !a.toLowerCase(Locale.ROOT).startsWith("bearer ") ? null : accessTokens.get(a.substring(7).trim());
        if (t == null || (Long) t[1] < System.currentTimeMillis()) throw new Fail(401, "invalid or expired token");
        return user((String) t[0]);
    }

    Map<String, Object> session(Req q) {
        String c = q.header("Cookie");
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(c == null ? "" : c);
        Map<String, Object> u = null;
        while (u == null && m.find()) u = user(sessions.get(m.group(1)));
        if (u == null) throw new Fail(403, "no session");
        return u;
    }

    Map<String, Object> newUser(String loginId, String passwordMd5, boolean verified) {
        long n = ++seq;
        Map<String, Object> u = obj("uid", "u" + n, "hubUserId", "h" + n, "nickName", loginId.replaceAll("@.*", ""), "passwordMd5", passwordMd5,
                "loginIds", new ArrayList<>(Collections.singletonList(obj("id", loginId, "verified", verified))),
                "portraitUrl", "/portraits/u" + n + ".png", "certifyStatus", "0", "fullPayStatus", "1", "balance", 0);
        files.put("portraits/u" + n + ".png", png("u" + n, 120, 120));
        users.add(u);
        return u;
    }

    Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> p = obj("uid", u.get("uid"), "portraitUrl", u.get("portraitUrl"), "nickName", u.get("nickName"),
                "email", verifiedId(u, true), "phone", verifiedId(u, false), "accountName", s(map(list(u.get("loginIds")).get(0)).get("id")));
        for (String k : new String[]{"gender", "birthday", "region", "introduction", "homepage", "contract"}) p.put(k, s(u.get(k), ""));
        for (String k : new String[]{"birthdayVisible", "regionVisible", "homepageVisible", "contractVisible"}) p.put(k, s(u.get(k), "true"));
        return p;
    }

    Reply platform(Req q) {
        switch (q.method + " " + q.path) {
            case "POST /web/minisocials/oauth/login": {
                Map<String, Object> u = userByLogin(q.form.get("username"));
                if (u == null) return json(obj("result", 464, "message", "no such user"));
                if (!s(q.form.get("password"), "").equals(u.get("passwordMd5"))) return json(obj("result", 460, "message", "wrong password"));
                if (!Boolean.TRUE.equals(loginIdOf(u, q.form.get("username").replaceFirst("^\\+86", "")).get("verified")))
                    return json(obj("result", 475, "message", "login id not verified"));
                String session = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
                sessions.put(session, s(u.get("uid")));
                Map<String, Object> t = new HashMap<>();
                String access = issueTokens(s(u.get("uid")), t);
                Map<String, Object> user = obj("uid", u.get("uid"), "token", access, "portraitUrl", u.get("portraitUrl"), "nickName", u.get("nickName"));
                if (!verifiedId(u, false).isEmpty()) user.put("phone", verifiedId(u, false));
                if (!verifiedId(u, true).isEmpty()) user.put("email", verifiedId(u, true));
                Reply r = json(obj("result", 200, "refreshToken", t.get("refresh_token"), "hub-userId", u.get("hubUserId"), "user", user));
                r.headers.put("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                return r;
            }
            case "GET /web/minisocials/users/get_info": return json(profile(session(q)));
            case "POST /web/minisocials/users/update": {
                Map<String, Object> u = session(q);
                String nick = q.form.get("nickName");
                if (nick == null || nick.trim().isEmpty()) return json(400, obj("status", "fail", "message", "nickName needed"));
                u.put("nickName", nick.trim());
                return json(obj("status", "success", "nickName", nick.trim()));
            }
            case "POST /web/minisocials/users/update_portrait": {
                Map<String, Object> u = session(q);
                Object[] part = q.parts.get("file");
                if (part == null || ((byte[]) part[1]).length == 0) return json(obj("status", "fail", "message", "no file"));
                String url = "/portraits/" + u.get("uid") + "-" + (++seq) + ".png";
                files.put(url.substring(1), (byte[]) part[1]);
                u.put("portraitUrl", url);
                return json(obj("status", "success", "url", url));
            }
            case "POST /minisocials/oauth/token/refresh": {
                // never a 401 here: the app refreshes through the same path that called it on a 401
                String uid = refreshTokens.remove(s(q.form.get("refreshToken"), ""));
                if (uid == null) return json(obj("result", 400, "status", 0, "hub-msg", "invalid refresh token"));
                Map<String, Object> t = new LinkedHashMap<>();
                issueTokens(uid, t);
                return json(obj("result", 200, "status", 1, "hub-msg", "OK", "data", Json.write(t)));
            }
            case "POST /op-web/op/addFeedback": {
                if (s(q.form.get("feedback"), "").trim().isEmpty()) return json(obj("status", "fail", "message", "empty feedback"));
                Map<String, Object> fb = new LinkedHashMap<>(q.form);
                fb.put("time", System.currentTimeMillis());
                feedback.add(fb);
                System.out.println("[server] feedback #" + feedback.size() + " from " + q.form.get("email"));
                return json(obj("status", "success", "id", feedback.size()));
            }
            default: return json(404, obj("error", "no such path " + q.path));
        }
    }

    Reply hub(Req q) {
        String mp = q.method + " " + q.path;
        if (mp.equals("POST /oauth/token")) {
            String uid = "refresh_token".equals(q.form.get("grant_type")) ? refreshTokens.remove(s(q.form.get("refresh_token"), "")) : null;
            if (uid == null) return json(400, obj("error", "invalid_grant"));
            Map<String, Object> t = new LinkedHashMap<>();
            issueTokens(uid, t);
            return json(t);
        }
        if (mp.equals("GET /api/countryCodes")) return json(obj("codes", countryCodes));
        if (mp.equals("GET /api/register/ticket")) {
            String login = q.query.get("loginId");
            if (login != null) {   // SMS code for a phone registration
                if (userByLogin(login) != null) return json(469, obj("error", "exists"));
                smsCodes.put(login, code("+" + s(q.query.get("code"), "86") + " " + login, "register SMS"));
                return empty(205);
            }
            String ticket = "T" + (++seq), captcha = String.format("%04d", random.nextInt(10000));
            captchas.put(ticket, captcha);
            note("captcha " + ticket, "captcha text " + captcha);
            return json(obj("ticket", ticket));
        }
        if (q.method.equals("GET") && q.path.startsWith("/api/register/captcha/")) {
            String c = captchas.get(q.path.substring(22));
            return c == null ? json(464, obj("error", "no such ticket")) : new Reply(200, "image/png", digits(c));
        }
        if (mp.equals("POST /api/users")) {
            Map<String, Object> user = map(q.json.get("user"));
            String login = s(user.get("loginId")), pw = s(user.get("password")), ticket = s(q.json.get("ticket"));
            if (login == null || pw == null || pw.length() != 32) return json(460, obj("error", "loginId and md5 password needed"));
            if (userByLogin(login) != null) return json(469, obj("error", "exists"));
            boolean mail = login.contains("@");
            if (mail ? !s(q.json.get("captchaCode"), "-").equalsIgnoreCase(s(captchas.remove(s(ticket, "")), "")) : !s(ticket, "-").equals(smsCodes.get(login)))
                return json(461, obj("error", "wrong code"));
            smsCodes.remove(login);
            Map<String, Object> u = newUser(login, pw, !mail);
            if (mail) sendActivation(login);
            return json(201, obj("uid", u.get("uid"), "hub-userId", u.get("hubUserId")));
        }
        if (mp.equals("POST /api/password/resetRequest")) {
            String login = s(q.json.get("loginId"));
            Map<String, Object> u = userByLogin(login);
            if (u == null) return json(464, obj("error", "no such user"));
            resetCodes.put(code(login, "password reset"), s(u.get("uid")));
            return json(202, obj("status", "sent"));
        }
        if (mp.equals("PUT /api/password")) {
            Map<String, Object> u = user(resetCodes.remove(s(q.json.get("resetCode"), "")));
            String pw = s(q.json.get("password"));
            if (u == null || pw == null || pw.length() != 32) return json(460, obj("error", "wrong reset code"));
            u.put("passwordMd5", pw);
            return empty(205);
        }
        if (mp.equals("PUT /api/user")) {
            Map<String, Object> u = bearer(q);
            if ("updatePassword".equals(q.json.get("action"))) {
                if (!s(q.json.get("oldPassword"), "").equals(u.get("passwordMd5"))) return json(462, obj("error", "wrong old password"));
                u.put("passwordMd5", q.json.get("password"));
                return empty(205);
            }
            for (Object o : list(q.json.get("loginIds"))) {
                String id = s(map(o).get("loginId")), act = s(map(o).get("_action"));
                if ("add".equals(act)) {
                    Map<String, Object> other = userByLogin(id);
                    if (other != null && other != u) return json(469, obj("error", "loginId used"));
                    bindCodes.put(id, new String[]{s(u.get("uid")), code(id, "bind")});
                } else if ("remove".equals(act)) {
                    Map<String, Object> l = loginIdOf(u, id);
                    if (l == null) return json(464, obj("error", "no such loginId"));
                    if (list(u.get("loginIds")).size() < 2) return json(462, obj("error", "last loginId"));
                    list(u.get("loginIds")).remove(l);
                }
            }
            return empty(205);
        }
        if (mp.equals("PUT /api/loginId")) {
            Map<String, Object> u = bearer(q);
            String id = s(q.json.get("loginId"));
            String[] b = bindCodes.get(s(id, ""));
            if (b == null || !b[0].equals(u.get("uid")) || !b[1].equals(s(q.json.get("verifyCode")))) return json(461, obj("error", "wrong code"));
            bindCodes.remove(id);
            Map<String, Object> l = loginIdOf(u, id);
            if (l == null) list(u.get("loginIds")).add(l = obj("id", id));
            l.put("verified", true);
            return empty(205);
        }
        if (mp.equals("GET /api/user")) {
            List<Object> ids = new ArrayList<>();
            for (Object l : list(bearer(q).get("loginIds"))) ids.add(obj("id", map(l).get("id"), "verified", Boolean.TRUE.equals(map(l).get("verified"))));
            return json(obj("loginIds", ids));
        }
        return json(404, obj("error", "no such path " + q.path));
    }

    void sendActivation(String mail) {
        String c = UUID.randomUUID().toString().replace("-", "");
        activations.put(c, mail);
        note(mail, "activation link http://hub-test.service.example/accounts/activate?code=" + c);
    }

    Reply hubTest(Req q) {
        Map<String, String> f = q.form;
        switch (q.path) {
            case "/accounts/sendResetPwdVerifyCodeByEmail": {
                Map<String, Object> u = userByLogin(f.get("email"));
                if (u == null || !s(f.get("email"), "").contains("@")) return json(obj("result", 2, "message", "该邮箱未注册"));
                mailCodes.put(f.get("email").toLowerCase(Locale.ROOT), code(f.get("email"), "password reset"));
                return json(obj("result", 0, "message", "sent"));
            }
            case "/accounts/saveNewPassword": {
                String mail = s(f.get("username"), "").toLowerCase(Locale.ROOT);
                Map<String, Object> u = userByLogin(mail);
                if (u == null || f.get("verifyCode") == null || !f.get("verifyCode").equals(mailCodes.get(mail))) return json(obj("result", 1, "message", "wrong code"));
                mailCodes.remove(mail);
                u.put("passwordMd5", f.get("password"));
                return json(obj("result", 0, "message", "saved"));
            }
            case "/accounts/sendVerifyEmail": {
                Map<String, Object> u = userByLogin(f.get("email"));
                if (u == null || !s(f.get("password"), "").equals(u.get("passwordMd5"))) return json(obj("result", 2, "message", "wrong mail or password"));
                if (Boolean.TRUE.equals(loginIdOf(u, f.get("email")).get("verified"))) return json(obj("result", 59, "message", "already active"));
                sendActivation(f.get("email"));
                return json(obj("result", 0, "message", "sent"));
            }
            case "/accounts/activate": {
                String mail = activations.remove(s(q.query.get("code"), ""));
                Map<String, Object> u = userByLogin(mail);
                if (u == null) return html("激活失败", "<p>链接无效</p>");
                loginIdOf(u, mail).put("verified", true);
                return html("激活成功", "<p>" + esc(mail) + "</p>");
            }
            default: return json(404, obj("error", "no such path " + q.path));
        }
    }

    Map<String, Object> deviceLogin(Map<String, Object> j) {
        Map<String, Object> u = byHub(j);
        List<Object> devices = list(u.computeIfAbsent("devices", k -> new ArrayList<>()));
        Map<String, Object> d = obj("baiduAppId", j.get("baiduAppId"), "channelId", j.get("channelId"), "deviceType", j.get("deviceType"));
        if (!devices.contains(d)) devices.add(d);
        return obj("devices", devices.size());
    }

    Map<String, Object> addUserForFulllife(Map<String, Object> j) {
        Map<String, Object> u = byHub(j);
        if (userByLogin(s(j.get("userName"))) != u || !s(j.get("passWord"), "").equals(u.get("passwordMd5"))) throw new Fail(460, "name or password wrong");
        u.put("fulllifeUserName", j.get("userName"));
        return obj("userId", u.get("hubUserId"));
    }

    static Map<String, Object> balance(Map<String, Object> u) {
        boolean bound = "0".equals(u.get("fullPayStatus"));
        return obj("code", bound ? "00" : "01", "balance", bound ? String.valueOf(num(u.get("balance"), 0)) : "0");
    }

    static String bindPay(Map<String, Object> u, String phone) {
        if (!"2".equals(u.get("certifyStatus")) || phone == null || phone.isEmpty()) return "01";
        u.put("fullPayStatus", "0");
        u.put("fullPayPhone", phone);
        return "00";
    }

    // ------------------------------------------------------------------ reporter

    Map<String, Object> upToken(Map<String, Object> j) {
        String type = s(j.get("fileType"), "CAMERA");
        int n = num(j.get("fileNum"), 1);
        if (n < 1 || n > 9) throw new Fail(400, "fileNum 1..9");
        String key = "m" + (++seq), ext = type.equals("RECORD") ? ".m4a" : type.equals("VIDEO") ? ".mp4" : ".jpg";
        List<Object> fl = new ArrayList<>();
        for (int i = 1; i <= n; i++) fl.add(obj("fileId", String.valueOf(i), "key", "reporter/" + key + "/" + i + ext));
        String policy = Base64.getUrlEncoder().encodeToString(Json.write(obj("scope", "fulive", "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        // The middle part only has the shape of a signature: 27 hex characters of an MD5 of key
        // and policy, plus "=". The real storage signs the encoded policy with HMAC-SHA1 under the
        // account's secret key, and nothing here holds such a key or checks it.
        String token = "fulive:" + md5(key + policy).substring(0, 27) + "=:" + policy;
        uploads.put(key, obj("primaryKey", key, "token", token, "ownerId", j.get("userId"), "fileType", type, "files", fl, "stored", new ArrayList<>()));
        return obj("token", token, "primaryKey", key, "csSupplier", "qiniu", "files", fl);
    }

    Reply qiniu(Req q) {
        if (!(q.method.equals("POST") && q.path.equals("/qiniu/upload"))) return json(404, obj("error", "no such path"));
        String token = q.parts.get("token") == null ? "" : new String((byte[]) q.parts.get("token")[1], StandardCharsets.UTF_8);
        String key = q.parts.get("key") == null ? "" : new String((byte[]) q.parts.get("key")[1], StandardCharsets.UTF_8);
        Object[] file = q.parts.get("file");
        // A token is accepted only when it equals, as a string, one issued by upToken and not yet
        // consumed by publish. Neither a signature nor the policy's deadline is checked, so a
        // token here never runs out. The real storage verifies the signature and refuses a token
        // after its deadline.
        for (Map<String, Object> up : uploads.values()) {
            if (!up.get("token").equals(token)) continue;
            for (Object f : list(up.get("files")))
                if (map(f).get("key").equals(key)) {
                    if (file == null || ((byte[]) file[1]).length == 0) return json(400, obj("error", "no file"));
                    files.put(key, (byte[]) file[1]);
                    if (!list(up.get("stored")).contains(key)) list(up.get("stored")).add(key);
                    // This hash is the lowercase MD5 hex of the uploaded bytes. The bytes are read
                    // as ISO-8859-1, so each byte maps to one char and survives the round trip,
                    // but md5() then hashes that string as UTF-8, so any byte of 0x80 or above is
                    // hashed as two bytes. The real storage answers with its own SHA-1-based etag
                    // in URL-safe Base64, so the two values never match.
                    return json(obj("key", key, "hash", md5(new String((byte[]) file[1], StandardCharsets.ISO_8859_1))));
                }
            return json(400, obj("error", "key not in this token"));
        }
        return json(401, obj("error", "bad token"));
    }

    Map<String, Object> publish(Map<String, Object> j, Map<String, Object> upload) {
        String type = s(j.get("mediaType"), "TXT");
        if (j.get("primaryKey") != null && upload == null) throw new Fail(464, "no such primaryKey");
        if (upload == null && (!type.equals("TXT") || s(j.get("content"), "").trim().isEmpty())) throw new Fail(400, "nothing to publish");
        Map<String, Object> owner = null;
        for (Map<String, Object> u : users) if (s(u.get("hubUserId")).equals(s(j.get("ownerId")))) owner = u;
        if (owner == null) throw new Fail(464, "no such owner");
        List<Object> urls = new ArrayList<>();
        if (upload != null) {
            if (list(upload.get("stored")).isEmpty()) throw new Fail(400, "no file uploaded");
            for (Object k : list(upload.get("stored"))) urls.add(UPLOAD + "/files/" + k);
            uploads.remove(s(j.get("primaryKey")));
        }
        String id = upload != null ? s(upload.get("primaryKey")) : "n" + (++seq);
        Map<String, Object> n = obj("newsId", id, "createTime", String.valueOf(System.currentTimeMillis()), "newsType", type,
                "content", s(j.get("content"), ""), "imageUrlList", type.equals("CAMERA") ? urls : new ArrayList<>(),
                "audioUrl", type.equals("RECORD") ? urls.get(0) : "", "videoUrl", type.equals("VIDEO") ? urls.get(0) : "",
                "totalTime", s(j.get("totalTime"), ""), "praiseCount", 0, "shareCount", 0, "commentCount", 0,
                "ownerId", owner.get("hubUserId"), "ownerNickName", s(j.get("ownerNickName"), s(owner.get("nickName"))),
                "ownerIconUrl", s(j.get("ownerIconUrl"), PLATFORM + "/files" + owner.get("portraitUrl")), "addr", s(j.get("addr"), ""),
                "longitude", s(j.get("longitude"), ""), "latitude", s(j.get("latitude"), ""), "auditeStatus", "AUDITED", "effeStatus", "EFFE");
        n.put("comments", new ArrayList<>());
        n.put("praisedBy", new ArrayList<>());
        news.add(0, n);
        return obj("newsId", id, "status", "success");
    }

    Map<String, Object> newsOut(Map<String, Object> n) {
        Map<String, Object> o = new LinkedHashMap<>(n);
        List<Object> c = list(o.remove("comments"));
        o.remove("praisedBy");
        o.put("commentList", obj("commentsList", new ArrayList<>(c.subList(0, Math.min(3, c.size())))));
        return o;
    }

    Map<String, Object> news(String id) {
        for (Map<String, Object> n : news) if (n.get("newsId").equals(id)) return n;
        return null;
    }

    Map<String, Object> newsList(Map<String, Object> j, boolean older) {
        String own = s(j.get("ownId"));
        String last = s(j.get("lastRequestTime"), null);
        long before = older && last != null ? Long.parseLong(last) : Long.MAX_VALUE;
        int max = num(j.get(older ? "limit" : "cacheNum"), 10);
        if (max <= 0) max = 10;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : news)
            if (out.size() < max && (own == null || own.equals(n.get("ownerId"))) && Long.parseLong(s(n.get("createTime"))) < before) out.add(newsOut(n));
        Map<String, Object> r = obj("newsLists", out);
        if (own != null) { r.put("ownerId", own); r.put("reporterInfo", reporterInfo(own)); }
        return r;
    }

    List<Object> newsByIds(Map<String, Object> j) {
        Object ids = j.get("ids") instanceof String ? Json.parse(s(j.get("ids"))) : j.get("ids");
        if (ids instanceof Map) ids = map(ids).get("ids");
        List<Object> out = new ArrayList<>();
        for (Object id : list(ids)) { Map<String, Object> n = news(s(id)); if (n != null) out.add(newsOut(n)); }
        return out;
    }

    Map<String, Object> comments(Map<String, Object> j) {
        Map<String, Object> n = news(s(j.get("newsId")));
        if (n == null) throw new Fail(464, "no such news");
        List<Object> all = list(n.get("comments"));
        int start = Math.min(num(j.get("start"), 0), all.size()), limit = num(j.get("limit"), 10);
        return obj("commentsList", new ArrayList<>(all.subList(start, Math.min(all.size(), start + Math.max(limit, 1)))), "count", all.size());
    }

    Map<String, Object> comment(Map<String, Object> j) {
        Map<String, Object> n = news(s(j.get("newsId")));
        if (n == null) return obj("status", "fail", "message", "news deleted", "newsId", j.get("newsId"));
        if (s(j.get("content"), "").trim().isEmpty()) return obj("status", "fail", "message", "empty comment", "newsId", j.get("newsId"));
        boolean reply = "1".equals(s(j.get("type")));
        list(n.get("comments")).add(obj("id", "c" + (++seq), "newsId", n.get("newsId"), "createTime", String.valueOf(System.currentTimeMillis()),
                "content", j.get("content"), "commentUserId", s(j.get("commentUserId"), ""), "commentUserNickName", s(j.get("commentUserName"), ""),
                "commentUserPortrait", s(j.get("commentUserPortraitUrl"), ""), "replyUserId", reply ? s(j.get("replyUserId"), "") : "",
                "replyUserNickName", reply ? s(j.get("replyUserName"), "") : "", "replyUserPortrait", reply ? s(j.get("replyUserPortraitUrl"), "") : ""));
        n.put("commentCount", list(n.get("comments")).size());
        return obj("status", "success", "message", "ok", "newsId", n.get("newsId"));
    }

    Map<String, Object> praise(Map<String, Object> j) {
        Map<String, Object> n = news(s(j.get("newsId")));
        String who = s(j.get("praiseUserId"), "");
        if (n == null) return obj("status", "fail", "message", "news deleted", "newsId", j.get("newsId"));
        if (who.isEmpty() || list(n.get("praisedBy")).contains(who)) return obj("status", "fail", "message", "already praised", "newsId", n.get("newsId"));
        list(n.get("praisedBy")).add(who);
        n.put("praiseCount", list(n.get("praisedBy")).size());
        return obj("status", "success", "message", "ok", "newsId", n.get("newsId"));
    }

    Map<String, Object> delete(Map<String, Object> j) {
        Map<String, Object> n = news(s(j.get("newsId")));
        if (n == null) return obj("status", "fail", "message", "no such news", "newsId", j.get("newsId"));
        news.remove(n);
        return obj("status", "success", "newsId", n.get("newsId"));
    }

    /** Per day (newest first): reporters ranked by praises + comments + shares of that day's news. */
    List<Map<String, Object>> billboardDays() {
        TreeMap<String, Map<String, Map<String, Object>>> days = new TreeMap<>(Comparator.reverseOrder());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Map<String, Object> n : news) {
            Map<String, Object> e = days.computeIfAbsent(day.format(new Date(Long.parseLong(s(n.get("createTime"))))), k -> new LinkedHashMap<>())
                    .computeIfAbsent(s(n.get("ownerId")), k -> obj("reporterId", n.get("ownerId"), "nickName", n.get("ownerNickName"), "icon", n.get("ownerIconUrl"),
                            "praiseCount", 0, "commentCount", 0, "shareCount", 0, "achieveGoldCount", 0));
            for (String k : new String[]{"praiseCount", "commentCount", "shareCount"}) {
                e.put(k, num(e.get(k), 0) + num(n.get(k), 0));
                e.put("achieveGoldCount", num(e.get("achieveGoldCount"), 0) + num(n.get(k), 0));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, Object>>> d : days.entrySet()) {
            List<Map<String, Object>> ranked = new ArrayList<>(d.getValue().values());
            ranked.sort((a, b) -> num(b.get("achieveGoldCount"), 0) - num(a.get("achieveGoldCount"), 0));
            ranked = new ArrayList<>(ranked.subList(0, Math.min(10, ranked.size())));
            for (int i = 0; i < ranked.size(); i++) ranked.get(i).put("id", i + 1);
            rows.add(obj("billDate", d.getKey(), "billBoardList", ranked));
        }
        return rows;
    }

    Map<String, Object> billboard(Map<String, Object> j) {
        List<Map<String, Object>> rows = billboardDays();
        int start = Math.min(num(j.get("start"), 0), rows.size()), limit = Math.max(num(j.get("limit"), 10), 1);
        return obj("total", rows.size(), "start", start, "rows", new ArrayList<>(rows.subList(start, Math.min(rows.size(), start + limit))));
    }

    Map<String, Object> reporterInfo(String owner) {
        int count = 0, gold = 0, boards = 0;
        for (Map<String, Object> n : news) if (owner.equals(n.get("ownerId"))) count++;
        for (Map<String, Object> d : billboardDays())
            for (Object e : list(d.get("billBoardList")))
                if (owner.equals(map(e).get("reporterId"))) { boards++; gold += num(map(e).get("achieveGoldCount"), 0); }
        return obj("newsCount", count, "billBoardCount", boards, "accuGold", gold, "exchangeGoldCount", 0);
    }

    // ------------------------------------------------------------------ update, pages

    Reply update(Req q) {
        Map<String, Object> up = map(data.get("update"));
        if (!q.path.equals("/update") || !s(up.get("appid")).equals(q.query.get("appid"))) return json(404, obj("error", "unknown app"));
        String v = s(up.get("version"));
        return json(obj("version", v, "url", UPGRADE + "/files/apk/fulive-" + v + ".apk", "description", up.get("description"), "current", q.query.get("version")));
    }

    Reply pages(Req q) {
        Map<String, Object> u = null, a = q.path.startsWith("/app/") ? app(q.path.substring(5)) : null, n = news(s(q.query.get("newsId"), ""));
        for (Map<String, Object> x : users) if (s(x.get("hubUserId")).equals(q.query.get("userId"))) u = x;
        StringBuilder b = new StringBuilder();
        if (a != null) return html(s(a.get("title")), "<img src=\"" + API + "/icons/" + a.get("id") + "-big.png\"><p>" + esc(s(a.get("description"), "")));
        if (q.path.equals("/RadarScanning/")) {
            for (Map<String, Object> x : apps) if (x.get("lat") != null) b.append("<p><a href=\"/app/").append(x.get("id")).append("\">").append(esc(s(x.get("title")))).append("</a> ").append(num(x.get("price"), 0) / 100.0);
            return html("周边雷达", b.toString());
        }
        if (q.path.startsWith("/reporter-web/") && n != null) return html(s(n.get("ownerNickName")), "<p>" + esc(s(n.get("content"))));
        if (!q.path.startsWith("/ms-web/jsp/") || u == null) return json(404, obj("error", "no such page " + q.path));
        switch (q.path) {
            case "/ms-web/jsp/Employee_Identity.jsp":
                return html("员工认证", "<form action=\"certify\"><input type=\"hidden\" name=\"userId\" value=\"" + u.get("hubUserId") + "\"><input name=\"empNo\"><button>认证</button></form>");
            case "/ms-web/jsp/certify":   // the identity form: a staff number certifies the user
                if (!s(q.query.get("empNo"), "").trim().isEmpty()) u.put("certifyStatus", "2");
            case "/ms-web/jsp/Identity_Success.jsp":
                return html("2".equals(u.get("certifyStatus")) ? "已认证" : "未认证", esc(s(u.get("nickName"))));
            case "/ms-web/jsp/trade.jsp":
                return html("交易记录", "余额 " + num(u.get("balance"), 0) / 100.0 + " 元 " + esc(s(u.get("fullPayPhone"), "")));
            default: return json(404, obj("error", "no such page " + q.path));
        }
    }

    // ------------------------------------------------------------------ images, files

    /** A picture of its own for each name: a coloured tile with a lighter disc. */
    static byte[] png(String name, int w, int h) {
        byte[] d = md5(name).getBytes(StandardCharsets.US_ASCII);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = new Color(60 + d[0] % 16 * 10, 60 + d[1] % 16 * 10, 60 + d[2] % 16 * 10);
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter().brighter());
        int r = Math.min(w, h) / 2;
        g.fillOval(w / 2 - r / 2, h / 2 - r / 2, r, r);
        g.dispose();
        return encode(img);
    }

    /** The captcha text drawn as seven-segment digits (no fonts needed). */
    static byte[] digits(String text) {
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] box = {{1, 0, 4, 1}, {5, 1, 1, 4}, {5, 6, 1, 4}, {1, 10, 4, 1}, {0, 6, 1, 4}, {0, 1, 1, 4}, {1, 5, 4, 1}};
        BufferedImage img = new BufferedImage(20 + 28 * text.length(), 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(40, 40, 120));
        for (int i = 0; i < text.length(); i++)
            for (int s = 0; s < 7; s++)
                if ((seg[text.charAt(i) - '0'] >> s & 1) != 0) g.fillRect(12 + 28 * i + box[s][0] * 4, 10 + box[s][1] * 4, box[s][2] * 4, box[s][3] * 4);
        g.dispose();
        return encode(img);
    }

    static byte[] encode(BufferedImage img) {
        try { ByteArrayOutputStream o = new ByteArrayOutputStream(); ImageIO.write(img, "png", o); return o.toByteArray(); }
        catch (IOException e) { throw new IllegalStateException(e); }
    }

    /**
     * The package built here is a plain zip holding only a manifest and assets/version.txt with
     * the version text. It has no AndroidManifest.xml, no code and no signature, so Android's
     * package installer will refuse it. A real update server hands out an installable, signed APK.
     */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(o)) {
                z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                z.write(("Manifest-Version: 1.0\nCreated-By: fulive replacement server\n").getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("assets/version.txt"));
                z.write(version.getBytes(StandardCharsets.UTF_8));
            }
            return o.toByteArray();
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".m4a") ? "audio/mp4" : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    static Map<String, Object[]> multipart(byte[] body, String contentType) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return parts;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int p = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (p >= 0) {
            int hs = p + delim.length - 2;
            if (hs + 1 >= body.length || body[hs] == '-' && body[hs + 1] == '-') break;
            int he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
            int next = indexOf(body, delim, he + 4);
            if (he < 0 || next < 0) break;
            String head = new String(body, hs, he - hs, StandardCharsets.UTF_8);
            Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (n.find()) parts.put(n.group(1), new Object[]{f.find() ? f.group(1) : null, Arrays.copyOfRange(body, he + 4, next)});
            p = next + 2;
        }
        return parts;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int k = 0; k < b.length; k++) if (a[i + k] != b[k]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ small helpers

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    static Map<String, String> decodeForm(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        try {
            for (String pair : text.split("&")) {
                int e = pair.indexOf('=');
                m.put(URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), "UTF-8"), e < 0 ? null : URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
            }
        } catch (IOException e) { throw new IllegalStateException(e); }
        return m;
    }

    /** Lower-hex MD5 of the UTF-8 bytes, as the app's Md5Utils. */
    static String md5(String s) { return md5(s, StandardCharsets.UTF_8); }

    static String md5(String s, java.nio.charset.Charset cs) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(cs == null ? s.getBytes() : s.getBytes(cs))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    static String s(Object o) {
        if (o == null) return null;
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    static String s(Object o, String def) { return o == null || s(o).equals("null") ? def : s(o); }

    static int num(Object o, int def) {
        try { return o == null || s(o).isEmpty() ? def : (int) Double.parseDouble(s(o)); } catch (NumberFormatException e) { return def; }
    }

    static double dbl(Object o) {
        try { return o == null ? 0 : Double.parseDouble(s(o)); } catch (NumberFormatException e) { return 0; }
    }

    /** JSON text to Map/List/String/Long/Double/Boolean/null and back (always one line). */
    static final class Json {
        final String t; int i;
        Json(String t) { this.t = t; }

        static Object parse(String text) { return new Json(text).value(); }

        void ws() { while (i < t.length() && Character.isWhitespace(t.charAt(i))) i++; }

        Object value() {
            ws();
            char c = t.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (t.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws(); String k = string(); ws(); i++;
                    m.put(k, value()); ws();
                    if (t.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (t.charAt(i) == ']') { i++; return l; }
                while (true) { l.add(value()); ws(); if (t.charAt(i++) == ']') return l; }
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"})
                if (t.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int st = i;
            while (i < t.length() && "+-0123456789.eE".indexOf(t.charAt(i)) >= 0) i++;
            String n = t.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + st);
            return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = t.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = t.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(t.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        static void write(Object o, StringBuilder b) {
            if (o == null) b.append("null");
            else if (o instanceof Boolean || o instanceof Number) b.append(s(o));
            else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof Collection) {
                b.append('[');
                boolean first = true;
                for (Object x : (Collection<?>) o) { if (!first) b.append(','); first = false; write(x, b); }
                b.append(']');
            } else {
                b.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
