/*
 * Gives the game one static entry point for sign-in, scores, achievements, leaderboard and social
 * queries, SNS posting, and store and info screens, while DGCInternal's singleton holds all shared
 * state. Methods that return void report outcomes, if at all, through the nested callback and
 * listener interfaces passed in. Only getChannelID checks initialization before forwarding; every
 * other method passes its arguments straight through.
 */
package com.talvetro.gamecenter;

import android.app.Activity;
import android.content.Context;

import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.resource.Player;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Static facade: every method with a body forwards to the shared com.talvetro.gc.DGCInternal
 * instance, except setTestMode, which calls a static method on that class.
 */
public class DGC {

	/**
	 * Leaderboard scope keys; unlike the SNS constants below they are not final, so their values
	 * can be reassigned at runtime.
	 */
	public static String LEADERBOARD_TYPE_FRIEND = "friend";
	public static String LEADERBOARD_TYPE_AREA = "area";
	public static String LEADERBOARD_TYPE_GLOBAL = "all";
	/**
	 * Distinct powers of two (1, 2, 4), so an OR of several, e.g. 1|4 = 5, still identifies each
	 * network; the int snsType parameters below use this type.
	 */
	public final static int TYPE_SNS_SINA = 1;
	public final static int TYPE_SNS_RENREN = 2;
	public final static int TYPE_SNS_TENCENT = 4;
	
	/**
	 * Passes no enableLogin value, leaving that to the internal three-argument overload;
	 * GameCenter calls this form with a null delegate.
	 */
	public static void initialize(Activity activity, DGCSettings param, DGCDelegate delegate) {
		com.talvetro.gc.DGCInternal.getInstance().a(activity, param, delegate);
	}
	
	public static void initialize(Activity activity, DGCSettings param, DGCDelegate delegate, boolean enableLogin) {
		com.talvetro.gc.DGCInternal.getInstance().a(activity, param, delegate, enableLogin);
	}
	
	public static boolean isPlayerAuthenticated() {
		return com.talvetro.gc.DGCInternal.getInstance().ag();
	}
	
	public static Player getCurrentPlayer() {
		return com.talvetro.gc.DGCInternal.getInstance().aj();
	}
	
	/**
	 * The float and int overloads reach different internal overloads of b by their argument's
	 * static type, e.g. reportScore(5, id) takes the int path and reportScore(5f, id) the float
	 * path.
	 */
	public static void reportScore(float score, String leaderboardIdentifier) {
		com.talvetro.gc.DGCInternal.getInstance().b(score, leaderboardIdentifier);
	}

	public static void reportScore(int score, String leaderboardIdentifier) {
		com.talvetro.gc.DGCInternal.getInstance().b(score, leaderboardIdentifier);
	}
	
	public static void updateAchievement(float percentage, String achievementIdentifier) {
		com.talvetro.gc.DGCInternal.getInstance().a(percentage, achievementIdentifier);
	}
	
	public static void showDashboard() {
		com.talvetro.gc.DGCInternal.getInstance().r();
	}
	
	public static void showLeaderboards() {
		com.talvetro.gc.DGCInternal.getInstance().t();
	}
	
	/**
	 * Returns true whatever the internal call does, so the result cannot signal failure.
	 */
	public static boolean showLeaderboard(String leaderboardIdentifier) {
		com.talvetro.gc.DGCInternal.getInstance().k(leaderboardIdentifier);
		return true;
	}
	
	public static void showAchievements() {
		com.talvetro.gc.DGCInternal.getInstance().w();
	}
	
	public static void setCurrentActivity(Activity currentActivity) {
		com.talvetro.gc.DGCInternal.getInstance().b(currentActivity);
	}
	
	public static void endSession() {
		com.talvetro.gc.DGCInternal.getInstance().L();
	}
	
	public static void updateSinaStatus(String status) {
		com.talvetro.gc.DGCInternal.getInstance().i(status);
	}
	
	public static void postSnsMessage(int snsType, String message, byte[] image) {
		com.talvetro.gc.DGCInternal.getInstance().a(snsType, message, image);
	}
	
