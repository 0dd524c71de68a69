// Stand-in for the IPTV back end (API, EPG and registration endpoints) used by tests and the start
// command. Users, sessions, OTPs and promo codes: login/logout, forgotten password, registration,
// promo codes, account info and the self-care link.
package backend;

import static backend.BackendServer.REQUEST_ERROR;
import static backend.BackendServer.error;
import static backend.BackendServer.list;
import static backend.BackendServer.map;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

final class Accounts {
    static final String SID_NAME = "ZVSID";
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    static final class Pkg {
        String name, price;
        boolean gratis;
        long expire;
    }

    static final class User {
        String username, phone, password, status, account;
        long region;
        final List<Pkg> packages = new ArrayList<>();
        Map<String, Object> payment;
        final Set<String> usedPromos = new HashSet<>();
        boolean supportContactAllowed;
    }

    /** Interface of an endpoint that needs a live session. */
    interface Authed { Reply handle(Req r, User u) throws Exception; }

    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();   // sid -> username
    private final Map<String, String> pendingOtp = new LinkedHashMap<>(); // purpose|phone -> otp
    private final Map<String, String> lastOtp = new LinkedHashMap<>();    // phone -> last otp sent
    private final Map<String, Map<String, Object>> promos = new LinkedHashMap<>();
    final Map<String, Object> info;

    Accounts(BackendServer s) {
        this.s = s;
        info = map(s.load("info.json"));
        for (Object o : list(s.load("users.json"))) {
            Map<String, Object> m = map(o);
            User u = new User();
            u.username = str(m, "username");
            u.phone = phone(str(m, "phone"));
            u.password = str(m, "password");
            u.status = str(m, "status");
            u.account = str(m, "account");
            u.region = num(m, "region");
            u.payment = map(m.get("payment"));
            for (Object p : list(m.get("packages"))) {
                Map<String, Object> pm = map(p);
                u.packages.add(pkg(str(pm, "name"), str(pm, "price"), Boolean.TRUE.equals(pm.get("gratis")), parseDate(str(pm, "expire"))));
            }
            users.put(u.username, u);
        }
        for (Object o : list(s.load("promos.json"))) promos.put(str(map(o), "code").toUpperCase(Locale.ROOT), map(o));
    }

    void addRoutes(Map<String, Route> r) {
        r.put("login", this::login);
        r.put("logout", authed((q, u) -> logout(q)));
        r.put("forgot/request_otp", this::forgotOtp);
        r.put("forgot/request_change_password", this::forgotChange);
        r.put("registration_request_otp", this::registrationOtp);
        r.put("registration_confirm_otp", this::registrationConfirm);
        r.put("signup/gss-new", this::gssNew);
        r.put("signup/gss-activate", this::gssActivate);
        r.put("activate_code", authed(this::activateCode));
        r.put("activate_mobile_communication", authed(this::supportContact));
        r.put("control/info/info.json", authed(this::info));
        r.put("get_selfcare_portal_url", authed(this::selfCare));
    }

    /** Wraps an endpoint so it runs only for a live sid/sid_name; otherwise 401 with SESSION_EXPIRED (6). */
    Route authed(Authed a) {
        return r -> {
            User u = user(r);
            return u == null ? error(401, 6, "Session expired or unknown, please log in again") : a.handle(r, u);
        };
    }

    synchronized User user(Req r) {
        String sid = r.p("sid");
        String name = sid == null ? null : sessions.get(sid);
        return name != null && SID_NAME.equals(r.p("sid_name")) ? users.get(name) : null;
    }

    // ---- login / logout ----

    private synchronized Reply login(Req r) {
        String login = r.p("login"), password = r.p("password");
        if (login == null || password == null) return error(400, REQUEST_ERROR, "login and password are required");
        User u = find(login);
        // Bad credentials are a 200 whose body carries error.message_code 1 (UserRepositoryImpl.login).
        if (u == null || !u.password.equals(password))
            return ok(obj("error", obj("message_code", 1, "message", "Incorrect username or password")));
        if ("disabled".equals(u.status)) return error(403, 4, "This account has been disabled");
        Pkg current = current(u);
        if (current == null) return error(403, 3, "Your package has expired");
        String sid = token(16);
        sessions.put(sid, u.username);
        return ok(obj("account", obj("server_time", System.currentTimeMillis(), "login", u.username,
                        "package_name", current.name, "package_expire", current.expire / 1000),
                "sid_name", SID_NAME, "sid", sid));
    }

    private synchronized Reply logout(Req r) {
        sessions.remove(r.p("sid"));
        return ok(obj("success", true));
    }

    // ---- forgotten password (RequestOTPBottomSheetFragment, PasswordChangeActivity read "response") ----

