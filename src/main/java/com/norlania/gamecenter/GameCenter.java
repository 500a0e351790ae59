/*
 * Offers static sign-in, leaderboard and achievement entry points that route through a lazily
 * created singleton to the DGC facade. IsAvailable and IsAuthenticated only return flags cached by
 * Authenticate, so they stay false until it runs. Scores and achievement progress pass straight to
 * DGC, reordered to its (value, identifier) form.
 */
package com.norlania.gamecenter;

import android.util.Log;

import com.Nornetia.Android.ClawActivityCommon;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.resource.Player;

public class GameCenter 
{
    /**
     * Set only in AuthenticateImpl and never refreshed, so a sign-in that completes later is not
     * seen until Authenticate runs again.
     */
    private boolean mIsAuthenticated = false;
    private boolean mIsAvailable = false;
    private static GameCenter s_instance = null;

    public static final String TAG = "GameCenter";

    /**
     * Creates the instance and runs initialize() on the first call only; later calls return that
     * same object.
     */
    public static GameCenter getInstance() {
        if(s_instance == null) {
            s_instance = new GameCenter();
            s_instance.initialize();
        }
        return s_instance;
    }

    public void initialize() {
    }

    public static boolean IsAvailable() {
        return getInstance().mIsAvailable;
    }

    public static boolean IsAuthenticated() {
        return getInstance().mIsAuthenticated;
    }

    /**
     * Queries DGC directly instead of the cached flags, returning null when DGC has no current
     * player.
     */
    public static String GetPlayerId() {
        Player ply = DGC.getCurrentPlayer();
        if(ply == null)
            return null;
        else
            return ply.id;
    }
	
    public static void Authenticate(String channelID, String gameID, String gameKey, String gameSecret) {
        getInstance().AuthenticateImpl(channelID, gameID, gameKey, gameSecret);

    }

    public void AuthenticateImpl(String channelID, String gameID, String gameKey, String gameSecret) {    	
        // Uses the activity held in ClawActivityCommon.mActivity and passes a null delegate; the
        // flags below are read straight after this call.
        DGC.initialize(ClawActivityCommon.mActivity, new DGCSettings(channelID, gameID, gameKey, gameSecret), null);
        mIsAvailable = DGC.isInit();
        mIsAuthenticated = DGC.isPlayerAuthenticated();
    }
	
    public static void ShowLeaderboard(String category) {
        getInstance().ShowLeaderboardImpl(category);        
    }

    public void ShowLeaderboardImpl(String category) {
        // DGC.showLeaderboards takes no argument, so in either branch category only changes the
        // logged text.
        if(category == null){
            Log.i(TAG, "GameCenter:ShowLeaderboardImpl(): without category.");
		    DGC.showLeaderboards();       
    	}else    	
        {       		
        	Log.i(TAG, "GameCenter:ShowLeaderboardImpl(): with category: "+category);
			DGC.showLeaderboards();
        }
    }

    public static void ShowAchievements() {
        getInstance().ShowAchievementsImpl();

    }

    public void ShowAchievementsImpl() {
    	Log.i(TAG, "GameCenter:ShowAchievementsImpl().");
        DGC.showAchievements();
    }

    public static void SubmitScore(String category, int score) {
        getInstance().SubmitScoreImpl(category, score, null);
    }

    public void SubmitScoreImpl(String category, int score) {
        SubmitScoreImpl(category, score, null);
    }

    /**
     * DGC.reportScore takes (score, identifier), so the pair is swapped here, and the int overload
     * is chosen because score is an int.
     */
    public void SubmitScoreImpl(String category, int score, byte[] data) {
        DGC.reportScore(score, category);	    	 
    }

    public static void SubmitAchievement(String identifier, float percentComplete) {
        getInstance().SubmitAchievementImpl(identifier, percentComplete);

    }

    public void SubmitAchievementImpl(String identifier, float percentComplete) {
        DGC.updateAchievement(percentComplete, identifier);	     
    }

    public static void UnlockAchievement(String identifier) {
        getInstance().UnlockAchievementImpl(identifier);
    }

    public void UnlockAchievementImpl(String identifier) {
        // 100 is widened to 100.0f, e.g. UnlockAchievement("a") becomes updateAchievement(100.0f,
        // "a"), full completion on the percent scale SubmitAchievement passes through.
        DGC.updateAchievement(100, identifier);
    }
}
