// Replacement backend (see ReplacementServer): login and account endpoints. Users are seeded from
// data/login.json, sessions are kept by token (request header "token"), SMS codes are not delivered:
// the last code per phone is kept for runs and tests (lastSmsCode). The slider captcha is a plain
// picture with a gap and the matching piece; the gap's x is kept per token and the point the app
// sends is decrypted with the key issued with the picture. Passwords arrive already transformed by
// the app and are stored and compared as they come.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import server.ReplacementServer.Fail;
import server.ReplacementServer.Request;

public class LoginHandlers {
    static final int CAPTCHA_WIDTH = 310, CAPTCHA_HEIGHT = 155, PIECE = 47, TOLERANCE = 5;
    private static LoginHandlers current;
    final JsonObject data = ReplacementServer.data("login.json").getAsJsonObject();
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, JsonObject> captchas = new HashMap<>();
    final Map<String, String> thirdBindings = new HashMap<>();
    final Map<String, JsonObject> thirdPending = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int lastCaptchaX, captchasMade;

    static void register(ReplacementServer s) {
        LoginHandlers h = new LoginHandlers();
        for (JsonElement user : h.data.getAsJsonArray("users")) {
            h.users.put(user.getAsJsonObject().get("phone").getAsString(), user.getAsJsonObject());
        }
        current = h;
        String[] routes = {"GET /tongplatform/common/third-party-extranet/image-captcha/create",
                "POST /tongplatform/common/third-party-extranet/image-captcha/check",
                "POST /tongplatform/common/third-party-extranet/v1/sms/common-vertify-code",
                "POST /tongplatform/common/third-party-extranet/v1/sms/forget-pwd-vertify-code",
                "POST /tongplatform/base/user-info/v1/user/get-register-vertify-code",
                "POST /tongplatform/base/user-sso/v1/user/get-bind-phone-vertify-code",
                "POST /tongplatform/base/user-sso/v1/user/pwd-login", "POST /tongplatform/base/user-sso/v2/user/pwd-login",
                "POST /tongplatform/base/user-sso/v1/user/phone-vertify-code-login",
                "POST /tongplatform/base/user-sso/v1/user/phone-register-and-login",
                "POST /tongplatform/base/user-sso/v1/user/auto-login", "POST /tongplatform/base/user-sso/v1/user/logout",
                "POST /tongplatform/base/user-sso/v1/user/bind-device",
                "GET /tongplatform/base/user-sso/v1/third-login-mode/config",
                "POST /tongplatform/base/user-sso/v1/user/third-login", "POST /tongplatform/base/user-sso/v1/user/third-bind-phone",
                "GET /tongplatform/base/user-info/v1/user/list-register-site-name",
                "PUT /tongplatform/base/user-info/v1/user/reset-pwd", "PUT /tongplatform/base/user-info/v1/user/change-pwd",
                "POST /tongplatform/base/user-info/v1/user/forget-pwd-email",
                "POST /user/getUserBaseDTO", "POST /user/changeNickname", "POST /user/changeIntroduction",
                "POST /user/changeGender", "POST /user/changePhoto", "POST /user/changeAddressDetail",
                "POST /tongplatform/base/user-sso/v1/user/one-click-login", "POST /tongplatform/base/user-sso/v1/user/check-pwd",
                "GET /tongplatform/base/user-sso/v1/log-off/condition-list",
                "POST /tongplatform/base/user-sso/v1/log-off/log-off-verify-pwd",
                "POST /tongplatform/common/third-party-extranet/v1/sms/common-code-veritfy",
                "POST /tongplatform/base/user-info/v1/user/get-change-phone-account-vertify-code",
                "PUT /tongplatform/base/user-info/v1/user/change-phone-account"};
        for (String route : routes) {
            String[] r = route.split(" ");
            s.route(r[0], r[1], h::handle);
        }
    }

    /** The last SMS code sent to this phone (the SMS delivery stand-in). */
    public static String lastSmsCode(String phone) {
        synchronized (current) {
            return current.smsCodes.get(phone);
        }
    }

    /** The x of the gap in the captcha picture made last (0 before the first). */
    public static int lastCaptchaX() {
        synchronized (current) {
            return current.lastCaptchaX;
        }
    }

    /** How many captcha pictures were made. */
    public static int captchasMade() {
        synchronized (current) {
            return current.captchasMade;
        }
    }

