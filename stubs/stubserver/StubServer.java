/*
 * Stand-in for the app's server, which cannot be had: the JSON API under /hzed/... (QmHttp), the older
 * form API under /Application/... (RestApi, QmHttp.doPostString), the web pages the app opens
 * (/qmwallet/*.html and the older pages), the images it loads and the update download.
 * Plain JDK HttpServer on 127.0.0.1, state in memory; the catalogue lives in data.json next to this class.
 * The SMS gateway is the console: "SMS to <mobile>: <code>".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** Calls of the /hzed API that need the "token" header of a logged-in user. */
    private static final Set<String> USER_CALLS = new HashSet<>(Arrays.asList("/admin/loginOut", "/user/getUserInfo",
            "/user/editPwd", "/user/editUserName", "/user/uploadUserImg", "/message/getMessageList",
            "/auth/getUserAuthInfo", "/auth/uploadIdcard", "/auth/addMobileSign", "/auth/addContact", "/feedback/addFeedback"));
    private static final String[] AUTH_CODES = {"AUTH_IDCARD", "AUTH_MOBILE", "AUTH_CONTACT"};
    private static final String[] AUTH_NAMES = {"实名认证", "运营商认证", "联系人认证"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Map<String, JsonObject> criteriaValues = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();     // by mobile
    private final Map<String, String> tokens = new HashMap<>();        // token -> mobile
    private final Set<String> replacedTokens = new HashSet<>();        // ended by a later login: 1013
    private final Map<String, String> smsCodes = new HashMap<>();      // mobile -> last code sent
    private final Set<String> verifiedMobiles = new HashSet<>();       // passed an SMS check, may set a password
    private final List<String[]> feedback = new ArrayList<>();         // {mobile, content}
    private final Map<String, byte[]> files = new HashMap<>();         // /upload/... -> bytes
    private final Map<String, byte[]> images = new HashMap<>();        // generated PNGs
    private final Map<String, Integer> pv = new HashMap<>();           // businessId -> page views
    private final Map<String, List<String>> visits = new HashMap<>();  // userId -> visited businessIds
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int nextUserId = 10001;
    private int changeCount;

    static class User {
        int id;
        String mobile, pwd, userName, headUrl, realName = "", idcard = "", idcardFront = "", idcardBack = "";
        String mobileSign = "", channelCode, osModel, registerTime, lastLoginTime = "";
        JsonArray contacts = new JsonArray();
        boolean[] auth = new boolean[3]; // AUTH_IDCARD, AUTH_MOBILE, AUTH_CONTACT
        byte[] avatar;
    }

    private StubServer(int port) throws IOException {
        data = loadData();
        for (JsonElement c : data.getAsJsonArray("criteria")) {
            for (JsonElement v : c.getAsJsonObject().getAsJsonArray("valueList")) {
                criteriaValues.put(v.getAsJsonObject().get("dicCode").getAsString(), v.getAsJsonObject());
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Feedback kept so far, each {mobile, content}. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The avatar bytes the user with this mobile uploaded last, or null. */
    public synchronized byte[] avatar(String mobile) {
        User u = users.get(mobile);
        return u == null ? null : u.avatar;
    }

    /** Publishes a new latest version; forced makes every older version a forced update. */
    public synchronized void setLatestVersion(String version, boolean forced) {
        JsonObject latest = data.getAsJsonObject("latest");
        latest.addProperty("version", version);
        latest.addProperty("versionCode", latest.get("versionCode").getAsInt() + 1);
        latest.addProperty("forceBelow", forced ? version : "0");
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server running at " + server.baseUrl());
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/stubserver/data.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] raw = readAll(ex.getRequestBody());
            Map<String, byte[]> uploads = new HashMap<>();
            JsonObject p = params(ex.getRequestURI().getRawQuery(), raw, uploads);
            reply = route(ex.getRequestURI().getPath(), p, ex.getRequestHeaders().getFirst("token"), uploads);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Query, JSON body, form body or multipart body, merged into one object; files go to uploads. */
    private static JsonObject params(String query, byte[] raw, Map<String, byte[]> uploads) throws IOException {
        JsonObject p = new JsonObject();
        form(query, p);
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("--")) {
            multipart(raw, p, uploads);
        } else if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String text, JsonObject p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** A multipart body; its first line is the boundary. */
    private static void multipart(byte[] raw, JsonObject p, Map<String, byte[]> uploads) {
        String all = new String(raw, StandardCharsets.ISO_8859_1); // one char per byte
        String boundary = all.substring(0, all.indexOf("\r\n"));
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) {
                uploads.put(name.group(1), bytes);
            } else {
                p.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private synchronized Reply route(String path, JsonObject p, String token, Map<String, byte[]> uploads) throws IOException {
        if (path.startsWith("/hzed/")) {
            JsonObject reply = hzed(path.substring(5), p, token);
            return reply == null ? notFound() : json(reply);
        }
        if (path.startsWith("/img/")) {
            return image(path);
        }
        if (files.containsKey(path)) {
            return new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", files.get(path));
        }
        if (path.startsWith("/download/") && path.endsWith(".apk")) {
            return new Reply(200, "application/vnd.android.package-archive",
                    ("Stand-in install package " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
        }
        Reply page = webPage(path, p);
        if (page != null) {
            return page;
        }
        JsonObject reply = older(path, p, uploads);
        return reply == null ? notFound() : json(reply);
    }

    private Reply json(JsonElement reply) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- JSON helpers

    /** A parameter as text whatever JSON type it came as; null when absent or not a single value. */
    private static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v);
    }

    private static int num(JsonObject p, String key, int fallback) {
        try {
            return Integer.parseInt(s(p, key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Builds an object from key, value pairs; values go through Gson. */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private JsonObject ok(String message, JsonElement data) {
        return obj("code", 0, "message", message, "data", data);
    }

    private JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    private JsonObject fail(int code, String message) {
        return obj("code", code, "message", message, "data", new JsonObject());
    }

    /** A path on this server made absolute. */
    private String abs(String path) {
        return path.startsWith("http") ? path : baseUrl() + path;
    }

    private static boolean contains(JsonObject o, String arrayKey, String value) {
        for (JsonElement e : o.getAsJsonArray(arrayKey)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- the /hzed API

    private JsonObject hzed(String api, JsonObject p, String token) {
        String mobile = s(p, "mobile");
        User u = users.get(mobile);
        switch (api) {
            case "/app/getAppVersion":
                return ok(appVersion(s(p, "oldVersion")));
            case "/bomb/getBombList":
                JsonArray popups = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("popups")) {
                    JsonObject b = e.getAsJsonObject();
                    popups.add(obj("id", b.get("id"), "bombName", b.get("bombName"), "imgLink", abs(b.get("img").getAsString()),
                            "bombLink", abs(b.get("link").getAsString())));
                }
                return ok(popups);
            case "/banner/getBannerList":
                JsonArray banners = new JsonArray();
                for (JsonObject b : banners()) {
                    banners.add(b);
                }
                return ok(banners);
            case "/business/getBusiTypeList":
                JsonArray types = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("busiTypes")) {
                    JsonObject t = e.getAsJsonObject();
                    types.add(obj("dicCode", t.get("dicCode"), "dicName", t.get("dicName"), "dicValue", abs(t.get("icon").getAsString())));
                }
                return ok(types);
            case "/dict/getDictByModuleCodeList":
                JsonArray dict = new JsonArray();
                if ("HOEMPAGE_MESSAGE".equals(s(p, "moduleCode"))) {
                    int i = 1;
                    for (JsonElement e : data.getAsJsonArray("notices")) {
                        dict.add(obj("dicCode", "HOEMPAGE_MESSAGE" + i, "dicName", "首页消息" + i++, "dicValue", e));
                    }
                }
                return ok(dict);
            case "/dict/getModuleCriteraList":
                JsonArray criteria = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("criteria")) {
                    JsonArray values = new JsonArray();
                    for (JsonElement v : e.getAsJsonObject().getAsJsonArray("valueList")) {
                        values.add(obj("dicCode", v.getAsJsonObject().get("dicCode"), "dicName", v.getAsJsonObject().get("dicName")));
                    }
                    criteria.add(obj("criteriaCode", e.getAsJsonObject().get("criteriaCode"),
                            "criteriaName", e.getAsJsonObject().get("criteriaName"), "valueList", values));
                }
                return ok(criteria);
            case "/business/getBusinessList":
                return ok(businessList(p));
            case "/admin/sendSmsCode":
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return fail(2000, "请输入正确的手机号");
                } else if ("3".equals(s(p, "codeType")) && u != null) {
                    return fail(2006, "手机号已注册");
                } else if ("2".equals(s(p, "codeType")) && u == null) {
                    return fail(2002, "手机号未注册");
                }
                sendSms(mobile);
                return ok("验证码已发送", new JsonObject());
            case "/admin/loginByPwd":
                if (u == null) {
                    return fail(2002, "手机号未注册");
                } else if (!u.pwd.equals(s(p, "userPwd"))) {
                    return fail(2005, "登录密码错误");
                }
                return ok("登录成功", login(u));
            case "/admin/loginByCode":
                if (!checkSms(mobile, s(p, "smsCode"))) {
                    return fail(2001, "验证码错误或已过期");
                } else if (u == null) {
                    verifiedMobiles.add(mobile);
                    return fail(2002, "手机号未注册，请设置登录密码");
                }
                return ok("登录成功", login(u));
            case "/admin/setLoginPwd":
                if (u != null) {
                    return fail(2006, "手机号已注册");
                } else if (!verifiedMobiles.remove(mobile)) {
                    return fail(2003, "手机未经过验证");
                }
                return ok("设置成功", login(newUser(mobile, s(p, "userPwd"), p)));
            case "/admin/registerUser":
                if (u != null) {
                    return fail(2006, "手机号已注册");
                } else if (!checkSms(mobile, s(p, "smsCode"))) {
                    return fail(2001, "验证码错误或已过期");
                }
                return ok("注册成功", login(newUser(mobile, s(p, "userPwd"), p)));
            case "/admin/findPwdCheckSmsCode":
                if (u == null) {
                    return fail(2002, "手机号未注册");
                } else if (!checkSms(mobile, s(p, "smsCode"))) {
                    return fail(2001, "验证码错误或已过期");
                }
                verifiedMobiles.add(mobile);
                return ok("验证成功", new JsonObject());
            case "/admin/resetLoginPwd":
                if (u == null) {
                    return fail(2002, "手机号未注册");
                } else if (!verifiedMobiles.remove(mobile)) {
                    return fail(2003, "手机未经过验证");
                }
                u.pwd = s(p, "userPwd");
                return ok("密码重置成功", new JsonObject());
            default:
                return USER_CALLS.contains(api) ? userCall(api, p, token) : null;
        }
    }

    private JsonObject userCall(String api, JsonObject p, String token) {
        User u = token == null ? null : users.get(tokens.get(token));
        if (u == null) {
            return blank(token) ? fail(1009, "请先登录")
                    : replacedTokens.contains(token) ? fail(1013, "您的账号已在其他设备登录，如非本人操作请修改密码")
                    : fail(1010, "登录已过期，请重新登录");
        }
        switch (api) {
            case "/feedback/addFeedback":
                if (blank(s(p, "content"))) {
                    return fail(4007, "反馈内容不能为空");
                }
                feedback.add(new String[]{s(p, "mobile"), s(p, "content")});
                System.out.println("Feedback from " + u.mobile + " (contact " + s(p, "mobile") + "): " + s(p, "content"));
                return ok("感谢您的反馈", new JsonObject());
            case "/admin/loginOut":
                tokens.remove(token);
                return ok("退出成功", new JsonObject());
            case "/user/getUserInfo":
                return ok(obj("id", String.valueOf(u.id), "userName", u.userName, "headUrl", u.headUrl, "mobile", u.mobile,
                        "realName", u.realName, "idcard", u.idcard, "mobileSign", u.mobileSign.isEmpty() ? "" : "******",
                        "creditLimit", creditLimit(u), "registerTime", u.registerTime, "lastLoginTime", u.lastLoginTime, "lastLogin", u.lastLoginTime,
                        "channelCode", u.channelCode, "registerOs", u.osModel, "isLocked", 0, "isFromHzed", 0));
            case "/user/editPwd":
                if (!u.pwd.equals(s(p, "oldPwd"))) {
                    return fail(2005, "原密码错误");
                } else if (blank(s(p, "newPwd"))) {
                    return fail(4001, "请输入新密码");
                }
                u.pwd = s(p, "newPwd");
                return ok("密码修改成功", new JsonObject());
            case "/user/editUserName":
                if (blank(s(p, "newUserName"))) {
                    return fail(4005, "昵称不能为空");
                }
                u.userName = s(p, "newUserName").trim();
                return ok("昵称修改成功", new JsonObject());
            case "/user/uploadUserImg":
                byte[] img = decodeImage(s(p, "userImgBase64"));
                if (img == null) {
                    return fail(4006, "图片上传失败");
                }
                u.avatar = img;
                u.headUrl = abs(store("avatar-" + u.id, s(p, "picSuffix"), img));
                return ok("头像上传成功", obj("headUrl", u.headUrl));
            case "/message/getMessageList":
                return ok(page(data.getAsJsonArray("messages"), num(p, "pageNo", 1), num(p, "pageSize", 20), true));
            case "/auth/getUserAuthInfo":
                JsonArray infos = new JsonArray();
                for (int i = 0; i < 3; i++) {
                    infos.add(obj("authCode", AUTH_CODES[i], "authName", AUTH_NAMES[i], "authStatus", u.auth[i] ? 200 : 100));
                }
                return ok(obj("authInfos", infos));
            case "/auth/uploadIdcard":
                return uploadIdcard(u, p);
            case "/auth/addMobileSign":
                if (blank(s(p, "mobileSign"))) {
                    return fail(4003, "请输入手机服务密码");
                }
                u.mobileSign = s(p, "mobileSign");
                u.auth[1] = true;
                return ok("运营商认证成功", new JsonObject());
            default: // "/auth/addContact"
                JsonElement list = p.get("contactList");
                if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() < 3) {
                    return fail(4004, "请填写完整的联系人信息");
                }
                for (JsonElement c : list.getAsJsonArray()) {
                    if (!c.isJsonObject() || blank(s(c.getAsJsonObject(), "realName")) || blank(s(c.getAsJsonObject(), "mobile"))) {
                        return fail(4004, "请填写完整的联系人信息");
                    }
                }
                u.contacts = list.getAsJsonArray();
                u.auth[2] = true;
                return ok("联系人信息提交成功", new JsonObject());
        }
    }

    private JsonObject uploadIdcard(User u, JsonObject p) {
        JsonObject front = null, back = null;
        JsonElement sides = p.get("idcardParameter");
        if (sides != null && sides.isJsonArray()) {
            for (JsonElement e : sides.getAsJsonArray()) {
                JsonObject side = e.getAsJsonObject();
                if (decodeImage(s(side, "idcardPicBase64")) != null) {
                    front = "AUTH_IDCARD_ZM".equals(s(side, "idcardType")) ? side : front;
                    back = "AUTH_IDCARD_FM".equals(s(side, "idcardType")) ? side : back;
                }
            }
        }
        if (front == null || back == null) {
            return fail(4001, "请上传身份证正反面照片");
        } else if (blank(s(p, "realName")) || blank(s(p, "idcard"))) {
            return fail(4002, "请填写姓名和身份证号");
        }
        u.realName = s(p, "realName").trim();
        u.idcard = s(p, "idcard").trim();
        u.idcardFront = abs(store("idcard-" + u.id + "-front", s(front, "picSuffix"), decodeImage(s(front, "idcardPicBase64"))));
        u.idcardBack = abs(store("idcard-" + u.id + "-back", s(back, "picSuffix"), decodeImage(s(back, "idcardPicBase64"))));
        u.auth[0] = true;
        return ok("实名认证成功", new JsonObject());
    }

    private int creditLimit(User u) {
        int done = 0;
        for (boolean b : u.auth) {
            done += b ? 1 : 0;
        }
        return data.getAsJsonArray("creditLimits").get(done).getAsInt();
    }

    private JsonObject appVersion(String oldVersion) {
        JsonObject latest = data.getAsJsonObject("latest");
        String version = latest.get("version").getAsString();
        Integer older = compareVersions(oldVersion, version);
        Integer forced = compareVersions(oldVersion, latest.get("forceBelow").getAsString());
        int isUpdate = older == null || older >= 0 ? 0 : forced != null && forced < 0 ? 2 : 1;
        return obj("version", version, "path", abs("/download/qmwallet-" + version + ".apk"), "isUpdate", isUpdate,
                "isHide", latest.get("isHide"), "msg", latest.get("msg"));
    }

    /** Compares dotted versions part by part ("1.0" equals "1.0.0"); null when either is not numeric. */
    private static Integer compareVersions(String a, String b) {
        if (a == null || !a.matches("\\d+(\\.\\d+)*") || !b.matches("\\d+(\\.\\d+)*")) {
            return null;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private void sendSms(String mobile) {
        String code = String.format("%04d", random.nextInt(10000)); // the screens take 4 digits
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    /** True when the code is the last one sent to this mobile; a code works once. */
    private boolean checkSms(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private User newUser(String mobile, String pwd, JsonObject p) {
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.pwd = pwd;
        u.userName = mobile;
        u.headUrl = abs(data.get("defaultHeadUrl").getAsString());
        u.registerTime = now();
        u.channelCode = blank(s(p, "channelCode")) ? "" : s(p, "channelCode");
        u.osModel = blank(s(p, "osModel")) ? "" : s(p, "osModel");
        users.put(mobile, u);
        return u;
    }

    /** Issues a new token; the user's earlier tokens now answer 1013. */
    private JsonObject login(User u) {
        for (Map.Entry<String, String> e : new ArrayList<>(tokens.entrySet())) {
            if (e.getValue().equals(u.mobile)) {
                tokens.remove(e.getKey());
                replacedTokens.add(e.getKey());
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.mobile);
        u.lastLoginTime = now();
        return obj("token", token, "userInfo", obj("userId", String.valueOf(u.id), "mobile", u.mobile, "headUrl", u.headUrl,
                "userName", u.userName, "realName", u.realName));
    }

    /** Decodes Base64 image text (line breaks and a data: prefix allowed); null when empty or not Base64. */
    private static byte[] decodeImage(String base64) {
        if (blank(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Keeps an uploaded file and answers its path on this server. */
    private String store(String name, String suffix, byte[] bytes) {
        String path = "/upload/" + name + "-" + (files.size() + 1) + "." + (blank(suffix) ? "jpg" : suffix.replaceAll("\\W", ""));
        files.put(path, bytes);
        return path;
    }

    // ---------------------------------------------------------------- products

    private List<JsonObject> banners() {
        List<JsonObject> list = new ArrayList<>();
        int id = 1;
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            list.add(obj("id", id++, "bannerName", b.get("bannerName"), "imgLink", abs(b.get("img").getAsString()),
                    "bannerLink", abs(b.get("link").getAsString())));
        }
        return list;
    }

    private JsonObject product(String id) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Products of a type ("" = all) whose amount range meets [lo, hi], having every need, sorted. */
    private List<JsonObject> products(String busiType, int lo, int hi, List<String> needs, String sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject pr = e.getAsJsonObject();
            boolean match = (blank(busiType) || contains(pr, "types", busiType))
                    && pr.get("max").getAsInt() >= lo && pr.get("min").getAsInt() <= hi;
            for (String need : needs) {
                match &= isAll(need) || contains(pr, "needs", need);
            }
            if (match) {
                list.add(pr);
            }
        }
        if ("SORT_RATE".equals(sort)) { // daily-equivalent rate, lowest first
            list.sort(Comparator.comparingDouble(pr -> pr.get("rate").getAsDouble() / (pr.get("rateUnit").getAsInt() == 0 ? 1 : 30)));
        } else if ("SORT_AMOUNT".equals(sort)) {
            list.sort(Comparator.comparingInt((JsonObject pr) -> pr.get("max").getAsInt()).reversed());
        } else if ("SORT_APPLY".equals(sort)) {
            list.sort(Comparator.comparingInt((JsonObject pr) -> pr.get("applyNum").getAsInt()).reversed());
        }
        return list;
    }

    /** A filter code that filters nothing: empty, unknown, or the "all" entry of its criteria. */
    private boolean isAll(String code) {
        JsonObject v = blank(code) ? null : criteriaValues.get(code);
        return v == null || v.has("all");
    }

    /** Codes from a JSON array, a single code, or "[A, B]" text. */
    private static List<String> codes(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                list.add(c.getAsString());
            }
        } else if (e != null && e.isJsonPrimitive()) {
            for (String c : e.getAsString().replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (!c.isEmpty()) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    private JsonObject businessList(JsonObject p) {
        String money = s(p, "criteriaLoanMoney");
        JsonObject range = isAll(money) ? null : criteriaValues.get(money);
        List<JsonObject> list = products(s(p, "busiType"), range == null ? 0 : range.get("min").getAsInt(),
                range == null ? Integer.MAX_VALUE : range.get("max").getAsInt(), codes(p.get("criteriaType")), s(p, "criteriaSort"));
        int pageSize = Math.max(1, num(p, "pageSize", 10));
        JsonArray items = new JsonArray();
        if ("true".equals(s(p, "change"))) { // another set each call: a window moving round the list
            int start = list.isEmpty() ? 0 : changeCount++ * pageSize % list.size();
            for (int i = 0; i < Math.min(pageSize, list.size()); i++) {
                items.add(item(list.get((start + i) % list.size())));
            }
            return obj("pageNo", 1, "pageSize", pageSize, "total", list.size(), "data", items);
        }
        for (JsonObject pr : list) {
            items.add(item(pr));
        }
        return page(items, num(p, "pageNo", 1), pageSize, false);
    }

    /** One page {pageNo, pageSize, total, data[]} of a list; messages get an id. */
    private JsonObject page(JsonArray all, int pageNo, int pageSize, boolean numbered) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < Math.min(all.size(), pageNo * pageSize); i++) {
            JsonObject item = all.get(i).getAsJsonObject().deepCopy();
            if (numbered) {
                item.addProperty("id", String.valueOf(all.size() - i));
            }
            items.add(item);
        }
        return obj("pageNo", pageNo, "pageSize", pageSize, "total", all.size(), "data", items);
    }

    private String logo(JsonObject pr) {
        return abs("/img/120x120/" + pr.get("color").getAsString() + ".png");
    }

    /** A product as BusinessListBean.ItemBean. */
    private JsonObject item(JsonObject pr) {
        return obj("id", pr.get("id").getAsString(), "businessName", pr.get("name"), "logo", logo(pr),
                "maxAmounts", pr.get("max"), "minAmounts", pr.get("min"), "applyNum", pr.get("applyNum").getAsString(),
                "rate", pr.get("rate"), "rateUnit", pr.get("rateUnit"), "periodUnit", pr.get("periodUnit"),
                "aboutInfo", pr.get("about"), "servicePhone", pr.get("phone"), "businessCode", "B" + pr.get("id").getAsString(),
                "enterTime", pr.get("time"), "applyConditions", pr.get("conditions"), "neededCondition", pr.get("conditions"),
                "neededMaterial", pr.get("materials"), "titleList", pr.get("titles"),
                // the loan period's bounds, first and last, in periodUnit
                "loanFeeLimitList", new String[]{pr.get("minPeriod").getAsString(), pr.get("maxPeriod").getAsString()});
    }

    /** A product as the older BorrowBean. */
    private JsonObject borrow(JsonObject pr) {
        String id = pr.get("id").getAsString();
        int unit = pr.get("periodUnit").getAsInt();
        double rateDay = pr.get("rate").getAsDouble() / (pr.get("rateUnit").getAsInt() == 0 ? 1 : 30);
        return obj("id", pr.get("id").getAsInt(), "businessName", pr.get("name"), "logo", logo(pr),
                "pv", pv.containsKey(id) ? pv.get(id) : 0, "uv", 0, "rateDay", Math.round(rateDay * 1000) / 1000.0,
                "minAmounts", pr.get("min"), "maxAmounts", pr.get("max"), "minPeriod", pr.get("minPeriod"),
                "maxPeriod", pr.get("maxPeriod"), "periodUnitForMin", unit, "periodUnitForMax", unit, "periodUnit", unit,
                "registerUrl", abs("/qmwallet/lender.html?businessId=" + id), "loanFee", 0, "type", 1, "status", 1,
                "needIdentityCard", contains(pr, "needs", "TYPE_IDCARD") ? 1 : 0,
                "needCreditCard", contains(pr, "needs", "TYPE_CREDIT_CARD") ? 1 : 0,
                "needSesameSeeds", contains(pr, "needs", "TYPE_SESAME") ? 1 : 0, "needWork", contains(pr, "needs", "TYPE_WORK") ? 1 : 0,
                "neededMaterials", pr.get("materials"), "neededConditions", pr.get("conditions"), "productFeature", pr.get("about"),
                "aboutInfo", pr.get("about"), "enterTime", pr.get("time"), "successRate", pr.get("successRate"),
                "count", pr.get("applyNum"));
    }

    // ---------------------------------------------------------------- the older API (HttpResult: code 1 = ok)

    private JsonObject done(String msg) {
        return obj("code", 1, "msg", msg);
    }

    private JsonObject refused(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private User userById(String userId) {
        for (User u : users.values()) {
            if (String.valueOf(u.id).equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject older(String path, JsonObject p, Map<String, byte[]> uploads) {
        String mobile = s(p, "mobile");
        User u = mobile != null ? users.get(mobile) : userById(s(p, "userId"));
        JsonObject r;
        switch (path) {
            case "/Application/initApp":
                JsonArray types = new JsonArray();
                types.add(obj("itemName", "全部", "itemValue", "", "imgUrl", "/img/96x96/8A94A6.png"));
                for (JsonElement e : data.getAsJsonArray("busiTypes")) {
                    JsonObject t = e.getAsJsonObject();
                    types.add(obj("itemName", t.get("dicName"), "itemValue", t.get("dicCode"), "imgUrl", t.get("icon")));
                }
                JsonArray conditions = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("criteria").get(2).getAsJsonObject().getAsJsonArray("valueList")) {
                    JsonObject v = e.getAsJsonObject();
                    conditions.add(obj("itemName", v.has("all") ? "全部" : v.get("dicName").getAsString(),
                            "itemValue", v.has("all") ? "" : v.get("dicCode").getAsString()));
                }
                r = done("成功");
                r.add("data", obj("headPageSize", 10, "loadResult", types, "conditionsResult", conditions));
                return r;
            case "/Application/getBusiness":
                List<String> needs = blank(s(p, "needSomeThing")) ? new ArrayList<String>() : Collections.singletonList(s(p, "needSomeThing"));
                int pageSize = Math.max(1, num(p, "pageSize", 10)), currPage = num(p, "currPage", 1);
                int maxMoney = num(p, "maxMoney", 0); // the older screens send type "0" and maxMoney "0" for "all"
                List<JsonObject> list = products("0".equals(s(p, "type")) ? null : s(p, "type"), num(p, "minMoney", 0),
                        maxMoney > 0 ? maxMoney : Integer.MAX_VALUE, needs, null);
                JsonArray rows = new JsonArray();
                for (int i = Math.max(0, (currPage - 1) * pageSize); i < Math.min(list.size(), currPage * pageSize); i++) {
                    rows.add(borrow(list.get(i)));
                }
                r = done("成功");
                r.add("data", rows);
                return r;
            case "/user/get-activity-img":
            case "/Application/getBanner":
                r = done("成功");
                r.add("data", gson.toJsonTree(banners()));
                return r;
            case "/Application/checkVersion":
                JsonObject latest = data.getAsJsonObject("latest");
                return obj("code", 1, "msg", latest.get("msg"), "appCode", latest.get("versionCode").getAsString(),
                        "path", abs("/download/qmwallet-" + latest.get("version").getAsString() + ".apk"));
            case "/Application/getAndroidShowByVersion":
                r = done("成功");
                r.add("data", obj("version", data.getAsJsonObject("latest").get("version"), "isHide", data.getAsJsonObject("latest").get("isHide")));
                return r;
            case "/Application/sendLoginSms": // isRegister "1" registers, "0" recovers
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return refused(-2, "请输入正确的手机号");
                } else if ("1".equals(s(p, "isRegister")) && u != null) {
                    return refused(-2, "手机号已注册");
                } else if ("0".equals(s(p, "isRegister")) && u == null) {
                    return refused(-2, "手机号未注册");
                }
                sendSms(mobile);
                return done("验证码已发送");
            case "/Application/checkSmsCode":
                if (!checkSms(mobile, s(p, "smsCode"))) {
                    return refused(-2, "验证码错误或已过期");
                }
                verifiedMobiles.add(mobile);
                return done("验证成功");
            case "/Application/register":
                if (u != null) {
                    return refused(-2, "手机号已注册");
                } else if (!checkSms(mobile, s(p, "smsCode"))) {
                    return refused(-2, "验证码错误或已过期");
                }
                u = newUser(mobile, s(p, "password"), p);
                return olderLogin(u, "注册成功");
            case "/Application/checkLogin":
                if (u == null || !u.pwd.equals(s(p, "password"))) {
                    return refused(-1, "手机号或密码错误");
                }
                return olderLogin(u, "登录成功");
            case "/Application/findPwd": // oldPwd carries the new password, newPwd its confirmation
                if (u == null) {
                    return refused(-2, "手机号未注册");
                } else if (blank(s(p, "newPwd")) || !s(p, "newPwd").equals(s(p, "oldPwd"))) {
                    return refused(-2, "两次输入密码不相同");
                } else if (!verifiedMobiles.remove(mobile)) {
                    return refused(-2, "手机未经过验证");
                }
                u.pwd = s(p, "newPwd");
                return done("密码修改成功");
            case "/Application/updatePwd":
                if (u == null) {
                    return refused(-3, "登录超时，请重新登录");
                } else if (!u.pwd.equals(s(p, "oldPwd"))) {
                    return refused(-2, "原密码错误");
                }
                u.pwd = s(p, "newPwd");
                return done("密码修改成功");
            case "/Application/logingOut":
                return done("退出成功");
            case "/Application/isTimeout":
                return u == null ? refused(-3, "登录超时，请重新登录") : done("成功");
            case "/manage/manageBusinessDetail":
            case "/Application/addPv":
                String id = s(p, "businessId");
                pv.put(id, (pv.containsKey(id) ? pv.get(id) : 0) + 1);
                return done("成功");
            case "/Application/addUserVisit":
                if (u != null && product(s(p, "businessId")) != null) {
                    List<String> seen = visits.containsKey(s(p, "userId")) ? visits.get(s(p, "userId")) : new ArrayList<String>();
                    seen.remove(s(p, "businessId"));
                    seen.add(0, s(p, "businessId"));
                    visits.put(s(p, "userId"), seen);
                }
                return done("成功");
            case "/Application/getUser":
                if (u == null) {
                    return refused(1010, "登录已过期，请重新登录");
                }
                r = done("成功");
                r.add("data", obj("id", u.id, "user_name", u.userName, "mobile", u.mobile, "time", u.registerTime,
                        "last_login", u.lastLoginTime, "is_locked", 0, "isFromHzed", 0, "channelCode", u.channelCode,
                        "idcard", u.idcard, "idcardImgFornt", u.idcardFront, "idcardImgBack", u.idcardBack,
                        "realName", u.realName, "head_url", u.headUrl));
                return r;
            case "/Application/updateIdcard":
                if (u == null) {
                    return refused(-3, "登录超时，请重新登录");
                } else if (blank(s(p, "idcardImgFornt")) || blank(s(p, "idcardImgBack")) || blank(s(p, "realName")) || blank(s(p, "idcard"))) {
                    return refused(-2, "请完整填写身份信息");
                }
                u.idcardFront = s(p, "idcardImgFornt");
                u.idcardBack = s(p, "idcardImgBack");
                u.realName = s(p, "realName");
                u.idcard = s(p, "idcard");
                u.auth[0] = true;
                return done("完成认证");
            case "/Application/uploadIdcardImg":
            case "/Application/uploadUserPhoto":
                byte[] file = uploads.isEmpty() ? null : uploads.values().iterator().next();
                if (file == null || file.length == 0) {
                    return refused(-2, "上传失败");
                }
                String url = abs(store(path.endsWith("Photo") ? "photo" : "idcard", "jpg", file));
                if (path.endsWith("Photo") && u != null) {
                    u.headUrl = url;
                    u.avatar = file;
                }
                r = done("上传成功");
                r.addProperty("data", url);
                if (path.endsWith("Photo")) {
                    r.addProperty("headUrl", url);
                }
                return r;
            default:
                return null;
        }
    }

    private JsonObject olderLogin(User u, String msg) {
        JsonObject r = done(msg);
        String token = login(u).get("token").getAsString();
        r.add("data", new JsonObject());
        r.addProperty("token", token);
        r.addProperty("userId", u.id);
        r.addProperty("mobile", u.mobile);
        r.addProperty("userName", u.userName);
        r.addProperty("headUrl", u.headUrl);
        return r;
    }

    // ---------------------------------------------------------------- pages and images

    private Reply webPage(String path, JsonObject p) {
        String name = path.replaceAll("^.*/", "").replace(".html", "");
        JsonObject pr = product(s(p, "businessId"));
        switch (path) {
            case "/qmwallet/productDetail.html":
            case "/Application/getBusinessById":
                return pr == null ? notFound() : html(pr.get("name").getAsString(), productPage(pr));
            case "/qmwallet/lender.html": // the lender's own application page, opened by join_third
                return pr == null ? notFound() : html(pr.get("name").getAsString() + " - 申请", "applied".equals(s(p, "step"))
                        ? "<h3>申请已提交</h3><p>" + pr.get("name").getAsString() + "将在" + pr.get("time").getAsString() + "内联系您，请保持电话畅通。</p>"
                        : "<h3>" + pr.get("name").getAsString() + "</h3><form action='lender.html'>"
                        + "<input type='hidden' name='businessId' value='" + pr.get("id").getAsString() + "'><input type='hidden' name='step' value='applied'>"
                        + "<p>借款金额 <input name='amount' value='" + pr.get("min").getAsString() + "'></p><button type='submit'>提交申请</button></form>");
            case "/Application/getUserVisit": // footprint: the products this user opened
                StringBuilder body = new StringBuilder("<h3>浏览足迹</h3>");
                List<String> seen = visits.containsKey(s(p, "userId")) ? visits.get(s(p, "userId")) : new ArrayList<String>();
                for (String id : seen) {
                    body.append("<p><a href=\"javascript:jump_into.clickOnAndroid('/Application/getBusinessById?businessId=").append(id)
                            .append("')\">").append(product(id).get("name").getAsString()).append("</a></p>");
                }
                return html("浏览足迹", seen.isEmpty() ? body + "<p>暂无浏览记录</p>" : body.toString());
            case "/app/strategy.html": // LoanListActivity's address of the strategy page
                name = "strategy";
                break;
            case "/toDetail":
            case "/jump/toDetail":
                name = "falseDetail";
                break;
            default:
                if (!path.startsWith("/qmwallet/") && !path.equals("/Application/loginProtocol")) {
                    return null;
                }
        }
        JsonObject pg = data.getAsJsonObject("pages").getAsJsonObject(name);
        if (pg == null) {
            return notFound();
        }
        String version = data.getAsJsonObject("latest").get("version").getAsString();
        return html(pg.get("title").getAsString(), pg.get("body").getAsString().replace("${base}", baseUrl())
                .replace("${apk}", abs("/download/qmwallet-" + version + ".apk")).replace("${version}", version));
    }

    private String productPage(JsonObject pr) {
        String id = pr.get("id").getAsString();
        String unit = pr.get("periodUnit").getAsInt() == 0 ? "天" : "个月";
        return "<h2><img src='" + logo(pr) + "' width='48' height='48'> " + pr.get("name").getAsString() + "</h2>"
                + "<p>额度 " + pr.get("min").getAsString() + "~" + pr.get("max").getAsString() + " 元</p>"
                + "<p>" + (pr.get("rateUnit").getAsInt() == 0 ? "参考日利率 " : "参考月利率 ") + pr.get("rate").getAsString() + "%</p>"
                + "<p>期限 " + pr.get("minPeriod").getAsString() + "~" + pr.get("maxPeriod").getAsString() + unit
                + "，放款时间 " + pr.get("time").getAsString() + "</p><p>" + pr.get("about").getAsString() + "</p>"
                + "<h3>申请条件</h3><p>" + pr.get("conditions").getAsString() + "</p>"
                + "<h3>所需材料</h3><p>" + pr.get("materials").getAsString() + "</p>"
                + "<p><button id='apply' onclick='apply()'>立即申请</button> <a id='home' href='javascript:home()'>返回首页</a></p>"
                + "<script>var url='" + abs("/qmwallet/lender.html?businessId=" + id) + "', id='" + id + "';"
                + "function apply(){var u=window.getUserInfo?JSON.parse(getUserInfo.clickOnAndroid()):{token:'-'};"
                + "if(!u.token&&window.gotoLoginAndroid){gotoLoginAndroid.clickOnAndroid(location.href);return;}"
                + "if(window.join_third){join_third.clickOnAndroid(url,id);}else{location.href=url;}}"
                + "function home(){if(window.gotoIndexAndroid){gotoIndexAndroid.clickOnAndroid(location.href);}"
                + "else{location.href='" + abs("/qmwallet/downLoad.html") + "';}}</script>";
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1'><title>" + title + "</title></head>"
                + "<body style='font-family:sans-serif;padding:0 16px'>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** /img/WIDTHxHEIGHT/RRGGBB.png: a solid-colour PNG made on the spot. */
    private Reply image(String path) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/img/(\\d{1,4})x(\\d{1,4})/([0-9A-Fa-f]{6})\\.png").matcher(path);
        if (!m.matches()) {
            return notFound();
        }
        if (!images.containsKey(path)) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(1, Integer.parseInt(m.group(1))),
                    Math.max(1, Integer.parseInt(m.group(2))), java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(Integer.parseInt(m.group(3), 16)));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            images.put(path, out.toByteArray());
        }
        return new Reply(200, "image/png", images.get(path));
    }
}
