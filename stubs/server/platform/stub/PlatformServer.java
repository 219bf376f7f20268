/*
 * Stand-in for the game platform's backend that the SDK talks to over HTTP: sign-in (accounts,
 * tourists, SMS codes, phones, passwords, channel auth), real-name records, orders and event
 * collection, plus the game-request forward and the two web pages the SDK opens. A plain stand-in
 * for tests and the launcher, not the real service: a JDK HttpServer on 127.0.0.1 at the port of
 * tpf_proxy_host in src/main/assets/tpf_sdk.config, state kept in memory, every answer computed
 * from the request. Paths, envelopes and signatures follow the SDK's request classes (see
 * reference/protocol.md); signed requests are checked (hex compared case-insensitively) with the
 * keys of the same config file, and a bad signature gets an error in the caller's envelope.
 */
package platform.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlatformServer {

    // Error codes (official answers "errorCode", login answers "errCode"). The client handles 1005, 1011,
    // 1013, 1037, 1042, 1350 and 1450 by number; the others only reach it as a message.
    public static final int ERR_SIGN = 1002;          // signature does not match
    public static final int ERR_TOKEN = 1003;         // unknown id or tokenL
    public static final int ERR_ACCOUNT = 1005;       // no such account
    public static final int ERR_SMS = 1011;           // SMS code wrong or not issued
    public static final int ERR_PASSWORD = 1013;      // wrong password (1st to 3rd time)
    public static final int ERR_PHONE_TAKEN = 1036;   // phone bound to another account
    public static final int ERR_EXISTS = 1037;        // account already exists
    public static final int ERR_ID_CARD = 1041;       // id card number not accepted
    public static final int ERR_ID_LOCKED = 1042;     // 3 bad id cards: real-name locked
    public static final int ERR_PHONE_UNKNOWN = 1350; // phone belongs to no account
    public static final int ERR_FROZEN = 1450;        // 4th wrong password: frozen, data.resetTime
    public static final int FREEZE_SECONDS = 30 * 60;
    public static final int MINOR_MINUTES = 60;       // overS given to a minor on real-name submit
    // Pay ("retcode"): 1 no such order, 2 order not paid, 3 unknown account, 4 bad signature;
    // 8..13 are the client's purchase limits (8 under 8, 9 8-16 single > 50, 10 16-18 single > 100,
    // 11 8-16 month > 200, 12 16-18 month > 400, 13 not real-name verified). Amounts are in fen.

    private static final String EXPIRED = "登录已失效";
    private static HttpServer server;
    private static JSONObject config;

    private static final Map<String, Account> accounts = new LinkedHashMap<>(); // by id
    private static final Map<String, String> smsCodes = new HashMap<>();        // phone -> code
    private static final Map<String, RealName> realNames = new HashMap<>();     // id (or preset key)
    private static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private static final List<JSONObject> events = new ArrayList<>();
    private static final List<String> eventAuths = new ArrayList<>();
    private static final List<JSONArray> batches = new ArrayList<>();
    private static final List<Object[]> faults = new ArrayList<>(); // {prefix, status, code or body, times}
    private static boolean allPaid, chargeBindPhone, showPanelFirstTime;
    private static int seq;

    private static final class Account {
        String id, account, password = "", phone = "", tokenL, token = "";
        boolean tourist, authed;
        int fails, idCardFails;
        long frozenUntil;
    }

    private static final class RealName {
        int status, age, overS;
        String realName, idCard;
    }

    private PlatformServer() {
    }

    // ------------------------------------------------------------------ test-facing API

    /** Starts the shared server once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            config = new JSONObject(new String(Files.readAllBytes(
                    Paths.get("src/main/assets/tpf_sdk.config")), StandardCharsets.UTF_8));
            int port = URI.create(config.getString("tpf_proxy_host")).getPort();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port < 0 ? 80 : port), 0);
            s.createContext("/", PlatformServer::handle);
            // started from a daemon thread so the dispatcher thread it creates is a daemon too
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("platform stand-in did not start", e);
        }
    }

    public static void stop() {
        HttpServer s;
        synchronized (PlatformServer.class) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
        }
    }

    /** Forgets every account, code, record, order, event, fault and switch. */
    public static synchronized void reset() {
        accounts.clear();
        smsCodes.clear();
        realNames.clear();
        orders.clear();
        events.clear();
        eventAuths.clear();
        batches.clear();
        faults.clear();
        allPaid = false;
        chargeBindPhone = false;
        showPanelFirstTime = false;
        seq = 0;
    }

    /** Creates a normal account (plain password, phone may be null); returns its id ("u_N"). */
    public static synchronized String addAccount(String account, String password, String phone) {
        return create(account, password == null ? "" : md5(password), phone, false).id;
    }

    /** Snapshot {id, account, phone, password (stored MD5), type, tokenL, status, age, overS} or null. */
    public static synchronized JSONObject account(String idOrAccountOrPhone) {
        Account a = find(idOrAccountOrPhone);
        if (a == null) {
            return null;
        }
        RealName r = realName(a);
        return obj("id", a.id, "account", a.account, "phone", a.phone, "password", a.password,
                "type", a.tourist ? 0 : 1, "tokenL", a.tokenL, "status", r == null ? 3 : r.status,
                "age", r == null ? -1 : r.age, "overS", r == null ? -1 : r.overS);
    }

    public static synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Presets the real-name record of a user (id, account name or phone; an unknown name is kept
     * and applies once such an account exists). A record makes login enforce real-name and
     * anti-addiction (mock false, antiAddiction true). Without one: status 3, age -1, overS -1,
     * mock true, so a plain login ends without real-name screens.
     */
    public static synchronized void setRealName(String userIdOrAccount, int status, int age, int overS) {
        Account a = find(userIdOrAccount);
        RealName r = new RealName();
        r.status = status;
        r.age = age;
        r.overS = overS;
        r.realName = status == 3 ? "" : "测试用户";
        r.idCard = status == 3 ? "" : "110101********0011";
        realNames.put(a == null ? userIdOrAccount : a.id, r);
    }

    /** Platform switch sent as chargeShouldBindingPhone at channel auth (default false). */
    public static synchronized void setChargeBindPhone(boolean on) {
        chargeBindPhone = on;
    }

    /** Platform switch sent as showPannelFirstTime at channel auth (default false). */
    public static synchronized void setShowPanelFirstTime(boolean on) {
        showPanelFirstTime = on;
    }

    public static synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    public static synchronized void markPaid(String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        put(o, "ok_at", now());
    }

    /** While on, every order (existing or new) answers paid. */
    public static synchronized void markAllPaid(boolean on) {
        allPaid = on;
    }

    /** Accepted events, batch elements included, in arrival order. */
    public static synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The raw Authorization header of the request that carried each event (same index). */
    public static synchronized List<String> eventAuthorizations() {
        return new ArrayList<>(eventAuths);
    }

    /** Bodies of the accepted /bigdata/record/batchGameEvent requests. */
    public static synchronized List<JSONArray> batches() {
        return new ArrayList<>(batches);
    }

    /** The next request whose path starts with the prefix gets this HTTP status; 0 drops the connection. */
    public static void failNext(String pathPrefix, int httpStatus) {
        failNext(pathPrefix, httpStatus, 1);
    }

    public static synchronized void failNext(String pathPrefix, int httpStatus, int times) {
        faults.add(new Object[]{pathPrefix, httpStatus, 0, times});
    }

    /** The next request under the prefix gets HTTP 200 with this error code in its caller's envelope. */
    public static synchronized void errorNext(String pathPrefix, int code) {
        faults.add(new Object[]{pathPrefix, 200, code, 1});
    }

    /** The next request under the prefix gets HTTP 200 with this body as it is (e.g. not JSON). */
    public static synchronized void answerNext(String pathPrefix, String body) {
        faults.add(new Object[]{pathPrefix, 200, body, 1});
    }

    // ------------------------------------------------------------------ dispatch

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String answer;
        try {
            synchronized (PlatformServer.class) {
                Object[] fault = takeFault(path);
                if (fault != null && (int) fault[1] == 0) {
                    // a bad status line: an IOException the client does not retry (a drop it would)
                    ex.sendResponseHeaders(99, -1);
                    ex.close();
                    return;
                }
                if (fault != null && (int) fault[1] != 200) {
                    status = (int) fault[1];
                    answer = obj("code", status, "msg", "injected failure").toString();
                } else if (fault != null) {
                    answer = fault[2] instanceof String ? (String) fault[2] : injectedError(path, (int) fault[2]);
                } else if (path.equals("/protocol") || path.equals("/customer-service")) {
                    type = "text/html; charset=utf-8";
                    answer = page(path, query(ex.getRequestURI().getRawQuery()));
                    status = answer == null ? 404 : 200;
                } else if (path.equals("/bigdata/record/gameEvent") || path.equals("/bigdata/record/batchGameEvent")) {
                    answer = event(path, ex.getRequestHeaders().getFirst("Authorization"), body);
                    status = answer == null ? 401 : 200;
                    answer = answer == null ? obj("code", 401, "msg", "sign error").toString() : answer;
                } else {
                    answer = route(path, ex.getRequestURI().getRawQuery(), body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = obj("code", 500, "msg", String.valueOf(e)).toString();
        }
        if (answer == null) {
            status = 404;
            answer = obj("code", 404, "msg", "no such path: " + path).toString();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String route(String path, String rawQuery, String body) throws Exception {
        if (path.equals("/jsonMsgCheckSign")) {
            return proxyChannelAuth(body);
        }
        if (path.endsWith("/channel/identityS")) {  // proxy forward, or the login host directly
            return identity(new JSONObject(body));
        }
        if (path.startsWith("/httpForward/official/")) {
            JSONObject p = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
            for (Map.Entry<String, String> q : query(rawQuery).entrySet()) {
                put(p, q.getKey(), q.getValue());
            }
            return official(path.substring("/httpForward/official".length()), p);
        }
        if (path.startsWith("/httpForward/pay/")) {
            return pay(path, new JSONObject(body));
        }
        if (path.startsWith("/httpForward/game/")) {
            Object echo = body;
            try {
                echo = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body);
            } catch (JSONException notJson) {
                // echoed as text
            }
            return obj("code", 0, "msg", "ok", "echo", echo).toString();
        }
        return null;
    }

    private static String injectedError(String path, int code) {
        if (path.equals("/jsonMsgCheckSign")) {
            return proxyAnswer(loginAnswer(code, "injected error", obj()));
        }
        if (path.endsWith("/channel/identityS")) {
            return loginAnswer(code, "injected error", obj()).toString();
        }
        if (path.startsWith("/httpForward/official/")) {
            return officialAnswer(code, "injected error", obj("resetTime", FREEZE_SECONDS));
        }
        if (path.startsWith("/httpForward/pay/")) {
            return payAnswer(code, "injected error", obj());
        }
        return obj("code", code, "msg", "injected error").toString();
    }

    // ------------------------------------------------------------------ official

    private static String official(String sub, JSONObject p) throws Exception {
        switch (sub) {
            case "/authentication/login":
                return login(p);
            case "/authentication/check_tokenL":
                return checkTokenL(p);
            case "/register/register":
            case "/register/tourist":
            case "/register/phone":
            case "/register/email":
                return register(sub.substring("/register/".length()), p);
            case "/additional/binding/phone":
            case "/additional/binding/tourist/phone":
                return bindPhone(p, sub.contains("tourist"));
            case "/additional/forget_pass":
                return forgetPassword(p);
            case "/additional/change_pass":
                return changePassword(p);
            case "/additional/q_related_phone": {
                Account a = byToken(p);
                return a == null ? officialAnswer(ERR_TOKEN, EXPIRED) : officialAnswer(0, "ok", obj("phone", a.phone));
            }
            case "/register/identityVerification":
                return submitRealName(p);
            default:
                return sub.startsWith("/auxiliary/fetch_phone/") ? sendSms(sub.substring(23), p) : null;
        }
    }

    private static String login(JSONObject p) {
        String account = str(p, "account");
        String password = str(p, "password");
        if (!signed(p, "areaId=" + areaId() + "account=" + account + "password=" + password + areaKey())) {
            return signError();
        }
        Account a;
        if ("0".equals(p.optString("type"))) {                 // tourist quick login
            a = find(account);
            if (a == null || !a.tourist) {
                return officialAnswer(ERR_ACCOUNT, "账号不存在");
            }
        } else if ("1".equals(p.optString("checkType"))) {     // phone + SMS code
            if (!takeSms(account, password)) {
                return officialAnswer(ERR_SMS, "验证码错误");
            }
            a = find(account);
            if (a == null) {                                    // first SMS login registers the phone
                a = create(account, "", account, false);
            }
        } else {                                                // account or phone + password
            a = "2".equals(p.optString("accountType")) ? find(account) : byName(account);
            if (a == null) {
                return officialAnswer(ERR_ACCOUNT, "账号不存在");
            }
            long now = System.currentTimeMillis();
            if (a.frozenUntil > now) {
                return officialAnswer(ERR_FROZEN, "密码错误次数过多", obj("resetTime", (a.frozenUntil - now + 999) / 1000));
            }
            if (a.password.isEmpty() || !a.password.equalsIgnoreCase(password)) {
                if (++a.fails < 4) {
                    return officialAnswer(ERR_PASSWORD, "密码错误");
                }
                a.fails = 0;
                a.frozenUntil = now + FREEZE_SECONDS * 1000L;
                return officialAnswer(ERR_FROZEN, "密码错误次数过多", obj("resetTime", FREEZE_SECONDS));
            }
        }
        a.fails = 0;
        a.token = "T" + md5(a.id + "|" + a.tokenL + "|" + (++seq)).substring(0, 16);
        return officialAnswer(0, "ok", loginData(a));
    }

    private static String checkTokenL(JSONObject p) {
        if (!signed(p, "areaId=" + areaId() + "tokenL=" + str(p, "tokenL") + areaKey())) {
            return signError();
        }
        Account a = byToken(p);
        if (a == null) {
            return officialAnswer(ERR_TOKEN, EXPIRED);
        }
        a.token = "T" + md5(a.id + "|" + a.tokenL + "|" + (++seq)).substring(0, 16);
        return officialAnswer(0, "ok", loginData(a));
    }

    private static String register(String kind, JSONObject p) {
        String account;
        String signed;
        if (kind.equals("phone")) {
            account = str(p, "phoneNum");
            signed = "sphoneNum=" + account;
        } else if (kind.equals("email")) {
            account = str(p, "email");
            signed = "email=" + account;
        } else {
            account = str(p, "account");
            signed = "account=" + account;
        }
        if (!signed(p, "areaId=" + areaId() + signed + areaKey())) {
            return signError();
        }
        if (account.isEmpty() || account.equals("null")) {
            return officialAnswer(ERR_ACCOUNT, "账号不能为空");
        }
        if (find(account) != null) {
            return officialAnswer(ERR_EXISTS, "账号已存在");
        }
        if (kind.equals("phone") && !takeSms(account, str(p, "msgCode"))) {
            return officialAnswer(ERR_SMS, "验证码错误");
        }
        Account a = create(account, p.optString("password"), kind.equals("phone") ? account : null,
                kind.equals("tourist"));
        return officialAnswer(0, "ok", obj("id", a.id, "account", a.account, "type", a.tourist ? 0 : 1));
    }

    private static String sendSms(String purpose, JSONObject p) {
        String phone = str(p, "phone");
        if (!signed(p, "areaId=" + areaId() + "phone=" + phone + areaKey())) {
            return signError();
        }
        if (purpose.startsWith("forget_pass") && find(phone) == null) {
            return officialAnswer(ERR_PHONE_UNKNOWN, "该手机号未登录过");
        }
        if (purpose.equals("register") && find(phone) != null) {
            return officialAnswer(ERR_EXISTS, "账号已存在");
        }
        if (!purpose.matches("login|register|bind|change|forget_pass|forget_pass_check")) {
            return null;
        }
        String code = String.format("%06d", Long.parseLong(md5(phone + "#" + (++seq)).substring(0, 8), 16) % 1000000);
        smsCodes.put(phone, code);
        return officialAnswer(0, "ok");
    }

    private static String bindPhone(JSONObject p, boolean tourist) {
        Account a = byToken(p);
        if (a == null) {
            return officialAnswer(ERR_TOKEN, EXPIRED);
        }
        String phone = str(p, "phone");
        Account owner = find(phone);
        if (owner != null && owner != a) {
            return officialAnswer(ERR_PHONE_TAKEN, "该手机号已绑定其他账号");
        }
        if (!takeSms(phone, str(p, "msgCode"))) {
            return officialAnswer(ERR_SMS, "验证码错误");
        }
        a.phone = phone;
        if (tourist) {
            a.password = p.optString("password");
        }
        return officialAnswer(0, "ok");
    }

    private static String forgetPassword(JSONObject p) {
        String account = str(p, "account");
        String newPassword = str(p, "newPassword");
        if (!signed(p, "areaId=" + areaId() + "account=" + account + "newPassword=" + newPassword + areaKey())) {
            return signError();
        }
        String phone = str(p, "phone");
        Account a = find(account);
        if (a == null || !(phone.equals(a.phone) || phone.equals(a.account))) {
            return officialAnswer(ERR_ACCOUNT, "账号错误");
        }
        if (!takeSms(phone, str(p, "msgCode"))) {
            return officialAnswer(ERR_SMS, "验证码错误");
        }
        setPassword(a, newPassword);
        return officialAnswer(0, "ok");
    }

    private static String changePassword(JSONObject p) {
        String id = str(p, "id");
        String newPassword = str(p, "newPassword");
        if (!signed(p, "areaId=" + areaId() + "id=" + id + "newPassword=" + newPassword + areaKey())) {
            return signError();
        }
        Account a = accounts.get(id);
        if (a == null) {
            return officialAnswer(ERR_ACCOUNT, "账号错误");
        }
        if (!a.password.isEmpty() && !a.password.equalsIgnoreCase(str(p, "password"))) {
            return officialAnswer(ERR_PASSWORD, "原密码错误");
        }
        setPassword(a, newPassword);
        return officialAnswer(0, "ok");
    }

    /** identityVerification: the request carries the literal sign "sign", so none is checked. */
    private static String submitRealName(JSONObject p) {
        Account a = byToken(p);
        if (a == null) {
            return officialAnswer(ERR_TOKEN, EXPIRED);
        }
        if (a.idCardFails >= 3) {
            return officialAnswer(ERR_ID_LOCKED, "实名登记已锁定");
        }
        String idCard = str(p, "idCard").toUpperCase();
        String name = p.optString("realName").trim();
        int age = idCard.matches("\\d{17}[\\dX]") ? ageOf(idCard.substring(6, 14)) : -1;
        if (age < 0 || name.isEmpty()) {
            return officialAnswer(++a.idCardFails >= 3 ? ERR_ID_LOCKED : ERR_ID_CARD, "身份证信息不准确");
        }
        RealName r = new RealName();
        r.age = age;
        r.status = age >= 18 ? 1 : 2;
        r.overS = age >= 18 ? -1 : MINOR_MINUTES;
        r.realName = name;
        r.idCard = idCard.substring(0, 4) + "**********" + idCard.substring(14);
        realNames.put(a.id, r);
        return officialAnswer(0, "ok");
    }

    // ------------------------------------------------------------------ login service, direct and through the proxy

    private static String proxyChannelAuth(String body) throws Exception {
        // {"method":..,"service":..,"params":[{..}]}; a bare array or object is taken too
        Object w = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body);
        JSONArray params = w instanceof JSONArray ? (JSONArray) w : ((JSONObject) w).optJSONArray("params");
        JSONObject q = params != null ? params.getJSONObject(0) : (JSONObject) w;
        String ext = str(q, "extension");
        if (!md5(loginSignText(ext)).equalsIgnoreCase(q.optString("sign"))) {
            return obj("code", ERR_SIGN, "msg", "sign error").toString();
        }
        Object serverData = channelAuth(ext);
        if (serverData instanceof String) {
            return proxyAnswer(loginAnswer(ERR_TOKEN, (String) serverData, obj()));
        }
        return proxyAnswer(loginAnswer(0, "ok", obj("serverData", serverData)));
    }

    /** serverData for a valid login extension {id, tokenL, ..}, or the error message. */
    private static Object channelAuth(String extension) {
        JSONObject x;
        try {
            x = new JSONObject(extension);
        } catch (JSONException e) {
            return "bad extension";
        }
        Account a = accounts.get(x.optString("id"));
        if (a == null || !a.tokenL.equals(x.optString("tokenL"))) {
            return EXPIRED;
        }
        if (a.token.isEmpty()) {  // no sign-in since the account was made: the session token starts here
            a.token = "T" + md5(a.id + "|" + a.tokenL + "|auth").substring(0, 16);
        }
        boolean newFlg = !a.authed;
        a.authed = true;
        RealName r = realName(a);
        return obj("id", a.id, "token", a.token, "newFlg", newFlg,
                "extension", obj("id", a.id, "account", a.account, "tokenL", a.tokenL, "token", a.token).toString(),
                "status", r == null ? 3 : r.status, "age", r == null ? -1 : r.age, "overS", r == null ? -1 : r.overS,
                "mock", r == null, "antiAddiction", r != null, "showPannelFirstTime", showPanelFirstTime,
                "activationCode", false, "chargeShouldBindingPhone", chargeBindPhone);
    }

    private static String identity(JSONObject p) throws Exception {
        String ext = str(p, "extension");
        if (!md5(loginSignText(ext)).equalsIgnoreCase(p.optString("sign"))) {
            return loginAnswer(ERR_SIGN, "sign error", obj()).toString();
        }
        Account a = accounts.get(p.optString("id"));
        if (a == null && ext.startsWith("{")) {
            a = accounts.get(new JSONObject(ext).optString("id"));
        }
        if (a == null) {
            return loginAnswer(ERR_ACCOUNT, "用户不存在", obj()).toString();
        }
        RealName r = realName(a);
        return loginAnswer(0, "ok", obj("status", r == null ? 3 : r.status, "age", r == null ? -1 : r.age,
                "realName", r == null ? "" : r.realName, "idCard", r == null ? "" : r.idCard, "cardType", 1,
                "overS", r == null ? -1 : r.overS)).toString();
    }

    private static String loginSignText(String extension) {
        return "appId=" + cfg("tpf_app_id") + "channelId=" + cfg("tpf_channel_id") + extension + cfg("tpf_login_app_key");
    }

    // ------------------------------------------------------------------ pay

    private static String pay(String path, JSONObject p) throws JSONException {
        String[] parts = path.split("/");  // "", httpForward, pay, appId, op
        if (parts.length != 5 || !parts[3].equals(cfg("tpf_app_id"))) {
            return null;
        }
        String op = parts[4];
        String signed;
        if (op.equals("pre_buy_request")) {
            signed = "account=" + str(p, "account") + "&item_id=" + str(p, "item_id") + "&pay_id=" + str(p, "pay_id")
                    + "&pf_id=" + str(p, "pf_id") + "&pk_id=" + str(p, "pk_id") + "&total_price=" + str(p, "total_price") + "&";
        } else if (op.equals("query_order_list")) {
            signed = "account=" + str(p, "account") + "&query_status=" + str(p, "query_status") + "&";
        } else if (op.matches("new_query_order|sdk_replenish_order")) {
            signed = "order_id=" + str(p, "order_id") + "&";
        } else {
            return null;
        }
        // key = MD5(tpf_pt_key) as the client makes it (uppercase hex; lowercase taken too)
        String key = md5(cfg("tpf_pt_key"));
        String sign = p.optString("sign");
        if (!md5(signed + key).equalsIgnoreCase(sign) && !md5(signed + key.toLowerCase()).equalsIgnoreCase(sign)) {
            return payAnswer(4, "sign error", obj());
        }
        if (op.equals("pre_buy_request")) {
            return createOrder(p);
        }
        if (op.equals("query_order_list")) {
            JSONArray list = new JSONArray();
            String want = p.optString("query_status");
            long from = millis(p.optString("start_time"));
            long to = millis(p.optString("end_time"));
            for (JSONObject o : orders.values()) {
                boolean paid = !okAt(o).isEmpty();
                long created = o.optLong("created");
                if (o.optString("account").equals(str(p, "account"))
                        && !("1".equals(want) && paid) && !("2".equals(want) && !paid)
                        && (from < 0 || to < 0 || (created >= from && created <= to))) {
                    list.put(view(o));
                }
            }
            return payAnswer(0, "ok", obj("order", list));
        }
        JSONObject o = orders.get(str(p, "order_id"));
        if (o == null) {
            return payAnswer(1, "订单不存在", obj());
        }
        if (op.equals("sdk_replenish_order") && okAt(o).isEmpty()) {
            return payAnswer(2, "订单未支付", obj());
        }
        return payAnswer(0, "ok", obj("order", view(o)));
    }

    private static String createOrder(JSONObject p) {
        Account a = accounts.get(str(p, "account"));
        if (a == null) {
            return payAnswer(3, "账号不存在", obj());
        }
        long price = amount(p.optString("total_price"));
        RealName r = realName(a);
        if (r != null) {
            long paid = 0;
            for (JSONObject o : orders.values()) {
                if (o.optString("account").equals(a.id) && !okAt(o).isEmpty()) {
                    paid += amount(o.optString("total_price"));
                }
            }
            int limit = r.status == 3 || r.status == 15 ? 13
                    : r.age < 0 || r.age >= 18 ? 0
                    : r.age < 8 ? 8
                    : r.age < 16 ? (price > 5000 ? 9 : paid + price > 20000 ? 11 : 0)
                    : (price > 10000 ? 10 : paid + price > 40000 ? 12 : 0);
            if (limit != 0) {
                return payAnswer(limit, "充值受限", obj());
            }
        }
        // Creating an order charges nothing here. The order stays unpaid, with an empty ok_at,
        // until markPaid or markAllPaid sets it. A real payment backend marks an order paid once
        // the payment itself completes.
        String id = "O" + cfg("tpf_app_id") + "_" + (100000 + (++seq));
        JSONObject o = obj("order_id", id, "account", a.id, "item_id", p.optString("item_id"),
                "item_name", p.optString("item_name"), "item_count", p.optString("item_count", "1"),
                "item_price", p.optString("item_price"), "total_price", p.optString("total_price"),
                "cp_param", p.optString("cp_param"), "ok_at", "",
                "created", System.currentTimeMillis());
        orders.put(id, o);
        okAt(o);
        return payAnswer(0, "ok", obj("order_id", id, "extra",
                obj("order_id", id, "pf_id", p.optString("pf_id"), "total_price", p.optString("total_price")).toString()));
    }

    private static String okAt(JSONObject o) {
        if (allPaid && o.optString("ok_at").isEmpty()) {
            put(o, "ok_at", now());
        }
        return o.optString("ok_at");
    }

    private static JSONObject view(JSONObject o) throws JSONException {
        return new JSONObject(o, new String[]{"order_id", "item_id", "item_name", "item_count", "item_price",
                "total_price", "cp_param", "ok_at"});
    }

    // ------------------------------------------------------------------ events and pages

    /** Keeps the event(s) if the Authorization signature matches the raw body; null when not. */
    private static String event(String path, String auth, String body) throws Exception {
        Map<String, String> h = new HashMap<>();
        for (String kv : String.valueOf(auth).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                h.put(kv.substring(0, i), kv.substring(i + 1));
            }
        }
        String appId = cfg("tpf_app_id");
        String text = "appId=" + appId + "&json=" + body + "&random=" + h.get("random") + "&timestamp="
                + h.get("timestamp") + "&appKey=" + cfg("tpf_event_report_app_key");
        if (!appId.equals(h.get("appId")) || !md5(text).equalsIgnoreCase(h.get("sign"))) {
            return null;
        }
        if (path.endsWith("/gameEvent")) {
            events.add(new JSONObject(body));
            eventAuths.add(auth);
        } else {
            JSONArray batch = new JSONArray(body);
            batches.add(batch);
            for (int i = 0; i < batch.length(); i++) {
                events.add(batch.getJSONObject(i));
                eventAuths.add(auth);
            }
        }
        return obj("code", 0, "msg", "ok").toString();
    }

    private static String page(String path, Map<String, String> q) {
        if (path.equals("/customer-service")) {
            return html("客服中心", "<p>账号 " + esc(q.get("account")) + "，角色 " + esc(q.get("role_name"))
                    + "（" + esc(q.get("player_id")) + "），区服 " + esc(q.get("server_id")) + "</p><p>请描述您遇到的问题。</p>");
        }
        // These pages hold only a heading and one line built from the query or the config, not the
        // agreement or policy text that a real protocol page carries.
        String type = String.valueOf(q.get("type"));
        String title = type.equals("user_protocol") ? "用户协议" : type.equals("private_policy") ? "隐私政策"
                : type.equals("child_private") ? "儿童隐私保护指引" : null;
        return title == null ? null : html(title, "<p>" + esc(cfg("Official_Company_Name")) + " " + title + "。</p>");
    }

    private static String html(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + content + "</body></html>";
    }

    // ------------------------------------------------------------------ helpers

    private static Account create(String account, String password, String phone, boolean tourist) {
        Account a = new Account();
        a.id = "u_" + (10000 + accounts.size() + 1);
        a.account = account;
        a.password = password == null ? "" : password;
        a.phone = phone == null ? "" : phone;
        a.tourist = tourist;
        a.tokenL = "TL" + md5(a.id + "|" + account + "|" + (++seq)).substring(0, 24);
        accounts.put(a.id, a);
        return a;
    }

    private static void setPassword(Account a, String md5Password) {
        a.password = md5Password;
        a.fails = 0;
        a.frozenUntil = 0;
        a.tokenL = "TL" + md5(a.id + "|" + md5Password + "|" + (++seq)).substring(0, 24); // old tokenL ends
    }

    private static JSONObject loginData(Account a) {
        return obj("id", a.id, "account", a.account, "tokenL", a.tokenL, "token", a.token,
                "type", a.tourist ? 0 : 1, "hasPassword", !a.password.isEmpty());
    }

    private static Account byName(String account) {
        for (Account a : accounts.values()) {
            if (a.account.equals(account)) {
                return a;
            }
        }
        return null;
    }

    /** By id, account name or bound phone. */
    private static Account find(String key) {
        Account a = accounts.get(key);
        if (a == null) {
            a = byName(key);
        }
        if (a == null) {
            for (Account b : accounts.values()) {
                if (!b.phone.isEmpty() && b.phone.equals(key)) {
                    return b;
                }
            }
        }
        return a;
    }

    private static Account byToken(JSONObject p) {
        Account a = accounts.get(p.optString("id"));
        return a != null && a.tokenL.equals(p.optString("tokenL")) ? a : null;
    }

    private static RealName realName(Account a) {
        RealName r = realNames.get(a.id);
        if (r == null) {
            r = realNames.get(a.account);
        }
        return r == null && !a.phone.isEmpty() ? realNames.get(a.phone) : r;
    }

    /** An issued code is good once. */
    private static boolean takeSms(String phone, String code) {
        if (code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    private static int ageOf(String yyyymmdd) {
        try {
            LocalDate birth = LocalDate.parse(yyyymmdd, DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    private static Object[] takeFault(String path) {
        for (Object[] f : faults) {
            if (path.startsWith((String) f[0])) {
                f[3] = (int) f[3] - 1;
                if ((int) f[3] <= 0) {
                    faults.remove(f);
                }
                return f;
            }
        }
        return null;
    }

    private static boolean signed(JSONObject p, String text) {
        return md5(text).equalsIgnoreCase(p.optString("sign"));
    }

    private static String signError() {
        return officialAnswer(ERR_SIGN, "sign error");
    }

    private static String officialAnswer(int code, String msg) {
        return officialAnswer(code, msg, obj());
    }

    private static String officialAnswer(int code, String msg, JSONObject data) {
        return obj("meta", obj("errorCode", code, "errorMessage", msg), "data", data).toString();
    }

    private static JSONObject loginAnswer(int code, String msg, JSONObject data) {
        return obj("meta", obj("errCode", code, "errMsg", msg), "data", data);
    }

    private static String proxyAnswer(JSONObject inner) {
        return obj("code", 0, "msg", "ok", "msgContent", inner.toString()).toString();
    }

    private static String payAnswer(int code, String msg, JSONObject fields) {
        put(fields, "retcode", code);
        put(fields, "msg", msg);
        return fields.toString();
    }

    /** A field as the client concatenates it: a missing value reads "null". */
    private static String str(JSONObject p, String key) {
        return p.has(key) && !p.isNull(key) ? String.valueOf(p.opt(key)) : "null";
    }

    private static String cfg(String key) {
        return config.optString(key);
    }

    private static String areaId() {
        return cfg("tpf_login_area_id");
    }

    private static String areaKey() {
        return cfg("tpf_login_area_key");
    }

    private static long amount(String s) {
        try {
            return new BigDecimal(s.trim()).longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A time bound in ms (seconds accepted), or -1 when absent or not a number. */
    private static long millis(String s) {
        try {
            long v = Long.parseLong(s.trim());
            return v < 100000000000L ? v * 1000 : v;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

}