	/**
	 * The four-argument overloads take (page, count, timeSpan) but the three-argument ones take
	 * (timeSpan, page); all are ints, so a swapped order still compiles. Targets also cross over:
	 * global's four-argument form calls a and friends' calls b, and the reverse for three
	 * arguments.
	 */
	public static void fetchGlobalLeaderboard(String leaderboardId, int page, int count, int timeSpan) {
		com.talvetro.gc.DGCInternal.getInstance().a(leaderboardId, page, count, timeSpan);
	}
	
	public static void fetchGlobalLeaderboard(String leaderboardId, int timeSpan, int page) {
		com.talvetro.gc.DGCInternal.getInstance().b(leaderboardId, timeSpan, page);
	}
	
	public static void fetchFriendsLeaderboard(String leaderboardId, int page, int count, int timeSpan) {
		com.talvetro.gc.DGCInternal.getInstance().b(leaderboardId, page, count, timeSpan);
	}
	
	public static void fetchFriendsLeaderboard(String leaderboardId, int timeSpan, int page) {
		com.talvetro.gc.DGCInternal.getInstance().a(leaderboardId, timeSpan, page);
	}
	
	public static void checkLicense() {
		com.talvetro.gc.DGCInternal.getInstance().A();
	}
	
	/**
	 * showMall and showProductsPage forward to the same internal method, as do showAbout and
	 * showAboutPage, so each pair behaves identically.
	 */
	public static void showMall() {
		com.talvetro.gc.DGCInternal.getInstance().O();
	}
	
	public static void setGameProperty(HashMap<String, String> gameProperty) {
		com.talvetro.gc.DGCInternal.getInstance().a(gameProperty);
	}
	
	public static void getGameProperty() {
		com.talvetro.gc.DGCInternal.getInstance().C();
	}
	
	@Deprecated
	public static void showChallenges() {
		
	}
	
	@Deprecated
	public static void finishChallenge(int status) {
		
	}
	
	@Deprecated
	public static void logout() {
		
	}
	
	@Deprecated
	public static void logEvent(String id) {
		
	}
	
	@Deprecated
	public static void logEvent(String id, boolean timed) {
		
	}
	
	@Deprecated
	public static void logEvent(String id, Map<String,String> parameters) {
		
	}
	
	@Deprecated
	public static void logEvent(String id, Map<String,String> parameters, boolean timed) {
		
	}
	
	public static void endTimedEvent(String id) {
	}
	
	@Deprecated
	public static void setFlurryEnabled(boolean enabled) {
		
	}
	
	@Deprecated
	public static void onStartFlurrySession(final Context context,final String flurryApiKey) {
		
	}
	
	@Deprecated
	public static void onStartSession(Context context) {
		
	}
	
	public static String getChannelID() {
		// Throws IllegalStateException whenever ad() on the internal instance returns false; the
		// message expects initialize() to have run first.
		if (!com.talvetro.gc.DGCInternal.getInstance().ad()) {
			throw new IllegalStateException("initialize() not called.");
		} else {
			String channelID = com.talvetro.gc.DGCInternal.getInstance().k();
			// An empty ID becomes "DEFAULT" and anything else is returned as is, e.g. "" gives
			// "DEFAULT" and "abc" gives "abc"; a null ID would throw NullPointerException at
			// equals.
			return channelID.equals("") ? "DEFAULT" : channelID;
		}
	}
	
	public static String getSkyNetConfig(String name) {
		return com.talvetro.gc.DGCInternal.getInstance().m(name);
	}
	
	public static void showFeaturedGames() {
		com.talvetro.gc.DGCInternal.getInstance().E();
	}
	
	/**
	 * getFriends, getFollowers and getBilateral all call a(player, page, callback); Java picks the
	 * internal overload from the callback's static type, so changing a parameter type here
	 * reroutes the call.
	 */
	public static void getFriends(Player player, int page, getFriendsCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(player, page, callback);
	}
	
