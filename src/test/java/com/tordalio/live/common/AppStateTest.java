/*
 * Checks the App and UserManager state kept in shared preferences: login details, login type, the
 * personal-info JSON, cached values and the set of read notices. coldStart re-runs both init
 * methods on the same Robolectric application, so a value that survives it was read back from
 * storage. The last test checks that UserManager's refresh listeners receive messages only while
 * they are added.
 */
package com.tordalio.live.common;

import com.tordalio.live.impl.ViewCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    /**
     * Re-initialises both singletons over the same application, keeping App before UserManager, so
     * later reads come from what was stored earlier.
     */
    private static void coldStart() {
        App.init(RuntimeEnvironment.getApplication());
        UserManager.init();
    }

    @Test
    public void loginStateAndCachedValuesSurviveAColdStart() {
        UserManager.getUserManager().setLoginStatus(true);
        UserManager.getUserManager().setUserInfo("username", "13800000001");
        UserManager.getUserManager().setUserInfo("sessionid", "s1");
        UserManager.getUserManager().setUserInfo("useriid", 77L);
        UserManager.getUserManager().setUserInfo("sex", 2);
        App.getApp().setLoginType(3);
        App.getApp().setPersonalInfo(null, "{\"c\":0,\"gold\":5}", "test");
        App.getApp().put("gettaskconfiglist", "[1]");

        coldStart();

        assertTrue(UserManager.getUserManager().isLogin());
        assertEquals("13800000001", UserManager.getUserManager().getUserInfo().getUserName());
        assertEquals("s1", UserManager.getUserManager().getUserInfo().getSessionid());
        // The user id was stored as the long 77 and comes back as the string "77".
        assertEquals("77", UserManager.getUserManager().getUserId());
        assertEquals(2, UserManager.getUserManager().getUserInfo().getSex());
        assertEquals(3, App.getApp().getLoginType());
        // Personal info is stored as the raw JSON string under personal_info.
        assertEquals("{\"c\":0,\"gold\":5}", App.getApp().getSharedPreferencesStorage().getString("personal_info", ""));
        assertEquals("[1]", App.getApp().get("gettaskconfiglist", ""));
    }

    @Test
    public void readNoticeSetIsACopyUntilPutBack() {
        // The set is absent at first, so the given default, null, comes back.
        assertNull(App.getApp().getSet("message_notification", null));
        Set<String> set = new HashSet<>();
        set.add("1");
        App.getApp().putSet("message_notification", set);

        Set<String> copy = App.getApp().getSet("message_notification", null);
        copy.add("2");
        // Adding "2" to the returned set leaves the count at 1, so getSet hands back a copy. The
        // entry counts only once putSet stores it, and then survives a cold start as 2.
        assertEquals(1, App.getApp().getReadMessageCount());

        App.getApp().putSet("message_notification", copy);
        coldStart();
        assertEquals(2, App.getApp().getReadMessageCount());
    }

    @Test
    public void refreshViewReachesListenersOnlyWhileRegistered() {
        final List<String> seen = new ArrayList<>();
        ViewCallback listener = new ViewCallback() {
            @Override
            public void refresh(String message) {
                seen.add(message);
            }
        };
        UserManager.getUserManager().addViewRefreshListeners(listener);
        UserManager.getUserManager().refreshView("mine_view");
        UserManager.getUserManager().removeViewRefreshListeners(listener);
        // After removal, all_view is not delivered, so seen holds only the first message.
        UserManager.getUserManager().refreshView("all_view");

        assertEquals(1, seen.size());
        assertEquals("mine_view", seen.get(0));
    }
}