    private synchronized Reply forgotOtp(Req r) {
        String login = r.p("login");
        if (login == null) return ok(obj("success", false, "error", "login is required"));
        User u = find(login);
        if (u == null) return ok(obj("success", true, "response", "REQUEST_PASSWORD_CHANGE_USER_DOES_NOT_EXIST"));
        if (u.phone == null) return ok(obj("success", true, "response", "REQUEST_PASSWORD_CHANGE_FAILED"));
        sendOtp("forgot", u.phone);
        return ok(obj("success", true, "response", "REQUEST_PASSWORD_CHANGE_SUCCESS"));
    }

    private synchronized Reply forgotChange(Req r) {
        String login = r.p("login"), password = r.p("new_password"), otp = r.p("otp");
        if (login == null || password == null || otp == null)
            return ok(obj("success", false, "error", "login, new_password and otp are required"));
        User u = find(login);
        if (u == null || u.phone == null) return ok(obj("success", true, "response", "CHANGE_PASSWORD_UNSUCCESS_INVALID_USER_ID"));
        if (!otp.equals(pendingOtp.get("forgot|" + u.phone))) return ok(obj("success", true, "response", "CHANGE_PASSWORD_INVALID_OTP"));
        if (password.length() < 5 || password.length() > 19) return ok(obj("success", true, "response", "CHANGE_PASSWORD_UNSUCCESS"));
        pendingOtp.remove("forgot|" + u.phone);
        u.password = password;
        return ok(obj("success", true, "response", "CHANGE_PASSWORD_SUCCESS"));
    }

    // ---- registration by phone (SignUpCode: 30 sent, 32 registered, 33 bad OTP, 34 no package, 35 done, 40 other) ----

    private synchronized Reply registrationOtp(Req r) {
        String phone = phone(r.p("phone"));
        if (phone == null) return ok(obj("success", false, "message_code", 40));
        if (find(phone) != null) return ok(obj("success", false, "message_code", 32));
        if (trial(r.p("provider")) == null) return ok(obj("success", false, "message_code", 34));
        sendOtp("register", phone);
        return ok(obj("success", true, "message_code", 30));
    }

    private synchronized Reply registrationConfirm(Req r) {
        String phone = phone(r.p("phone")), password = r.p("password"), otp = r.p("otp");
        if (phone == null) return ok(obj("success", false, "message_code", 40));
        if (find(phone) != null) return ok(obj("success", false, "message_code", 32));
        if (otp == null || !otp.equals(pendingOtp.get("register|" + phone))) return ok(obj("success", false, "message_code", 33));
        Map<String, Object> trial = trial(r.p("provider"));
        if (trial == null) return ok(obj("success", false, "message_code", 34));
        if (password == null || password.length() < 5 || password.length() > 19) return ok(obj("success", false, "message_code", 40));
        pendingOtp.remove("register|" + phone);
        createUser(phone, password, trial);
        return ok(obj("success", true, "message_code", 35));
    }

    // ---- older MSISDN sign-up (SignUpResponse {message,msg}{sr,en}; VerifyResponse {username,newuser}) ----

    private synchronized Reply gssNew(Req r) {
        String msisdn = phone(r.p("MSISDN"));
        if (msisdn == null) return BackendServer.json(400, texts("Broj telefona je obavezan.", "A phone number is required."));
        sendOtp("gss", msisdn);
        return ok(texts("Verifikacioni kod je poslat na " + msisdn + ".", "A verification code was sent to " + msisdn + "."));
    }

    private synchronized Reply gssActivate(Req r) {
        String msisdn = phone(r.p("MSISDN")), code = r.p("code");
        if (msisdn == null || code == null || !code.equals(pendingOtp.get("gss|" + msisdn)))
            return BackendServer.json(400, texts("Pogrešan verifikacioni kod.", "Invalid verification code."));
        pendingOtp.remove("gss|" + msisdn);
        // The app logs in with the code as the password (CodeVerificationActivity).
        User u = find(msisdn);
        if (u != null) u.password = code;
        else createUser(msisdn, code, trial(r.p("platform")) != null ? trial(r.p("platform")) : trial("gss"));
        return ok(obj("username", u != null ? u.username : msisdn, "newuser", u != null ? 0 : 1));
    }

    private static Map<String, Object> texts(String sr, String en) {
        return obj("message", obj("sr", sr, "en", en), "msg", obj("sr", sr, "en", en));
    }

    // ---- promo codes and support contact (2xx bodies in the ErrorResponse shape) ----

    private synchronized Reply activateCode(Req r, User u) {
        String code = r.p("code") == null ? "" : r.p("code").trim().toUpperCase(Locale.ROOT);
        Map<String, Object> promo = promos.get(code);
        if (promo == null) return error(200, 14, "The promo code is not valid");
        if (u.usedPromos.contains(code)) return error(200, 13, "You have already used this promo code");
        u.usedPromos.add(code);
        String name = str(promo, "package");
        Pkg p = null;
        for (Pkg x : u.packages) if (x.name.equals(name)) p = x;
        if (p == null) u.packages.add(p = pkg(name, str(promo, "price"), true, System.currentTimeMillis()));
        p.expire = Math.max(p.expire, System.currentTimeMillis()) + num(promo, "days") * DAY;
        return error(200, 12, "Promo code accepted: " + name + " is active until " + formatDate(p.expire));
    }

