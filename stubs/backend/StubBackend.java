/* Stand-in for the portal's REST backend, its SMS sending and Aliyun OSS (none of them can be had here). */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the portal's REST backend and for Aliyun OSS (not available here).
 * <p>
 * One small HTTP server on this machine (JDK HttpServer + Gson) answers every endpoint the
 * models in mvc/model call, at the same path and with the same parameter form, with the statuses
 * the activities test: "0" on the old host (CHINA_OLD_IP), "1" for the SMS-login pair, "200" on
 * the gateway (GATEWAY_IP) and the home lists (CN_IP, IP). State is in memory. Banners, events,
 * self-pickup points, the latest app version and the seeded images come from backend/content.json.
 * <p>
 * SMS codes are not sent anywhere: each one goes to an inbox per mobile number, read with
 * {@link #lastSms(String)} (and printed to stdout).
 * <p>
 * OSS: any PUT outside the API paths stores its body under the request path (with the
 * localhost endpoint the SDK sends PUT /objectKey), and GET of a stored path serves it back. Uploads through
 * /why/appUser/uploadAppFiles.do are stored under /files/.
 */
public class StubBackend {

    public static final int DEFAULT_PORT = 8090;
    private static final int CHECK_IN_POINTS = 5;
    private static final int SHARE_POINTS = 10;

    /** One account. Public fields so a test can read (and set, e.g. userType) them directly. */
    public static class User {
        public String userId;
        public String userMobileNo;
        /** As sent by the app (MD5 hex), compared case-insensitively. */
        public String userPwd;
        public String userName;
        public String userSex;
        public String userHeadImgUrl;
        /** "1" not verified, "2" verified, "3" in review, "4" rejected. */
        public String userType = "1";
        /** "1" mobile number, "2" QQ, "3" Weibo, "4" WeChat. */
        public String registerOrigin;
        public String operId;
        public String userCardNo;
        public String idCardPhotoUrl;
        public String realName;
        public int userAuthType;
        /** Reviewer's remark shown when the verification fails. */
        public String details;
        public int points;
        public String lastCheckInDay;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject content;
    private HttpServer server;
    private ExecutorService executor;
    private String base;

    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByOperId = new HashMap<>();
    private int nextUserId = 10001;
    private final Map<String, List<String>> smsInbox = new HashMap<>();
    private final Map<String, String> validCodes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> addresses = new HashMap<>();
    private int nextAddressId = 1;
    private final List<Map<String, String>> comments = new ArrayList<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private int nextFileId = 1;
    private String latestVersion;
    private String minVersion;

    private StubBackend() {
        InputStream in = StubBackend.class.getClassLoader().getResourceAsStream("backend/content.json");
        if (in == null) {
            throw new IllegalStateException("backend/content.json not on the classpath");
        }
        content = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject version = content.getAsJsonObject("version");
        latestVersion = version.get("latestVersion").getAsString();
        minVersion = version.get("minVersion").getAsString();
    }

    /** Starts a server on the given port (0 = any free port) and returns it running. */
    public static StubBackend start(int port) throws IOException {
        StubBackend backend = new StubBackend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        backend.base = "http://127.0.0.1:" + backend.port();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubBackend backend = start(port);
        System.out.println("Stub backend listening on http://127.0.0.1:" + backend.port() + "/");
        new CountDownLatch(1).await();
    }

    // ---- accessors for tests and the start ----

    /** The last code "sent" by SMS to this number, or null if none. */
    public synchronized String lastSms(String mobile) {
        List<String> inbox = smsInbox.get(mobile);
        return inbox == null || inbox.isEmpty() ? null : inbox.get(inbox.size() - 1);
    }

    public synchronized User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    public synchronized User userById(String userId) {
        return usersById.get(userId);
    }

    /** Creates an account registered by mobile number; the password is given in plain text. */
    public synchronized User addUser(String mobile, String password, String userName) {
        User user = newUser("1");
        user.userMobileNo = mobile;
        user.userPwd = md5(password);
        user.userName = userName;
        usersByMobile.put(mobile, user);
        return user;
    }

    public synchronized int points(String userId) {
        User user = usersById.get(userId);
        return user == null ? 0 : user.points;
    }

    /** The receiver addresses of a user, as the list endpoint returns them. */
    public synchronized List<Map<String, String>> addresses(String userId) {
        return new ArrayList<>(addressesOf(userId));
    }

    /** Every comment posted, with the fields the app sent. */
    public synchronized List<Map<String, String>> comments() {
        return new ArrayList<>(comments);
    }

    /** Number of stored objects (uploads under /files/ and OSS objects). */
    public synchronized int storedCount() {
        return objects.size();
    }

    /** Bytes stored under a path (e.g. "/files/u1_a.jpg" or "/bucket/key"), or null. */
    public synchronized byte[] stored(String path) {
        return objects.get(path);
    }

    /**
     * Sets the version the check compares with: below minVersion answers a forced update, below
     * latestVersion an optional one, otherwise none.
     */
    public synchronized void setLatestVersion(String latestVersion, String minVersion) {
        this.latestVersion = latestVersion;
        this.minVersion = minVersion;
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Object answer;
            synchronized (this) {
                answer = route(ex, method, path, body);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (answer != Boolean.TRUE) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Returns the JSON answer, Boolean.TRUE when the reply was already sent, or null (404). */
    private Object route(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Map<String, String> p = params(ex, body);
        switch (path) {
            // old host: status "0" (SMS-login pair "1"), errors carry the message in data
            case "/login/doLogin.do":
                return loginPsw(p);
            case "/login/appOpenUser.do":
                return loginThird(p);
            case "/muser/loginSendCode.do":
                return sendLoginCode(p);
            case "/muser/codeLogin.do":
                return loginCode(p);
            case "/login/userCode.do":
                return sendRegisterCode(p);
            case "/login/doRegister.do":
                return register(p);
            case "/appUser/editTerminalUserByMobile.do":
                return sendForgetCode(p);
            case "/appUser/editTerminalUserByPwd.do":
                return resetPassword(p);
            case "/appUser/appValidatePwd.do":
                return changePassword(p);
            case "/wechatUser/sendAuthCode.do":
                return sendBindCode(p);
            case "/wechatUser/bindMobile.do":
                return bindMobile(p);
            case "/wechatUser/userAuth.do":
                return submitAuth(p);
            case "/appUser/queryUserAuthInfo.do":
                return authInfo(p);
            case "/appUser/editTerminalUser.do":
                return editUser(p);
            case "/why/appUser/uploadAppFiles.do":
                return upload(ex, body);
            // gateway: status "200", errors carry errMsg
            case "/user/terminalUser/queryTerminalUserWithAll":
                return userDetail(p);
            case "/user/back/userIntegral/checkDayIntegral":
                return checkIn(p);
            case "/why/common/forwardingIntegral":
                return sharePoints(p);
            case "/why/userAddress/list":
                return addressList(p);
            case "/why/userAddress/addOrUpdate":
                return addressSave(p);
            case "/why/userAddress/remove":
                return addressRemove(p);
            case "/why/comment/add":
                return addComment(p);
            case "/why/commodity/useAddressSelf/list":
                return gatewayOk(withBase(content.getAsJsonArray("selfPickup")));
            // CN_IP / IP: status "200"
            case "/appUser/checkAppVersionNo.do":
                return checkVersion(p);
            case "/apiAdvert/advertList.do":
                return banners(p);
            case "/apiActivity/activityList.do":
                return events(p);
            default:
                return objectStore(ex, method, path, body);
        }
    }

    // ---- accounts (old host) ----

    private Object loginPsw(Map<String, String> p) {
        User user = usersByMobile.get(p.get("userMobileNo"));
        if (user == null) {
            return oldError("该手机号未注册");
        }
        if (user.userPwd == null || !user.userPwd.equalsIgnoreCase(p.get("userPwd"))) {
            return oldError("账号或密码错误");
        }
        return userList(user);
    }

    private Object loginThird(Map<String, String> p) {
        String operId = p.get("operId");
        if (isEmpty(operId)) {
            return oldError("缺少第三方账号");
        }
        User user = usersByOperId.get(operId);
        if (user == null) {
            user = newUser(isEmpty(p.get("registerOrigin")) ? "4" : p.get("registerOrigin"));
            user.operId = operId;
            user.userName = p.get("userNickName");
            user.userHeadImgUrl = p.get("userHeadImgUrl");
            user.userSex = p.get("userSex");
            usersByOperId.put(operId, user);
        }
        return userList(user);
    }

    private Object sendLoginCode(Map<String, String> p) {
        String mobile = p.get("mobileNo");
        if (!usersByMobile.containsKey(mobile)) {
            return result("0", "该手机号未注册"); // this pair succeeds with "1"
        }
        sendSms(mobile);
        return result("1", "验证码已发送");
    }

    private Object loginCode(Map<String, String> p) {
        String mobile = p.get("mobileNo");
        Map<String, Object> data = new LinkedHashMap<>();
        User user = usersByMobile.get(mobile);
        String error = user == null ? "该手机号未注册" : checkCode(mobile, p.get("code"));
        if (error != null) {
            data.put("status", "fail");
            data.put("errorMsg", error);
        } else {
            data.put("status", "success");
            data.put("userId", user.userId);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "1");
        answer.put("data", data);
        return answer;
    }

    private Object sendRegisterCode(Map<String, String> p) {
        String mobile = p.get("userMobileNo");
        if (usersByMobile.containsKey(mobile)) {
            return oldError("该手机号已注册");
        }
        sendSms(mobile);
        return result("0", "验证码已发送");
    }

    private Object register(Map<String, String> p) {
        String mobile = p.get("userMobileNo");
        if (isEmpty(mobile) || isEmpty(p.get("userPwd"))) {
            return oldError("请填写手机号和密码");
        }
        if (usersByMobile.containsKey(mobile)) {
            return oldError("该手机号已注册");
        }
        String error = checkCode(mobile, p.get("code"));
        if (error != null) {
            return oldError(error);
        }
        User user = newUser("1");
        user.userMobileNo = mobile;
        user.userPwd = p.get("userPwd");
        user.userName = p.get("userName");
        usersByMobile.put(mobile, user);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "0");
        answer.put("userId", user.userId);
        answer.put("data", "注册成功");
        return answer;
    }

    private Object sendForgetCode(Map<String, String> p) {
        String mobile = p.get("userMobileNo");
        if (!usersByMobile.containsKey(mobile)) {
            return oldError("该手机号未注册");
        }
        sendSms(mobile);
        return result("0", "验证码已发送");
    }

    private Object resetPassword(Map<String, String> p) {
        String mobile = p.get("userMobileNo");
        User user = usersByMobile.get(mobile);
        if (user == null) {
            return oldError("该手机号未注册");
        }
        String error = checkCode(mobile, p.get("code"));
        if (error != null) {
            return oldError(error);
        }
        user.userPwd = p.get("newPassword");
        return result("0", "修改成功");
    }

    private Object changePassword(Map<String, String> p) {
        User user = usersById.get(p.get("userId"));
        if (user == null) {
            return oldError("用户不存在");
        }
        if (user.userPwd == null || !user.userPwd.equalsIgnoreCase(p.get("password"))) {
            return oldError("原密码错误");
        }
        user.userPwd = p.get("newPassword");
        return result("0", "修改成功");
    }

    /** Why the user may not bind the number, or null when it may. */
    private String bindRefusal(User user, String mobile) {
        if (user == null) {
            return "用户不存在";
        }
        User owner = usersByMobile.get(mobile);
        if (owner != null && owner != user) {
            return "该手机号已被绑定";
        }
        return null;
    }

    private Object sendBindCode(Map<String, String> p) {
        String mobile = p.get("userTelephone");
        String refusal = bindRefusal(usersById.get(p.get("userId")), mobile);
        if (refusal != null) {
            return oldError(refusal);
        }
        sendSms(mobile);
        return result("0", "验证码已发送");
    }

    private Object bindMobile(Map<String, String> p) {
        User user = usersById.get(p.get("userId"));
        String mobile = p.get("userTelephone");
        String refusal = bindRefusal(user, mobile);
        if (refusal != null) {
            return oldError(refusal);
        }
        String error = checkCode(mobile, p.get("code"));
        if (error != null) {
            return oldError(error);
        }
        if (user.userMobileNo != null) {
            usersByMobile.remove(user.userMobileNo);
        }
        user.userMobileNo = mobile;
        usersByMobile.put(mobile, user);
        return result("0", "绑定成功");
    }

    private Object submitAuth(Map<String, String> p) {
        User user = usersById.get(p.get("userId"));
        if (user == null) {
            return oldError("用户不存在");
        }
        if (isEmpty(p.get("nickName")) || isEmpty(p.get("idCardNo"))) {
            return oldError("请填写姓名和证件号码");
        }
        user.realName = p.get("nickName");
        user.userCardNo = p.get("idCardNo");
        user.idCardPhotoUrl = p.get("idCardPhotoUrl");
        user.userAuthType = isEmpty(p.get("userAuthType")) ? 0 : Integer.parseInt(p.get("userAuthType"));
        user.details = "";
        user.userType = "3";
        return result("0", "提交成功");
    }

    private Object authInfo(Map<String, String> p) {
        User user = usersById.get(p.get("userId"));
        if (user == null) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", "1");
            return answer;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userType", Integer.parseInt(user.userType));
        data.put("details", user.details);
        data.put("userAuthType", user.userAuthType);
        data.put("userCardNo", user.userCardNo);
        data.put("realName", user.realName);
        data.put("userIdCardPhotoUrl", user.idCardPhotoUrl);
        return result("0", data);
    }

    private Object editUser(Map<String, String> p) {
        User user = usersById.get(p.get("userId"));
        if (user == null) {
            return oldError("用户不存在");
        }
        if (!isEmpty(p.get("userName"))) {
            user.userName = p.get("userName");
        }
        if (!isEmpty(p.get("userSex"))) {
            user.userSex = p.get("userSex");
        }
        if (!isEmpty(p.get("userHeadImgUrl"))) {
            user.userHeadImgUrl = p.get("userHeadImgUrl");
        }
        return result("0", "修改成功");
    }

    private Object upload(HttpExchange ex, byte[] body) {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Part file = contentType == null ? null : multipartFile(contentType, body, "file");
        if (file == null) {
            return oldError("未上传文件");
        }
        String name = "u" + (nextFileId++) + "_" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        objects.put("/files/" + name, file.bytes);
        return result("0", base + "/files/" + name);
    }

    // ---- gateway ----

    private Object userDetail(Map<String, String> p) {
        User user = usersById.get(p.get("userId"));
        if (user == null) {
            return gatewayError("用户不存在");
        }
        return gatewayOk(userJson(user));
    }

    private Object checkIn(Map<String, String> p) {
        User user = usersById.get(p.get("userId"));
        if (user == null) {
            return gatewayError("用户不存在");
        }
        String today = LocalDate.now().toString();
        if (today.equals(user.lastCheckInDay)) {
            return gatewayError("今日已签到");
        }
        user.lastCheckInDay = today;
        user.points += CHECK_IN_POINTS;
        return gatewayOk("签到成功，获得" + CHECK_IN_POINTS + "积分");
    }

    private Object sharePoints(Map<String, String> p) {
        User user = usersById.get(p.get("userId"));
        if (user == null) {
            return gatewayError("用户不存在");
        }
        user.points += SHARE_POINTS;
        return gatewayOk("分享成功，获得" + SHARE_POINTS + "积分");
    }

    private Object addressList(Map<String, String> p) {
        if (!usersById.containsKey(p.get("userId"))) {
            return gatewayError("用户不存在");
        }
        return gatewayOk(addressesOf(p.get("userId")));
    }

    private Object addressSave(Map<String, String> p) {
        String userId = p.get("userId");
        if (!usersById.containsKey(userId)) {
            return gatewayError("用户不存在");
        }
        List<Map<String, String>> list = addressesOf(userId);
        Map<String, String> address;
        String id = p.get("terminalUserAddressId");
        if (isEmpty(id)) {
            address = new LinkedHashMap<>();
            address.put("terminalUserAddressId", String.valueOf(nextAddressId++));
            address.put("userId", userId);
            address.put("addressStatus", "1");
            list.add(address);
        } else {
            address = findAddress(list, id);
            if (address == null) {
                return gatewayError("地址不存在");
            }
        }
        for (String key : new String[]{"recieverName", "recieverMobileNo", "addressProvince", "addressCity",
                "addressArea", "detailedAddress"}) {
            address.put(key, p.get(key));
        }
        boolean isDefault = "1".equals(p.get("defaultAddress"));
        if (isDefault) {
            for (Map<String, String> other : list) {
                other.put("defaultAddress", "0");
            }
        }
        address.put("defaultAddress", isDefault ? "1" : "0");
        return gatewayOk(address.get("terminalUserAddressId"));
    }

    private Object addressRemove(Map<String, String> p) {
        List<Map<String, String>> list = addressesOf(p.get("userId"));
        Map<String, String> address = findAddress(list, p.get("terminalUserAddressId"));
        if (address == null) {
            return gatewayError("地址不存在");
        }
        list.remove(address);
        return gatewayOk("删除成功");
    }

    private Object addComment(Map<String, String> p) {
        if (!usersById.containsKey(p.get("commentUserId"))) {
            return gatewayError("用户不存在");
        }
        if (isEmpty(p.get("commentRkId"))) {
            return gatewayError("缺少评论对象");
        }
        Map<String, String> comment = new LinkedHashMap<>(p);
        comment.put("commentId", String.valueOf(comments.size() + 1));
        comments.add(comment);
        return gatewayOk("提交成功");
    }

    // ---- content (CN_IP / IP) ----

    private Object checkVersion(Map<String, String> p) {
        String appVersion = p.get("versionNo");
        String updateType;
        if (compareVersions(appVersion, minVersion) < 0) {
            updateType = "2";
        } else if (compareVersions(appVersion, latestVersion) < 0) {
            updateType = "1";
        } else {
            updateType = "0";
        }
        JsonObject version = content.getAsJsonObject("version");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "200");
        answer.put("updateType", updateType);
        answer.put("versionNo", "v" + latestVersion);
        answer.put("updateDescription", version.get("updateDescription").getAsString());
        answer.put("updateLink", withBase(version.get("updateLink")).getAsString());
        return answer;
    }

    private Object banners(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement banner : content.getAsJsonArray("banners")) {
            JsonObject b = banner.getAsJsonObject();
            if (b.get("advertType").getAsString().equals(p.get("advertType"))
                    && b.get("advertPosition").getAsString().equals(p.get("advertPosition"))) {
                list.add(withBase(b));
            }
        }
        return gatewayOk(list);
    }

    private Object events(Map<String, String> p) {
        JsonArray all = content.getAsJsonArray("events");
        int pageIndex = isEmpty(p.get("pageIndex")) ? 0 : Integer.parseInt(p.get("pageIndex"));
        int pageNum = isEmpty(p.get("pageNum")) ? all.size() : Integer.parseInt(p.get("pageNum"));
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageNum; i < Math.min(all.size(), (pageIndex + 1) * pageNum); i++) {
            page.add(withBase(all.get(i)));
        }
        return gatewayOk(page);
    }

    // ---- object store (uploads, OSS, seeded images) ----

    private Object objectStore(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        if ("PUT".equals(method)) {
            // Only the body is kept, not the request's Content-Type, so a later GET here takes its
            // type from the path's extension in contentTypeOf. OSS itself keeps the Content-Type
            // given at upload and returns it on GET.
            objects.put(path, body);
            ex.getResponseHeaders().set("ETag", "\"" + hex(md5Bytes(body)).toUpperCase() + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", "stub" + (nextFileId++));
            ex.sendResponseHeaders(200, -1);
            return Boolean.TRUE;
        }
        if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] bytes = objects.get(path);
            if (bytes == null && path.startsWith("/files/")) {
                bytes = seededImage(path.substring("/files/".length()));
            }
            if (bytes == null) {
                // A missing object falls through to the plain-text 404 built in handle. OSS itself
                // answers a missing key with a 404 that carries an XML error body (NoSuchKey).
                return null;
            }
            ex.getResponseHeaders().set("Content-Type", contentTypeOf(path));
            if ("HEAD".equals(method)) {
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                ex.getResponseBody().write(bytes);
            }
            return Boolean.TRUE;
        }
        return null;
    }

    /** Renders an image listed under "images" in content.json: a plain fill of its colour. */
    private byte[] seededImage(String name) throws IOException {
        for (JsonElement element : content.getAsJsonArray("images")) {
            JsonObject image = element.getAsJsonObject();
            if (image.get("name").getAsString().equals(name)) {
                BufferedImage img = new BufferedImage(image.get("width").getAsInt(), image.get("height").getAsInt(),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.decode(image.get("color").getAsString()));
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            }
        }
        return null;
    }

    // ---- helpers ----

    private User newUser(String registerOrigin) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.registerOrigin = registerOrigin;
        usersById.put(user.userId, user);
        return user;
    }

    private Map<String, Object> userJson(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("userType", user.userType);
        data.put("userCardNo", user.userCardNo);
        data.put("idCardPhotoUrl", user.idCardPhotoUrl);
        data.put("userMobileNo", user.userMobileNo);
        data.put("registerOrigin", user.registerOrigin);
        data.put("userName", user.userName);
        data.put("userSex", user.userSex);
        data.put("userHeadImgUrl", user.userHeadImgUrl);
        return data;
    }

    private Object userList(User user) {
        List<Object> list = new ArrayList<>();
        list.add(userJson(user));
        return result("0", list);
    }

    /** Puts a new 6-digit code in the number's inbox and returns it. */
    private String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsInbox.computeIfAbsent(mobile, k -> new ArrayList<>()).add(code);
        validCodes.put(mobile, code);
        System.out.println("[stub SMS] " + mobile + " <- " + code);
        return code;
    }

    /** Checks a code against the last one sent to the number; a matching code is used up. */
    private String checkCode(String mobile, String code) {
        String expected = validCodes.get(mobile);
        if (expected == null) {
            return "请先获取验证码";
        }
        if (isEmpty(code)) {
            return "请输入验证码";
        }
        if (!expected.equals(code)) {
            return "验证码错误";
        }
        validCodes.remove(mobile);
        return null;
    }

    private List<Map<String, String>> addressesOf(String userId) {
        return addresses.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private Map<String, String> findAddress(List<Map<String, String>> list, String id) {
        for (Map<String, String> address : list) {
            if (address.get("terminalUserAddressId").equals(id)) {
                return address;
            }
        }
        return null;
    }

    private Map<String, Object> result(String status, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> oldError(String message) {
        return result("1", message);
    }

    private Map<String, Object> gatewayOk(Object data) {
        return result("200", data);
    }

    private Map<String, Object> gatewayError(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "500");
        answer.put("errMsg", message);
        return answer;
    }

    /** Copies a content value, turning server paths ("/files/...") into absolute URLs. */
    private JsonElement withBase(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(withBase(item));
            }
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), withBase(entry.getValue()));
            }
            return copy;
        }
        return element;
    }

    /** Compares "v1.2.3" / "1.2.3" part by part as numbers; a missing version counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a.replaceAll("^[^0-9]*", "")).split("\\.");
        String[] y = (b == null ? "0" : b.replaceAll("^[^0-9]*", "")).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i].replaceAll("[^0-9]", "0")) : 0;
            int yi = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("[^0-9]", "0")) : 0;
            if (xi != yi) {
                return Integer.compare(xi, yi);
            }
        }
        return 0;
    }

    /** Query string plus form body or JSON body, all as Strings. */
    private Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || body.length == 0) {
            return p;
        }
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (contentType.startsWith("application/json")) {
            JsonElement json;
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (JsonParseException e) {
                return p; // not an API body (e.g. an OSS object stored as JSON)
            }
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    if (!entry.getValue().isJsonNull()) {
                        p.put(entry.getKey(), entry.getValue().isJsonPrimitive()
                                ? entry.getValue().getAsString() : entry.getValue().toString());
                    }
                }
            }
        }
        return p;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static class Part {
        String fileName;
        byte[] bytes;
    }

    /** Finds the part with the given name in a multipart/form-data body. */
    private static Part multipartFile(String contentType, byte[] body, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, headerEnd, headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                Part part = new Part();
                int f = headers.indexOf("filename=\"");
                part.fileName = f < 0 ? name : headers.substring(f + 10, headers.indexOf('"', f + 10));
                int dataStart = headersEnd + headerEnd.length;
                int dataEnd = next - 2; // the CRLF before the delimiter
                part.bytes = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentTypeOf(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".amr")) return "audio/amr";
        if (lower.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] md5Bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        return hex(md5Bytes(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }
}