    synchronized Object handle(Request r) throws Fail {
        JsonObject body = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        String token = r.headers.getFirst("token");
        JsonObject me = token == null || !sessions.containsKey(token) ? null : users.get(sessions.get(token));
        String phone = r.field("phone");
        switch (r.path) {
            case "/tongplatform/common/third-party-extranet/image-captcha/create":
                return createCaptcha();
            case "/tongplatform/common/third-party-extranet/image-captcha/check":
                return checkCaptcha(r.query.get("token"), r.query.get("pointJson"));
            case "/tongplatform/common/third-party-extranet/v1/sms/common-vertify-code":
                return sendSms(captchaPassed(body), phone);
            case "/tongplatform/common/third-party-extranet/v1/sms/forget-pwd-vertify-code":
                return sendSms(captchaPassed(body) && registered(phone, true), phone);
            case "/tongplatform/base/user-info/v1/user/get-register-vertify-code":
                return sendSms(captchaPassed(body) && registered(phone, false), phone);
            case "/tongplatform/base/user-sso/v1/user/get-bind-phone-vertify-code":
                return sendSms(true, phone);
            case "/tongplatform/base/user-sso/v1/user/pwd-login":
                return pwdLogin(users.get(phone), body);
            case "/tongplatform/base/user-sso/v2/user/pwd-login":
                return pwdLogin(findAccount(r.field("account")), body);
            case "/tongplatform/base/user-sso/v1/user/phone-vertify-code-login":
                checkSms(phone, r.field("vertifyCode"));
                return login(users.get(phone), body);
            case "/tongplatform/base/user-sso/v1/user/phone-register-and-login":
                registered(phone, false);
                checkSms(phone, r.field("vertifyCode"));
                JsonObject user = newUser(phone, r.field("pwd"), r.field("identityType"));
                user.addProperty("registerSiteName", r.field("registerSiteName"));
                return login(user, body);
            case "/tongplatform/base/user-sso/v1/user/auto-login":
                return me == null ? null : loginResult(me, token);
            case "/tongplatform/base/user-sso/v1/user/logout":
                sessions.remove(token);
                return null;
            case "/tongplatform/base/user-sso/v1/user/bind-device":
                checkSms(phone, r.field("vertifyCode"));
                signedIn(me).getAsJsonArray("devices").add(me.get("device"));
                return null;
            case "/tongplatform/base/user-sso/v1/third-login-mode/config":
                return data.get("thirdLoginModeConfig");
            case "/tongplatform/base/user-sso/v1/user/third-login":
                return thirdLogin(body);
            case "/tongplatform/base/user-sso/v1/user/third-bind-phone":
                JsonObject third = thirdPending.get(r.field("thirdUnid"));
                checkSms(third == null ? "" : phone, r.field("vertifyCode"));
                thirdPending.remove(r.field("thirdUnid"));
                thirdBindings.put(str(third, "thirdLoginType") + ":" + str(third, "uid"), phone);
                return login(users.containsKey(phone) ? users.get(phone) : newUser(phone, "", "1"), body);
            case "/tongplatform/base/user-info/v1/user/list-register-site-name":
                return data.get("registerSites");
            case "/tongplatform/base/user-info/v1/user/reset-pwd":
                registered(phone, true);
                checkSms(phone, r.field("vertifyCode"));
                users.get(phone).addProperty("pwd", r.field("newPwd"));
                return null;
            case "/tongplatform/base/user-info/v1/user/change-pwd":
                if (!r.field("oldPwd").equals(str(signedIn(me), "pwd"))) {
                    throw new Fail(1, "原密码错误");
                }
                me.addProperty("pwd", r.field("newPwd"));
                return null;
            case "/tongplatform/base/user-info/v1/user/forget-pwd-email":
                if (findAccount(r.field("email")) == null) {
                    throw new Fail(1, "该邮箱未绑定账号");
                }
                return null; // the reset mail itself is not sent
            case "/tongplatform/base/user-sso/v1/user/one-click-login":
                // the operator token stands for the number (the one-click SDK stand-in encodes it)
                String number = new String(Base64.getMimeDecoder().decode(r.field("operatorToken")), StandardCharsets.UTF_8).split(":")[0];
                if (!number.matches("1\\d{10}")) {
                    throw new Fail(2040124, "一键登录失败");
                }
                return login(users.containsKey(number) ? users.get(number) : newUser(number, "", r.field("identityType")), body);
            case "/tongplatform/base/user-sso/v1/user/check-pwd":
                if (!r.field("pwd").equals(str(signedIn(me), "pwd"))) {
                    throw new Fail(1, "密码错误");
                }
                return null;
            case "/tongplatform/base/user-sso/v1/log-off/condition-list":
                return data.get("logOffConditions");
            case "/tongplatform/base/user-sso/v1/log-off/log-off-verify-pwd":
                return logOff(signedIn(me), r.field("msgCode"), r.field("pwd"));
            case "/tongplatform/common/third-party-extranet/v1/sms/common-code-veritfy":
                checkSms(phone, r.field("vertifyCode"));
                return null;
            case "/tongplatform/base/user-info/v1/user/get-change-phone-account-vertify-code":
                signedIn(me);
                return sendSms(captchaPassed(body) && registered(phone, false), phone);
            case "/tongplatform/base/user-info/v1/user/change-phone-account":
                String old = str(signedIn(me), "phone");
                registered(phone, false);
                checkSms(phone, r.field("vertifyCode"));
                users.put(phone, users.remove(old));
                me.addProperty("phone", phone);
                sessions.replaceAll((t, p) -> p.equals(old) ? phone : p);
                return null;
            case "/user/getUserBaseDTO":
                return profile(signedIn(me));
            default: // the profile edits: /user/change<Field> {value} (changeNickname edits nickName)
                String field = r.path.substring("/user/change".length()).replace("Nickname", "NickName");
                signedIn(me).addProperty(Character.toLowerCase(field.charAt(0)) + field.substring(1), r.field("value"));
                return profile(me);
        }
    }

