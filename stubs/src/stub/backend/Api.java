// Part of the backend stand-in (see BackendServer): one handler per /nbsc/*.do endpoint the app
// calls, with the parameter names it sends and the JSON field names its parsers read. Success is
// status 100; no token where a login is needed 107, an unknown or replaced token 103, else 101.
package stub.backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.backend.BackendServer.Req;
import stub.backend.Store.Comment;
import stub.backend.Store.Dyn;
import stub.backend.Store.Event;
import stub.backend.Store.Img;
import stub.backend.Store.Upload;
import stub.backend.Store.User;

final class Api {
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Store s;

    Api(Store s) {
        this.s = s;
    }

    JSONObject call(String name, Req r) {
        try {
            JSONObject out = handle(name, r);
            if (out == null) {
                throw new Fail(101, "unknown call " + name);
            }
            out.put("status", 100);
            if (!out.has("message")) {
                out.put("message", "成功");
            }
            return out;
        } catch (Fail f) {
            return o("status", f.code, "message", f.getMessage());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject handle(String name, Req r) {
        User v = viewer(r);
        switch (name) {
            // account
            case "getCheckCode": {
                String phone = need(r, "phone", "请输入手机号");
                boolean known = s.userByPhone(phone) != null;
                if ("1".equals(r.get("type")) ? !known : known) {
                    throw new Fail(101, known ? "该手机号已注册" : "该手机号未注册");
                }
                String code = String.valueOf(100000 + (int) (Math.random() * 900000));
                s.codes.put(phone, code);
                System.out.println("[backend] SMS to " + phone + ": check code " + code);
                return o("message", "验证码已发送");
            }
            case "regist": {
                String phone = need(r, "phone", "请输入手机号");
                String pass = need(r, "passWord", "请输入密码");
                if (s.userByPhone(phone) != null) {
                    throw new Fail(101, "该手机号已注册");
                }
                checkCode(phone, r.get("phoneCode"));
                User u = new User();
                u.id = s.nextUser++;
                u.phone = phone;
                u.pass = pass;
                u.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                s.users.put(u.id, u);
                return o("message", "注册成功", "token", s.login(u), "user_info", info(u, false));
            }
            case "switchUser": {
                User u = s.userByPhone(r.get("phone"));
                if (u == null || !u.pass.equals(r.get("passWord"))) {
                    throw new Fail(101, "手机号或密码错误");
                }
                return o("message", "登录成功", "token", s.login(u), "user_info", info(u, true));
            }
            case "logout": {
                User u = me(r);
                s.sessions.remove(u.token);
                u.token = null;
                return o("message", "已退出登录");
            }
            case "findPassword": {
                User u = s.userByPhone(r.get("phone"));
                if (u == null) {
                    throw new Fail(101, "该手机号未注册");
                }
                u.pass = String.valueOf(100000 + (int) (Math.random() * 900000));
                System.out.println("[backend] SMS to " + u.phone + ": new password " + u.pass);
                return o("message", "密码已经发送到您的手机");
            }
            case "resetPassword": {
                User u = s.userByPhone(r.get("phone"));
                if (u == null) {
                    throw new Fail(101, "该手机号未注册");
                }
                String pass = need(r, "newPass", "请输入新密码");
                checkCode(u.phone, r.get("phoneCode"));
                u.pass = pass;
                return o("message", "密码修改成功");
            }
            case "configUser": {
                User u = me(r);
                Map<String, String> p = r.p;
                u.name = p.containsKey("userName") ? r.get("userName") : u.name;
                u.des = p.containsKey("userDes") ? r.get("userDes") : u.des;
                u.sex = p.containsKey("userSex") ? r.get("userSex") : u.sex;
                u.address = p.containsKey("address") ? r.get("address") : u.address;
                u.birthday = p.containsKey("birthday") ? r.get("birthday") : u.birthday;
                for (Upload f : files(r, "userIcon")) {
                    u.icon = s.keep(f).url;
                }
                for (Upload f : files(r, "backPic")) {
                    u.backPic = s.keep(f).url;
                }
                return o("message", "修改成功", "user_info", info(u, false));
            }
            case "userInfo": {
                User u = r.get("userId").isEmpty() ? me(r) : user(r.get("userId"));
                JSONObject ui = info(u, false);
                int photos = 0, liked = 0, women = 0;
                for (Dyn d : s.dyns.values()) {
                    photos += d.userId == u.id ? d.imgs.size() : 0;
                    liked += d.likes.containsKey(u.id) ? 1 : 0;
                }
                for (User f : s.fans(u)) {
                    women += "0".equals(f.sex) ? 1 : 0;
                }
                put(ui, "photoNum", photos, "upvoteDynamicNum", liked, "fansNum", s.fans(u).size(), "womenFansNum", women,
                        "threshold", s.seed.optInt("showThreshold"), "favoriteUserNum", u.follows.size());
                return o("version", s.version, "ifFavorite", v != null && v.follows.contains(u.id), "user_info", ui);
            }
            case "getRongCloudToken": {
                User u = me(r);
                if (u.rcToken == null) {
                    u.rcToken = u.id + "@" + Store.md5(u.token.getBytes(BackendServer.UTF8)).substring(0, 16);
                }
                return o("rcToken", u.rcToken);
            }
            // app
            case "syncConfig": {
                JSONObject c = copy(s.seed.optJSONObject("config"));
                put(c, "server_time", Store.now());
                if (v != null) {
                    put(c, "user_info", info(v, true));
                }
                return o("config", c);
            }
            case "checkVersion": {
                boolean newer = compare(s.version, r.get("version")) > 0;
                byte[] apk = s.apk();
                String file = "teamspace-" + s.version + ".apk";
                return o("update", newer ? o("url", s.base + "res/apk/" + file, "newVersion", s.version, "updateContent", s.notes,
                        "md5", Store.md5(apk), "fileSize", apk.length, "fileName", file) : o("url", "", "newVersion", s.version));
            }
            case "sideColumnData": {
                JSONObject side = s.seed.optJSONObject("side");
                return o("backPic", side.optString("backPic"), "list", side.optJSONArray("list"));
            }
            case "getNotices": {
                User u = me(r);
                return o("notices", notices(u, s.unread(u, 1), s.unread(u, 2)));
            }
            case "noticeList": {
                User u = me(r);
                int area = r.get("area").endsWith("2") ? 2 : 1;
                List<Event> all = s.area(u, area);
                int page = num(r.get("page"), 1), size = num(r.get("size"), 10);
                if (page == 1 && !all.isEmpty()) {
                    if (area == 1) {
                        u.seenArea1 = all.get(0).id;
                    } else {
                        u.seenArea2 = all.get(0).id;
                    }
                }
                int n1 = s.unread(u, 1), n2 = s.unread(u, 2);
                JSONArray list = new JSONArray();
                for (Event e : page(all, page, size)) {
                    User a = s.users.get(e.actor), t = s.users.get(e.target);
                    Dyn d = s.dyns.get(e.dyn);
                    JSONObject l = s.labels.get(e.label);
                    list.put(o("type", e.type, "content", area == 1 ? e.text1 : e.text2, "createTime", Store.time(e.time),
                            "fromUserId", a.id, "fromUserName", a.name, "fromUserIcon", a.icon, "fromRelation", u.follows.contains(a.id),
                            "dynamicId", e.dyn, "picUrl", d != null && !d.imgs.isEmpty() ? d.imgs.get(0).url : "",
                            "targetUserId", e.target, "targetUserName", t != null ? t.name : "", "targetUserIcon", t != null ? t.icon : "",
                            "targetRelation", t != null && u.follows.contains(t.id), "labelId", e.label,
                            "labelTitle", l != null ? l.optString("labelTitle") : "", "labelImg", l != null ? l.optString("labelImg") : ""));
                }
                return o("list", list, "nextpage", next(all, page, size), "notices", notices(u, n1, n2));
            }
            // dynamics
            case "uploadDynamic":
            case "uploadModelDynamic": {
                User u = me(r);
                boolean show = name.equals("uploadModelDynamic");
                List<Upload> photos = files(r, "photo");
                if (photos.isEmpty()) {
                    throw new Fail(101, "请选择要发布的图片");
                }
                int women = 0;
                for (User f : s.fans(u)) {
                    women += "0".equals(f.sex) ? 1 : 0;
                }
                if (show && women < s.seed.optInt("showThreshold")) {
                    throw new Fail(101, "因为您的女性粉丝还没有达到" + s.seed.optInt("showThreshold") + "人，暂时不能发布");
                }
                Dyn d = new Dyn();
                d.id = s.nextDyn++;
                d.userId = u.id;
                d.time = Store.now();
                d.text = r.get("dynamicText");
                for (Upload f : photos) {
                    d.imgs.add(s.keep(f));
                }
                for (int id : ids(r.get("labelIds"))) {
                    if (s.labels.containsKey(id) && !d.labels.contains(id)) {
                        d.labels.add(id);
                    }
                }
                if (show) {
                    d.type = 1;
                    d.musicId = num(r.get("musicId"), 0);
                    d.titles = tags(r.p.get("title"), "title");
                    d.contents = tags(r.p.get("content"), "content");
                    d.title = d.titles.isEmpty() ? "" : d.titles.get(0);
                    d.content = d.contents.isEmpty() ? "" : d.contents.get(0);
                }
                s.dyns.put(d.id, d);
                s.event(5, u, 0, d.id, 0, 0, 0, "发布了新照片", null);
                for (int id : ids(r.get(show ? "strOtherUserIds" : "otherUserIds"))) {
                    if (s.users.containsKey(id) && id != u.id) {
                        s.event(5, u, id, d.id, id, 0, 0, null, "提到了你");
                    }
                }
                return o("message", "发布成功", "dynamicId", d.id);
            }
            case "dynamicList": {
                List<Dyn> all = new ArrayList<Dyn>(s.dyns.values());
                Collections.reverse(all);
                int page = num(r.get("page"), 1), size = num(r.get("size"), 10);
                if (v != null && page == 1 && !all.isEmpty()) {
                    v.seenFeed = all.get(0).id;
                }
                JSONArray list = new JSONArray();
                for (Dyn d : page(all, page, size)) {
                    list.put(dyn(d, v));
                }
                JSONObject feed = o("list", list, "nextpage", next(all, page, size));
                return v == null ? feed : put(feed, "notices", notices(v, s.unread(v, 1), s.unread(v, 2)));
            }
            case "dynamicDetail":
                return o("dynamicDetail", dyn(dyn(r), v), "nextpage", 0);
            case "dynamicComments": {
                List<Comment> all = new ArrayList<Comment>(dyn(r).comments);
                Collections.reverse(all);
                int page = num(r.get("page"), 1), size = num(r.get("size"), 10);
                JSONArray list = new JSONArray();
                for (Comment c : page(all, page, size)) {
                    list.put(comment(c));
                }
                return o("list", list, "nextpage", next(all, page, size));
            }
            case "commentDynamic": {
                User u = me(r);
                Dyn d = dyn(r);
                Comment c = new Comment();
                c.text = need(r, "commentText", "评论内容不能为空");
                c.id = s.nextComment++;
                c.userId = u.id;
                c.time = Store.now();
                d.comments.add(c);
                if (d.userId != u.id) {
                    s.event(2, u, d.userId, d.id, 0, 0, c.id, "评论了：" + c.text, "：" + c.text);
                }
                for (int id : ids(r.get("otherUserIds"))) {
                    if (s.users.containsKey(id) && id != u.id && id != d.userId) {
                        s.event(2, u, id, d.id, 0, 0, c.id, null, "：" + c.text);
                    }
                }
                return o("message", "评论成功", "commentId", String.valueOf(c.id), "notices", notices(u, s.unread(u, 1), s.unread(u, 2)));
            }
            case "deleteDynamicComment": {
                User u = me(r);
                for (Dyn d : s.dyns.values()) {
                    for (Comment c : d.comments) {
                        if (String.valueOf(c.id).equals(r.get("commentId"))) {
                            if (c.userId != u.id && d.userId != u.id) {
                                throw new Fail(101, "不能删除别人的评论");
                            }
                            d.comments.remove(c);
                            s.forget(2, c.userId, d.id, 0, 0, c.id);
                            return o("message", "删除成功");
                        }
                    }
                }
                throw new Fail(101, "评论不存在");
            }
            case "deleteDynamic": {
                User u = me(r);
                Dyn d = dyn(r);
                if (d.userId != u.id) {
                    throw new Fail(101, "不能删除别人的动态");
                }
                s.dyns.remove(d.id);
                return o("message", "删除成功");
            }
            case "upvoteDynamic": {
                User u = me(r);
                Dyn d = dyn(r);
                if ("0".equals(r.get("type"))) {
                    d.likes.remove(u.id);
                    s.forget(1, u.id, d.id, 0, 0, 0);
                    return o("message", "已取消", "upvoteUserNums", d.likes.size());
                }
                if (!d.likes.containsKey(u.id)) {
                    d.likes.put(u.id, Store.now());
                    s.event(1, u, d.userId == u.id ? 0 : d.userId, d.id, 0, 0, 0, "喜欢了照片", "喜欢了你的照片");
                }
                return o("message", "点赞成功", "upvoteUserNums", d.likes.size());
            }
            case "upvoteList":
            case "dynamicImageList": {
                User u = r.get("userId").isEmpty() ? me(r) : user(r.get("userId"));
                List<Object[]> shots = new ArrayList<Object[]>();
                for (Dyn d : s.dyns.values()) {
                    Long t = name.equals("upvoteList") ? d.likes.get(u.id) : d.userId == u.id ? Long.valueOf(d.time) : null;
                    for (int i = 0; t != null && i < d.imgs.size(); i++) {
                        shots.add(new Object[]{t, d.imgs.get(i), d.id});
                    }
                }
                Collections.sort(shots, new Comparator<Object[]>() {
                    public int compare(Object[] a, Object[] b) {
                        return ((Long) b[0]).compareTo((Long) a[0]) != 0 ? ((Long) b[0]).compareTo((Long) a[0])
                                : ((Integer) b[2]).compareTo((Integer) a[2]);
                    }
                });
                JSONArray list = new JSONArray();
                JSONObject group = null;
                for (Object[] x : shots) {
                    String month = Store.month((Long) x[0]);
                    if (group == null || !month.equals(group.optString("month"))) {
                        group = o("month", month, "num", 0, "images", new JSONArray());
                        list.put(group);
                    }
                    group.optJSONArray("images").put(img((Img) x[1], (Integer) x[2]));
                    put(group, "num", group.optInt("num") + 1);
                }
                return o("list", list);
            }
            case "report": {
                User u = me(r);
                s.reports.add(new String[]{String.valueOf(u.id), r.get("type"), r.get("objectId"), r.get("reason")});
                System.out.println("[backend] report by " + u.id + ": type " + r.get("type") + " object " + r.get("objectId") + " " + r.get("reason"));
                return o("message", "您举报的内容我们会尽快处理");
            }
            // people and labels
            case "getFavoriteUser":
            case "fansList": {
                User u = r.get("userId").isEmpty() ? me(r) : user(r.get("userId"));
                return o("list", users(name.equals("fansList") ? s.fans(u) : byIds(u.follows), v, true));
            }
            case "addFavoriteUser":
            case "delFavoriteUser": {
                User u = me(r);
                String ids = r.get("userIds").isEmpty() ? r.get("userId") : r.get("userIds");
                for (int id : ids(ids)) {
                    User t = s.users.get(id);
                    if (t == null || id == u.id) {
                        throw new Fail(101, t == null ? "用户不存在" : "不能关注自己");
                    }
                    if (name.startsWith("del")) {
                        u.follows.remove(id);
                        s.forget(3, u.id, 0, id, 0, 0);
                    } else if (u.follows.add(id)) {
                        s.event(3, u, id, 0, id, 0, 0, "关注了" + t.name, "关注了你");
                    }
                }
                return o("message", name.startsWith("del") ? "已取消关注" : "关注成功", "list", users(byIds(u.follows), u, false));
            }
            case "recommendUser": {
                List<User> all = new ArrayList<User>();
                for (User u : s.users.values()) {
                    if (v == null || u.id != v.id && !v.follows.contains(u.id)) {
                        all.add(u);
                    }
                }
                Collections.sort(all, new Comparator<User>() {
                    public int compare(User a, User b) {
                        int f = s.fans(b).size() - s.fans(a).size();
                        return f != 0 ? f : b.id - a.id;
                    }
                });
                int page = num(r.get("page"), 1), size = num(r.get("size"), 10);
                JSONArray list = new JSONArray();
                for (User u : page(all, page, size)) {
                    JSONObject j = user(u, v, false);
                    JSONArray imgs = new JSONArray();
                    for (Dyn d : s.dyns.values()) {
                        for (int i = 0; d.userId == u.id && i < d.imgs.size(); i++) {
                            imgs.put(img(d.imgs.get(i), d.id));
                        }
                    }
                    while (imgs.length() > 3) {
                        imgs.remove(0);
                    }
                    list.put(put(j, "fansNum", s.fans(u).size(), "images", imgs));
                }
                return o("list", list, "nextpage", next(all, page, size));
            }
            case "getLabels":
            case "getFavoriteLable":
                return o("list", labels(name.equals("getLabels") ? s.labels.keySet() : me(r).labels, v));
            case "addFavoriteLabel":
            case "delFavoriteLable": {
                User u = me(r);
                String ids = r.get("labelIds").isEmpty() ? r.get("labelId") : r.get("labelIds");
                for (int id : ids(ids)) {
                    JSONObject l = label(String.valueOf(id));
                    if (name.startsWith("del")) {
                        u.labels.remove(id);
                        s.forget(4, u.id, 0, 0, id, 0);
                    } else if (u.labels.add(id)) {
                        s.event(4, u, 0, 0, 0, id, 0, "关注了标签" + l.optString("labelTitle"), null);
                    }
                }
                return o("message", name.startsWith("del") ? "已取消关注" : "关注成功", "list", labels(u.labels, u));
            }
            case "labelDetail": {
                JSONObject l = label(r.get("labelId"));
                List<User> people = participants(l.optInt("labelId"));
                List<JSONObject> images = labelImages(l.optInt("labelId"));
                JSONArray imageList = new JSONArray();
                for (JSONObject i : page(images, 1, 12)) {
                    imageList.put(i);
                }
                JSONObject out = labels(Collections.singleton(l.optInt("labelId")), v).optJSONObject(0);
                return put(out, "userNum", people.size(), "imageNum", images.size(), "userList", users(page(people, 1, 12), v, true),
                        "imageList", imageList);
            }
            case "labelImageList": {
                List<JSONObject> images = labelImages(label(r.get("labelId")).optInt("labelId"));
                int page = num(r.get("page"), 1), size = num(r.get("size"), 12);
                return o("imageList", new JSONArray(page(images, page, size)), "nextpage", next(images, page, size));
            }
            case "labelUserList": {
                List<User> people = participants(label(r.get("labelId")).optInt("labelId"));
                int page = num(r.get("page"), 1), size = num(r.get("size"), 20);
                return o("userList", users(page(people, page, size), v, true), "nextpage", next(people, page, size));
            }
            // search and the rest
            case "search": {
                String q = r.get("searchText").toLowerCase();
                List<User> us = new ArrayList<User>();
                Set<Integer> ls = new LinkedHashSet<Integer>();
                JSONArray ds = new JSONArray();
                for (User u : s.users.values()) {
                    if (!q.isEmpty() && (u.name + "\n" + u.des).toLowerCase().contains(q)) {
                        us.add(u);
                    }
                }
                for (JSONObject l : s.labels.values()) {
                    if (!q.isEmpty() && (l.optString("labelTitle") + "\n" + l.optString("labelDes")).toLowerCase().contains(q)) {
                        ls.add(l.optInt("labelId"));
                    }
                }
                List<Dyn> all = new ArrayList<Dyn>(s.dyns.values());
                Collections.reverse(all);
                for (Dyn d : all) {
                    String text = d.text + "\n" + d.title;
                    for (int id : d.labels) {
                        text += "\n" + s.labels.get(id).optString("labelTitle");
                    }
                    if (!q.isEmpty() && text.toLowerCase().contains(q)) {
                        ds.put(dyn(d, v));
                    }
                }
                return o("users", users(us, v, false), "labels", labels(ls, v), "dynamics", ds);
            }
            case "stickerList":
                return o("stickers", s.seed.optJSONArray("stickers"));
            case "modelList":
                return o("musicList", s.seed.optJSONArray("music"));
            case "dreamTagList":
                return o("list", s.seed.optJSONArray("dreamTags"));
            case "dreamList": {
                User u = me(r);
                List<User> dreamers = new ArrayList<User>();
                for (User x : s.users.values()) {
                    if (!x.dreamWord.isEmpty()) {
                        dreamers.add(x);
                    }
                }
                int page = num(r.get("page"), 1), size = num(r.get("size"), 10);
                JSONArray list = new JSONArray();
                for (User x : page(dreamers, page, size)) {
                    list.put(put(dream(x), "userId", x.id, "userName", x.name, "userIcon", x.icon));
                }
                return o("user_info", dream(u), "list", list, "nextpage", next(dreamers, page, size));
            }
            case "dreamWordUpdate": {
                User u = me(r);
                u.dreamWord = need(r, "dreamWord", "请写下你的梦想");
                u.dreamTag = r.get("dreamTag");
                List<Upload> photos = files(r, "photo");
                if (!photos.isEmpty()) {
                    u.dreamPics.clear();
                    for (Upload f : photos) {
                        u.dreamPics.add(s.keep(f).url);
                    }
                }
                return o("message", "梦想已保存");
            }
            default:
                return null;
        }
    }

    // --- who is asking

    private User viewer(Req r) {
        Integer id = s.sessions.get(r.get("token"));
        return id == null ? null : s.users.get(id);
    }

    private User me(Req r) {
        if (r.get("token").isEmpty()) {
            throw new Fail(107, "请先登录");
        }
        User u = viewer(r);
        if (u == null) {
            throw new Fail(103, "您的账号已在其他设备登录，请重新登录");
        }
        return u;
    }

    private void checkCode(String phone, String phoneCode) {
        String code = s.codes.get(phone);
        if (code == null || !Store.md5((phone + code).getBytes(BackendServer.UTF8)).equalsIgnoreCase(phoneCode)) {
            throw new Fail(101, "验证码错误");
        }
        s.codes.remove(phone);
    }

    private static String need(Req r, String key, String message) {
        if (r.get(key).isEmpty()) {
            throw new Fail(101, message);
        }
        return r.get(key);
    }

    private static List<Upload> files(Req r, String part) {
        List<Upload> f = r.files.get(part);
        return f == null ? new ArrayList<Upload>() : f;
    }

    private User user(String id) {
        User u = s.users.get(num(id, 0));
        if (u == null) {
            throw new Fail(101, "用户不存在");
        }
        return u;
    }

    private Dyn dyn(Req r) {
        Dyn d = s.dyns.get(num(r.get("dynamicId"), 0));
        if (d == null) {
            throw new Fail(101, "该动态已被删除");
        }
        return d;
    }

    private JSONObject label(String id) {
        JSONObject l = s.labels.get(num(id, 0));
        if (l == null) {
            throw new Fail(101, "标签不存在");
        }
        return l;
    }

    private List<User> byIds(Collection<Integer> ids) {
        List<User> list = new ArrayList<User>();
        for (int id : ids) {
            if (s.users.containsKey(id)) {
                list.add(s.users.get(id));
            }
        }
        return list;
    }

    private List<User> participants(int labelId) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (User u : s.users.values()) {
            if (u.labels.contains(labelId)) {
                ids.add(u.id);
            }
        }
        for (Dyn d : s.dyns.values()) {
            if (d.labels.contains(labelId)) {
                ids.add(d.userId);
            }
        }
        return byIds(ids);
    }

    private List<JSONObject> labelImages(int labelId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Dyn d : s.dyns.values()) {
            for (int i = 0; d.labels.contains(labelId) && i < d.imgs.size(); i++) {
                list.add(0, img(d.imgs.get(i), d.id));
            }
        }
        return list;
    }

