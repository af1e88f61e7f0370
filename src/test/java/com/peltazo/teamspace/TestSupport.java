package com.peltazo.teamspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Looper;

import com.peltazo.teamspace.mine.result.SignedUserParams;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.rongim.RongImManager;
import com.peltazo.teamspace.util.PrefUtils;
import com.peltazo.teamspace.util.SessionUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.RongIMClient;

import stub.backend.BackendServer;

/** What the tests share: the backend stand-in, a fresh signed-in user, waiting for the app's threads, and the host's part of starting what the app starts. */
public class TestSupport {
    /**
     * Seeded from the clock, so separate runs against a backend that stays up start from different
     * numbers.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    /** Starts the backend stand-in and gives the app the context its activities would set. */
    public static void backend() {
        BaseActivity.appContext = RuntimeEnvironment.getApplication();
        BackendServer.start();
    }

    public static JSONObject post(String url, String... keysAndValues) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        // Arguments alternate key and value and must come in pairs; an odd count throws on the
        // missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(HttpUtil.post(url, params, 1));
    }

    /** Posts a dynamic with one small photo for the signed-in user, as the release screen sends it; returns its id. */
    public static int postPhoto(String text) throws Exception {
        File photo = File.createTempFile("post", ".png");
        // An 8x8 image keeps the upload small.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("dynamicText", text);
        HashMap<String, String[]> files = new HashMap<String, String[]>();
        files.put("photo", new String[] { photo.getPath() });
        return new JSONObject(HttpUtil.uploadFiles("http://www.app.example/nbsc/uploadDynamic.do", fields, files, true)).getInt("dynamicId");
    }

    /** A phone number no other test has registered on the running backend. */
    public static String newPhone() {
        // The number is "139" plus eight digits. For example, counter 12345 and clock ms 678 give
        // 12345 + 67,800,000, so 13967812345. It stays at eight digits while the counter is under
        // 100000.
        return "139" + String.format("%08d", PHONES.incrementAndGet() + 100000 * (System.currentTimeMillis() % 1000));
    }

    /** Registers a new user on the backend and keeps the session the way the login screen does. */
    public static UserSession signIn(String name) throws Exception {
        backend();
        String phone = newPhone();
        // Status 100 is what the backend returns for success.
        assertEquals(100, post("http://www.app-server.example/nbsc/getCheckCode.do", "phone", phone, "type", "0").getInt("status"));
        SignedUserParams signed = new SignedUserParams();
        signed.token = phone;
        signed.timestamp = BackendServer.sentCode(phone);
        assertEquals(100, post("http://api.service.example/nbsc/regist.do", "phone", phone, "passWord", "secret6",
                "phoneCode", SignedUserParams.sign(signed)).getInt("status"));
        JSONObject login = post("https://api.example/nbsc/switchUser.do", "phone", phone, "passWord", "secret6");
        // The session is built the way the login screen keeps it, with the token from the login
        // reply.
        UserSession session = new UserSession(phone, 0, "secret6", login.getString("token"));
        session.user.userId = login.getJSONObject("user_info").getInt("userId");
        session.user.userName = name;
        SessionUtils.saveLoginInfo(true, session);
        assertTrue(BaseActivity.isLoggedIn());
        // A null name skips configUser, so the backend keeps its default name.
        if (name != null) {
            post("http://www.app.example/nbsc/configUser.do", "userName", name);
        }
        return BaseActivity.loginInfo;
    }

    /** Makes the given user the one signed in on the phone (null: a guest). */
    public static void act(UserSession user) {
        SessionUtils.saveLoginInfo(user != null, user);
        BaseActivity.isLoggedIn();
    }

    /** Logs the user in and connects the IM as the login screen does. */
    public static void connect(final UserSession user) throws Exception {
        SessionUtils.saveLoginInfo(true, user);
        PrefUtils.putString2("rcToken", "");
        RongImManager.init(MyApplication.getInstance(), 0, "");
        // The IM reports the user id as a string, so it is compared as text once the connection is
        // up.
        waitFor(() -> MyApplication.imConnected && ("" + user.user.userId).equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 s with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs the main-thread callbacks that background threads have
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives background threads time between polls.
            Thread.sleep(20);
        }
    }

    /** The host's part: launches the activity that the given one started, as a phone would. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        // Idling first lets activity starts posted to the looper be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return launch(intent);
    }

    /** Builds and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name its component; an intent with only an action has none.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