    private synchronized Reply supportContact(Req r, User u) {
        u.supportContactAllowed = true;
        return error(200, 15, "Our operator will contact you at " + (u.phone != null ? u.phone : u.username));
    }

    // ---- account info and self-care ----

    private synchronized Reply info(Req r, User u) {
        long now = System.currentTimeMillis();
        List<Object> packages = new ArrayList<>();
        long latest = 0;
        for (Pkg p : u.packages) {
            latest = Math.max(latest, p.expire);
            packages.add(obj("remain", (int) Math.max(0, (p.expire - now) / DAY), "price", p.price, "gratis", p.gratis,
                    "expire", formatDate(p.expire), "name", p.name));
        }
        Pkg current = current(u);
        return ok(obj("countries", info.get("supportCountries"),
                "defaultAcl", obj("adult", obj("reset", 0, "password", info.get("adultPin"))),
                "remain", String.valueOf(Math.max(0, (latest - now) / DAY)),
                "price", current != null ? current.price : null,
                "account", u.account, "platform", r.p("type"), "skype", info.get("skype"),
                "has_phone_account", u.phone != null, "www", info.get("www"), "login", u.username,
                "ticker", info.get("ticker"), "region", u.region, "vod", "1",
                "payment", u.payment, "advertisements", info.get("advertisements"),
                "background_android", info.get("backgroundAndroid"), "support", info.get("support"),
                "email", info.get("email"), "expire", formatDate(latest), "logo", info.get("logo"),
                "logo2", info.get("logo2"), "packages", packages,
                "statusInterval", 300, "reloadInterval", 3600, "messageInterval", 600));
    }

    private Reply selfCare(Req r, User u) {
        return ok(obj("selfcare_portal_url", info.get("selfcareUrl") + "?login=" + u.username
                + "&app=" + (r.p("app") != null ? r.p("app") : "") + "&token=" + token(8)));
    }

    // ---- helpers and test hooks ----

    synchronized String lastOtp(String phone) { return lastOtp.get(phone(phone)); }

    synchronized boolean hasSession(String sid) { return sid != null && sessions.containsKey(sid); }

    synchronized boolean hasUser(String login) { return login != null && find(login) != null; }

    private void sendOtp(String purpose, String phone) {
        String otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        pendingOtp.put(purpose + "|" + phone, otp);
        lastOtp.put(phone, otp);
    }

    private void createUser(String phone, String password, Map<String, Object> trial) {
        User u = new User();
        u.username = phone;
        u.phone = phone;
        u.password = password;
        u.status = "active";
        u.account = String.valueOf(200000 + users.size());
        u.payment = obj("account", u.account);
        u.packages.add(pkg(str(trial, "name"), str(trial, "price"), true, System.currentTimeMillis() + num(trial, "days") * DAY));
        users.put(u.username, u);
    }

    private Map<String, Object> trial(String provider) {
        Object t = map(info.get("trialPackages")).get(provider == null ? "" : provider);
        return t == null ? null : map(t);
    }

    /** A user by username, or by phone number in any of the forms +355…, 00355…, with spaces. */
    private User find(String login) {
        User u = users.get(login.trim());
        if (u != null) return u;
        String ph = phone(login);
        for (User x : users.values()) if (x.phone != null && x.phone.equals(ph)) return x;
        return null;
    }

    /** Phone numbers are kept as 00<country><number>, digits only. */
    static String phone(String raw) {
        if (raw == null) return null;
        String p = raw.replaceAll("[\\s\\-()/.]", "");
        if (p.startsWith("+")) p = "00" + p.substring(1);
        return p.matches("\\d{6,}") ? p : null;
    }

    /** The valid package that expires last, or null when every package has expired. */
    private static Pkg current(User u) {
        Pkg best = null;
        for (Pkg p : u.packages) if (p.expire > System.currentTimeMillis() && (best == null || p.expire > best.expire)) best = p;
        return best;
    }

    private static Pkg pkg(String name, String price, boolean gratis, long expire) {
        Pkg p = new Pkg();
        p.name = name;
        p.price = price;
        p.gratis = gratis;
        p.expire = expire;
        return p;
    }

    private String token(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    /** The app's DateAdapter format: "dd.MM.yyyy HH:mm" in CET. */
    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("CET"));
        return f;
    }

    static String formatDate(long ms) { return dateFormat().format(new Date(ms)); }

    private static long parseDate(String s) {
        try {
            return dateFormat().parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date in users.json: " + s, e);
        }
    }
}