    // --- JSON as the app's parsers read it

    private JSONObject info(User u, boolean talentAsBoolean) {
        boolean t = s.talent(u);
        return o("userId", u.id, "userName", u.name, "userIcon", u.icon, "userSex", u.sex, "userTitle", t ? s.seed.optString("talentTitle") : "",
                "birthday", u.birthday, "address", u.address, "userDes", u.des, "backPic", u.backPic,
                "isTalent", talentAsBoolean ? (Object) t : (Object) (t ? 1 : 0));
    }

    private JSONObject user(User u, User viewer, boolean talentAsBoolean) {
        return put(info(u, talentAsBoolean), "ifFavorite", viewer != null && viewer.follows.contains(u.id));
    }

    private JSONArray users(List<User> list, User viewer, boolean talentAsBoolean) {
        JSONArray a = new JSONArray();
        for (User u : list) {
            a.put(user(u, viewer, talentAsBoolean));
        }
        return a;
    }

    private JSONArray labels(Collection<Integer> ids, User viewer) {
        JSONArray a = new JSONArray();
        for (int id : ids) {
            JSONObject l = s.labels.get(id);
            if (l != null) {
                a.put(put(copy(l), "ifFavorite", viewer != null && viewer.labels.contains(id)));
            }
        }
        return a;
    }