	public static void getFollowers(Player player, int page, getFollowersCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(player, page, callback);
	}
	
	public static void getBilateral(Player player, int page, getBilateralCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(player, page, callback);
	}
	
	public static void addFriend(Player player, addFriendCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(player, callback);
	}
	
	public static void postMessage(String message, postMessageCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(message, callback);
	}
	
	public static void updateUserInfo(String screenName, int gender, Date birthday, String school, updateUserInfoCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(screenName, gender, birthday, school, callback);
	}
	
	public static void showOnlineDashboard() {
		com.talvetro.gc.DGCInternal.getInstance().s();
	}
	
	public static void showAdOffers() {
		com.talvetro.gc.DGCInternal.getInstance().F();
	}
	
	public static void showExitGameAlert() {
		com.talvetro.gc.DGCInternal.getInstance().D();
	}
	
	public static void checkpoint(String checkpoint, CheckpointCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(checkpoint, callback);
	}
	
	/**
	 * Ad preloading is not supported; the callback, if given, always reports failure.
	 */
	public static void preloadADWithKey(String playTime,PreloadADCallback callback) {
		if(callback!=null)callback.onPreloadAdFailed();
	}
	
	/**
	 * Ads are not supported; this does nothing.
	 */
	public static void showADWithKey(String playTime) {
		
	}
	
	/**
	 * GameCenter.AuthenticateImpl reads this right after initialize to set its availability flag.
	 */
	public static boolean isInit() {
		return com.talvetro.gc.DGCInternal.getInstance().b();
	}
	
	public static void showAboutUs() {
		com.talvetro.gc.DGCInternal.getInstance().x();
	}
	
	public static void showAbout() {
		com.talvetro.gc.DGCInternal.getInstance().y();
	}
	
	public static void showAboutPage() {
		com.talvetro.gc.DGCInternal.getInstance().y();
	}
	
	public static void showLoginView(Activity context, String callbackUrl, LoginListener listener) {
		com.talvetro.gc.DGCInternal.getInstance().a(context, callbackUrl, listener);
	}
	
	public static void showExit(DGC.ExitCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(callback);
	}
	
	public static boolean isMoreGameEnabled() {
		return com.talvetro.gc.DGCInternal.getInstance().M();
	}
	
	public static void showMoreGames() {
		com.talvetro.gc.DGCInternal.getInstance().N();
	}
	
	public static void showFeedbackPage() {
		com.talvetro.gc.DGCInternal.getInstance().S();
	}
	
	public static void showRedeemView(Activity context, RedeemListener listener) {
		com.talvetro.gc.DGCInternal.getInstance().a(context, listener);
	}
	
	public static void showProductsPage() {
		com.talvetro.gc.DGCInternal.getInstance().O();
	}
	
	public static void showGuidePage() {
		com.talvetro.gc.DGCInternal.getInstance().P();
	}
	
	public static boolean isSoundEnabled() {
		return com.talvetro.gc.DGCInternal.getInstance().Q();
	}
	
	public static boolean isRedeemEnabled() {
		return com.talvetro.gc.DGCInternal.getInstance().R();
	}
	
	public static boolean isOperaterVersion() {
		return com.talvetro.gc.DGCInternal.getInstance().V();
	}
	
	public static void setTestMode(boolean enabled) {
		com.talvetro.gc.DGCInternal.a(enabled);
	}
	
	/**
	 * timeSpan is a String here, while the fetch*Leaderboard methods take it as an int.
	 */
	public static void getCurrentPlayerScore(String leaderboardID, String timeSpan,
			GetPlayerScoreCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(leaderboardID, timeSpan, callback);
	}
	
	public static void unbindSNS(int snsType, UnBindSNSCallback callback) {
		com.talvetro.gc.DGCInternal.getInstance().a(snsType, callback);
	}
	
	/**
	 * Varargs: with no images passed, the internal call receives an empty array rather than null.
	 */
	public static void postSinaMessage(String status, String... base64Image) {
		com.talvetro.gc.DGCInternal.getInstance().a(status, base64Image);
	}
	
