/*
 * Follows a movie from PlayMovie through ClawVideoView, started for a result, to the game's
 * onActivityResult. A touch or completion finishes the player with RESULT_OK. The game clears its
 * playing flag only for the VIDEO_VIEW request code, and muting follows
 * SkyNetManager.isSoundEnable.
 */
package com.Nornetia.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.norlania.skynet.SkyNetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ClawVideoViewTest {
    /**
     * The VideoView sits as the first child of the content view's first child, so a layout change
     * breaks this lookup.
     */
    private static VideoView videoView(ClawVideoView video) {
        ViewGroup content = video.findViewById(android.R.id.content);
        return (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static ShadowActivity.IntentForResult playMovie(ClawActivity game) {
        // PlayMovie returns true when it starts the player for a result, which the shadow records.
        assertTrue(ClawActivityCommon.PlayMovie("opening"));
        return shadowOf(game).getNextStartedActivityForResult();
    }

    @Test
    public void aMoviePlaysUntilTouchedAndItsResultClearsThePlayingFlag() {
        ClawActivity game = Harness.game().get();
        ShadowActivity.IntentForResult started = playMovie(game);
        assertEquals(ClawActivityCommon.ChildActivity.VIDEO_VIEW.ordinal(), started.requestCode);
        assertEquals("android.resource://net.fenvadex.MonsterShooter/0", started.intent.getDataString());
        ClawVideoView video = Robolectric.buildActivity(ClawVideoView.class, started.intent).setup().get();
        VideoView view = videoView(video);
        assertEquals(started.intent.getDataString(), shadowOf(view).getVideoURIString());
        // The static is set directly so onPrepared reads a known value.
        SkyNetManager.isSoundEnable = true;
        MediaPlayer player = new MediaPlayer();
        // A preset volume of 0.5 tells an untouched player from a muted one at 0.
        player.setVolume(0.5f, 0.5f);
        video.onPrepared(player);
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);

        // The touch is consumed and finishes the player, yet the flag stays set until the result
        // reaches the game.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        assertTrue(ClawActivityCommon.IsMoviePlaying());
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertFalse(ClawActivityCommon.IsMoviePlaying());
    }

    @Test
    public void oneMovieAtATimeAndOnlyTheVideoResultClearsIt() {
        ClawActivity game = Harness.game().get();
        playMovie(game);
        // A second movie is refused while the first still counts as playing.
        assertFalse(ClawActivityCommon.PlayMovie("opening"));
        // A result for any other request code leaves the flag set.
        game.onActivityResult(ClawActivityCommon.ChildActivity.VIDEO_VIEW.ordinal() + 1, Activity.RESULT_OK, null);
        assertTrue(ClawActivityCommon.IsMoviePlaying());
    }

    @Test
    public void aMovieIsMutedWhenSoundIsOffAndFinishesOnce() {
        ClawActivity game = Harness.game().get();
        Intent intent = playMovie(game).intent;
        ClawVideoView video = Robolectric.buildActivity(ClawVideoView.class, intent).setup().get();
        SkyNetManager.isSoundEnable = false;
        MediaPlayer player = new MediaPlayer();
        player.setVolume(0.5f, 0.5f);
        video.onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);

        video.onCompletion(player);
        assertTrue(video.isFinishing());
        // After completion a touch returns false, so the player is not finished a second time.
        assertFalse(video.onTouch(videoView(video), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }
}
