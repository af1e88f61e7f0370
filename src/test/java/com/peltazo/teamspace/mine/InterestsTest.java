/*
 * Checks the two choice screens that follow registration against what the stub backend stored.
 * Every label and every recommended user starts chosen, so each click on a row's button toggles
 * one off or back on. The saved lists are expected to equal the on-screen lists minus the rows
 * left off. The saved ids are read back through the favorite-label and favorite-user requests
 * after each screen moves on.
 */
package com.peltazo.teamspace.mine;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.mine.Screens.alert;
import static com.peltazo.teamspace.mine.Screens.opened;
import static com.peltazo.teamspace.mine.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.mine.result.RecommendUserInfo;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.view.XListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** After registration: interests from the labels, then recommended users to follow, then the main shell. */
@RunWith(RobolectricTestRunner.class)
public class InterestsTest {
    private InterestChoseActivity a;
    private ViewGroup rows;

    @Before
    public void setUp() throws Exception {
        // Three accounts are signed in, in turn, before the screen is built; the follow step later
        // needs at least two recommended users.
        TestSupport.signIn("recommended-1");
        TestSupport.signIn("recommended-2");
        TestSupport.signIn("interests");
        a = Robolectric.buildActivity(InterestChoseActivity.class).setup().get();
        rows = (ViewGroup) a.findViewById(R.id.gv_interest_grid);
        // At least three rows must be laid out before the tests click the first two.
        waitFor(() -> rows.getChildCount() > 2);
    }

    /**
     * Collects the int under key from each list entry; duplicates collapse into one, and an entry
     * without the key counts as 0 through optInt.
     */
    private static Set<Integer> ids(JSONArray list, String key) {
        Set<Integer> ids = new HashSet<Integer>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.optJSONObject(i).optInt(key));
        }
        return ids;
    }

    @Test
    public void chosenInterestsAndChosenUsersAreFollowed() throws Exception {
        LabelBean dropped = a.interests.get(0), kept = a.interests.get(1);
        rows.getChildAt(0).findViewById(R.id.label_list_focus).performClick();
        rows.getChildAt(1).findViewById(R.id.label_list_focus).performClick();
        // Row 1 is clicked twice, so it ends where it began; only row 0 stays off, so with five
        // labels four ids are saved.
        rows.getChildAt(1).findViewById(R.id.label_list_focus).performClick();
        tap(a, R.id.tv_title_right);
        waitFor(() -> opened(a, AttentionToUserActivity.class));
        Set<Integer> labels = ids(TestSupport.post("http://www.app-server.example/nbsc/getFavoriteLable.do").getJSONArray("list"), "labelId");
        assertEquals(a.interests.size() - 1, labels.size());
        assertFalse(labels.contains(dropped.labelId));
        assertTrue(labels.contains(kept.labelId));

        final AttentionToUserActivity people = TestSupport.next(a);
        final XListView list = (XListView) people.findViewById(R.id.label_user_list);
        waitFor(() -> people.users.size() > 1 && list.getChildCount() > 2);
        RecommendUserInfo skipped = people.users.get(0);
        // The first data row sits after the list's headers and shows users.get(0), the user
        // expected to be left out.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.add_recomend).performClick();
        tap(people, R.id.ib_title_right);
        waitFor(() -> opened(people, MainActivity.class));
        Set<Integer> followed = ids(TestSupport.post("http://www.app-server.example/nbsc/getFavoriteUser.do", "userId", "").getJSONArray("list"), "userId");
        assertEquals(people.users.size() - 1, followed.size());
        assertFalse(followed.contains(skipped.userId));
        assertTrue(followed.contains(people.users.get(1).userId));
    }

    @Test
    public void noInterestChosenIsRefused() {
        // One click per laid-out row turns each of them off, so nothing is chosen when the title
        // button is tapped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).findViewById(R.id.label_list_focus).performClick();
        }
        tap(a, R.id.tv_title_right);
        assertEquals("请选择一个标签", alert());
        assertFalse(opened(a, AttentionToUserActivity.class));
    }
}
