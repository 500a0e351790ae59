// Stand-in for the game-center SDK's internals behind DGC, written for this project: the SDK and the
// service behind it (sign-in, leaderboards, SNS, mall, ads) are not to be had here. It keeps what it is
// handed, logs what reaches it, signs nobody in, and refuses the SDK's licence check.
package com.talvetro.gc;

import android.app.Activity;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.resource.Player;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * One shared instance. The short method names are the ones DGC calls.
 */
public class DGCInternal {
    private static final String TAG = "DGCInternal";
    private static final String NO_SERVICE = "the game-center service is not there";

    private static DGCInternal sInstance = null;
    private static boolean sTestMode = false;

    private DGCSettings mSettings = null;
    private Activity mActivity = null;
    private boolean mInitialized = false;

    public static DGCInternal getInstance() {
        if (sInstance == null) {
            sInstance = new DGCInternal();
        }
        return sInstance;
    }

    private static void log(String call) {
        Log.i(TAG, call);
    }

    // initialize
    public void a(Activity activity, DGCSettings settings, DGCDelegate delegate) {
        a(activity, settings, delegate, true);
    }

    public void a(Activity activity, DGCSettings settings, DGCDelegate delegate, boolean enableLogin) {
        log("initialize(" + activity + ", enableLogin=" + enableLogin + ")");
        mActivity = activity;
        mSettings = settings;
        mInitialized = true;
    }

    // isInit
    public boolean b() {
        return mInitialized;
    }

    // the check behind getChannelID
    public boolean ad() {
        return mInitialized;
    }

    // the channel id
    public String k() {
        return mSettings == null || mSettings.channelID == null ? "" : mSettings.channelID;
    }

    // setCurrentActivity
    public void b(Activity activity) {
        mActivity = activity;
    }

    // setTestMode
    public static void a(boolean enabled) {
        log("setTestMode(" + enabled + ")");
        sTestMode = enabled;
    }

    // isSoundEnabled
    public boolean Q() {
        return true;
    }

    // getSkyNetConfig: there is no config server
    public String m(String name) {
        log("getSkyNetConfig(" + name + ")");
        return null;
    }

    // isPlayerAuthenticated
    public boolean ag() {
        return false;
    }

    // getCurrentPlayer
    public Player aj() {
        return null;
    }

    // isSinaAuthorized
    public boolean Z() {
        return false;
    }

    // isBinded
    public boolean c(int snsType) {
        return false;
    }

    // the SDK's licence check: refused, as a licence server stand-in must
    public void A() {
        log("checkLicense: not licensed");
        if (mActivity != null)
            mActivity.finish();
    }

    // showLoginView
    public void a(Activity context, String callbackUrl, DGC.LoginListener listener) {
        log("showLoginView(" + callbackUrl + ")");
        listener.onLoginCanceled();
    }

    // loginInSina
    public void a(String username, String password, DGC.OnSinaLoginListener listener) {
        log("loginInSina(" + username + ")");
        listener.onLoginFailed();
    }

    // showExit: there is no exit screen to ask
    public void a(DGC.ExitCallback callback) {
        log("showExit");
        callback.onConfirmExit();
    }

    // getFriends, getFollowers, getBilateral
    public void a(Player player, int page, DGC.getFriendsCallback callback) {
        log("getFriends(" + page + ")");
        callback.onFailed(NO_SERVICE);
    }

    public void a(Player player, int page, DGC.getFollowersCallback callback) {
        log("getFollowers(" + page + ")");
        callback.onFailed(NO_SERVICE);
    }

    public void a(Player player, int page, DGC.getBilateralCallback callback) {
        log("getBilateral(" + page + ")");
        callback.onFailed(NO_SERVICE);
    }

    // addFriend
    public void a(Player player, DGC.addFriendCallback callback) {
        log("addFriend");
        callback.onFailed(NO_SERVICE);
    }

    // postMessage
    public void a(String message, DGC.postMessageCallback callback) {
        log("postMessage(" + message + ")");
        callback.onFailed(NO_SERVICE);
    }

    // updateUserInfo
    public void a(String screenName, int gender, Date birthday, String school, DGC.updateUserInfoCallback callback) {
        log("updateUserInfo(" + screenName + ", " + gender + ", " + birthday + ", " + school + ")");
        callback.onFailed(NO_SERVICE);
    }

    // checkpoint
    public void a(String checkpoint, DGC.CheckpointCallback callback) {
        log("checkpoint(" + checkpoint + ")");
        callback.onCheckPointFailed(NO_SERVICE);
    }

