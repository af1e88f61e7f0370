package com.peltazo.teamspace.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.net.OkHttpManager;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

/** What the home tests share: posts made as the release screen sends them, the feed tab of the main shell, its rows. */
class Home {

    /** Posts a dynamic as the given user the way DynamicUploadLoader sends it: one photo part per "w*h". */
    static int post(UserSession as, String text, String labelIds, String... sizes) throws Exception {
        // The photo sizes must be in "w*h" form: "64*48" gives one 64x48 image. Label ids go
        // through as written.
        return upload(as, "uploadDynamic", text, labelIds, sizes);
    }

    /** Posts a "show" the way the show release sends it. */
    static int show(UserSession as, String text, String... sizes) throws Exception {
        return upload(as, "uploadModelDynamic", text, "", sizes);
    }

    private static int upload(UserSession as, String call, String text, String labelIds, String... sizes) throws Exception {
        // The caller's session, made active again once the upload has answered. The upload itself
        // must run as the given user.
        UserSession was = BaseActivity.loginInfo;
        TestSupport.act(as);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dynamicText", text);
        params.put("labelIds", labelIds);
        params.put("otherUserIds", "");
        String[] paths = new String[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            // split takes a regex, so "*" is escaped. A size without "*" throws here.
            String[] wh = sizes[i].split("\\*");
            File f = File.createTempFile("photo", ".png");
            ImageIO.write(new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), BufferedImage.TYPE_INT_RGB), "png", f);
            paths[i] = f.getPath();
        }
        HashMap<String, String[]> files = new HashMap<String, String[]>();
        // Every image goes under the one part name "photo", in the order given. The row and pager
        // tests count on that order.
        files.put("photo", paths);
        JSONObject answer = new JSONObject(HttpUtil.uploadFiles("http://www.api-server.example/nbsc/" + call + ".do", params, files, true));
        TestSupport.act(was);
        return answer.getInt("dynamicId");
    }

    /** The main shell on its home tab, as a returning user opens it. */
    static HomeFragment feed() {
        // The help is marked as seen so the shell opens straight onto its tabs, as for a returning
        // user.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_SP", 0).edit().putBoolean("SP_IS_SHOW_HELP", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * The post's position in the fragment's loaded list, or -1 while it is not loaded.
     */
    static int indexOf(HomeFragment home, int dynamicId) {
        for (int i = 0; i < home.dataList.size(); i++) {
            if (home.dataList.get(i).dynamicId == dynamicId) {
                return i;
            }
        }
        return -1;
    }

    /** The feed row of the given post, bound by the list's adapter (below the pull header). */
    static View row(HomeFragment home, int dynamicId) {
        ListView list = (ListView) home.rootView.findViewById(com.peltazo.teamspace.R.id.pull_refresh_list);
        // Adapter position 0 is the pull header, so list index i is adapter position i + 1. A post
        // that is not loaded (-1) yields the header.
        return list.getAdapter().getView(indexOf(home, dynamicId) + 1, null, list);
    }

    /** Pulls up for the next page: a tap on the list's footer. */
    static void more(HomeFragment home) {
        ListView list = (ListView) home.rootView.findViewById(com.peltazo.teamspace.R.id.pull_refresh_list);
        // The last adapter position is the footer. Tapping it loads the next page.
        tap(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    /** Takes the phone's connection away (every request fails as with no route) until online(). */
    static Interceptor offline() throws Exception {
        // Every request through the shared client fails with an IOException until this same
        // instance is removed.
        Interceptor down = new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                throw new IOException("no route to host");
            }
        };
        transport().add(down);
        return down;
    }

    static void online(Interceptor down) throws Exception {
        // Removes by identity. Only the instance that offline() returned takes the failure out.
        transport().remove(down);
    }

    private static List<Interceptor> transport() throws Exception {
        // Reads the private field by name. Renaming "client" makes this throw
        // NoSuchFieldException.
        Field field = OkHttpManager.class.getDeclaredField("client");
        field.setAccessible(true);
        return ((OkHttpClient) field.get(OkHttpManager.getInstance())).interceptors();
    }

    static void tap(View v) {
        v.performClick();
        // Runs the work the click posted to the main looper, so its effects are in place on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity a) {
        // Idles first, so a start posted by an earlier tap has happened before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }
}
