// Stand-in backend: accounts, users, login and registration with verification codes, profile edits and verification requests.
// Table "users": the UserInfoDetail fields (ID, UserName = the phone it registered with, Phone, Name, Autograph, FeaturesUrl,
// UserType = the verification that passed: "0" none, "1" personal, "2" enterprise, CardId, IDCardUrlOf..., EasemobPassword)
// plus the server's own: Password, IsReceivePush ("true"/"false"), AuthType (the verification applied for),
// AuthenticationStatus ("0" pending, "1" refused, "2" passed), PersonalAuthenticationUserInfo,
// EnterpriseAuthenticationUserInfo, LoggedIn, RegisterDate, EnterpriseId (the enterprise it registered, once it has).
// Table "enterprises": the CompanyBean fields as RegisterEnterprise sends them (Id, UserId, EnterpriseName, MarketId, ...)
// with AuditStatus (CompanyBean's: 0 not yet reviewed, 1 passed; DealerApi's review changes it), HigherId (the enterprise that reviews
// it: the first approved top-level enterprise of the same market, 0 if none) and RegisterDate.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class AccountApi implements Module {
    static final String[] USER_FIELDS = {"ID", "UserName", "Name", "Phone", "Email", "NickName", "Autograph", "FeaturesUrl",
            "UserType", "CardId", "IDCardUrlOfFront", "IDCardUrlOfBack", "IDCardUrlOfHandToTake", "EasemobPassword"};
    static final String[] PHOTOS = {"IDCardUrlOfFront", "IDCardUrlOfBack", "IDCardUrlOfHandToTake"};

    @Override
    public void register(Server s) {
        Store st = s.store;
        s.on("SendRegisterCode", r -> {
            String phone = r.str("VerificationMobilePhone");
            if (!mobile(phone)) return Server.fail("请输入正确的手机号");
            if (byPhone(st, phone) != null) return Server.ok(sent(false, 1));
            st.newCode(phone);
            return Server.ok(sent(true, 0));
        });
        s.on("SendVerificationCode", r -> {
            String phone = r.str("VerificationMobilePhone");
            if (byPhone(st, phone) == null) return Server.fail("该手机号未注册");
            st.newCode(phone);
            return Server.ok(sent(true, 1));
        });
        s.on("CheckVerificationCode", r -> {
            String phone = r.str("VerificationMobilePhone");
            boolean ok = byPhone(st, phone) != null && st.checkCode(phone, r.str("Verification"));
            if (ok && st.find("verified", "Phone", phone) == null) st.table("verified").add(row("Phone", phone));
            return Server.ok(row("CheckResult", ok));
        });
        s.on("RegisterUserOfPhone", r -> r.get("Verification") != null ? registerPhone(st, r) : completeProfile(st, r));
        s.on("UserLogin", r -> {
            JsonObject u = byPhone(st, r.str("Username"));
            if (u == null) return Server.fail("用户不存在");
            if (!u.get("Password").getAsString().equals(r.str("Password"))) return Server.fail("用户名或密码错误");
            u.addProperty("LoggedIn", true);
            JsonObject o = new JsonObject();
            o.add("User", view(u));
            o.add("EnterpriseInfo", st.find("enterprises", "UserId", id(u)));
            o.add("EnterpriseAuthenticationUserInfo", u.get("EnterpriseAuthenticationUserInfo"));
            o.add("PersonalAuthenticationUserInfo", u.get("PersonalAuthenticationUserInfo"));
            o.add("UserConfig", row("IsReceivePush", u.get("IsReceivePush").getAsString()));
            return Server.ok(o, "登录成功");
        });
        s.on("UserLoginOut", r -> edit(st, r.str("UserID"), u -> u.addProperty("LoggedIn", false)));
        s.on("UpdatePassword", r -> {
            JsonObject u = byPhone(st, r.str("Username"));
            if (u == null) return Server.fail("用户不存在");
            if (!st.table("verified").removeIf(v -> v.get("Phone").getAsString().equals(u.get("Phone").getAsString())))
                return Server.fail("请先验证手机号");
            String pw = r.str("NewPassWord");
            if (pw == null || pw.length() < 6) return Server.fail("密码必须大于六位");
            u.addProperty("Password", pw);
            return Server.ok(null, "修改密码成功");
        });
        s.on("ModifyUserPassword", r -> {
            JsonObject u = st.find("users", "ID", r.str("Id"));
            if (u == null) return Server.fail("用户不存在");
            if (!u.get("Password").getAsString().equals(r.str("OldPassword"))) return Server.fail("原密码错误");
            String pw = r.str("NewPassword");
            if (pw == null || pw.length() < 6) return Server.fail("密码不少于六位");
            u.addProperty("Password", pw);
            return Server.ok(null, "修改密码成功");
        });
        s.on("ModifyUserPhone", r -> {
            String phone = r.str("Phone");
            if (!mobile(phone)) return Server.fail("请输入正确的手机号");
            JsonObject other = byPhone(st, phone);
            if (other != null && !id(other).equals(r.str("Id"))) return Server.fail("该手机号已被注册");
            return edit(st, r.str("Id"), u -> u.addProperty("Phone", phone));
        });
        s.on("ModifyUserAutograph", r -> edit(st, r.str("Id"), u -> u.addProperty("Autograph", r.str("Autograph"))));
        s.on("ModifyUserFeaturesUrl", r -> edit(st, r.str("Id"), u -> u.addProperty("FeaturesUrl", r.str("FeaturesUrl"))));
        s.on("ModifyUserReceivePush", r -> {
            String push = r.str("IsReceivePush");
            if (!"true".equals(push) && !"false".equals(push)) return Server.fail("参数错误");
            return edit(st, r.str("Id"), u -> u.addProperty("IsReceivePush", push));
        });
        s.on("GetUserAuthenticationMessage", r -> {
            JsonObject u = st.find("users", "ID", r.str("Id"));
            if (u == null) return Server.fail("用户不存在");
            JsonObject o = new JsonObject();
            o.add("UserType", u.get("AuthType"));
            o.add("AuthenticationStatus", u.get("AuthenticationStatus"));
            o.add("PersonalAuthenticationUserInfo", u.get("PersonalAuthenticationUserInfo"));
            o.add("EnterpriseAuthenticationUserInfo", u.get("EnterpriseAuthenticationUserInfo"));
            return Server.ok(o);
        });
        s.on("PersonalAuthentication", r -> authenticate(st, r, "1", "PersonalAuthenticationUserInfo",
                "Name", "CardId"));
        s.on("EnterpriseAuthentication", r -> authenticate(st, r, "2", "EnterpriseAuthenticationUserInfo",
                "EnterpriseName", "LegalPerson", "Address", "BusinesslicenseCode", "BusinessLicenseUrl", "CardId"));
        s.on("RegisterEnterprise", r -> {
            JsonObject e = r.obj();
            JsonObject u = st.find("users", "ID", r.str("UserId"));
            if (u == null) return Server.fail("用户不存在");
            for (String k : new String[]{"EnterpriseName", "LegalPerson", "BusinesslicenseCode", "BusinessLicenseUrl"})
                if (blank(r.str(k))) return Server.fail("请填写完整的企业信息");
            JsonObject old = st.find("enterprises", "UserId", id(u));
            if (old != null && old.get("AuditStatus").getAsInt() == 1) return Server.fail("企业已注册");
            JsonObject higher = st.table("enterprises").stream().filter(x -> x.get("AuditStatus").getAsInt() == 1
                    && x.get("HigherId").getAsInt() == 0 && x.get("MarketId").getAsInt() == r.num("MarketId", -1))
                    .findFirst().orElse(null);
            e.addProperty("HigherId", higher == null ? 0 : higher.get("Id").getAsInt());
            e.addProperty("AuditStatus", 0);
            e.addProperty("RegisterDate", now());
            // the founding date is served back as a date-time ("2010-05-01T00:00"), as EnterpriseInfoFragment reads it
            if (r.str("CreateDate") != null) e.addProperty("CreateDate", r.str("CreateDate").trim().replace(' ', 'T'));
            if (old != null) { e.add("Id", old.get("Id")); st.table("enterprises").remove(old); st.table("enterprises").add(e); }
            else st.insert("enterprises", "Id", e);
            u.addProperty("EnterpriseId", e.get("Id").getAsInt());
            return Server.ok(row("EnterpriseId", e.get("Id").getAsInt()), "注册成功，请等待审核");
        });
        s.on("GetCity", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : st.ref("cities")) {
                JsonObject o = c.getAsJsonObject();
                if ((blank(r.str("CityName")) || o.get("CityName").getAsString().contains(r.str("CityName")))
                        && (blank(r.str("FristLetter")) || o.get("FristLetter").getAsString().equalsIgnoreCase(r.str("FristLetter"))))
                    out.add(o);
            }
            return Server.ok(out);
        });
        s.on("GetMarket", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : st.ref("markets")) {
                JsonObject o = m.getAsJsonObject();
                if (r.num("CityId", 0) == 0 || o.get("CityId").getAsInt() == r.num("CityId", 0)) out.add(o);
            }
            return Server.ok(out);
        });
        s.on("PostAddFeedBack", r -> {
            if (blank(r.str("Title")) || blank(r.str("Content"))) return Server.fail("请填写标题和内容");
            JsonObject f = r.obj().deepCopy();
            f.addProperty("AddTime", now());
            st.insert("feedback", "Id", f);
            return Server.ok(null, "提交成功");
        });
    }

    /** First form (VerifyIdentityActivity): phone, password twice and the code SendRegisterCode made. */
    private static String registerPhone(Store st, Req r) {
        String phone = r.str("Phone"), pw = r.str("Password");
        if (!mobile(phone)) return Server.fail("请输入正确的手机号");
        if (pw == null || pw.length() < 6) return Server.fail("请输入密码（6位以上的数组或字母）");
        if (!pw.equals(r.str("ConfirmPassword"))) return Server.fail("两次输入密码不一致，请重新输入");
        if (byPhone(st, phone) != null) return Server.fail("用户已存在");
        if (!st.checkCode(phone, r.str("Verification"))) return Server.fail("验证码错误");
        st.newCode(phone); // the code is spent
        newUser(st, phone, pw);
        return Server.ok(row("CheckResult", true), "注册成功");
    }

    /** Second form (RegisterActivity): name, ID card and its photos for the user of that phone, who confirms the password. */
    private static String completeProfile(Store st, Req r) {
        JsonObject u = r.num("Id", 0) > 0 ? st.find("users", "ID", r.str("Id")) : byPhone(st, r.str("Phone"));
        if (u == null) return Server.fail("用户不存在，请先验证手机号");
        if (!u.get("Password").getAsString().equals(r.str("Password"))) return Server.fail("密码错误");
        if (blank(r.str("Name")) || blank(r.str("IDCard"))) return Server.fail("请填写姓名和身份证号");
        u.addProperty("Name", r.str("Name"));
        u.addProperty("CardId", r.str("IDCard"));
        for (String p : PHOTOS) u.addProperty(p, r.str(p));
        return Server.ok(row("UserId", u.get("ID").getAsInt()));
    }

    /** Stores a user as the first form of RegisterUserOfPhone does; the test fixtures call it too. */
    public static JsonObject newUser(Store st, String phone, String password) {
        JsonObject u = new JsonObject();
        for (String f : USER_FIELDS) u.add(f, null);
        u.addProperty("UserName", phone);
        u.addProperty("Phone", phone);
        u.addProperty("UserType", "0");
        u.addProperty("EasemobPassword", UUID.randomUUID().toString().substring(0, 8));
        u.addProperty("Password", password);
        u.addProperty("IsReceivePush", "true");
        u.addProperty("AuthType", "0");
        u.addProperty("AuthenticationStatus", "");
        u.addProperty("LoggedIn", false);
        u.addProperty("RegisterDate", now());
        return st.insert("users", "ID", u);
    }

    /** Personal ("1") or enterprise ("2") verification: the infos and photos wait for review (status "0"). */
    private static String authenticate(Store st, Req r, String type, String infoField, String... fields) {
        JsonObject u = st.find("users", "ID", r.str("UserID"));
        if (u == null) return Server.fail("用户不存在");
        if ("2".equals(u.get("AuthenticationStatus").getAsString())) return Server.fail("您已通过认证");
        JsonObject info = new JsonObject();
        for (String f : fields) {
            if (blank(r.str(f))) return Server.fail("请填写完整的认证信息");
            info.addProperty(f, r.str(f));
        }
        for (String p : PHOTOS) {
            if (blank(r.str(p))) return Server.fail("请上传身份证照片");
            info.addProperty(p, r.str(p));
        }
        u.add(infoField, info);
        u.addProperty("AuthType", type);
        u.addProperty("AuthenticationStatus", "0");
        return Server.ok(null, "提交认证成功");
    }

    private static String edit(Store st, String id, java.util.function.Consumer<JsonObject> change) {
        JsonObject u = st.find("users", "ID", id);
        if (u == null) return Server.fail("用户不存在");
        change.accept(u);
        return Server.ok(null, "修改成功");
    }

    /** The user as the app's UserInfoDetail reads it (no password or server fields). */
    static JsonObject view(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : USER_FIELDS) o.add(f, u.get(f));
        return o;
    }

    /** The user of this phone (the login name; UserName keeps the phone it registered with). */
    static JsonObject byPhone(Store st, String phone) {
        return phone == null ? null : st.find("users", "Phone", phone);
    }

    private static JsonObject sent(boolean sent, int state) {
        JsonObject o = row("SendResult", sent);
        o.addProperty("RegisterState", state);
        return o;
    }

    private static JsonObject row(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else o.addProperty(k, (String) v);
        return o;
    }

    private static String id(JsonObject u) { return u.get("ID").getAsString(); }

    private static boolean mobile(String p) { return p != null && p.matches("1\\d{10}"); }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
