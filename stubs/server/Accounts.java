/*
 * Keeps accounts, aliases, visitor devices, WeChat bindings, SMS codes and tokens in plain maps
 * for SdkServer, which calls answer for every /user/ path while holding its own lock. login picks
 * the user by login_type, then session issues a random hex token that lives seven days, and view
 * returns the user fields with new_game_user 1 only on the first login of that account in that
 * app. The synchronized setters at the end let a test ban an account, alias it, mark it for
 * deletion or expire a token before the next call.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The account side of the server stand-in (see SdkServer): accounts in memory, logins of each
 * type, register, SMS codes, tokens and their refresh, and the errors of banned, renamed and
 * deleting accounts.
 */
class Accounts {
    /** How long a login token lives, in seconds. */
    private static final long TOKEN_LIFE = 7 * 86400;

    private final Map<String, JSONObject> accounts = new HashMap<>();
    /** Old aliases: alias to account, null once the account dropped it. */
    private final Map<String, String> aliases = new HashMap<>();
    private final Map<String, String> visitors = new HashMap<>();
    private final Map<String, String> weChatUsers = new HashMap<>();
    /** The WeChat user a device last tried without a bound phone, for the bind-phone call. */
    private final Map<String, String> pendingWeChat = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** token to {account, expires} */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Set<String> played = new HashSet<>();
    private final Random random = new Random();
    private int uidSeq = 10000;
    String lastSmsCode;

    JSONObject answer(String path, Map<String, String> form, JSONObject app) {
        switch (path) {
            case "/user/login":
                return login(form, app);
            case "/user/register":
                if (accounts.containsKey(form.get("account"))) {
                    return SdkServer.result(409, "账号已存在", null);
                }
                return session(create(form.get("account"), form), form, "LOGIN_USER");
            case "/user/sms":
                // A real SMS service sends the code to the phone; here it is only stored under the
                // phone number, kept in lastSmsCode and printed, so a test reads it from there.
                lastSmsCode = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(form.get("phone"), lastSmsCode);
                System.out.println("[server] SMS code for " + form.get("phone") + ": " + lastSmsCode);
                return SdkServer.result(200, "ok", null);
            case "/user/refresh":
                return refresh(form);
            case "/user/invite":
                return SdkServer.result(200, "ok", null);
            case "/user/bind_phone": {
                String weChat = pendingWeChat.get(form.getOrDefault("oaid", ""));
                if (weChat == null) {
                    return SdkServer.result(400, "没有待绑定的微信", null);
                }
                if (!form.get("verify_code").equals(smsCodes.remove(form.get("phone")))) {
                    return SdkServer.result(403, "验证码错误", null);
                }
                JSONObject user = phoneAccount(form.get("phone"), form);
                weChatUsers.put(weChat, user.getString("account"));
                pendingWeChat.remove(form.getOrDefault("oaid", ""));
                return session(user, form, "LOGIN_WEIXIN");
            }
            case "/user/revoke_delete": {
                JSONObject token = tokens.get(form.get("login_token"));
                if (token == null) {
                    return SdkServer.result(401, "登录已失效，请重新登录", null);
                }
                accounts.get(token.getString("account")).put("is_apply_delete", 0);
                return SdkServer.result(200, "ok", null);
            }
            case "/user/bind_wechat": {
                JSONObject token = tokens.get(form.get("token"));
                if (token == null) {
                    return SdkServer.result(401, "请先登录", null);
                }
                weChatUsers.put(form.get("code"), token.getString("account"));
                return SdkServer.result(200, "ok", null);
            }
            default:
                return SdkServer.result(404, "接口不存在: " + path, null);
        }
    }

