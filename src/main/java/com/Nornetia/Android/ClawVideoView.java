/*
 * Plays the video at the intent's data URI full screen. Playback ends when the video completes or
 * on the first touch, which finishes the activity with RESULT_OK. Pausing needs a lifecycle pause
 * and a focus loss together, and resuming needs onResume and regained focus together; the static
 * flags record which events have arrived, in either order.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.norlania.skynet.SkyNetManager;

public class ClawVideoView extends Activity
	implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, OnTouchListener {

	/**
	 * These flags are static and outlive each instance, so every finishing path resets them, and
	 * onCreate clears mPaused, which leaving with back leaves set.
	 * mFinished is per instance and guards against a double finish.
	 */
	private static boolean mStarted = false;
	private static boolean mPaused = false;
	private static boolean mPauseEvent = false;
	private static boolean mFocusEvent = true;

	private boolean mFinished = false;
	private VideoView mVideoView;
	private LinearLayout mLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPaused = false;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mVideoView = new VideoView(this);
		mLayout = new LinearLayout(this);
		mLayout.setGravity(Gravity.CENTER);
		mLayout.addView(mVideoView);
		setContentView(mLayout);

		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnTouchListener(this);
		mVideoView.setVideoURI(getIntent().getData());
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts only when playback is not marked paused; the player is muted when SkyNet sound is
		// disabled.
		if (!mStarted && !mPaused) {
			if(!SkyNetManager.isSoundEnable){
				mp.setVolume(0, 0);
			}
			 mVideoView.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (!mFinished) {
			setResult(Activity.RESULT_OK);
			mFinished = true;
			mStarted = false;
			mPaused = false;
			mPauseEvent = false;
			mFocusEvent = true;
			finish();
		}
	}

	/**
	 * Only the first touch is consumed and returns true; later touches, after finishing, return
	 * false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;

		if (!mFinished) {
			setResult(Activity.RESULT_OK);
			result = true;
			mFinished = true;
			mStarted = false;
			mPaused = false;
			mPauseEvent = false;
			mFocusEvent = true;
			finish();
		}

		return result;
	}

	/**
	 * Example: onPause sets mPauseEvent while focus is still held, so nothing happens until
	 * onWindowFocusChanged(false) arrives. Focus lost first waits in the same way for onPause.
	 * When the view cannot pause, playback is stopped and suspended instead.
	 */
	private void Pause() {
		if (!mPaused && !mFocusEvent && mPauseEvent) {
			if (mVideoView.canPause()) {
				mVideoView.pause();
			} else {
				mVideoView.stopPlayback();
				mVideoView.pause();
				mVideoView.suspend();
			}
			mPaused = true;
		}
	}
	
	/**
	 * Mirrors Pause: onResume and regained focus must both have arrived, in either order.
	 */
	private void Resume() {
		if (mPaused && mFocusEvent && !mPauseEvent) {
			// The fallback in Pause() released the player; resume() opens the video again.
			if (!mVideoView.canPause())
				mVideoView.resume();
			mVideoView.start();
			mPaused = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mPauseEvent = true;
		Pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mPauseEvent = false;
		Resume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean aFocus) {
		super.onWindowFocusChanged(aFocus);

		mFocusEvent = aFocus;
		if (aFocus) {
			Resume();
		} else {
			Pause();
		}
	}

	@Override
    public void onStop() {
        super.onStop();
        // Cleared on stop so that, after returning, Resume waits for a fresh focus gain, not just
        // onResume.
        mFocusEvent = false;
    }
}
