// Stands in for the app's backend: a small in-memory HTTP server on 127.0.0.1 that answers every
// request code the app sends (paths from RequestURL, bodies from RequestEntityFactory, replies as
// JsonParseManager reads them), seeded from stubs/server/seed.json. Point RequestURL.base at
// getBaseUrl() to use it. SMS codes are "sent" by printing them to System.out.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Keeps every account, code, order, comment and message only in this object's maps, filled from
 * the seed when it is constructed, so unlike a real backend nothing outlives the process and each
 * new instance starts again from the seed. JSON requests are handled one at a time under the
 * object's lock, while pictures, the update package and pages are answered without taking it.
 */
public class BackendServer {

    /** Seed data and the one picture, relative to the working directory (the project root). */
    private static final String SEED = "stubs/server/seed.json";
    private static final String PICTURE = "stubs/server/placeholder.png";

    /** Reply codes the app compares (ConnectionConstant); FAIL is any other refusal. */
    private static final String OK = "1";
    private static final String TOKEN_DISABLE = "100102";
    private static final String PHONE_UNUSED = "100111";
    private static final String PHONE_USED = "300000";
    private static final String NO_USER = "100113";
    private static final String FAIL = "100001";

    /** Minutes an order waits for payment before it is closed. */
    private static final int PAY_MINUTES = 30;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final byte[] APK = "stand-in update package".getBytes(StandardCharsets.UTF_8);

    /** Order list types and the statuses each shows; "all" shows every status. */
    private static final Map<String, List<String>> ORDER_TYPES = new HashMap<>();

    static {
        ORDER_TYPES.put("all", null);
        ORDER_TYPES.put("create", Arrays.asList("create", "inpayment"));
        ORDER_TYPES.put("travel", Arrays.asList("paid", "travel"));
        ORDER_TYPES.put("comment", Arrays.asList("comment"));
    }

    private final int port;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject seed;
    private final byte[] placeholder;
    private volatile HttpServer server;
    private int seq;

