/*
 * Every request goes through handle. It first asks file whether the path names a picture, page or
 * download. Otherwise it parses the form and lets api pick a handler by path. Both steps run under
 * the lock of the shared IXStubState. A handler's JSON gets "code":"success" added. A Fail thrown
 * from api or decrypt becomes a 200 reply carrying its code and message, and any other exception
 * becomes a 500. Verification chains through the verifiCodes table: newCode stores a code row,
 * check swaps its code for a token, and useToken removes that row on a password change or
 * registration. So check must succeed before either of those calls.
 */
package com.syveno.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syveno.android.core.api.util.MD5;
import com.syveno.android.core.config.IXBoConfig;
import com.syveno.android.core.config.IXConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Stand-in for the back office (HTTP) on loopback at IXConfig.getAPI_DOMAIN_URL()'s port. Requests
 * are form POSTs; replies are {"code":"success", ...} or {"code":"0x5001..","message":..}. The
 * "param" field is RSA text made with a company's apiPublicKey, read with its apiPrivateKey; the
 * company is the one whose apiLoginName is sent as _apiUser or loginName.
 * <p>
 * Paths: company properties (companyId), banners (companyId, position, pageIndex, pageSize),
 * latest version (platform), trade report (param: accountId, pageIndex, pageSize), codes by e-mail
 * and SMS (param), code check (_id, _verifiCode, in clear), and /invokeApi/invoke whose param's
 * _url picks: /app/appValidatePhoneAndEmail (customer JSON), /app/appChangeCustomerPwd
 * (email or phoneNo + mobilePhonePrefix, newPassword MD5, _token) and /app/appNewCustomer
 * (customer JSON with email or mobilePhonePrefix + mobilePhone and password MD5, _token). A token
 * comes from a right code check for the same e-mail or phone. Plain GETs serve the pictures
 * (/img/, /verificode/img/), advert pages (/adv/) and the app file (/download/).
 * <p>
 * A phone gets one SMS per SMS_WINDOW_MS freely; a further one needs the picture code (2203).
 * Codes and picture texts are printed and kept in the state tables verifiCodes and pictureCodes.
 * A password change or a registration leaves the customer with "passwordMd5" instead of
 * "password".
 */
public class IXStubBackOffice {

    static final String ERR_COMPANY = "0x500101";
    static final String ERR_PARAM = "0x500102";
    static final String ERR_TOKEN = "0x500103";
    static final String ERR_CUSTOMER = "0x500104";
    static final String PHONE_KNOWN = "0x500106";
    static final String EMAIL_KNOWN = "0x500107";
    static final long SMS_WINDOW_MS = 10 * 60 * 1000;
    static final long CODE_LIFE_MS = 10 * 60 * 1000;

