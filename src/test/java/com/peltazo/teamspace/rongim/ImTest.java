package com.peltazo.teamspace.rongim;

import static com.peltazo.teamspace.TestSupport.connect;
import static com.peltazo.teamspace.TestSupport.signIn;
import static com.peltazo.teamspace.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.mine.RongDisturbActivity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;

@RunWith(RobolectricTestRunner.class)
public class ImTest {

    /** The host's part for a rong:// screen: resolves the started intent through the manifest and launches it. */
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        ResolveInfo info = MyApplication.getInstance().getPackageManager().resolveActivity(intent, 0);
        assertTrue("no screen for " + intent.getData(), info != null);
        // The resolved component is set on the intent, then the class is loaded by its resolved
        // name and built with that intent, so the screen sees the same data and extras it was
        // started with.
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
    }

    static Intent uri(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.peltazo.teamspace/" + path));
    }

    /**
     * Walks the view tree depth first and concatenates the text of every TextView that is not a
     * Button, each followed by "|". For example, two text views "A" and "B" give "A|B|". Buttons
     * are left out because Button extends TextView.
     */
    static String text(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString();
        }
        return view instanceof TextView && !(view instanceof Button) ? ((TextView) view).getText() + "|" : "";
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        // Returns the first match in depth-first order, or null if there is none. A null text
        // matches any view of the type. A non-null text casts the view to TextView, so it may only
        // be used with TextView types.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().startsWith(text))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void send(Activity conversation, String message) {
        // The root of the conversation view is searched, so the input field and button are found
        // wherever the screen puts them. The first EditText gets the message, and the button whose
        // label starts with "发送" is clicked. Idling the looper then runs the work the send posted.
        View root = conversation.findViewById(R.id.conversation).getRootView();
        find(root, EditText.class, null).setText(message);
        find(root, Button.class, "发送").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectGivesTheImTheBackendsTokenAndUsersAndLogout2EndsIt() throws Exception {
        String tag = "" + System.nanoTime();
        final UserSession other = signIn("Other" + tag);
        UserSession me = signIn("Me" + tag);
        connect(me);
        // The stored token is expected to start with the signed-in user's id followed by "@".
        assertTrue(PrefUtils.getString2("rcToken", "").startsWith(me.user.userId + "@"));
        waitFor(() -> RongContext.getInstance().getUserInfoFromCache("" + other.user.userId) != null);
        assertEquals("Other" + tag, RongContext.getInstance().getUserInfoFromCache("" + other.user.userId).getName());

        RongImManager.logout2();
        // The looper is idled after logout2 so that disconnect work it posts has run. Only then
        // are the connection flags, the stored token and the current user id expected to be
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.imConnected || MyApplication.rongConnected);
        assertEquals("", PrefUtils.getString2("rcToken", "x"));
        assertEquals(null, RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void aMessageSentIsListedForBothUsersWithTheUnreadCount() throws Exception {
        String tag = "" + System.nanoTime();
        UserSession a = signIn("Alice" + tag), b = signIn("Bob" + tag);
        connect(a);
        ActivityController<? extends Activity> chat = open(uri("conversation/private?targetId=" + b.user.userId + "&title=Bob" + tag));
        send(chat.get(), "hello " + tag);
        // Each conversation screen is taken through pause, stop and destroy before the next one
        // opens, as leaving a screen would do.
        chat.pause().stop().destroy();
        ActivityController<? extends Activity> group = open(uri("conversation/group?targetId=g" + tag + "&title=G"));
        send(group.get(), "to the group " + tag);
        group.pause().stop().destroy();

        ActivityController<? extends Activity> aListScreen = open(new Intent(MyApplication.getInstance(), ConversationListActivity.class));
        final Activity aList = aListScreen.get();
        // The row for the private chat must show the partner's name and the last message on one
        // text, separated by a newline.
        waitFor(() -> text(aList.getWindow().getDecorView()).contains("Bob" + tag + "\nhello " + tag));
        // Clicking the first text that starts with "group" must start a list of group
        // conversations. That list is opened from the intent the activity started.
        find(aList.getWindow().getDecorView(), TextView.class, "group").performClick();
        final Activity groups = open(shadowOf(aList).getNextStartedActivity()).get();
        assertTrue(text(groups.getWindow().getDecorView()).contains("g" + tag + "\nto the group " + tag));
        aListScreen.pause().stop().destroy();

        connect(b);
        // After B connects, counterH must be 1, matching the single private message A sent to B.
        // The group message went to "g" plus the tag, not to B.
        assertEquals(1, MyApplication.counterH);
        final Activity bList = open(new Intent(MyApplication.getInstance(), ConversationListActivity.class)).get();
        // B's row shows the unread count in parentheses after Alice's name.
        waitFor(() -> text(bList.getWindow().getDecorView()).contains("Alice" + tag + " (1)\nhello " + tag));
        find(bList.getWindow().getDecorView(), TextView.class, "Alice" + tag).performClick();
        ActivityController<? extends Activity> reply = open(shadowOf(bList).getNextStartedActivity());
        assertTrue(text(reply.get().getWindow().getDecorView()).contains("hello " + tag));
        // Clicking the sender label "Alice…: " in the conversation must start a screen carrying a
        // FansBean with Alice's id.
        find(reply.get().getWindow().getDecorView(), TextView.class, "Alice" + tag + ": ").performClick();
        assertEquals(a.user.userId, ((FansBean) shadowOf(reply.get()).getNextStartedActivity().getSerializableExtra("FansBean")).userId);
        // Closing the conversation and idling must mark the chat read: both the client's unread
        // count and counterH must return to 0.
        reply.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, RongIMClient.getInstance().getUnreadCount(ConversationType.PRIVATE, "" + a.user.userId));
        assertEquals(0, MyApplication.counterH);
    }

    @Test
    public void aBlockedUserIsListedOpenedAndRemovedAfterTheConfirm() throws Exception {
        String tag = "" + System.nanoTime();
        UserSession blocked = signIn("Blocked" + tag), me = signIn("Me" + tag);
        connect(me);
        // Blocking goes straight through the client with no callback. The screen must then pick
        // the user up on its own.
        RongIMClient.getInstance().addToBlacklist("" + blocked.user.userId, null);

        final BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lvBlack);
        waitFor(() -> screen.users.size() == 1);
        assertEquals("Blocked" + tag, screen.users.get(0).userName);
        // Both the click and the long click use position 1 and act on the only listed user.
        list.performItemClick(null, 1, 1);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalHomePageAcitity.class.getName(), home.getComponent().getClassName());
        assertEquals(blocked.user.userId, ((FansBean) home.getSerializableExtra("FansBean")).userId);

        // The long-click listener is called directly. The right button of the confirm dialog that
        // follows must remove the user from the screen's list and from the client's blacklist.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogRight).performClick();
        waitFor(() -> screen.users.isEmpty());
        // A one-element array carries the callback's result out of the anonymous class, and
        // waitFor polls until the status arrives.
        final RongIMClient.BlacklistStatus[] status = new RongIMClient.BlacklistStatus[1];
        RongIMClient.getInstance().getBlacklistStatus("" + blocked.user.userId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            public void onSuccess(RongIMClient.BlacklistStatus s) { status[0] = s; }

            public void onError(RongIMClient.ErrorCode e) { }
        });
        waitFor(() -> status[0] == RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    static String quietHours() throws Exception {
        // Turns the asynchronous quiet-hours callback into the string "start/span", or "error" if
        // it fails, and waits until one of them arrives. No quiet hours gives "/0".
        final String[] got = new String[1];
        RongIMClient.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            public void onSuccess(String start, int span) { got[0] = start + "/" + span; }

            public void onError(RongIMClient.ErrorCode e) { got[0] = "error"; }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void quietHoursGoOffAndOnThroughTheImAndThePreference() throws Exception {
        connect(signIn("Quiet" + System.nanoTime()));
        RongDisturbActivity screen = Robolectric.buildActivity(RongDisturbActivity.class).setup().get();
        View toggle = screen.findViewById(R.id.notification_checkbox);

        // The first click turns the preference off and clears quiet hours. The second click sets
        // the full-day window and shows the success toast.
        toggle.performClick();
        assertFalse(PrefUtils.getBoolean2("rong_disturb", true));
        assertEquals("/0", quietHours());

        toggle.performClick();
        assertTrue(PrefUtils.getBoolean2("rong_disturb", false));
        assertEquals("00:00:00/1439", quietHours());
        assertEquals("设置消息免打扰成功", ShadowToast.getTextOfLatestToast());
    }

    static void tap(View view) {
        // Sends a down and an up event at the same point, 50 ms apart, through dispatchTouchEvent,
        // so any touch handling on the view runs. The main looper is then idled so work posted by
        // the tap completes.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChatBubbleOnAUsersPageOpensThePrivateChatAndReconnectsWhenOffline() throws Exception {
        String tag = "" + System.nanoTime();
        UserSession friend = signIn("Friend" + tag), me = signIn("Me" + tag);
        connect(me);
        // A fresh process: a home page another test left open (never paused) would still hold its bubble.
        Field manager = FloatViewManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        // MainActivity is built so that MainActivity.instance exists, because the bubble's tap
        // starts the chat from it. Its started-activity queue is cleared so the later check sees
        // only what the bubble starts.
        shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).clearNextStartedActivities();
        FansBean bean = new FansBean();
        bean.userId = friend.user.userId;
        bean.userName = "Friend" + tag;
        Robolectric.buildActivity(PersonalHomePageAcitity.class, new Intent().putExtra("FansBean", bean)).setup();

        ShadowWindowManagerImpl windows = Shadow.extract(MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE));
        View bubble = null;
        // Scans every view the window manager holds and keeps the last EmergencyFloatView it
        // finds.
        for (View view : windows.getViews()) {
            bubble = view instanceof EmergencyFloatView ? view : bubble;
        }
        assertTrue("no chat bubble", bubble != null);
        tap(bubble);
        ActivityController<? extends Activity> chat = open(shadowOf(MainActivity.instance).getNextStartedActivity());
        assertTrue(chat.get() instanceof ConversationActivity);
        assertEquals("Friend" + tag, ((TextView) chat.get().findViewById(R.id.tv_title_textview)).getText().toString());

        // Disconnecting makes the bubble's next tap reconnect instead of opening the chat, so no
        // further activity may be started.
        RongIMClient.getInstance().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.rongConnected);
        tap(bubble);
        waitFor(() -> MyApplication.rongConnected);
        assertEquals(null, shadowOf(MainActivity.instance).getNextStartedActivity());
    }
}
