/*
 * Stand-in for the app's class web API (the calls of MyRetrofitServer under .../yp-web/i/) and for
 * Qiniu cloud storage (form uploads at POST /, files served at the visit URLs it hands out), on
 * 127.0.0.1 only. The app reaches the API through the JVM proxy settings (absolute-form request
 * lines; only the path's last two segments count), the uploads through the upload.host setting.
 * Data lives in memory, seeded from data.json beside it ({base} there = http://127.0.0.1:PORT),
 * and the calls change it. Start: java stubserver.ClassServer [port]; it prints "PORT n" and logs
 * each request line. Tests: ClassServer.start(port), port(), scan(code, phone), confirmScan(code, phone),
 * version(), find(table, field, value) (a row of the data), stop().
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ClassServer implements HttpHandler {
    private static final String AK = "stubAccessKey", BUCKET = "pianoclass";
    private final byte[] sk = UUID.randomUUID().toString().getBytes(UTF_8);
    private final File dir = new File(System.getProperty("stub.dir", "stubs/server"));
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JsonObject> scans = new HashMap<>();
    private final HttpServer http;
    private final String base;
    private final JsonObject db;
    private int seq = 1000;

    public static void main(String[] args) throws IOException {
        System.out.println("PORT " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
    }

    public static ClassServer start(int port) throws IOException {
        return new ClassServer(port);
    }

    private ClassServer(int port) throws IOException {
        String seed = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), UTF_8);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port();
        db = new JsonParser().parse(seed.replace("{base}", base)).getAsJsonObject();
        http.createContext("/", this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The update offered at sys/version; tests may change it. */
    public JsonObject version() {
        return db.getAsJsonObject("version");
    }

    /** Plays the teacher's phone scanning a code (status 1 with the teacher's head picture); false for an unknown/expired code or phone. */
    public boolean scan(String scanCode, String phone) {
        return phoneStep(scanCode, phone, "scannedBy");
    }

    /** Plays the teacher's phone confirming a code (status 2); false for an unknown/expired code or phone. */
    public boolean confirmScan(String scanCode, String phone) {
        return phoneStep(scanCode, phone, "userId");
    }

    private synchronized boolean phoneStep(String scanCode, String phone, String field) {
        JsonObject sc = scanCode == null ? null : scans.get(scanCode), u = find("teachers", "username", phone);
        if (sc == null || u == null || expired(sc)) return false;
        sc.addProperty(field, s(u, "userId"));
        return true;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex.getRequestBody());
        try {
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                File f = new File(dir, "files/" + name);
                byte[] data = uploads.containsKey(name) ? uploads.get(name) : f.isFile() && !name.contains("..") ? Files.readAllBytes(f.toPath()) : null;
                String mime = URLConnection.guessContentTypeFromName(name);
                send(ex, data == null ? 404 : 200, mime == null ? "application/octet-stream" : mime, data == null ? new byte[0] : data);
            } else if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                upload(ex, type, body);
            } else {
                JsonObject p = new JsonObject();
                form(p, ex.getRequestURI().getRawQuery());
                String b = new String(body, UTF_8).trim();
                if (b.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : new JsonParser().parse(b).getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
                } else {
                    form(p, b);
                }
                String[] seg = path.split("/");
                JsonObject reply = seg.length < 3 ? null : call(seg[seg.length - 2] + "/" + seg[seg.length - 1], p);
                if (reply == null) send(ex, 404, "text/plain", "no such call".getBytes(UTF_8));
                else send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private JsonObject call(String name, JsonObject p) throws Exception {
        String userId = s(p, "userId");
        switch (name) {
            case "user/createScanCode": {
                String code = UUID.randomUUID().toString().replace("-", "");
                JsonObject sc = new JsonObject();
                sc.addProperty("time", System.currentTimeMillis());
                scans.put(code, sc);
                return ok(new JsonPrimitive(code));
            }
            case "user/getScanStatus": {
                JsonObject sc = scans.get(s(p, "scancode")), r = new JsonObject();
                if (sc == null) return err("二维码不存在");
                JsonObject u = find("teachers", "userId", s(sc, "userId")), by = find("teachers", "userId", s(sc, "scannedBy"));
                r.addProperty("status", u != null ? 2 : expired(sc) ? 4 : 1);
                if (u != null || by != null) r.addProperty("headpic", s(u != null ? u : by, "headpic"));
                return ok(r);
            }
            case "user/tLogin": {
                JsonObject sc = scans.get(s(p, "scancode"));
                JsonObject u = sc == null ? null : find("teachers", "userId", s(sc, "userId"));
                if (u == null) return err("二维码无效或已过期，请重新扫描");
                scans.remove(s(p, "scancode"));
                return ok(copy(u, "password", "myMusic"));
            }
            case "user/loginPad": {
                JsonObject u = find("teachers", "username", s(p, "username"));
                if (u == null || !s(u, "password").equals(s(p, "password"))) return err("用户名或密码错误");
                return ok(copy(u, "password", "myMusic"));
            }
            case "edu/getTeacherClass3List": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : all("classes", "teacherId", userId)) l.add(copy(c, "students"));
                return ok(list(page(p, l)));
            }
            case "edu/goCourse": {
                JsonObject c = find("classes", "id", s(p, "classId"));
                if (c == null) return err("班级不存在");
                List<JsonObject> ks = all("courses", "classId", s(c, "id"));
                for (JsonObject k : ks) if (!k.has("ended")) return ok(k.get("id"));
                JsonObject k = new JsonObject();
                k.addProperty("id", "k" + ++seq);
                k.addProperty("classId", s(c, "id"));
                k.addProperty("userId", userId);
                k.addProperty("classHour", "第" + (ks.size() + 1) + "课时");
                t("courses").add(k);
                return ok(k.get("id"));
            }
            case "edu/getCourseIndex": {
                JsonObject k = find("courses", "id", s(p, "courseId")), r = new JsonObject();
                if (k == null) return err("课程不存在");
                JsonObject c = find("classes", "id", s(k, "classId"));
                JsonArray st = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("students")) {
                    JsonObject o = copy(e.getAsJsonObject()), u = find("students", "userId", s(o, "studentUserId"));
                    o.addProperty("studentName", s(u, "niceng"));
                    o.addProperty("studentHead", s(u, "headpic"));
                    st.add(o);
                }
                r.addProperty("className", s(c, "name"));
                r.addProperty("classHour", s(k, "classHour"));
                r.addProperty("courseName", s(c, "courseName"));
                r.add("studentList", st);
                return ok(r);
            }
            case "edu/setSeat": {
                for (JsonElement c : t("classes")) {
                    for (JsonElement e : c.getAsJsonObject().getAsJsonArray("students")) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(s(p, "classStudentId"))) {
                            e.getAsJsonObject().addProperty("seatnum", Integer.parseInt(s(p, "seatnum")));
                            return ok(new JsonPrimitive(""));
                        }
                    }
                }
                return err("学生不存在");
            }
            case "edu/endCourse": {
                JsonObject k = find("courses", "id", s(p, "courseId"));
                if (k == null) return err("课程不存在");
                k.addProperty("ended", true);
                if (p.has("duration")) k.addProperty("duration", p.get("duration").getAsDouble());
                return ok(new JsonPrimitive(""));
            }
            case "edu/getStudentInfo": {
                JsonObject u = find("students", "userId", s(p, "studentUserId"));
                return u == null ? err("学生不存在") : ok(u);
            }
            case "edu/getHomeworkList":
                return ok(list(page(p, all("homework", "userId", userId))));
            case "edu/getHomeworkDetail": {
                JsonObject h = find("homework", "id", s(p, "id"));
                return h == null ? err("作品不存在") : ok(h);
            }
            case "edu/courseFlower": {
                JsonArray us = p.getAsJsonArray("studentUserList"), fl = p.getAsJsonArray("flowerList");
                for (int i = 0; i < us.size(); i++) {
                    if (find("students", "userId", us.get(i).getAsString()) == null) return err("学生不存在");
                }
                for (int i = 0; i < us.size(); i++) {
                    JsonObject u = find("students", "userId", us.get(i).getAsString());
                    u.addProperty("flowerNum", u.get("flowerNum").getAsInt() + fl.get(i).getAsInt());
                }
                return ok(new JsonPrimitive(""));
            }
            case "edu/courseComment": {
                JsonObject k = find("courses", "id", s(p, "courseId")), h = new JsonObject();
                if (k == null || find("students", "userId", s(p, "studentUserId")) == null) return err("课程或学生不存在");
                h.addProperty("id", "h" + ++seq);
                h.addProperty("userId", s(p, "studentUserId"));
                h.addProperty("courseId", s(k, "id"));
                h.addProperty("title", "课堂点评 " + s(k, "classHour"));
                h.add("videoCover", p.get("cover"));
                h.add("videoPath", p.get("videoPath"));
                h.add("midiPath", p.get("midiPath"));
                t("homework").add(h);
                return ok(h.get("id"));
            }
            case "edu/record":
            case "edu/addCourseFile": {
                JsonObject k = find("courses", "id", s(p, "courseId")), f = copy(p, "userId");
                if (k == null) return err("课程不存在");
                f.addProperty("id", "f" + ++seq);
                if (s(f, "title") == null || s(f, "title").isEmpty()) f.addProperty("title", s(k, "classHour"));
                t("courseFiles").add(f);
                return ok(f.get("id"));
            }
            case "edu/delCourseFile": {
                JsonObject f = find("courseFiles", "id", s(p, "courseFileId"));
                if (f == null) return err("文件不存在");
                t("courseFiles").remove(f);
                return ok(new JsonPrimitive(""));
            }
            case "edu/getCourseMusicList":
                return ok(files(s(p, "courseId"), 10, 100));
            case "edu/getCourseFileList": {
                JsonObject r = new JsonObject();
                r.add("musicList", files(s(p, "courseId"), 10, 100));
                r.add("docList", files(s(p, "courseId"), 21, 22));
                r.add("videoList", files(s(p, "courseId"), 1, 2));
                return ok(r);
            }
            case "edu/getMusiclibrary": {
                String kw = s(p, "keyword") == null ? "" : s(p, "keyword").trim();
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : t("libraries")) {
                    JsonObject o = e.getAsJsonObject();
                    if (s(o, "name").contains(kw) || s(o, "author").contains(kw)) l.add(withCount(o, all("music", "libraryId", s(o, "id")).size()));
                }
                JsonObject r = list(page(p, l)), u = find("teachers", "userId", userId);
                r.addProperty("myMusicNum", u == null ? 0 : u.getAsJsonArray("myMusic").size());
                return ok(r);
            }
            case "edu/getMusiclibraryDetail": {
                JsonObject lib = find("libraries", "id", s(p, "musiclibraryId")), r = new JsonObject();
                if (lib == null) return err("曲库不存在");
                JsonArray ms = new JsonArray();
                for (JsonObject m : all("music", "libraryId", s(lib, "id"))) ms.add(withCount(m, m.getAsJsonArray("pages").size()));
                r.add("eduMusiclibrary", withCount(lib, ms.size()));
                r.add("musicList", ms);
                return ok(r);
            }
            case "edu/getMusicItemList": {
                JsonObject m = find("music", "id", s(p, "musicId"));
                return m == null ? err("曲谱不存在") : ok(m.get("pages"));
            }
            case "edu/getMyMusiclibraryDetail": {
                JsonObject u = find("teachers", "userId", userId);
                if (u == null) return err("用户不存在");
                JsonArray ms = new JsonArray();
                for (JsonElement id : u.getAsJsonArray("myMusic")) {
                    JsonObject m = find("music", "id", id.getAsString());
                    if (m != null) ms.add(withCount(m, m.getAsJsonArray("pages").size()));
                }
                return ok(ms);
            }
            case "edu/delMyEduMusic": {
                JsonObject u = find("teachers", "userId", userId);
                if (u == null || !u.getAsJsonArray("myMusic").remove(new JsonPrimitive(String.valueOf(s(p, "musicId"))))) return err("曲谱不存在");
                return ok(new JsonPrimitive("删除成功"));
            }
            case "qiniu/getUploadToken": {
                JsonObject r = new JsonObject();
                for (String[] kind : new String[][]{{"image", "jpeg"}, {"video", "mp4"}, {"midi", "mid"}}) {
                    String key = kind[0] + "/" + ++seq + "." + kind[1];
                    r.addProperty(kind[0] + "Path", key);
                    r.addProperty(kind[0] + "Token", token(key));
                    r.addProperty(kind[0] + "VisitUrl", base + "/files");
                }
                return ok(r);
            }
            case "qiniu/getImageUploadToken":
            case "qiniu/getFileUploadToken": {
                JsonObject r = new JsonObject();
                String key = name.contains("Image") ? "image/" + ++seq + ".jpg" : "file/" + ++seq + "." + s(p, "suffix");
                r.addProperty("path", key);
                r.addProperty("token", token(key));
                r.addProperty("visitUrl", base + "/files");
                return ok(r);
            }
            case "sys/version":
                return ok(db.get("version"));
            case "test/scan":
                return scan(s(p, "scanCode"), s(p, "phone")) ? ok(new JsonPrimitive("")) : err("二维码不存在或已过期");
            case "test/confirmScan":
                return confirmScan(s(p, "scanCode"), s(p, "phone")) ? ok(new JsonPrimitive("")) : err("二维码不存在或已过期");
            default:
                return null;
        }
    }

    /** Qiniu form upload: checks the token minted here, keeps the file under its key. */
    private void upload(HttpExchange ex, String type, byte[] body) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        String all = new String(body, ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
            int h = part.indexOf("\r\n\r\n"), n = part.indexOf("; name=\"");
            if (h > 0 && n > 0 && n < h) parts.put(part.substring(n + 8, part.indexOf('"', n + 8)), part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
        }
        // An upload with no key field is refused here. Qiniu instead accepts it and names the file
        // after its hash.
        String key = parts.containsKey("key") ? new String(parts.get("key"), UTF_8) : null;
        String[] tk = parts.containsKey("token") ? new String(parts.get("token"), UTF_8).split(":") : new String[0];
        JsonObject policy = tk.length == 3 && tk[0].equals(AK) && tk[1].equals(sign(tk[2]))
                ? new JsonParser().parse(new String(Base64.getUrlDecoder().decode(tk[2]), UTF_8)).getAsJsonObject() : null;
        JsonObject r = new JsonObject();
        // Only a scope of exactly "pianoclass:<key>" passes here. Qiniu also accepts a scope that
        // names just the bucket, which allows an upload under any new key.
        if (policy == null || key == null || !parts.containsKey("file") || !(BUCKET + ":" + key).equals(s(policy, "scope"))
                || policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            r.addProperty("error", "invalid upload token");
            send(ex, 401, "application/json", r.toString().getBytes(UTF_8));
            return;
        }
        uploads.put(key, parts.get("file"));
        r.addProperty("key", key);
        // Qiniu's hash is its etag. For a file of up to 4 MB, that is the URL-safe Base64 of a
        // 0x16 byte followed by the SHA-1. This line encodes the bare SHA-1, so the two hashes
        // differ.
        r.addProperty("hash", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(parts.get("file"))));
        send(ex, 200, "application/json", r.toString().getBytes(UTF_8));
    }

    private String token(String key) throws Exception {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String enc = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(UTF_8));
        return AK + ":" + sign(enc) + ":" + enc;
    }

    private String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(sk, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(UTF_8)));
    }

    private boolean expired(JsonObject scan) {
        return System.currentTimeMillis() - scan.get("time").getAsLong() > Long.getLong("scan.ttl", 300) * 1000;
    }

    private JsonArray files(String courseId, int a, int b) {
        JsonArray r = new JsonArray();
        for (JsonObject f : all("courseFiles", "courseId", courseId)) {
            if (f.get("filetype").getAsInt() == a || f.get("filetype").getAsInt() == b) r.add(f);
        }
        return r;
    }

    /** One page of a list, by the request's "page" ({pageNo, pageSize}, as an object or a JSON string). */
    private static JsonArray page(JsonObject p, List<JsonObject> l) {
        JsonElement pg = p.get("page");
        JsonObject o = pg == null ? new JsonObject() : pg.isJsonObject() ? pg.getAsJsonObject() : new JsonParser().parse(pg.getAsString()).getAsJsonObject();
        int no = o.has("pageNo") ? o.get("pageNo").getAsInt() : 1, size = o.has("pageSize") ? o.get("pageSize").getAsInt() : l.size();
        JsonArray r = new JsonArray();
        for (int i = (no - 1) * size; i >= 0 && i < Math.min(l.size(), no * size); i++) r.add(l.get(i));
        return r;
    }

    private static JsonObject list(JsonArray a) {
        JsonObject r = new JsonObject();
        r.add("list", a);
        return r;
    }

    private static JsonObject withCount(JsonObject o, int amout) {
        JsonObject r = copy(o, "pages");
        r.addProperty("amout", amout);
        return r;
    }

    private JsonArray t(String table) {
        return db.getAsJsonArray(table);
    }

    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> l = all(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private List<JsonObject> all(String table, String field, String value) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : t(table)) if (value != null && value.equals(s(e.getAsJsonObject(), field))) r.add(e.getAsJsonObject());
        return r;
    }

    private static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject copy(JsonObject o, String... drop) {
        JsonObject r = o.deepCopy();
        for (String d : drop) r.remove(d);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("replyCode", "0");
        r.addProperty("replyMsg", "操作成功");
        r.add("resultData", data);
        return r;
    }

    private static JsonObject err(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("replyCode", "1");
        r.addProperty("replyMsg", msg);
        return r;
    }

    private static void form(JsonObject p, String q) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            p.addProperty(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
