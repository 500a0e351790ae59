/*
 * Keeps one shared manager that remembers an activity and, on load, puts a full-size WebView over
 * the game in ClawActivityCommon.mLayout. initSkynet must run before load. Its UI-thread runnable
 * reuses a tagged view if one exists and records the result in SkyNetConfig.isShowWeb. The static
 * sound flag changes only when isSoundEnabled reads it afresh.
 */
package com.norlania.skynet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.Nornetia.Android.ClawActivityCommon;
import com.talvetro.gamecenter.DGC;

/**
 * Shows the SkyNet web view over the game and keeps the game's sound setting.
 */
public class SkyNetManager
{
    private static final String WEB_VIEW_TAG = "mywebview";

    /**
     * The game's sound setting, read from the game center by isSoundEnabled().
     */
    public static boolean isSoundEnable = true;

    private static SkyNetManager sInstance = null;

    private Activity mActivity = null;

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static SkyNetManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkyNetManager();
        }
        return sInstance;
    }

    public static boolean isSoundEnabled() {
        isSoundEnable = DGC.isSoundEnabled();
        return isSoundEnable;
    }

    /**
     * Keeps the activity that later loads show on.
     */
    public void initSkynet(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows the web view unless it already shows. A view that was only hidden is shown again
     * rather than adding a second one.
     */
    public void load() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Checked inside the runnable, so two loads queued back to back still add only one
                // view.
                if (SkyNetConfig.isShowWeb)
                    return;
                View view = ClawActivityCommon.mLayout.findViewWithTag(WEB_VIEW_TAG);
                if (view == null) {
                    WebView webView = new WebView(mActivity);
                    webView.setTag(WEB_VIEW_TAG);
                    String url = DGC.getSkyNetConfig("url");
                    // A null url leaves an empty view that is still added and shown.
                    if (url != null)
                        webView.loadUrl(url);
                    ClawActivityCommon.mLayout.addView(webView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    view = webView;
                }
                view.setVisibility(View.VISIBLE);
                SkyNetConfig.isShowWeb = true;
            }
        });
    }
}