	public static void loginInSina(String username, String password, OnSinaLoginListener listener) {
		com.talvetro.gc.DGCInternal.getInstance().a(username, password, listener);
	}
	
	public static boolean isSinaAuthorized() {
		return com.talvetro.gc.DGCInternal.getInstance().Z();
	}
	
	public static boolean isBinded(int snsType) {
		return com.talvetro.gc.DGCInternal.getInstance().c(snsType);
	}
	
	/**
	 * All three Sina queries share FollowCallback, so followee and bilateral results also arrive
	 * through onFollowersGot.
	 */
	public static void getSinaFollowers(int playerID, FollowCallback callback){
		com.talvetro.gc.DGCInternal.getInstance().a(playerID,callback);
	}
	
	public static void getSinaFollowees(int playerID,FollowCallback callback){
		com.talvetro.gc.DGCInternal.getInstance().b(playerID,callback);
	}
	
	public static void getSinaBilateral(int playerID,FollowCallback callback){
		com.talvetro.gc.DGCInternal.getInstance().c(playerID,callback);
	}
	
	public static void showBindSNSPage(int snsType) {
		// The cast gives null the static type String, so overload resolution cannot pick the
		// byte[] variant that postSnsMessage reaches with the same first two argument types.
		com.talvetro.gc.DGCInternal.getInstance().a(snsType, "", (String) null);
	}
	
	/**
	 * Receives the outcome of showExit; which of the two methods runs is decided inside
	 * DGCInternal.
	 */
	public static interface ExitCallback{
		public void onCancelExit();
		public void onConfirmExit();
	}
	
	public static interface updateUserInfoCallback{
		public void onUserInfoUpdated();
		public void onFailed(String msg);
	}
	
	public static interface postMessageCallback{
		public void onMessagePost();
		public void onFailed(String msg);
	}
	
	
	public static interface addFriendCallback{
		public void onFriendAdded();
		public void onFailed(String msg);
	}
	
	/**
	 * getFriendsCallback, getFollowersCallback and getBilateralCallback are separate types, which
	 * is what lets the three friend queries above resolve to separate internal overloads.
	 */
	public static interface getFriendsCallback{
		public void onFriendsGot(PlayerList friends);
		public void onFailed(String msg);
	}
	
	public static interface getFollowersCallback{
		public void onFollowersGot(PlayerList followers);
		public void onFailed(String msg);
	}
	
	public static interface getBilateralCallback{
		public void onBilateralGot(PlayerList followers);
		public void onFailed(String msg);
	}
	
	public static interface CheckpointCallback {
		public void onCheckPointFinished(String msg);
		public void onCheckPointFailed(String msg);
	}
	
	public static interface PreloadADCallback {
		public void onPreloadAdSuccess();
		
		public void onPreloadAdFailed();
	}
	
	public static interface LoginListener {
		
		public void onUserLoggedIn(Player playerInfo,String SessionID,String PlatformUID,String PlatformName,String Token);
		
		public void onLoginCanceled();
	}
	
	/**
	 * Passed to showRedeemView; success carries the redeemed PayableProduct and failure a message
	 * string.
	 */
	public static interface RedeemListener {
		
		public void onRedeemSucceed(PayableProduct product);
		
		public void onRedeemFail(String msg);
	}
	
	public static interface UnBindSNSCallback{
		public void onunBindSuccess();
		
		public void onunBindFailed();
	}
	
	/**
	 * Passed to getCurrentPlayerScore; success delivers a LiteScore and failure an error string.
	 */
	public static interface GetPlayerScoreCallback {
		public void onScoreFetched(LiteScore bestScore);
		
		public void onScoreFetchFail(String errorInfo);
	}
	
	public static interface OnSinaLoginListener{
		
		public void onLoginSucceeded(Player user);
		
		public void onLoginFailed();
	}
	
	public static interface FollowCallback{
		public void onFollowersGot(SinaPlayerList followers);
		public void onFailed(String errorInfo);
		
	}
}