    private final Map<String, JsonObject> houses = new LinkedHashMap<>();
    /** Rooms by id, each with the seed's room defaults filled in and its "houseId". */
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<String, JsonObject> kinds = new LinkedHashMap<>();
    /** Comments, newest first: {house, nickname, avatar, content, score, inTime}. */
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Codes sent, by phone + "|" + type, and the last code per phone. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** Phones whose register code passed the exist check (1007), with the time it passed. */
    private final Map<String, LocalDateTime> verified = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    /** A refusal: the reply carries its code and message. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Member {
        String id, username, phone, password, nickname = "", sex = "", birth = "", code, avatar;
        final List<JsonObject> occupants = new ArrayList<>();
        final Map<String, LocalDateTime> collects = new LinkedHashMap<>();
        final List<Coupon> coupons = new ArrayList<>();
        /** Members who registered with this member's code, newest first: {username, inTime}. */
        final List<JsonObject> invitations = new ArrayList<>();
        /** Linked third-party accounts: type -> {uid, nickname}. */
        final Map<String, String[]> thirds = new LinkedHashMap<>();
        /** Newest first: {id, type, title, remark, value, inTime, read}. */
        final List<JsonObject> messages = new ArrayList<>();
    }

    private static class Coupon {
        String id;
        JsonObject kind;
        LocalDate begin, end;
        boolean used;
    }

    private static class Order {
        String no, member, room, mobile, status;
        LocalDate begin, end;
        int countRooms, total;
        LocalDateTime inTime;
        JsonArray occupants;
        List<Coupon> coupons;
        boolean deleted;
    }

    public BackendServer(int port) {
        this.port = port;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            placeholder = Files.readAllBytes(Paths.get(PICTURE));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED + " / " + PICTURE
                    + " (run from the project root)", e);
        }
        load();
    }

    public static void main(String[] args) {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        // The server's own thread keeps the process alive until it is killed.
        System.out.println("backend stand-in listening at " + backend.getBaseUrl());
    }

    public synchronized void start() {
        try {
            // Listens on the loopback address only and speaks plain HTTP, so unlike a public
            // backend it cannot be reached from any other machine.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** Not synchronized: stop waits for a request in flight, whose handler takes the lock. */
    public void stop() {
        HttpServer s = server;
        server = null;
        if (s != null) {
            s.stop(0);
        }
    }

    public String getBaseUrl() {
        HttpServer s = server;
        return "http://127.0.0.1:" + (s != null ? s.getAddress().getPort() : port) + "/";
    }

    /** The last SMS code sent to the phone, of any type, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    // ------------------------------------------------------------------ seed

    private void load() {
        JsonObject defaults = seed.getAsJsonObject("roomDefaults");
        for (JsonElement e : seed.getAsJsonArray("houses")) {
            JsonObject h = e.getAsJsonObject();
            houses.put(s(h, "id"), h);
            for (JsonElement r : h.getAsJsonArray("rooms")) {
                JsonObject room = defaults.deepCopy();
                for (Map.Entry<String, JsonElement> f : r.getAsJsonObject().entrySet()) {
                    room.add(f.getKey(), f.getValue());
                }
                room.addProperty("houseId", s(h, "id"));
                rooms.put(s(room, "id"), room);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("couponKinds")) {
            kinds.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            addComment(obj("house", s(c, "house"), "nickname", s(c, "nickname"), "content", s(c, "content"),
                    "score", 5, "inTime", today.minusDays(n(c, "daysAgo", 0)).atTime(10, 0).format(TIME)));
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject sm = e.getAsJsonObject();
            Member m = newMember(s(sm, "phone"));
            members.remove(m.id);
            m.id = s(sm, "id");
            members.put(m.id, m);
            m.password = s(sm, "password");
            m.nickname = s(sm, "nickname");
            m.sex = s(sm, "sex");
            m.birth = s(sm, "birth");
            m.code = s(sm, "code");
            for (JsonElement o : sm.getAsJsonArray("occupants")) {
                JsonObject occ = o.getAsJsonObject().deepCopy();
                occ.addProperty("id", newId("o"));
                m.occupants.add(occ);
            }
            for (JsonElement c : sm.getAsJsonArray("coupons")) {
                grant(m, kinds.get(s(c.getAsJsonObject(), "kind")),
                        today.minusDays(n(c.getAsJsonObject(), "daysAgo", 0)));
            }
            for (JsonElement oe : sm.getAsJsonArray("orders")) {
                JsonObject so = oe.getAsJsonObject();
                LocalDate begin = today.minusDays(n(so, "daysAgo", 0));
                Order o = newOrder(m, rooms.get(s(so, "room")), begin, begin.plusDays(n(so, "nights", 1)),
                        n(so, "rooms", 1), begin.minusDays(1).atTime(12, 0));
                o.status = s(so, "status");
                o.occupants.add(m.occupants.get(0).deepCopy());
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pic/") && path.endsWith(".png")) {
                // Every picture name gets the same placeholder bytes; the name in the path is
                // never looked up.
                send(ex, 200, "image/png", placeholder);
                return;
            }
            if (path.startsWith("/download/") && path.endsWith(".apk")) {
                // The download is a short text, not an installable package, even though it is sent
                // with the package content type.
                send(ex, 200, "application/vnd.android.package-archive", APK);
                return;
            }
            if (path.startsWith("/page/") && path.endsWith(".html")) {
                // A linked page holds only a title: the activity's title when the name matches an
                // activity id, else a fixed default title.
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(6, path.length() - 5)));
                return;
            }
            JsonObject reply;
            synchronized (this) {
                try {
                    JsonObject q = readRequest(ex);
                    String token = ex.getRequestHeaders().getFirst("token");
                    if (!blank(token)) {
                        q.addProperty("token", token);
                    }
                    reply = dispatch(path.substring(1), q, blank(s(q, "token")) ? null : s(q, "token"));
                } catch (Fail f) {
                    reply = reply(f.code, f.getMessage(), null);
                }
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", json(reply("404", "no such path: " + path, null)));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(reply));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(reply("500", "服务器错误", null)));
        } finally {
            ex.close();
        }
    }

    private byte[] json(JsonObject reply) {
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The request as one object: query parameters, then a JSON body or form fields. */
    private JsonObject readRequest(HttpExchange ex) throws IOException {
        JsonObject q = new JsonObject();
        if (ex.getRequestURI().getRawQuery() != null) {
            form(ex.getRequestURI().getRawQuery(), q);
        }
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int r; (r = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, r);
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    q.add(e.getKey(), e.getValue());
                }
            } catch (RuntimeException e) {
                throw fail("请求格式错误");
            }
        } else if (!text.isEmpty()) {
            form(text, q);
        }
        return q;
    }

    /** Form fields; a value that is JSON text (an array of occupants, say) is read as JSON. */
    private void form(String text, JsonObject q) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            JsonElement v = new JsonPrimitive(value);
            if (value.startsWith("[") || value.startsWith("{")) {
                try {
                    v = JsonParser.parseString(value);
                } catch (RuntimeException e) {
                    v = new JsonPrimitive(value);
                }
            }
            q.add(key, v);
        }
    }

    private JsonObject dispatch(String path, JsonObject q, String token) {
        switch (path) {
            case "api/member/login.json": return login(q);
            case "api/member/logout.json": tokens.remove(token); return reply(OK, "已退出", null);
            case "api/member/register.json": return register(q);
            case "index/center/savePass": changePassword(q, token); return reply(OK, "密码已保存", null);
            case "api/code/send.json": return sendSms(q);
            case "api/member/profile.json": return ok(profileJson(need(token)));
            case "api/member/register/exist.json": return exist(q);
            case "api/common/city.json": return cities();
            case "api/activity/page.json": return activities(q);
            case "api/house/search.json": return search(q);
            case "api/house/rooms.json": return houseRooms(q);
            case "api/supplement/words.json": return words(q);
            case "api/member/occupant/list.json": return occupantList(need(token));
            case "api/member/occupant/add.json": return occupantSave(q, need(token), false);
            case "api/member/occupant/edit.json": return occupantSave(q, need(token), true);
            case "api/member/occupant/delete.json": return occupantDelete(q, need(token));
            case "api/common/carousel.json": return carousel();
            case "api/house/recommend.json": return recommend(q);
            case "api/member/coupon/list.json": return couponList(q, need(token));
            case "api/member/collect/add.json": return collect(q, need(token), true);
            case "api/member/collect/list.json": return collectList(q, need(token));
            case "api/member/collect/cancel.json": return collect(q, need(token), false);
            case "api/member/binding/password/vali.json": return passwordCheck(q, need(token));
            case "api/member/binding/phone.json": return bindPhone(q, need(token), false);
            case "api/order/create.json": return orderCreate(q, need(token));
            case "api/order/cancel.json": return orderCancel(q, need(token));
            case "api/order/comment.json": return orderComment(q, need(token));
            case "api/order/list.json": return orderList(q, need(token));
            case "api/house/detail.json": return houseDetail(q);
            case "api/house/comment.json": return houseComments(q);
            case "api/member/binding/password/change.json": return ok(memberJson(changePassword(q, token)));
            case "api/member/coupon/counts.json": return couponCounts(need(token));
            case "api/member/coupon/choice.json": return couponChoice(q, need(token));
            case "api/supplement/hot.json": return cityWords(q, "hotAreas");
            case "api/supplement/area.json": return cityWords(q, "areas");
            case "api/order/detail.json": return ok(orderJson(order(q, need(token))));
            case "api/notice/message/page.json": return messagePage(q, need(token));
            case "api/notice/message/count.json": return messageCount(need(token));
            case "api/notice/message/read.json": return messageRead(q, need(token));
            case "api/app/feedback.json": return feedback(q);
            case "api/order/delete.json": return orderDelete(q, need(token));
            case "api/member/nickname.json": return nickname(q, need(token));
            case "api/member/sex.json": return sex(q, need(token));
            case "api/member/birth.json": return birth(q, need(token));
            case "api/order/pay/alipay.json": return alipay(q, need(token));
            case "api/member/thrid/login.json": return thirdLogin(q);
            case "api/member/thrid/binding.json": return thirdBind(q, need(token));
            case "api/member/thrid/list.json": return thirdList(need(token));
            case "api/social/screen/open.json": return openScreen();
            case "api/member/binding/password/forget.json": return forget(q);
            case "api/order/pay/wxpay.json": return wxpay(q, need(token));
            case "api/notice/message/list.json": return messageLatest(need(token));
            case "api/app/info.json": return ok(seed.getAsJsonObject("appInfo"));
            case "api/member/binding/phonePwd.json": return bindPhone(q, need(token), true);
            case "api/member/invitation.json": return ok(page(new ArrayList<JsonElement>(need(token).invitations), q));
            case "api/member/coupon/countsAll.json": return couponCountAll(q, need(token));
            case "api/app/version.json": return version();
            default: return null;
        }
    }

    // ------------------------------------------------------------------ members

    private JsonObject login(JsonObject q) {
        String name = s(q, "loginName");
        String password = s(q, "password");
        failIf(name.isEmpty() || password.isEmpty(), "请输入账号和密码");
        Member m = find(x -> name.equals(x.phone) || name.equals(x.username));
        failIf(m == null, NO_USER, "用户不存在");
        failIf(m.password == null || !m.password.equals(password), "密码错误");
        return ok(signIn(m));
    }

    private JsonObject signIn(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m.id);
        LocalDateTime now = LocalDateTime.now();
        // The overdue time is only reported. No check reads it, so a token stays valid until
        // logout, or until forget drops all of the member's tokens.
        return obj("token", token, "inTime", now.format(TIME), "overdue", now.plusDays(30).format(TIME));
    }

    private JsonObject register(JsonObject q) {
        String phone = phone(q);
        failIf(byPhone(phone) != null, PHONE_USED, "该手机号已注册");
        LocalDateTime checked = verified.get(phone);
        String code = s(q, "code");
        boolean ok = (checked != null && checked.plusMinutes(30).isAfter(LocalDateTime.now()))
                || (!code.isEmpty() && code.equals(smsCodes.get(phone + "|register")));
        failIf(!ok, "请先验证手机验证码");
        String password = s(q, "password");
        checkPassword(password);
        String invitation = s(q, "invitationCode");
        Member inviter = invitation.isEmpty() ? null : find(x -> invitation.equalsIgnoreCase(x.code));
        failIf(!invitation.isEmpty() && inviter == null, "邀请码不存在");
        verified.remove(phone);
        smsCodes.remove(phone + "|register");
        Member m = newMember(phone);
        m.password = password;
        m.nickname = "用户" + phone.substring(7);
        if (grantAll(m, "onRegister") > 0) {
            message(m, "coupon", "新人礼包", "新人优惠券已放入您的账户", "");
        }
        if (inviter != null) {
            inviter.invitations.add(0, obj("username", mask(phone), "inTime", LocalDateTime.now().format(TIME)));
            grantAll(inviter, "onInvite");
            message(inviter, "coupon", "邀请成功", "好友" + mask(phone) + "已注册，邀请礼券已到账", "");
        }
        return ok(signIn(m));
    }

    private Member newMember(String phone) {
        Member m = new Member();
        m.id = newId("m");
        m.phone = phone;
        m.username = phone;
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            m.code = "";
            for (int i = 0; i < 6; i++) {
                m.code += letters.charAt(random.nextInt(letters.length()));
            }
        } while (find(x -> m.code.equalsIgnoreCase(x.code)) != null);
        members.put(m.id, m);
        return m;
    }

    /** The first member the test holds for, or null. */
    private Member find(Predicate<Member> test) {
        for (Member x : members.values()) {
            if (test.test(x)) {
                return x;
            }
        }
        return null;
    }

    private Member byPhone(String phone) {
        return find(x -> phone.equals(x.phone));
    }

    /** The member of the token; code 100102 when there is none. */
    private Member need(String token) {
        Member m = token == null ? null : members.get(tokens.get(token));
        failIf(m == null, TOKEN_DISABLE, "登录已失效，请重新登录");
        return m;
    }

    private String phone(JsonObject q) {
        String phone = s(q, "mobile");
        failIf(!phone.matches("1\\d{10}"), "请输入正确的手机号");
        return phone;
    }

    private void checkPassword(String password) {
        failIf(password.length() < 6 || password.length() > 20, "密码长度为6-20位");
    }

    private JsonObject sendSms(JsonObject q) {
        String phone = phone(q);
        String type = s(q, "type");
        Member owner = byPhone(phone);
        if (type.equals("register") || type.equals("binding") || type.equals("rename")) {
            failIf(owner != null, PHONE_USED, type.equals("register") ? "该手机号已注册" : "该手机号已被绑定");
        } else if (type.equals("forget")) {
            failIf(owner == null, NO_USER, "该手机号未注册");
        } else {
            throw fail("验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, code);
        lastCodes.put(phone, code);
        System.out.println("[sms] to " + phone + " (" + type + "): " + code);
        return reply(OK, "验证码已发送", null);
    }

    /** Takes the code sent to the phone for one of the types; a wrong code is refused. */
    private void useCode(String phone, String code, String... types) {
        for (String type : types) {
            if (!code.isEmpty() && code.equals(smsCodes.get(phone + "|" + type))) {
                smsCodes.remove(phone + "|" + type);
                return;
            }
        }
        throw fail("验证码错误");
    }

    private JsonObject exist(JsonObject q) {
        String phone = phone(q);
        failIf(byPhone(phone) != null, PHONE_USED, "该手机号已注册");
        String code = s(q, "code");
        if (!code.isEmpty()) {
            failIf(!code.equals(smsCodes.get(phone + "|register")), "验证码错误");
            verified.put(phone, LocalDateTime.now());
        }
        return reply(PHONE_UNUSED, "该手机号可用", null);
    }

    private JsonObject nickname(JsonObject q, Member m) {
        String nickname = s(q, "nickname");
        failIf(nickname.isEmpty() || nickname.length() > 20, "昵称为1-20个字");
        m.nickname = nickname;
        return ok(profileJson(m));
    }

    private JsonObject sex(JsonObject q, Member m) {
        String sex = s(q, "sex");
        failIf(!sex.equals("男") && !sex.equals("女") && !sex.equals("保密"), "性别只能是男、女或保密");
        m.sex = sex;
        return ok(profileJson(m));
    }

    private JsonObject birth(JsonObject q, Member m) {
        LocalDate birth = day(s(q, "birth").isEmpty() ? s(q, "brith") : s(q, "birth"));
        failIf(birth == null || birth.isAfter(LocalDate.now()), "生日格式不正确");
        m.birth = birth.format(DAY);
        return ok(profileJson(m));
    }

    /** 1032 and 1004: the current password, then the new one. */
    private Member changePassword(JsonObject q, String token) {
        Member m = need(token);
        failIf(m.password != null && !m.password.equals(s(q, "password")), "原密码错误");
        String password = s(q, "newpassword");
        checkPassword(password);
        m.password = password;
        return m;
    }

    private JsonObject passwordCheck(JsonObject q, Member m) {
        boolean match = m.password != null && m.password.equals(s(q, "password"));
        return reply(OK, match ? "密码正确" : (m.password == null ? "尚未设置密码" : "密码错误"),
                new JsonPrimitive(match));
    }

    /** 1025 binds (or changes) the phone; 1055 binds it and sets the password too. */
    private JsonObject bindPhone(JsonObject q, Member m, boolean withPassword) {
        String phone = phone(q);
        Member owner = byPhone(phone);
        failIf(owner != null, PHONE_USED, owner == m ? "与当前手机号相同" : "该手机号已被绑定");
        if (withPassword) {
            checkPassword(s(q, "password"));
        }
        useCode(phone, s(q, "code"), "binding", "rename");
        m.phone = phone;
        m.username = phone;
        if (withPassword) {
            m.password = s(q, "password");
        }
        return ok(memberJson(m));
    }

    private JsonObject forget(JsonObject q) {
        String phone = phone(q);
        Member m = byPhone(phone);
        failIf(m == null, NO_USER, "该手机号未注册");
        checkPassword(s(q, "password"));
        useCode(phone, s(q, "code"), "forget");
        m.password = s(q, "password");
        tokens.values().removeAll(Collections.singleton(m.id));
        return ok(signIn(m));
    }

    private String thirdType(JsonObject q) {
        String type = s(q, "type");
        failIf(!type.equals("qq") && !type.equals("wechat") && !type.equals("weibo"), "不支持的登录方式");
        failIf(s(q, "uid").isEmpty(), "缺少第三方账号");
        return type;
    }

    private Member byThird(String type, String uid) {
        return find(x -> x.thirds.containsKey(type) && x.thirds.get(type)[0].equals(uid));
    }

    private JsonObject thirdLogin(JsonObject q) {
        String type = thirdType(q);
        String uid = s(q, "uid");
        // The uid is taken as sent and is not checked with QQ, WeChat or Weibo, so any uid signs
        // in as the member linked to it, or creates one.
        Member m = byThird(type, uid);
        if (m == null) {
            m = newMember(null);
            m.username = type + "_" + (uid.length() > 8 ? uid.substring(uid.length() - 8) : uid);
            m.nickname = s(q, "nickname").isEmpty() ? m.username : s(q, "nickname");
            m.sex = s(q, "sex");
            m.avatar = s(q, "avatar").isEmpty() ? null : s(q, "avatar");
            m.thirds.put(type, new String[]{uid, m.nickname});
        }
        return ok(signIn(m));
    }

    private JsonObject thirdBind(JsonObject q, Member m) {
        String type = thirdType(q);
        Member owner = byThird(type, s(q, "uid"));
        failIf(owner != null && owner != m, "该账号已绑定其他用户");
        m.thirds.put(type, new String[]{s(q, "uid"), s(q, "nickname")});
        return ok(obj("type", type, "nickname", s(q, "nickname")));
    }

    private JsonObject thirdList(Member m) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String[]> e : m.thirds.entrySet()) {
            list.add(obj("type", e.getKey(), "nickname", e.getValue()[1]));
        }
        return ok(list);
    }

    private JsonObject feedback(JsonObject q) {
        String content = s(q, "content");
        failIf(content.isEmpty() || content.length() > 500, "反馈内容为1-500个字");
        Member m = viewer(q);
        feedback.add(obj("member", m == null ? null : m.id, "content", content, "mobile", s(q, "mobile"),
                "inTime", LocalDateTime.now().format(TIME)));
        // Feedback goes only to the in-memory list and standard output.
        System.out.println("[feedback] " + s(q, "mobile") + ": " + content);
        return reply(OK, "感谢您的反馈", null);
    }

    // ------------------------------------------------------------------ houses

    private JsonObject cities() {
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            list.add(obj("name", s(c.getAsJsonObject(), "name")));
        }
        return ok(list);
    }

    /** A city given as "上海" or "上海市" matches the seed's "上海"; an empty one matches all. */
    private boolean sameCity(String seedCity, String asked) {
        return asked.isEmpty() || asked.replaceAll("市$", "").equals(seedCity.replaceAll("市$", ""));
    }

    private JsonObject cityWords(JsonObject q, String key) {
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            if (sameCity(s(c.getAsJsonObject(), "name"), s(q, "city"))) {
                for (JsonElement w : c.getAsJsonObject().getAsJsonArray(key)) {
                    list.add(obj("value", w.getAsString()));
                }
            }
        }
        return ok(list);
    }

    /** Hot words for an empty keyword, else the known words and names that contain it. */
    private JsonObject words(JsonObject q) {
        String keyword = s(q, "keyword");
        Set<JsonElement> words = new LinkedHashSet<>();
        seed.getAsJsonArray("hotWords").forEach(words::add);
        if (!keyword.isEmpty()) {
            for (JsonElement c : seed.getAsJsonArray("cities")) {
                c.getAsJsonObject().getAsJsonArray("hotAreas").forEach(words::add);
                c.getAsJsonObject().getAsJsonArray("areas").forEach(words::add);
            }
            for (JsonObject h : houses.values()) {
                words.add(h.get("name"));
                words.add(h.get("address"));
            }
        }
        JsonArray list = new JsonArray();
        words.stream().filter(w -> w.getAsString().contains(keyword)).limit(10)
                .forEach(w -> list.add(obj("value", w)));
        return ok(list);
    }

    private int minPrice(JsonObject h) {
        int min = Integer.MAX_VALUE;
        for (JsonElement r : h.getAsJsonArray("rooms")) {
            min = Math.min(min, n(r.getAsJsonObject(), "price", 0));
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    private JsonObject search(JsonObject q) {
        String keyword = s(q, "keyword");
        Integer low = number(s(q, "priceBegin"));
        Integer high = number(s(q, "priceEnd"));
        String sortType = s(q, "sortType").toUpperCase();
        String sort = s(q, "sort");
        failIf(!sortType.isEmpty() && !sortType.equals("ASC") && !sortType.equals("DESC"), "排序方式只能是ASC或DESC");
        failIf(!sort.isEmpty() && !sort.equals("price") && !sort.equals("minPrice"), "不支持的排序字段");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : houses.values()) {
            int price = minPrice(h);
            boolean hit = keyword.isEmpty() || s(h, "name").contains(keyword) || s(h, "address").contains(keyword)
                    || s(h, "area").contains(keyword) || s(h, "tags").contains(keyword);
            if (hit && sameCity(s(h, "city"), s(q, "city")) && (low == null || price >= low)
                    && (high == null || price <= high)) {
                found.add(h);
            }
        }
        if (!sortType.isEmpty()) {
            final int sign = sortType.equals("ASC") ? 1 : -1;
            found.sort((a, b) -> sign * Integer.compare(minPrice(a), minPrice(b)));
        }
        Member viewer = viewer(q);
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject h : found) {
            items.add(houseJson(h, viewer));
        }
        return ok(page(items, q));
    }

    private JsonObject recommend(JsonObject q) {
        // A city with no houses (the app starts at 上海市) gets the recommendations of all cities.
        boolean known = houses.values().stream().anyMatch(h -> sameCity(s(h, "city"), s(q, "city")));
        JsonArray list = new JsonArray();
        for (JsonObject h : houses.values()) {
            if (flag(h, "recommend") && (!known || sameCity(s(h, "city"), s(q, "city")))) {
                list.add(houseJson(h, viewer(q)));
            }
        }
        return ok(list);
    }

    /** The member of the request's token when there is one; null for a guest. */
    private Member viewer(JsonObject q) {
        return members.get(tokens.get(s(q, "token")));
    }

    private JsonObject house(JsonObject q) {
        JsonObject h = houses.get(s(q, "houseId"));
        failIf(h == null, "房源不存在");
        return h;
    }

    private JsonObject houseDetail(JsonObject q) {
        JsonObject h = house(q);
        Member viewer = viewer(q);
        int count = 0;
        for (JsonObject c : comments) {
            count += s(c, "house").equals(s(h, "id")) ? 1 : 0;
        }
        return ok(obj("comments", count, "house", houseJson(h, viewer),
                "inTime", LocalDateTime.now().format(TIME), "rooms", roomList(h, viewer, q)));
    }

    private JsonObject houseRooms(JsonObject q) {
        return ok(roomList(house(q), viewer(q), q));
    }

    /** The house's rooms; with valid dates a room booked out on them has status "full". */
    private JsonArray roomList(JsonObject h, Member viewer, JsonObject q) {
        LocalDate begin = day(s(q, "startDate"));
        LocalDate end = day(s(q, "endDate"));
        JsonArray list = new JsonArray();
        for (JsonObject room : rooms.values()) {
            if (s(room, "houseId").equals(s(h, "id"))) {
                JsonObject r = roomJson(room, viewer);
                if (begin != null && end != null && end.isAfter(begin)) {
                    r.addProperty("status", free(room, begin, end) > 0 ? "normal" : "full");
                }
                list.add(r);
            }
        }
        return list;
    }

    /** Rooms of this type still free on every night from begin to end. */
    private int free(JsonObject room, LocalDate begin, LocalDate end) {
        int booked = 0;
        for (Order o : orders.values()) {
            refresh(o);
            boolean live = !o.status.equals("cancel") && !o.status.equals("close") && !o.status.equals("refunded");
            if (live && o.room.equals(s(room, "id")) && o.begin.isBefore(end) && begin.isBefore(o.end)) {
                booked += o.countRooms;
            }
        }
        return n(room, "count", 1) - booked;
    }

    private JsonObject houseComments(JsonObject q) {
        String id = s(house(q), "id");
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject c : comments) {
            if (s(c, "house").equals(id)) {
                items.add(obj("profile", obj("nickname", s(c, "nickname"), "avatar", s(c, "avatar").isEmpty() ? null
                                : obj("name", "avatar", "path", s(c, "avatar")), "member", obj("username", s(c, "nickname"))),
                        "content", s(c, "content"), "inTime", s(c, "inTime"), "photos", photos(c)));
            }
        }
        return ok(page(items, q));
    }

    private void addComment(JsonObject c) {
        comments.add(0, c);
        comments.sort((a, b) -> s(b, "inTime").compareTo(s(a, "inTime")));
    }

    private JsonObject activities(JsonObject q) {
        String keyword = s(q, "keyword");
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "title").contains(keyword)) {
                items.add(obj("title", s(a, "title"), "url", getBaseUrl() + "page/" + s(a, "id") + ".html",
                        "headPic", pic(s(a, "picture"))));
            }
        }
        return ok(page(items, q));
    }

    private JsonObject carousel() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("carousel")) {
            JsonObject c = e.getAsJsonObject();
            list.add(obj("id", s(c, "id"), "picture", pic(s(c, "picture")), "check", false));
        }
        return ok(list);
    }

    private JsonObject openScreen() {
        JsonObject open = seed.getAsJsonObject("openScreen");
        return ok(obj("path", s(pic(s(open, "picture")), "path"),
                "url", getBaseUrl() + "page/" + s(open, "page") + ".html"));
    }

    private JsonObject version() {
        JsonObject v = seed.getAsJsonObject("version");
        return ok(obj("versionCode", n(v, "versionCode", 0), "version", s(v, "version"),
                "url", getBaseUrl() + "download/" + s(v, "file") + ".apk", "desc", s(v, "desc"),
                "compel", flag(v, "compel")));
    }

    /** The page an activity or the open screen links to: its title. */
    private byte[] page(String name) {
        String title = "栖云民宿";
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            if (s(e.getAsJsonObject(), "id").equals(name)) {
                title = s(e.getAsJsonObject(), "title");
            }
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ collections, occupants

    private JsonObject collect(JsonObject q, Member m, boolean add) {
        String id = s(house(q), "id");
        if (add) {
            if (!m.collects.containsKey(id)) {
                m.collects.put(id, LocalDateTime.now());
            }
            return reply(OK, "收藏成功", null);
        }
        m.collects.remove(id);
        return reply(OK, "已取消收藏", null);
    }

    private JsonObject collectList(JsonObject q, Member m) {
        List<JsonElement> items = new ArrayList<>();
        for (Map.Entry<String, LocalDateTime> e : m.collects.entrySet()) {
            items.add(0, obj("house", houseJson(houses.get(e.getKey()), m), "inTime", e.getValue().format(TIME)));
        }
        return ok(page(items, q));
    }

    private JsonObject occupantList(Member m) {
        JsonArray list = new JsonArray();
        for (JsonObject o : m.occupants) {
            list.add(occupantJson(o));
        }
        return ok(list);
    }

    private JsonObject occupantJson(JsonObject o) {
        JsonObject r = o.deepCopy();
        r.addProperty("ture", false);
        return r;
    }

    private JsonObject occupant(Member m, String id) {
        for (JsonObject o : m.occupants) {
            if (s(o, "id").equals(id)) {
                return o;
            }
        }
        throw fail("入住人不存在");
    }

    private JsonObject occupantSave(JsonObject q, Member m, boolean edit) {
        String name = s(q, "realname");
        String card = s(q, "identityCard").toUpperCase();
        failIf(name.isEmpty(), "请填写入住人姓名");
        failIf(!card.matches("\\d{17}[\\dX]|\\d{15}"), "身份证号格式不正确");
        JsonObject o = edit ? occupant(m, s(q, "id")) : null;
        for (JsonObject x : m.occupants) {
            failIf(x != o && s(x, "identityCard").equals(card), "该入住人已存在");
        }
        if (o == null) {
            o = obj("id", newId("o"));
            m.occupants.add(o);
        }
        o.addProperty("realname", name);
        o.addProperty("identityCard", card);
        return ok(occupantJson(o));
    }

    private JsonObject occupantDelete(JsonObject q, Member m) {
        m.occupants.remove(occupant(m, s(q, "id")));
        return reply(OK, "已删除", null);
    }

    // ------------------------------------------------------------------ coupons

    private void grant(Member m, JsonObject kind, LocalDate begin) {
        Coupon c = new Coupon();
        c.id = newId("c");
        c.kind = kind;
        c.begin = begin;
        c.end = begin.plusDays(n(kind, "days", 30));
        m.coupons.add(c);
    }

    /** Gives the member one coupon of every kind flagged with the key; returns how many. */
    private int grantAll(Member m, String flag) {
        int count = 0;
        for (JsonObject kind : kinds.values()) {
            if (flag(kind, flag)) {
                grant(m, kind, LocalDate.now());
                count++;
            }
        }
        return count;
    }

    /** def (usable now), unusable (expired, not used) or used. */
    private String state(Coupon c) {
        if (c.used) {
            return "used";
        }
        LocalDate today = LocalDate.now();
        return today.isAfter(c.end) ? "unusable" : today.isBefore(c.begin) ? "later" : "def";
    }

    private boolean fits(Coupon c, String houseId) {
        JsonArray only = c.kind.getAsJsonArray("houses");
        return only == null || houseId.isEmpty() || only.contains(new JsonPrimitive(houseId));
    }

    private JsonObject couponJson(Coupon c) {
        return obj("id", c.id, "coupon", obj("name", s(c.kind, "name"), "title", s(c.kind, "title"),
                "subTitle", s(c.kind, "subTitle"), "cost", n(c.kind, "cost", 0)),
                "begin", c.begin.format(DAY), "end", c.end.format(DAY), "check", false);
    }

    private JsonObject couponList(JsonObject q, Member m) {
        String type = s(q, "type").isEmpty() ? "def" : s(q, "type");
        failIf(!type.equals("def") && !type.equals("unusable") && !type.equals("used"), "优惠券类型错误");
        return ok(page(coupons(m, c -> state(c).equals(type)), q));
    }

    private List<JsonElement> coupons(Member m, Predicate<Coupon> test) {
        List<JsonElement> items = new ArrayList<>();
        for (Coupon c : m.coupons) {
            if (test.test(c)) {
                items.add(couponJson(c));
            }
        }
        return items;
    }

    /** How many coupons are usable, expired and used. */
    private JsonObject couponCounts(Member m) {
        JsonArray list = new JsonArray();
        for (String st : new String[]{"def", "unusable", "used"}) {
            list.add(coupons(m, c -> state(c).equals(st)).size());
        }
        return ok(list);
    }

    /** Usable coupons of the kind type ("" for all). */
    private JsonObject couponCountAll(JsonObject q, Member m) {
        String type = s(q, "type");
        return ok(new JsonPrimitive(coupons(m, c -> state(c).equals("def")
                && (type.isEmpty() || s(c.kind, "type").equals(type))).size()));
    }

    /** Usable coupons of the kind type for the house, and for the price when one is given. */
    private JsonObject couponChoice(JsonObject q, Member m) {
        Integer price = number(s(q, "price"));
        String type = s(q, "type");
        return ok(page(coupons(m, c -> state(c).equals("def") && (type.isEmpty() || s(c.kind, "type").equals(type))
                && fits(c, s(q, "houseId")) && (price == null || n(c.kind, "threshold", 0) <= price)), q));
    }

    // ------------------------------------------------------------------ orders

    private JsonObject orderCreate(JsonObject q, Member m) {
        JsonObject room = rooms.get(s(q, "roomId"));
        failIf(room == null, "房间不存在");
        LocalDate begin = day(s(q, "startDate"));
        LocalDate end = day(s(q, "endDate"));
        failIf(begin == null || end == null, "请选择入住和离店日期");
        failIf(!end.isAfter(begin), "离店日期须晚于入住日期");
        failIf(begin.isBefore(LocalDate.now()), "入住日期不能早于今天");
        int count = n(q, "countRooms", 1);
        failIf(count < 1, "请选择房间数");
        String mobile = s(q, "mobile");
        failIf(mobile.isEmpty(), "手机号不能为空");
        failIf(!mobile.matches("1\\d{10}"), "手机号不正确");
        JsonArray occupants = new JsonArray();
        JsonElement given = q.get("occupants");
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                failIf(s(o, "realname").isEmpty() || s(o, "identityCard").isEmpty(), "入住人不能为空");
                occupants.add(obj("id", s(o, "id"), "realname", s(o, "realname"),
                        "identityCard", s(o, "identityCard")));
            }
        }
        failIf(occupants.size() == 0, "入住人不能为空");
        failIf(free(room, begin, end) < count, "所选日期房间不足");
        int gross = n(room, "price", 0) * (int) ChronoUnit.DAYS.between(begin, end) * count;
        List<Coupon> chosen = chooseCoupons(q, m, s(room, "houseId"), gross);
        Order o = newOrder(m, room, begin, end, count, LocalDateTime.now().withNano(0));
        o.coupons = chosen;
        for (Coupon c : chosen) {
            o.total = Math.max(0, o.total - n(c.kind, "cost", 0));
            c.used = true;
        }
        o.mobile = mobile;
        o.occupants = occupants;
        message(m, "order", "订单已提交", "订单" + o.no + "已提交，请在" + PAY_MINUTES + "分钟内完成支付", o.no);
        return ok(orderJson(o));
    }

    /** A new unpaid order at full price: room price x nights x rooms. */
    private Order newOrder(Member m, JsonObject room, LocalDate begin, LocalDate end, int count, LocalDateTime inTime) {
        Order o = new Order();
        o.no = inTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++seq % 10000);
        o.member = m.id;
        o.room = s(room, "id");
        o.begin = begin;
        o.end = end;
        o.countRooms = count;
        o.inTime = inTime;
        o.total = n(room, "price", 0) * (int) ChronoUnit.DAYS.between(begin, end) * count;
        o.mobile = m.phone;
        o.status = "create";
        o.occupants = new JsonArray();
        o.coupons = new ArrayList<>();
        orders.put(o.no, o);
        return o;
    }

    /** The coupons named in couponIds: the member's, usable, of couponType, fitting the house and price. */
    private List<Coupon> chooseCoupons(JsonObject q, Member m, String houseId, int gross) {
        List<String> ids = new ArrayList<>();
        JsonElement given = q.get("couponIds");
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } else if (!s(q, "couponIds").isEmpty()) {
            for (String id : s(q, "couponIds").split(",")) {
                ids.add(id.trim());
            }
        }
        String type = s(q, "couponType");
        List<Coupon> chosen = new ArrayList<>();
        int single = 0;
        for (String id : ids) {
            Coupon found = m.coupons.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
            failIf(found == null || !state(found).equals("def") || chosen.contains(found), "优惠券不可用");
            failIf(!type.isEmpty() && !type.equals(s(found.kind, "type")), "优惠券类型不符");
            failIf(!fits(found, houseId) || n(found.kind, "threshold", 0) > gross, "优惠券" + s(found.kind, "title") + "不满足使用条件");
            failIf(s(found.kind, "type").equals("coupon") && ++single > 1, "优惠券每单限用一张");
            chosen.add(found);
        }
        return chosen;
    }

    /** Moves an order on with the clock: unpaid ones close, paid ones go to travel, then comment. */
    private void refresh(Order o) {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        if ((o.status.equals("create") || o.status.equals("inpayment")) && now.isAfter(o.inTime.plusMinutes(PAY_MINUTES))) {
            o.status = "close";
            release(o);
        }
        if (o.status.equals("paid") && !today.isBefore(o.begin)) {
            o.status = "travel";
        }
        if ((o.status.equals("paid") || o.status.equals("travel")) && !today.isBefore(o.end)) {
            o.status = "comment";
        }
    }

    private void release(Order o) {
        for (Coupon c : o.coupons) {
            c.used = false;
        }
    }

    private Order order(JsonObject q, Member m) {
        Order o = orders.get(s(q, "orderNo"));
        failIf(o == null || o.deleted || !o.member.equals(m.id), "订单不存在");
        refresh(o);
        return o;
    }

    private JsonObject orderJson(Order o) {
        refresh(o);
        JsonArray coupons = new JsonArray();
        for (Coupon c : o.coupons) {
            coupons.add(obj("id", c.id, "memberCoupon", couponJson(c)));
        }
        return obj("orderNo", o.no, "status", o.status, "room", roomJson(rooms.get(o.room), members.get(o.member)),
                "beginDate", o.begin.format(DAY), "endDate", o.end.format(DAY),
                "days", (int) ChronoUnit.DAYS.between(o.begin, o.end), "countRooms", o.countRooms,
                "totalCost", o.total, "mobile", o.mobile, "inTime", o.inTime.format(TIME),
                "endTime", o.inTime.plusMinutes(PAY_MINUTES).format(TIME), "occupants", o.occupants.deepCopy(),
                "coupons", coupons);
    }

    private JsonObject orderCancel(JsonObject q, Member m) {
        Order o = order(q, m);
        failIf(!o.status.equals("create") && !o.status.equals("inpayment"), "该订单当前不能取消");
        o.status = "cancel";
        release(o);
        message(m, "order", "订单已取消", "订单" + o.no + "已取消", o.no);
        return reply(OK, "订单已取消", null);
    }

    private JsonObject orderDelete(JsonObject q, Member m) {
        Order o = order(q, m);
        failIf(!Arrays.asList("cancel", "close", "refunded", "comment", "success").contains(o.status), "该订单当前不能删除");
        o.deleted = true;
        return reply(OK, "订单已删除", null);
    }

    /** all, create (to pay), travel (paid, not yet stayed) or comment (to review); newest first. */
    private JsonObject orderList(JsonObject q, Member m) {
        String type = s(q, "type").isEmpty() ? "all" : s(q, "type");
        failIf(!ORDER_TYPES.containsKey(type), "订单类型错误");
        List<String> statuses = ORDER_TYPES.get(type);
        List<JsonElement> items = new ArrayList<>();
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.member.equals(m.id) && !o.deleted) {
                refresh(o);
                if (statuses == null || statuses.contains(o.status)) {
                    mine.add(o);
                }
            }
        }
        mine.sort((a, b) -> b.inTime.compareTo(a.inTime));
        for (Order o : mine) {
            items.add(orderJson(o));
        }
        return ok(page(items, q));
    }

    private JsonObject orderComment(JsonObject q, Member m) {
        Order o = order(q, m);
        String houseId = s(rooms.get(o.room), "houseId");
        failIf(!o.status.equals("comment"), "该订单暂不能评价");
        failIf(!s(q, "houseId").isEmpty() && !s(q, "houseId").equals(houseId), "房源与订单不符");
        String content = s(q, "content");
        failIf(content.isEmpty() || content.length() > 500, "评价内容为1-500个字");
        double score;
        try {
            score = s(q, "score").isEmpty() ? 5 : Double.parseDouble(s(q, "score"));
        } catch (NumberFormatException e) {
            throw fail("评分格式不正确");
        }
        failIf(score < 0 || score > 5, "评分为0-5分");
        addComment(obj("house", houseId, "nickname", m.nickname, "avatar", m.avatar, "content", content,
                "score", score, "inTime", LocalDateTime.now().format(TIME)));
        o.status = "success";
        return ok(memberJson(m));
    }

    private Order payable(JsonObject q, Member m) {
        Order o = order(q, m);
        failIf(!o.status.equals("create") && !o.status.equals("inpayment"), "该订单当前不能支付");
        // Asking to pay only sets inpayment. No request sets an order to paid, so unless the seed
        // made it paid, refresh closes it PAY_MINUTES after it was made.
        o.status = "inpayment";
        return o;
    }

    private JsonObject alipay(JsonObject q, Member m) {
        Order o = payable(q, m);
        JsonObject room = rooms.get(o.room);
        JsonObject biz = obj("out_trade_no", o.no, "total_amount", o.total + ".00",
                "subject", s(houses.get(s(room, "houseId")), "name") + " " + s(room, "name"),
                "product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=" + s(seed.getAsJsonObject("pay"), "alipayAppId") + "&biz_content="
                + encode(gson.toJson(biz)) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + encode(LocalDateTime.now().format(TIME)) + "&version=1.0";
        // The sign is a bare SHA-256 digest of the string, with no key. Alipay defines RSA2 as an
        // RSA signature made with SHA-256 and the merchant's private key, so this string only has
        // the form of an Alipay order string. No trade is created with Alipay.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", content));
        return ok(new JsonPrimitive(content + "&sign=" + encode(sign)));
    }

    private JsonObject wxpay(JsonObject q, Member m) {
        Order o = payable(q, m);
        JsonObject pay = seed.getAsJsonObject("pay");
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // Made locally from the order number and total. With WeChat Pay the prepay id comes back
        // from WeChat's unified order API.
        String prepay = "wx" + o.no + o.total;
        String text = "appid=" + s(pay, "wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + s(pay, "wxPartnerId") + "&prepayid=" + prepay + "&timestamp=" + time;
        // WeChat Pay appends the merchant's API key as a key field to these name-sorted fields
        // before taking the MD5. No key is added here, so the sign only matches the expected form
        // of 32 upper-case hex digits.
        String sign = String.format("%032X", new BigInteger(1, digest("MD5", text)));
        return ok(obj("appId", s(pay, "wxAppId"), "partnerId", s(pay, "wxPartnerId"), "prepayId", prepay,
                "nonceStr", nonce, "timeStamp", time, "sign", sign));
    }

    // ------------------------------------------------------------------ messages

    private void message(Member m, String type, String title, String remark, String value) {
        m.messages.add(0, obj("id", newId("n"), "type", type, "title", title, "remark", remark, "value", value,
                "inTime", LocalDateTime.now().format(TIME), "read", false));
    }

    /** "order" holds order messages, "sys" all others. */
    private boolean inGroup(JsonObject msg, String group) {
        return group.isEmpty() || (group.equals("order") == s(msg, "type").equals("order"));
    }

    private JsonObject messagePage(JsonObject q, Member m) {
        String type = s(q, "type");
        failIf(!type.isEmpty() && !type.equals("order") && !type.equals("sys"), "消息类型错误");
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject msg : m.messages) {
            if (inGroup(msg, type)) {
                items.add(msg.deepCopy());
            }
        }
        return ok(page(items, q));
    }

    private JsonObject messageCount(Member m) {
        int unread = 0;
        for (JsonObject msg : m.messages) {
            unread += msg.get("read").getAsBoolean() ? 0 : 1;
        }
        return ok(new JsonPrimitive(unread));
    }

    /** Marks one message read; an id of "order" or "sys" marks that whole group and answers its newest. */
    private JsonObject messageRead(JsonObject q, Member m) {
        String id = s(q, "id");
        JsonObject answer = null;
        for (JsonObject msg : m.messages) {
            boolean group = id.equals("order") || id.equals("sys");
            if (group ? inGroup(msg, id) : s(msg, "id").equals(id)) {
                msg.addProperty("read", true);
                answer = answer == null ? msg : answer;
            }
        }
        failIf(answer == null, "消息不存在");
        return ok(answer.deepCopy());
    }

    private JsonObject messageLatest(Member m) {
        JsonArray list = new JsonArray();
        for (String group : new String[]{"order", "sys"}) {
            for (JsonObject msg : m.messages) {
                if (inGroup(msg, group)) {
                    list.add(obj("type", group, "remark", s(msg, "remark")));
                    break;
                }
            }
        }
        return ok(list);
    }

    // ------------------------------------------------------------------ JSON views

    private JsonObject memberJson(Member m) {
        return obj("username", m.username, "phone", m.phone != null);
    }

    private JsonObject profileJson(Member m) {
        return obj("member", memberJson(m), "avatar", m.avatar == null ? null : obj("name", "avatar", "path", m.avatar),
                "nickname", m.nickname, "sex", m.sex, "birth", m.birth, "code", m.code);
    }

    private JsonObject pic(String name) {
        return obj("name", name + ".png", "path", getBaseUrl() + "pic/" + name + ".png");
    }

    private JsonArray photos(JsonObject o) {
        JsonArray list = new JsonArray();
        JsonArray names = o.getAsJsonArray("photos");
        for (int i = 0; names != null && i < names.size(); i++) {
            list.add(obj("id", s(o, "id") + "-" + (i + 1), "picture", pic(names.get(i).getAsString()), "check", false));
        }
        return list;
    }

    private JsonObject houseJson(JsonObject h, Member viewer) {
        return obj("id", s(h, "id"), "name", s(h, "name"), "address", s(h, "address"), "city", obj("name", s(h, "city")),
                "lat", s(h, "lat"), "lng", s(h, "lng"), "minPrice", minPrice(h), "remark", s(h, "remark"),
                "tags", s(h, "tags"), "picture", pic(s(h, "picture")), "photos", photos(h),
                "collect", viewer != null && viewer.collects.containsKey(s(h, "id")));
    }

    private JsonObject roomJson(JsonObject room, Member viewer) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"id", "name", "area", "unit", "carLive", "floor", "bedType", "smokeless",
                "broadband", "window", "breakfast", "sight", "bathroom", "costPolicy", "status"}) {
            r.addProperty(key, s(room, key));
        }
        r.addProperty("price", n(room, "price", 0));
        r.add("house", houseJson(houses.get(s(room, "houseId")), viewer));
        r.add("photos", photos(room));
        return r;
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject ok(JsonElement result) {
        return reply(OK, "成功", result);
    }

    private JsonObject reply(String code, String message, JsonElement result) {
        JsonObject r = obj("code", code, "message", message);
        if (result != null) {
            r.add("result", result);
        }
        return r;
    }

    private static Fail fail(String message) {
        return new Fail(FAIL, message);
    }

    /** Refuses the request with the message when the condition holds. */
    private static void failIf(boolean refused, String message) {
        failIf(refused, FAIL, message);
    }

    private static void failIf(boolean refused, String code, String message) {
        if (refused) {
            throw new Fail(code, message);
        }
    }

    /** A page of items; pageNo counts from 0, and no pageSize puts everything on one page. */
    private JsonObject page(List<JsonElement> items, JsonObject q) {
        int size = n(q, "pageSize", 0);
        size = size > 0 ? size : Math.max(items.size(), 1);
        int no = Math.max(n(q, "pageNo", 0), 0);
        int total = (items.size() + size - 1) / size;
        JsonArray content = new JsonArray();
        for (long i = (long) no * size; i < Math.min(items.size(), (long) (no + 1) * size); i++) {
            content.add(items.get((int) i));
        }
        return obj("content", content, "totalPages", total, "totalElements", items.size(), "first", no == 0, "last", no >= total - 1);
    }

    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** A member as text: "" when missing or null. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    /** A member as a whole number (text or number); def when missing or not a number. */
    private static int n(JsonObject o, String key, int def) {
        Integer v = number(s(o, key));
        return v == null ? def : v;
    }

    private static Integer number(String text) {
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean flag(JsonObject o, String key) {
        return s(o, key).equals("true");
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** A day as yyyy-MM-dd or yyyy-M-d; null when it is not one. */
    private static LocalDate day(String text) {
        String[] parts = text.trim().split(" ")[0].split("-");
        try {
            return parts.length == 3 ? LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2])) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String newId(String prefix) {
        return prefix + (++seq);
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
