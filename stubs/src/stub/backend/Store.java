// Part of the backend stand-in (see BackendServer): the in-memory data, the seed it starts from
// (stubs/seed.json), the files it was sent and the small files and pages it makes itself.
package stub.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {
    final String base;
    final JSONObject seed;
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<Integer, Dyn> dyns = new LinkedHashMap<Integer, Dyn>();
    final Map<Integer, JSONObject> labels = new LinkedHashMap<Integer, JSONObject>();
    final List<Event> events = new ArrayList<Event>();
    final List<String[]> reports = new ArrayList<String[]>();
    private final Map<String, Upload> files = new HashMap<String, Upload>();
    int nextUser = 1, nextDyn = 1, nextComment = 1, nextEvent = 1, nextFile = 1;
    String version, notes;

    static final class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }

        String type() {
            String n = name.toLowerCase();
            return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                    : n.endsWith(".wav") ? "audio/wav" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : "application/octet-stream";
        }
    }

    static final class User {
        int id;
        String phone, pass, token, rcToken;
        String name = "", icon = "", sex = "", birthday = "", address = "", des = "", backPic = "";
        String dreamTag = "", dreamWord = "";
        List<String> dreamPics = new ArrayList<String>();
        final Set<Integer> follows = new LinkedHashSet<Integer>();
        final Set<Integer> labels = new LinkedHashSet<Integer>();
        int seenFeed, seenArea1, seenArea2;
    }

    static final class Img {
        final String url, size;

        Img(String url, String size) {
            this.url = url;
            this.size = size;
        }
    }

    static final class Comment {
        int id, userId;
        String text;
        long time;
    }

    static final class Dyn {
        int id, userId, type, musicId;
        String text = "", title = "", content = "";
        List<String> titles = new ArrayList<String>(), contents = new ArrayList<String>();
        final List<Img> imgs = new ArrayList<Img>();
        final List<Integer> labels = new ArrayList<Integer>();
        final Map<Integer, Long> likes = new LinkedHashMap<Integer, Long>();
        final List<Comment> comments = new ArrayList<Comment>();
        long time;
    }

    /** Something that happened: type 1 like, 2 comment, 3 follow, 4 label followed, 5 post/mention. */
    static final class Event {
        int id, type, actor, to, dyn, target, label, ref;
        String text1, text2;
        long time;
    }

    Store(String base, File seedFile) {
        this.base = base;
        try {
            seed = (JSONObject) absolute(new JSONObject(new String(BackendServer.readAll(new FileInputStream(seedFile)), BackendServer.UTF8)));
        } catch (Exception e) {
            throw new IllegalStateException("seed file " + seedFile.getAbsolutePath(), e);
        }
        JSONArray ls = seed.optJSONArray("labels");
        for (int i = 0; i < ls.length(); i++) {
            labels.put(ls.optJSONObject(i).optInt("labelId"), ls.optJSONObject(i));
        }
        JSONObject v = seed.optJSONObject("version");
        version = v.optString("newVersion");
        notes = v.optString("updateContent");
    }

    /** Seed links are written relative ("res/...", "html/..."); they are served under base. */
    private Object absolute(Object o) throws JSONException {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!"pages".equals(k)) {
                    j.put(k, absolute(j.get(k)));
                }
            }
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.length(); i++) {
                a.put(i, absolute(a.get(i)));
            }
        } else if (o instanceof String && (((String) o).startsWith("res/") || ((String) o).startsWith("html/"))) {
            return base + o;
        }
        return o;
    }

    synchronized void release(String v, String n) {
        version = v;
        notes = n;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    static String month(long t) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(t));
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    String login(User u) {
        if (u.token != null) {
            sessions.remove(u.token);
        }
        u.token = md5((u.id + ":" + System.nanoTime() + ":" + Math.random()).getBytes(BackendServer.UTF8));
        sessions.put(u.token, u.id);
        return u.token;
    }

    List<User> fans(User u) {
        List<User> list = new ArrayList<User>();
        for (User f : users.values()) {
            if (f.follows.contains(u.id)) {
                list.add(f);
            }
        }
        return list;
    }

    boolean talent(User u) {
        return fans(u).size() >= seed.optInt("talentFans", 100);
    }

    Event event(int type, User actor, int to, int dyn, int target, int label, int ref, String text1, String text2) {
        Event e = new Event();
        e.id = nextEvent++;
        e.type = type;
        e.actor = actor.id;
        e.to = to;
        e.dyn = dyn;
        e.target = target;
        e.label = label;
        e.ref = ref;
        e.text1 = text1 == null ? null : "我关注的" + actor.name + text1;
        e.text2 = text2 == null ? null : actor.name + text2;
        e.time = now();
        events.add(e);
        return e;
    }

    void forget(int type, int actor, int dyn, int target, int label, int ref) {
        for (Iterator<Event> it = events.iterator(); it.hasNext(); ) {
            Event e = it.next();
            if (e.type == type && e.actor == actor && e.dyn == dyn && e.target == target && e.label == label && e.ref == ref) {
                it.remove();
            }
        }
    }

    /** Area 1: what the people u follows did; area 2: what others did to u. Newest first. */
    List<Event> area(User u, int area) {
        List<Event> list = new ArrayList<Event>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            if (e.dyn != 0 && !dyns.containsKey(e.dyn) || !users.containsKey(e.actor) || e.actor == u.id) {
                continue;
            }
            if (area == 2 ? e.to == u.id && e.text2 != null : e.to != u.id && e.text1 != null && u.follows.contains(e.actor)) {
                list.add(e);
            }
        }
        return list;
    }

    int unread(User u, int area) {
        int n = 0;
        for (Event e : area(u, area)) {
            n += e.id > (area == 1 ? u.seenArea1 : u.seenArea2) ? 1 : 0;
        }
        return n;
    }

    /** Keeps an uploaded file and gives the URL it is served at, with its size "w*h" when an image. */
    Img keep(Upload up) {
        String n = up.name.toLowerCase();
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".png";
        String name = "file/" + (nextFile++) + ext;
        files.put(name, new Upload(name, up.data));
        String size = "640*640";
        try {
            ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(up.data));
            Iterator<ImageReader> it = ImageIO.getImageReaders(in);
            if (it.hasNext()) {
                ImageReader r = it.next();
                r.setInput(in);
                size = r.getWidth(0) + "*" + r.getHeight(0);
            }
        } catch (Exception ignored) {
        }
        return new Img(base + name, size);
    }

    /** A stored upload, or one of the files the seed names: res/img/WxH/rrggbb.png, res/tone/HZ.wav, res/apk/NAME. */
    Upload file(String name) {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        String[] p = name.split("/");
        try {
            if (p.length == 4 && p[1].equals("img")) {
                String[] wh = p[2].split("x");
                BufferedImage img = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), BufferedImage.TYPE_INT_RGB);
                int rgb = Color.decode("#" + p[3].replace(".png", "")).getRGB();
                for (int y = 0; y < img.getHeight(); y++) {
                    for (int x = 0; x < img.getWidth(); x++) {
                        img.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return new Upload(name, out.toByteArray());
            }
            if (p.length == 3 && p[1].equals("tone")) {
                return new Upload(name, wav(Integer.parseInt(p[2].replace(".wav", ""))));
            }
            if (p.length == 3 && p[1].equals("apk")) {
                return new Upload(name, apk());
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    byte[] apk() {
        return ("teamspace " + version + "\n" + notes + "\n").getBytes(BackendServer.UTF8);
    }

    private static byte[] wav(int hz) {
        int rate = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] head = {0x46464952, 36 + rate, 0x45564157, 0x20746d66, 16, 0x10001, rate, rate, 0x80001, 0x61746164, rate};
        for (int h : head) {
            for (int s = 0; s < 32; s += 8) {
                out.write(h >>> s);
            }
        }
        for (int i = 0; i < rate; i++) {
            out.write((int) (128 + 100 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out.toByteArray();
    }

    /** The seed's pages, and show.html: the web page of one post. */
    String page(String name, BackendServer.Req r) {
        if ("show.html".equals(name)) {
            Dyn d = dyns.get(Api.num(r.get("dynamicId"), 0));
            if (d == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(d.title.isEmpty() ? d.text : d.title)).append("</title></head><body><p>").append(esc(d.text)).append("</p>");
            for (int i = 0; i < d.imgs.size(); i++) {
                sb.append("<h3>").append(esc(i < d.titles.size() ? d.titles.get(i) : "")).append("</h3><img width=\"100%\" src=\"")
                        .append(d.imgs.get(i).url).append("\"><p>").append(esc(i < d.contents.size() ? d.contents.get(i) : "")).append("</p>");
            }
            JSONObject m = Api.find(seed.optJSONArray("music"), "musicId", d.musicId);
            if (m != null) {
                sb.append("<audio autoplay loop src=\"").append(m.optString("musicUrl")).append("\"></audio>");
            }
            return sb.append("</body></html>").toString();
        }
        JSONObject pages = seed.optJSONObject("pages");
        return pages.has(name) ? pages.optString(name).replace("{base}", base) : null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
