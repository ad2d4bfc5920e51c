// Backend stand-in (stands in for the app's REST backend): the account endpoints: auth codes, registration, passwords, profile, avatar upload slot, follows, feedback, logout.
package backend;

import static backend.BackendServer.obj;

import backend.BackendServer.Fail;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountApi {

    private final Store store;
    private final Random random = new Random();

    AccountApi(BackendServer server, Store store) {
        this.store = store;
        server.route("GET", "/publics/app/user/auth/code", this::registerCode);
        server.route("POST", "/publics/app/user/regist", this::register);
        server.route("GET", "/publics/app/user/reset/auth/code", this::resetCode);
        server.route("PUT", "/publics/app/user/reset/pwd", this::resetPwd);
        server.route("PUT", "/publics/app/user/pwd", this::changePwd);
        server.route("GET", "/publics/app/user/detail", this::detail);
        server.route("PUT", "/publics/app/user", this::updateUser);
        server.route("PUT", "/publics/app/parter/user/head/url", this::headUrl);
        server.route("GET", "/publics/file/authorize/app", this::uploadSlot);
        server.route("GET", "/publics/app/product/user/interest", this::interests);
        server.route("POST", "/publics/app/user/idea", this::idea);
        server.route("GET", "/publics/app/parter/user/logout", this::logout);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Issues a 6-digit code for the purpose and mobile, keeps it and answers it. */
    private String issueCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.authCodes.put(purpose + ":" + mobile, code);
        return code;
    }

    /** Checks and uses up the code issued for the purpose and mobile. */
    private void useCode(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        if (code == null || !code.equals(store.authCodes.get(key))) throw new Fail(1, "验证码错误");
        store.authCodes.remove(key);
    }

    private Object registerCode(Req r) {
        String mobile = r.query("mobile");
        if (mobile == null || mobile.isEmpty()) throw new Fail(1, "请输入手机号码");
        if (store.userByLoginName(mobile) != null) throw new Fail(1, "该手机号已注册");
        return issueCode("regist", mobile);
    }

    private Object register(Req r) {
        JsonObject b = r.json();
        String mobile = str(b, "loginName"), pwd = str(b, "pwd");
        if (mobile == null || pwd == null) throw new Fail(1, "请输入手机号码和密码");
        if (store.userByLoginName(mobile) != null) throw new Fail(1, "该手机号已注册");
        useCode("regist", mobile, str(b, "authCode"));
        Store.User u = new Store.User();
        u.id = Store.nextId(store.users);
        u.loginName = mobile;
        u.pwd = pwd;
        u.realName = str(b, "realName");
        u.headUrl = str(b, "headUrl");
        u.zenrevexId = String.format("ZR%07d", u.id);
        u.businessRole = "Customer";
        u.workingRole = "";
        u.rcToken = "";
        u.gender = "Secrecy";
        u.verification = 0;
        store.users.add(u);
        r.setCookie("SESSION", store.openSession(u));
        return obj("realName", u.realName, "headUrl", r.abs(u.headUrl), "businessRole", u.businessRole,
                "id", String.valueOf(u.id), "zenrevexId", u.zenrevexId, "workingRole", u.workingRole,
                "offer", u.offer, "rcToken", u.rcToken, "verification", u.verification);
    }

    private Object resetCode(Req r) {
        String mobile = r.query("mobile");
        if (mobile == null || store.userByLoginName(mobile) == null) throw new Fail(1, "该手机号未注册");
        return issueCode("reset", mobile);
    }

    private Object resetPwd(Req r) {
        JsonObject b = r.json();
        String mobile = str(b, "mobile"), pwd = str(b, "pwd");
        Store.User u = mobile == null ? null : store.userByLoginName(mobile);
        if (u == null) throw new Fail(1, "该手机号未注册");
        useCode("reset", mobile, str(b, "authCode"));
        if (pwd == null || pwd.isEmpty()) throw new Fail(1, "请输入新密码");
        u.pwd = pwd;
        return null;
    }

    private Object changePwd(Req r) {
        Store.User u = r.needUser();
        JsonObject b = r.json();
        String newPwd = str(b, "newPwd");
        if (!u.pwd.equals(str(b, "oldPwd"))) throw new Fail(1, "当前密码错误");
        if (newPwd == null || newPwd.isEmpty()) throw new Fail(1, "请输入新密码");
        u.pwd = newPwd;
        return null;
    }

    private Object detail(Req r) {
        Store.User u = r.needUser();
        return obj("id", u.id, "realName", u.realName, "address", u.address, "zenrevexId", u.zenrevexId,
                "gender", u.gender, "signContent", u.signContent, "headUrl", r.abs(u.headUrl));
    }

    /** Changes just the fields the body gives. */
    private Object updateUser(Req r) {
        Store.User u = r.needUser();
        JsonObject b = r.json();
        String gender = str(b, "gender");
        if (gender != null && !List.of("Male", "Female", "Secrecy").contains(gender)) throw new Fail(1, "性别不正确");
        if (str(b, "realName") != null) u.realName = str(b, "realName");
        if (gender != null) u.gender = gender;
        if (str(b, "address") != null) u.address = str(b, "address");
        if (str(b, "signContent") != null) u.signContent = str(b, "signContent");
        return null;
    }

    private Object headUrl(Req r) {
        Store.User u = r.needUser();
        String url = str(r.json(), "value");
        if (url == null || url.isEmpty()) throw new Fail(1, "头像地址为空");
        u.headUrl = url;
        return null;
    }

    /** A slot for one upload: PUT the file to authUrl, it is then served at baseUrl (the same /files/ name). */
    private Object uploadSlot(Req r) {
        String url = r.abs("/files/upload-" + UUID.randomUUID().toString().substring(0, 8) + ".png");
        return obj("authUrl", url, "baseUrl", url);
    }

    /** The follows of the userId param (else of the logged-in user), newest first, paged. */
    private Object interests(Req r) {
        int userId = r.query("userId") != null && !r.query("userId").isEmpty()
                ? r.queryInt("userId", 0) : r.needUser().id;
        List<Store.Interest> mine = new ArrayList<>();
        for (Store.Interest i : store.interests) if (i.userId == userId) mine.add(i);
        mine.sort(Comparator.comparingLong((Store.Interest i) -> i.createTime).reversed());
        List<Object> rows = new ArrayList<>();
        for (Store.Interest i : mine) {
            Store.Product p = Store.byId(store.products, i.productId);
            if (p == null) continue;
            Store.User owner = store.user(p.userId);
            Map<String, Object> user = owner == null ? null : obj("id", owner.id, "realName", owner.realName,
                    "headUrl", r.abs(owner.headUrl), "job", owner.job);
            rows.add(obj("id", i.id, "createTime", i.createTime, "product", obj("id", p.id, "name", p.name,
                    "coverUrl", r.abs(p.coverUrl), "location", p.location, "user", user)));
        }
        return r.page(rows);
    }

    private Object idea(Req r) {
        String content = str(r.json(), "content");
        if (content == null || content.trim().isEmpty()) throw new Fail(1, "请输入反馈内容");
        store.ideas.add(content);
        return null;
    }

    private Object logout(Req r) {
        String sid = r.cookie("SESSION");
        if (sid != null) store.closeSession(sid);
        return null;
    }
}