    /** {code 0} cancels the account (it can't log in again), {code 1, reasons} when it can't be, else {code 2, message}. */
    JsonObject logOff(JsonObject me, String msgCode, String pwd) {
        JsonObject result = new JsonObject();
        JsonArray blockers = me.getAsJsonArray("logOffBlockers");
        if (msgCode.isEmpty() || !msgCode.equals(smsCodes.get(str(me, "phone"))) || !pwd.equals(str(me, "pwd"))) {
            result.addProperty("code", 2);
            result.addProperty("message", msgCode.equals(smsCodes.get(str(me, "phone"))) ? "密码错误" : "验证码错误");
        } else if (blockers != null && blockers.size() > 0) {
            result.addProperty("code", 1);
            result.add("reasons", blockers);
        } else {
            smsCodes.remove(str(me, "phone"));
            me.addProperty("cancelled", true);
            sessions.values().removeIf(str(me, "phone")::equals);
            result.addProperty("code", 0);
        }
        return result;
    }

    static JsonObject signedIn(JsonObject me) throws Fail {
        if (me == null) {
            throw new Fail(401, "请先登录");
        }
        return me;
    }

    boolean registered(String phone, boolean expected) throws Fail {
        if (users.containsKey(phone) != expected) {
            throw new Fail(1, expected ? "该手机号未注册" : "该手机号已注册");
        }
        return true;
    }

    JsonObject pwdLogin(JsonObject user, JsonObject body) throws Fail {
        if (user == null || !str(body, "pwd").equals(str(user, "pwd"))) {
            throw new Fail(1, "账号或密码错误");
        }
        return login(user, body);
    }

    /** A new session for the user; its device (the push client id) counts as bound once verified. */
    JsonObject login(JsonObject user, JsonObject body) throws Fail {
        if (user == null) {
            throw new Fail(1, "该手机号未注册");
        }
        if (user.has("cancelled")) {
            throw new Fail(1, "该账号已注销");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, str(user, "phone"));
        user.addProperty("device", str(body, "pushClientId"));
        return loginResult(user, token);
    }

    static JsonObject loginResult(JsonObject user, String token) {
        JsonObject result = profile(user);
        result.addProperty("token", token);
        result.addProperty("userBandDevice", user.getAsJsonArray("devices").contains(user.get("device")) ? 1 : 0);
        return result;
    }

    static JsonObject profile(JsonObject user) {
        JsonObject result = user.deepCopy();
        result.remove("pwd");
        result.remove("devices");
        result.remove("device");
        return result;
    }