    /** 3x5 pixel digits for the picture codes. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    private final IXStubState state;
    private final String base = IXConfig.getAPI_DOMAIN_URL();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    IXStubBackOffice(IXStubState state) {
        this.state = state;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(base).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A decrypted request: the company that sent it and its fields. */
    private static class Req {
        JsonObject company;
        Map<String, String> p;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] file;
            synchronized (state) {
                file = file(path);
            }
            if (file != null) {
                send(ex, file.length > 0 ? 200 : 404, path.endsWith(".html") ? "text/html" : "application/octet-stream", file);
                return;
            }
            Map<String, String> form = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), true);
            JsonObject reply;
            synchronized (state) {
                reply = api(path, form);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply.addProperty("code", "success");
            send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", f.code);
            reply.addProperty("message", f.getMessage());
            send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String path, Map<String, String> form) throws Exception {
        switch (path) {
            case IXBoConfig.URL_GET_COMMPANY_PROPERTIES:
                return company(form.get("companyId"));
            case IXBoConfig.URL_BANNER_ADVERTISEMENT:
                return banners(form);
            case IXBoConfig.URL_GET_LATEST_VERSION:
                return version(form.get("platform"));
            case IXBoConfig.URL_TRADE_REPORT:
                return tradeReport(decrypt(form, "_apiUser").p);
            case IXBoConfig.API_GET_EMAIL_VERIFICODE:
                Req email = decrypt(form, "_apiUser");
                return codeReply(newCode(email.p.get("_email").toLowerCase(), "e-mail"), 200, null);
            case IXBoConfig.API_GET_UNBRASH_VERIFICODE:
                return sms(decrypt(form, "_apiUser").p);
            case IXBoConfig.API_CHECK_VERIFICODE:
                return check(form.get("_id"), form.get("_verifiCode"));
            case IXBoConfig.API_INVOKE:
                Req req = decrypt(form, "loginName");
                switch (req.p.get("_url")) {
                    case IXBoConfig.URL_CHECK_EMAIL:
                        JsonObject c = JsonParser.parseString(req.p.get("customer")).getAsJsonObject();
                        customer(req.company, c.has("email") ? str(c, "email") : null, str(c, "mobilePhonePrefix"), str(c, "mobilePhone"), false);
                        return new JsonObject();
                    case IXBoConfig.URL_RESET_PASSWORD:
                        return changePassword(req);
                    case IXBoConfig.URL_BO_REGIST:
                        return register(req);
                    default:
                        throw new Fail(ERR_PARAM, "no such API " + req.p.get("_url"));
                }
            default:
                return null;
        }
    }

    private JsonObject company(String companyId) {
        JsonObject row = state.find("companies", "companyId", String.valueOf(companyId));
        if (row == null) {
            throw new Fail(ERR_COMPANY, "unknown company " + companyId);
        }
        JsonObject reply = new JsonObject();
        for (String k : new String[]{"companyId", "companyName", "companyToken", "apiLoginName", "apiPublicKey"}) {
            reply.add(k, row.get(k));
        }
        return reply;
    }

    private JsonObject banners(Map<String, String> form) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.table("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "companyId").equals(form.get("companyId")) && str(b, "position").equals(form.get("position"))) {
                rows.add(b);
            }
        }
        JsonArray list = new JsonArray();
        boolean closable = false;
        for (JsonObject b : page(rows, form)) {
            JsonObject ad = new JsonObject();
            ad.addProperty("titleImg", base + str(b, "titleImg"));
            ad.addProperty("url", base + str(b, "url"));
            list.add(ad);
            closable |= "true".equals(str(b, "closable"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalSize", rows.size());
        reply.addProperty("bannerClose", closable);
        reply.add("resultList", list);
        return reply;
    }

    private JsonObject version(String platform) {
        JsonObject row = state.find("versions", "platform", String.valueOf(platform));
        if (row == null) {
            throw new Fail(ERR_PARAM, "no version for " + platform);
        }
        JsonObject v = row.deepCopy();
        v.addProperty("downloadUrl", base + "/download/" + str(row, "file"));
        v.remove("file");
        JsonObject reply = new JsonObject();
        reply.add("latestVersion", v);
        return reply;
    }

    /** The account's deals, newest first, as trade-report rows carrying the account's totals. */
    private JsonObject tradeReport(Map<String, String> p) {
        List<JsonObject> deals = new ArrayList<>();
        double commission = 0, profit = 0, swap = 0, volume = 0;
        for (JsonElement e : state.table("deals")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "accountId").equals(p.get("accountId"))) {
                deals.add(d);
                commission += num(d, "commission");
                profit += num(d, "profit");
                swap += num(d, "swap");
                volume += num(d, "volume");
            }
        }
        deals.sort((a, b) -> Long.compare(b.get("execTime").getAsLong(), a.get("execTime").getAsLong()));
        JsonArray data = new JsonArray();
        for (JsonObject d : page(deals, p)) {
            JsonObject u = new JsonObject();
            u.addProperty("dealId", str(d, "id"));
            u.addProperty("dealIdInt", d.get("id").getAsLong());
            u.addProperty("positionId", str(d, "positionId"));
            u.addProperty("positionIdInt", d.get("positionId").getAsLong());
            u.addProperty("displayName", str(d, "symbol"));
            for (String k : new String[]{"symbolId", "symbol", "digits", "direction", "reportType", "orderType",
                    "orderStatus", "requestPrice", "commission", "profit"}) {
                u.add(k, d.get(k));
            }
            for (String k : new String[]{"initVolume", "requestVolume", "execvolume"}) {
                u.add(k, d.get("volume"));
            }
            u.add("execprice", d.get("price"));
            u.add("averagePrice", d.get("price"));
            u.add("exectime", time(d.get("execTime").getAsLong()));
            u.add("orderRequestTime", time(d.get("requestTime").getAsLong()));
            for (JsonObject open : deals) {
                if (str(open, "positionId").equals(str(d, "positionId")) && "OPEN".equals(str(open, "reportType"))) {
                    u.add("openTradeTime", time(open.get("execTime").getAsLong()));
                }
            }
            u.addProperty("recordSize", deals.size());
            u.addProperty("totalCommission", commission);
            u.addProperty("totalProfit", profit);
            u.addProperty("totalSwap", swap);
            u.addProperty("totalNetProfit", profit + swap - commission);
            u.addProperty("totalTradeVolume", volume);
            data.add(u);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        reply.addProperty("totalSize", deals.size());
        return reply;
    }

    /** An SMS code, or the picture-code step when this phone had one within SMS_WINDOW_MS. */
    private JsonObject sms(Map<String, String> p) {
        String target = phone(p.get("_areaCode"), p.get("_mobileNumber"));
        JsonObject last = state.find("verifiCodes", "target", target);
        if (last == null || System.currentTimeMillis() - last.get("sentAt").getAsLong() >= SMS_WINDOW_MS) {
            return codeReply(newCode(target, "SMS"), 200, null);
        }
        JsonObject pic = state.find("pictureCodes", "id", p.get("_imgVerifiCodeId"));
        if (pic != null) {
            state.table("pictureCodes").remove(pic);
            String typed = p.get("_imgVerifiCodeCode");
            if (str(pic, "target").equals(target) && !typed.isEmpty()
                    && typed.equals(MD5.MD5_32bit(str(pic, "text").toLowerCase()))) {
                return codeReply(newCode(target, "SMS"), 200, null);
            }
        }
        pic = new JsonObject();
        pic.addProperty("id", UUID.randomUUID().toString());
        pic.addProperty("target", target);
        pic.addProperty("text", String.format("%04d", random.nextInt(10000)));
        state.table("pictureCodes").add(pic);
        System.out.println("[back office] picture code " + str(pic, "id") + ": " + str(pic, "text"));
        return codeReply("", 2203, pic);
    }

    /** Issues a 6-digit code for the e-mail or phone, replacing the one it had; gives its id. */
    private String newCode(String target, String by) {
        JsonObject old;
        while ((old = state.find("verifiCodes", "target", target)) != null) {
            state.table("verifiCodes").remove(old);
        }
        JsonObject row = new JsonObject();
        row.addProperty("_id", UUID.randomUUID().toString());
        row.addProperty("target", target);
        row.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        row.addProperty("sentAt", System.currentTimeMillis());
        state.table("verifiCodes").add(row);
        System.out.println("[back office] " + by + " code for " + target + ": " + str(row, "code"));
        return str(row, "_id");
    }

    private JsonObject codeReply(String id, int status, JsonObject pic) {
        JsonObject data = new JsonObject();
        data.addProperty("_id", id);
        data.add("status", status(status));
        if (pic != null) {
            data.addProperty("_imgVerifiCodeUrl", base + "/verificode/img/" + str(pic, "id") + ".png");
            data.addProperty("_imgVerifiCodeId", str(pic, "id"));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** Status 200 with a token for the right code; 2201 for a wrong one, 2202 for none or expired. */
    private JsonObject check(String id, String code) {
        JsonObject row = state.find("verifiCodes", "_id", String.valueOf(id));
        JsonObject data = new JsonObject();
        if (row == null || !row.has("code") || System.currentTimeMillis() - row.get("sentAt").getAsLong() > CODE_LIFE_MS) {
            data.add("status", status(2202));
        } else if (!str(row, "code").equals(code)) {
            data.add("status", status(2201));
        } else {
            row.remove("code");
            row.addProperty("token", UUID.randomUUID().toString());
            data.add("status", status(200));
            data.add("token", row.get("token"));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private JsonObject changePassword(Req req) {
        String email = req.p.get("email");
        useToken(req.p.get("_token"), email != null ? email.toLowerCase() : phone(req.p.get("mobilePhonePrefix"), req.p.get("phoneNo")));
        JsonObject c = customer(req.company, email, req.p.get("mobilePhonePrefix"), req.p.get("phoneNo"), true);
        c.remove("password");
        c.addProperty("passwordMd5", req.p.get("newPassword"));
        return new JsonObject();
    }

    private JsonObject register(Req req) {
        JsonObject c = JsonParser.parseString(req.p.get("customer")).getAsJsonObject();
        String email = c.has("email") ? str(c, "email").toLowerCase() : null;
        useToken(req.p.get("_token"), email != null ? email : phone(str(c, "mobilePhonePrefix"), str(c, "mobilePhone")));
        customer(req.company, email, str(c, "mobilePhonePrefix"), str(c, "mobilePhone"), false);
        long no = 0;
        for (JsonElement e : state.table("customers")) {
            no = Math.max(no, e.getAsJsonObject().get("customerNo").getAsLong());
        }
        JsonObject row = new JsonObject();
        row.addProperty("customerNo", String.valueOf(no + 1));
        row.add("companyId", req.company.get("companyId"));
        if (email != null) {
            row.addProperty("email", email);
        } else {
            row.addProperty("areaCode", str(c, "mobilePhonePrefix").replace("+", ""));
            row.addProperty("phone", str(c, "mobilePhone"));
        }
        row.addProperty("passwordMd5", str(c, "password"));
        state.table("customers").add(row);
        JsonObject reply = new JsonObject();
        reply.add("customerNo", row.get("customerNo"));
        return reply;
    }

    private void useToken(String token, String target) {
        JsonObject row = state.find("verifiCodes", "token", String.valueOf(token));
        if (row == null || !str(row, "target").equals(target)) {
            throw new Fail(ERR_TOKEN, "not verified");
        }
        state.table("verifiCodes").remove(row);
    }

    /**
     * The company's customer with this e-mail (when given) or phone. {@code known} true: it must
     * exist; false: it must not (0x500107 for a known e-mail, 0x500106 for a known phone).
     */
    private JsonObject customer(JsonObject company, String email, String prefix, String phone, boolean known) {
        JsonObject found = null;
        for (JsonElement e : state.table("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "companyId").equals(str(company, "companyId")) && (email != null
                    ? email.equalsIgnoreCase(str(c, "email"))
                    : phone(prefix, phone).equals(phone(str(c, "areaCode"), str(c, "phone"))))) {
                found = c;
            }
        }
        if (known && found == null) {
            throw new Fail(ERR_CUSTOMER, "no such customer");
        }
        if (!known && found != null) {
            throw new Fail(email != null ? EMAIL_KNOWN : PHONE_KNOWN, (email != null ? "e-mail" : "phone") + " already registered");
        }
        return found;
    }

    private Req decrypt(Map<String, String> form, String userField) {
        Req req = new Req();
        req.company = state.find("companies", "apiLoginName", String.valueOf(form.get(userField)));
        if (req.company == null) {
            throw new Fail(ERR_COMPANY, "unknown API user " + form.get(userField));
        }
        try {
            RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(str(req.company, "apiPrivateKey"))));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.getDecoder().decode(form.get("param"));
            int block = key.getModulus().bitLength() / 8;
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                plain.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            req.p = parse(new String(plain.toByteArray(), StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            throw new Fail(ERR_PARAM, "param cannot be read: " + e);
        }
        if (req.p.containsKey("_url")) {
            req.p.put("_url", decode(req.p.get("_url")));
        }
        return req;
    }

    /** The picture, page or file a plain GET asks for (empty when unknown), or null for an API path. */
    private byte[] file(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/verificode/img/")) {
            JsonObject pic = state.find("pictureCodes", "id", name.replace(".png", ""));
            return pic == null ? new byte[0] : png(str(pic, "text"));
        }
        if (path.startsWith("/img/")) {
            return png(null);
        }
        if (path.startsWith("/adv/")) {
            JsonObject b = state.find("banners", "url", path);
            return b == null ? new byte[0] : ("<html><body><h1>" + str(b, "title") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("/download/")) {
            JsonObject v = state.find("versions", "file", name);
            byte[] apk = new byte[v == null ? 0 : 16 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 31 + str(v, "version").hashCode());
            }
            return apk;
        }
        return null;
    }

    /** A PNG showing the digits of {@code text}, or a plain tile when null. */
    private static byte[] png(String text) throws IOException {
        int scale = 6;
        int n = text == null ? 6 : text.length();
        BufferedImage img = new BufferedImage(n * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, text == null ? 0x3060a0 : 0xffffff);
            }
        }
        for (int i = 0; text != null && i < n; i++) {
            String bits = DIGITS[text.charAt(i) - '0'];
            for (int b = 0; b < 15; b++) {
                for (int k = 0; bits.charAt(b) == '1' && k < scale * scale; k++) {
                    img.setRGB(scale + (i * 4 + b % 3) * scale + k % scale, scale + (b / 3) * scale + k / scale, 0);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static <T> List<T> page(List<T> rows, Map<String, String> p) {
        int size = Integer.parseInt(p.get("pageSize"));
        int from = Math.min(rows.size(), (Integer.parseInt(p.get("pageIndex")) - 1) * size);
        return rows.subList(Math.max(0, from), Math.min(rows.size(), Math.max(0, from) + size));
    }

    private static JsonObject status(int code) {
        JsonObject s = new JsonObject();
        s.addProperty("code", code);
        return s;
    }

    private static JsonObject time(long ms) {
        JsonObject t = new JsonObject();
        t.addProperty("time", ms);
        t.addProperty("timezoneOffset", 0);
        return t;
    }

    private static String phone(String prefix, String number) {
        return String.valueOf(prefix).replace("+", "") + "-" + number;
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static double num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    /** k=v&k=v; values URL-decoded for an HTTP form, as sent inside param. */
    private static Map<String, String> parse(String text, boolean urlEncoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String v = pair.substring(eq + 1);
                map.put(urlEncoded ? decode(pair.substring(0, eq)) : pair.substring(0, eq), urlEncoded ? decode(v) : v);
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "utf-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