    private static JSONObject img(Img i, int dynamicId) {
        return o("smallImage", i.url, "middleImage", i.url, "bigImage", i.url, "bigImageSize", i.size, "dynamicId", dynamicId);
    }

    private JSONObject comment(Comment c) {
        User u = s.users.get(c.userId);
        return o("commentId", String.valueOf(c.id), "userId", c.userId, "userName", u != null ? u.name : "", "userIcon", u != null ? u.icon : "",
                "commentText", c.text, "createTime", Store.time(c.time));
    }

    private JSONObject dyn(Dyn d, User viewer) {
        User u = s.users.get(d.userId);
        JSONArray images = new JSONArray(), labels = labels(d.labels, viewer), likers = new JSONArray(), comments = new JSONArray();
        for (Img i : d.imgs) {
            images.put(img(i, d.id));
        }
        for (int id : d.likes.keySet()) {
            User l = s.users.get(id);
            if (l != null) {
                likers.put(o("userId", l.id, "userName", l.name, "userIcon", l.icon));
            }
        }
        for (int i = Math.max(0, d.comments.size() - 3); i < d.comments.size(); i++) {
            comments.put(comment(d.comments.get(i)));
        }
        JSONObject first = labels.length() > 0 ? labels.optJSONObject(0) : new JSONObject();
        String page = s.base + "html/show.html?dynamicId=" + d.id;
        JSONObject j = o("dynamicId", d.id, "dynamicType", d.type, "dynamicText", d.text, "createTime", Store.time(d.time),
                "userId", d.userId, "userName", u != null ? u.name : "", "userIcon", u != null ? u.icon : "", "isTalent", u != null && s.talent(u) ? 1 : 0,
                "labelId", first.optInt("labelId"), "labelTitle", first.optString("labelTitle"), "labelImg", first.optString("labelImg"),
                "dynamicUrl", d.type == 1 ? page : "", "dynamicShareUrl", page, "dynamicSharePic", d.imgs.isEmpty() ? "" : d.imgs.get(0).url,
                "upvoteTag", viewer != null && d.likes.containsKey(viewer.id) ? 1 : 0, "images", images, "labels", labels,
                "upvoteUserNums", d.likes.size(), "upvoteUsers", likers, "commentNums", d.comments.size(), "comments", comments);
        return d.type == 1 ? put(j, "modelDynamicDetail", o("title", d.title, "content", d.content)) : j;
    }