    JsonObject newUser(String phone, String pwd, String identityType) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(10000 + users.size()));
        user.addProperty("phone", phone);
        user.addProperty("pwd", pwd);
        user.addProperty("identityType", identityType.isEmpty() ? 1 : Integer.parseInt(identityType));
        user.addProperty("nickName", phone.substring(0, 3) + "****" + phone.substring(7));
        user.add("devices", new JsonArray());
        users.put(phone, user);
        return user;
    }

    JsonObject findAccount(String account) {
        for (JsonObject user : users.values()) {
            if (account.equals(str(user, "phone")) || account.equals(str(user, "userName")) || account.equals(str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    JsonObject thirdLogin(JsonObject body) throws Fail {
        String bound = thirdBindings.get(str(body, "thirdLoginType") + ":" + str(body, "uid"));
        JsonObject result = new JsonObject();
        result.addProperty("bindUser", bound != null);
        if (bound != null) {
            result.add("dto", login(users.get(bound), body));
        } else {
            String thirdUnid = UUID.randomUUID().toString();
            thirdPending.put(thirdUnid, body);
            result.addProperty("thirdUnid", thirdUnid);
        }
        return result;
    }

    Object sendSms(boolean allowed, String phone) throws Fail {
        if (!allowed) {
            throw new Fail(1, "请先完成安全验证");
        }
        if (phone.isEmpty()) {
            throw new Fail(1, "请输入手机号");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    /** A code is right once: a used or wrong code is refused. */
    void checkSms(String phone, String code) throws Fail {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Fail(1, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    JsonObject createCaptcha() {
        String token = UUID.randomUUID().toString().replace("-", "");
        String secretKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        int x = 60 + random.nextInt(CAPTCHA_WIDTH - PIECE - 70);
        int y = 20 + random.nextInt(CAPTCHA_HEIGHT - PIECE - 40);
        BufferedImage original = new BufferedImage(CAPTCHA_WIDTH, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_RGB);
        BufferedImage jigsaw = new BufferedImage(PIECE, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < CAPTCHA_WIDTH; i++) {
            for (int j = 0; j < CAPTCHA_HEIGHT; j++) {
                boolean gap = i >= x && i < x + PIECE && j >= y && j < y + PIECE;
                original.setRGB(i, j, gap ? Color.DARK_GRAY.getRGB() : new Color(120 + i * 100 / CAPTCHA_WIDTH, 170, 220).getRGB());
                if (gap) {
                    jigsaw.setRGB(i - x, j, new Color(255, 190, 60).getRGB());
                }
            }
        }
        JsonObject captcha = new JsonObject();
        captcha.addProperty("x", x);
        captcha.addProperty("secretKey", secretKey);
        captchas.put(token, captcha);
        lastCaptchaX = x;
        captchasMade++;
        JsonObject repData = new JsonObject();
        repData.addProperty("token", token);
        repData.addProperty("secretKey", secretKey);
        repData.addProperty("originalImageBase64", png(original));
        repData.addProperty("jigsawImageBase64", png(jigsaw));
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.add("repData", repData);
        return result;
    }

    /** One try per picture: the decrypted {"x","y"} must hit the gap. */
    JsonObject checkCaptcha(String token, String pointJson) {
        JsonObject captcha = token == null ? null : captchas.get(token);
        boolean success = false;
        if (captcha != null && !captcha.has("verified")) {
            try {
                JsonObject point = JsonParser.parseString(aesDecode(str(captcha, "secretKey"), pointJson)).getAsJsonObject();
                success = Math.abs(point.get("x").getAsFloat() - captcha.get("x").getAsInt()) <= TOLERANCE;
            } catch (RuntimeException e) {
                success = false;
            }
        }
        if (success) {
            captcha.addProperty("verified", true);
        } else {
            captchas.remove(token);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        return result;
    }

    /** The second check: code = AES(secretKey, token + "---" + point) of a passed captcha, used once. */
    boolean captchaPassed(JsonObject body) {
        for (Iterator<Map.Entry<String, JsonObject>> it = captchas.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, JsonObject> e = it.next();
            try {
                if (e.getValue().has("verified") && aesDecode(str(e.getValue(), "secretKey"), str(body, "code")).startsWith(e.getKey() + "---")) {
                    it.remove();
                    return true;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return false;
    }

    static String aesDecode(String key, String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