    private JSONObject login(Map<String, String> form, JSONObject app) {
        String account = form.get("account");
        String secret = form.get("real_name");
        String type = form.get("login_type");
        JSONObject user;
        switch (type) {
            case "LOGIN_VISITOR":
                String device = form.getOrDefault("oaid", "");
                String visitor = device.isEmpty() ? null : visitors.get(device);
                user = visitor == null ? create("visitor" + (uidSeq + 1), form) : accounts.get(visitor);
                if (!device.isEmpty()) {
                    visitors.put(device, user.getString("account"));
                }
                break;
            case "LOGIN_USER":
            case "LOGIN_EMAIL":
                if (aliases.containsKey(account)) {
                    if (aliases.get(account) == null) {
                        return SdkServer.result(416, "别名已失效，请使用账号登录", null);
                    }
                    account = aliases.get(account);
                }
                user = accounts.get(account);
                if (user == null || !secret.equals(user.getString("password"))) {
                    return SdkServer.result(402, "账号或密码错误", null);
                }
                break;
            case "LOGIN_PHONE":
                if (!secret.equals(smsCodes.get(account))) {
                    return SdkServer.result(403, "验证码错误", null);
                }
                smsCodes.remove(account);
                user = phoneAccount(account, form);
                break;
            case "LOGIN_WEIXIN":
                String bound = weChatUsers.get(account);
                if (bound == null) {
                    pendingWeChat.put(form.getOrDefault("oaid", ""), account);
                    return SdkServer.result(406, "请先绑定手机号", null);
                }
                user = accounts.get(bound);
                break;
            case "LOGIN_ONEKEY":
                String[] parts = new String(Base64.getDecoder().decode(account), StandardCharsets.UTF_8).split(":");
                if (parts.length != 2 || !parts[1].equals(app.getString("phone_one_key_secret"))) {
                    return SdkServer.result(403, "一键登录token无效", null);
                }
                user = phoneAccount(parts[0], form);
                break;
            default:
                return SdkServer.result(400, "不支持的登录方式", null);
        }
        if (user.containsKey("ban")) {
            return SdkServer.result(410, user.getJSONObject("ban").toJSONString(), user.getJSONObject("ban"));
        }
        return session(user, form, type);
    }

    private JSONObject refresh(Map<String, String> form) {
        JSONObject token = tokens.get(form.get("login_token"));
        if (token == null) {
            return SdkServer.result(401, "登录已失效，请重新登录", null);
        }
        if (token.getLongValue("expires") < System.currentTimeMillis() / 1000) {
            return SdkServer.result(411, "登录已过期，请重新登录", null);
        }
        JSONObject user = accounts.get(token.getString("account"));
        if (user.containsKey("ban")) {
            return SdkServer.result(410, user.getJSONObject("ban").getString("reason"), user.getJSONObject("ban"));
        }
        return SdkServer.result(200, "ok", view(user, form.get("login_token"), form, "LOGIN_TOKEN"));
    }

    /** A new token for the user, with the user's data. */
    private JSONObject session(JSONObject user, Map<String, String> form, String type) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        JSONObject entry = new JSONObject();
        entry.put("account", user.getString("account"));
        entry.put("expires", System.currentTimeMillis() / 1000 + TOKEN_LIFE);
        tokens.put(token, entry);
        return SdkServer.result(200, "ok", view(user, token, form, type));
    }

    private JSONObject view(JSONObject user, String token, Map<String, String> form, String type) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"uid", "account", "alias", "reg_time", "reg_channel_id", "is_apply_delete"}) {
            data.put(key, user.get(key));
        }
        data.put("token", token);
        data.put("login_type", type);
        data.put("new_game_user", played.add(user.getString("account") + "@" + form.get("app_id")) ? 1 : 0);
        return data;
    }

    private JSONObject create(String account, Map<String, String> form) {
        JSONObject user = new JSONObject();
        user.put("uid", String.valueOf(++uidSeq));
        user.put("account", account);
        user.put("alias", "");
        user.put("password", form.get("password"));
        user.put("reg_time", System.currentTimeMillis() / 1000);
        user.put("reg_channel_id", form.get("channel"));
        user.put("is_apply_delete", 0);
        accounts.put(account, user);
        return user;
    }

    private JSONObject phoneAccount(String phone, Map<String, String> form) {
        JSONObject user = accounts.get(phone);
        return user != null ? user : create(phone, form);
    }

    // ---- what a test sets up, as the back office would ----

    synchronized void ban(String account, String reason, String until) {
        JSONObject ban = new JSONObject();
        ban.put("reason", reason);
        ban.put("un_ban_time", until);
        ban.put("account", account);
        accounts.get(account).put("ban", ban);
    }

    synchronized void setAlias(String account, String alias) {
        accounts.get(account).put("alias", alias);
        aliases.put(alias, account);
    }

    synchronized void dropAlias(String alias) {
        accounts.get(aliases.get(alias)).put("alias", "");
        aliases.put(alias, null);
    }

    synchronized void applyDelete(String account) {
        accounts.get(account).put("is_apply_delete", 1);
    }

    synchronized void expire(String token) {
        tokens.get(token).put("expires", 0);
    }

    synchronized JSONObject account(String account) {
        return accounts.get(account);
    }
}