    private JSONObject notices(User u, int area1, int area2) {
        int feed = 0;
        for (Dyn d : s.dyns.values()) {
            feed += d.id > u.seenFeed && d.userId != u.id ? 1 : 0;
        }
        JSONArray from = new JSONArray();
        Set<Integer> seen = new LinkedHashSet<Integer>();
        List<Event> mine = s.area(u, 2);
        for (int i = 0; i < area2 && i < mine.size() && seen.size() < 5; i++) {
            User a = s.users.get(mine.get(i).actor);
            if (seen.add(a.id)) {
                from.put(o("fromUserId", a.id, "fromUserName", a.name, "fromUserIcon", a.icon));
            }
        }
        JSONObject office = copy(s.seed.optJSONObject("office"));
        return o("indexArea", o("noticeNum", feed), "messageArea", o("noticeNum", s.unread(u, 1) + s.unread(u, 2)),
                "indexTopArea", o("noticeNum", area2, "list", from), "messageArea_1", o("noticeNum", area1),
                "messageArea_2", o("noticeNum", area2), "messageArea_3", office, "alertMessageList", new JSONArray());
    }

    private static JSONObject dream(User u) {
        JSONArray pics = new JSONArray();
        for (String p : u.dreamPics) {
            pics.put(o("picUrl", p));
        }
        return o("dreamTag", u.dreamTag, "dreamWord", u.dreamWord, "dreamBackPicList", pics);
    }

    // --- small helpers

    static JSONObject o(Object... kv) {
        return put(new JSONObject(), kv);
    }

    static JSONObject put(JSONObject j, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) {
                j.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    static JSONObject copy(JSONObject j) {
        try {
            return new JSONObject(j.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject find(JSONArray a, String key, int value) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i).optInt(key) == value) {
                return a.optJSONObject(i);
            }
        }
        return null;
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (String x : list.split(",")) {
            if (num(x, 0) > 0) {
                ids.add(num(x, 0));
            }
        }
        return ids;
    }

    /** "<title>a</title><title>b</title>" -> [a, b] */
    private static List<String> tags(String text, String tag) {
        List<String> list = new ArrayList<String>();
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(text == null ? "" : text);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() || size <= 0 ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int next(List<?> all, int page, int size) {
        return size > 0 && page * size < all.size() ? page + 1 : 0;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
