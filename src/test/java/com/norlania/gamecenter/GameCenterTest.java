/*
 * Robolectric tests that drive the engine-facing GameCenter statics and the DGC facade, then check
 * what reached the game-center SDK by reading the messages DGCInternal logs under its own tag, one
 * per call. setUp wipes both process-wide instances and the log, and points
 * ClawActivityCommon.mActivity at a fresh activity, so each test starts uninitialised and sees
 * only its own calls.
 */
package com.norlania.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.Nornetia.Android.ClawActivityCommon;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gc.DGCInternal;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private Activity activity;

    /** GameCenter and the SDK keep one instance each for the process: start both afresh. */
    @Before
    public void setUp() {
        // Both fields are reset by name through reflection, so renaming either one makes every
        // test fail here.
        ReflectionHelpers.setStaticField(GameCenter.class, "s_instance", null);
        ReflectionHelpers.setStaticField(DGCInternal.class, "sInstance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClawActivityCommon.mActivity = activity;
        // Cleared after the activity is built, since two tests compare the whole log.
        ShadowLog.clear();
    }

    /**
     * Returns the DGCInternal messages in logging order, which is the trace of SDK calls.
     */
    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DGCInternal"))
            calls.add(item.msg);
        return calls;
    }

    @Test
    public void engineCallsReachTheGameCenter() {
        assertFalse(GameCenter.IsAvailable());
        GameCenter.Authenticate("ch1", "game", "key", "secret");
        assertTrue(GameCenter.IsAvailable());
        // After Authenticate the SDK is available but nobody is signed in, so there is no player
        // id.
        assertFalse(GameCenter.IsAuthenticated());
        assertNull(GameCenter.GetPlayerId());
        assertEquals("ch1", DGC.getChannelID());

        GameCenter.SubmitScore("board", 120);
        GameCenter.SubmitAchievement("half", 50f);
        GameCenter.UnlockAchievement("first");
        GameCenter.ShowLeaderboard("board");
        GameCenter.ShowAchievements();
        // Only the last five messages are compared because Authenticate logs its own calls first.
        // The expected text shows the int score kept as 120, the float 50 shown as 50.0, and an
        // unlocked achievement sent as 100 percent.
        List<String> calls = sdkCalls();
        assertEquals(List.of("reportScore(120, board)", "updateAchievement(50.0, half)",
                "updateAchievement(100.0, first)", "showLeaderboards", "showAchievements"),
                calls.subList(calls.size() - 5, calls.size()));
    }

    @Test
    public void facadeCallsReachTheSdk() {
        DGC.initialize(activity, new DGCSettings("ch1", "game", "key", "secret"), null);
        DGC.showDashboard();
        DGC.fetchGlobalLeaderboard("board", 1, 20, 7);
        DGC.fetchFriendsLeaderboard("board", 7, 1);
        DGC.showBindSNSPage(DGC.TYPE_SNS_SINA);
        assertTrue(DGC.isSoundEnabled());
        assertFalse(DGC.isMoreGameEnabled());
        // isSoundEnabled is absent because that SDK query logs nothing, while isMoreGameEnabled
        // does log. The three-argument initialize shows up with enableLogin=true.
        assertEquals(List.of("initialize(" + activity + ", enableLogin=true)", "showDashboard",
                "fetchGlobalLeaderboard(board, 1, 20, 7)", "fetchFriendsLeaderboard(board, 7, 1)",
                "showBindSNSPage(1, , null)", "isMoreGameEnabled"), sdkCalls());
    }

    @Test
    public void channelIdNeedsInitialiseAndAnEmptyOneIsDefault() {
        assertThrows(IllegalStateException.class, DGC::getChannelID);
        DGC.initialize(activity, new DGCSettings("", "game", "key", "secret"), null, false);
        assertEquals("DEFAULT", DGC.getChannelID());
    }

    @Test
    public void facadeRules() {
        // A one-element array lets the anonymous callback set a flag, because captured locals must
        // be effectively final.
        boolean[] failed = new boolean[1];
        DGC.preloadADWithKey("60", new DGC.PreloadADCallback() {
            public void onPreloadAdSuccess() {
            }

            public void onPreloadAdFailed() {
                failed[0] = true;
            }
        });
        // The failure callback has already run when preloadADWithKey returns, and the preload
        // leaves no SDK message.
        assertTrue(failed[0]);
        assertTrue(DGC.showLeaderboard("board"));
        DGC.postSinaMessage("hello");
        assertArrayEquals(new Object[] { "showLeaderboard(board)", "postSinaMessage(hello, [])" }, sdkCalls().toArray());
    }
}