    // showRedeemView
    public void a(Activity context, DGC.RedeemListener listener) {
        log("showRedeemView");
        listener.onRedeemFail(NO_SERVICE);
    }

    // getCurrentPlayerScore
    public void a(String leaderboardID, String timeSpan, DGC.GetPlayerScoreCallback callback) {
        log("getCurrentPlayerScore(" + leaderboardID + ", " + timeSpan + ")");
        callback.onScoreFetchFail(NO_SERVICE);
    }

    // unbindSNS
    public void a(int snsType, DGC.UnBindSNSCallback callback) {
        log("unbindSNS(" + snsType + ")");
        callback.onunBindFailed();
    }

    // getSinaFollowers, getSinaFollowees, getSinaBilateral
    public void a(int playerID, DGC.FollowCallback callback) {
        log("getSinaFollowers(" + playerID + ")");
        callback.onFailed(NO_SERVICE);
    }

    public void b(int playerID, DGC.FollowCallback callback) {
        log("getSinaFollowees(" + playerID + ")");
        callback.onFailed(NO_SERVICE);
    }

    public void c(int playerID, DGC.FollowCallback callback) {
        log("getSinaBilateral(" + playerID + ")");
        callback.onFailed(NO_SERVICE);
    }

    // reportScore
    public void b(float score, String leaderboardIdentifier) {
        log("reportScore(" + score + ", " + leaderboardIdentifier + ")");
    }

    public void b(int score, String leaderboardIdentifier) {
        log("reportScore(" + score + ", " + leaderboardIdentifier + ")");
    }

    // updateAchievement
    public void a(float percentage, String achievementIdentifier) {
        log("updateAchievement(" + percentage + ", " + achievementIdentifier + ")");
    }

    public void r() {
        log("showDashboard");
    }

    public void t() {
        log("showLeaderboards");
    }

    public void k(String leaderboardIdentifier) {
        log("showLeaderboard(" + leaderboardIdentifier + ")");
    }

    public void w() {
        log("showAchievements");
    }

    public void L() {
        log("endSession");
    }

    public void i(String status) {
        log("updateSinaStatus(" + status + ")");
    }

    // postSnsMessage
    public void a(int snsType, String message, byte[] image) {
        log("postSnsMessage(" + snsType + ", " + message + ", " + (image == null ? 0 : image.length) + " bytes)");
    }

    // showBindSNSPage
    public void a(int snsType, String first, String second) {
        log("showBindSNSPage(" + snsType + ", " + first + ", " + second + ")");
    }

    // postSinaMessage
    public void a(String status, String[] base64Image) {
        log("postSinaMessage(" + status + ", " + Arrays.toString(base64Image) + ")");
    }

    // fetchGlobalLeaderboard
    public void a(String leaderboardId, int page, int count, int timeSpan) {
        log("fetchGlobalLeaderboard(" + leaderboardId + ", " + page + ", " + count + ", " + timeSpan + ")");
    }

    public void b(String leaderboardId, int timeSpan, int page) {
        log("fetchGlobalLeaderboard(" + leaderboardId + ", " + timeSpan + ", " + page + ")");
    }

    // fetchFriendsLeaderboard
    public void b(String leaderboardId, int page, int count, int timeSpan) {
        log("fetchFriendsLeaderboard(" + leaderboardId + ", " + page + ", " + count + ", " + timeSpan + ")");
    }

    public void a(String leaderboardId, int timeSpan, int page) {
        log("fetchFriendsLeaderboard(" + leaderboardId + ", " + timeSpan + ", " + page + ")");
    }

    public void O() {
        log("showMall");
    }

    // setGameProperty
    public void a(HashMap<String, String> gameProperty) {
        log("setGameProperty(" + gameProperty + ")");
    }

    public void C() {
        log("getGameProperty");
    }

    public void E() {
        log("showFeaturedGames");
    }

    public void s() {
        log("showOnlineDashboard");
    }

    public void F() {
        log("showAdOffers");
    }

    public void D() {
        log("showExitGameAlert");
    }

    public void x() {
        log("showAboutUs");
    }

    public void y() {
        log("showAbout");
    }

    public boolean M() {
        log("isMoreGameEnabled");
        return false;
    }

    public void N() {
        log("showMoreGames");
    }

    public void S() {
        log("showFeedbackPage");
    }

    public void P() {
        log("showGuidePage");
    }

    public boolean R() {
        log("isRedeemEnabled");
        return false;
    }

    public boolean V() {
        log("isOperaterVersion");
        return false;
    }
}
