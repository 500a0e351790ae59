/*
 * Exercises ClawActivityCommon's static device helpers against Robolectric shadows once Harness
 * has started the game. Each test restarts through Harness because the helpers keep state in
 * static fields, and engine calls are read back as log lines. The audio test drives the playback
 * callback by hand, using a track whose period and writes are overridden.
 */
package com.Nornetia.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Vibrator;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClawActivityCommonTest {
    @Test
    public void deviceServicesReachTheSystem() {
        ClawActivity game = Harness.game().get();
        assertTrue(ClawActivityCommon.OpenWebBrowser("http://example.com/"));
        Intent browse = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://example.com/", browse.getDataString());

        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        ClawActivityCommon.StartVibra(50);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        ClawActivityCommon.StopVibra();
        assertFalse(shadowOf(vibrator).isVibrating());

        // Codes map 1 to portrait, and 2 and 3 both to landscape.
        ClawActivityCommon.SetOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        ClawActivityCommon.SetOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        ClawActivityCommon.SetOrientation(3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

        Locale.setDefault(Locale.FRANCE);
        assertEquals("fr", ClawActivityCommon.GetLanguageCode());
        assertEquals("FR", ClawActivityCommon.GetCountryCode());
        // False because Harness.reset cleared mIsOXKeysSwapped.
        assertFalse(ClawActivityCommon.IsOXKeysSwapped());
    }

    @Test
    public void accountsAreReadOnlyWhenConfiguredAndNullPastTheEnd() {
        ClawActivity game = Harness.game().get();
        assertEquals(0, ClawActivityCommon.GetUserAccountsCount());
        shadowOf(AccountManager.get(game)).addAccount(new Account("player@example.com", "com.google"));
        // OnStartup reads accounts only while mGetAccounts is true; the flag is cleared again so
        // other tests start without it.
        ClawConfig.mGetAccounts = true;
        ClawActivityCommon.OnStartup(game);
        ClawConfig.mGetAccounts = false;
        assertEquals(1, ClawActivityCommon.GetUserAccountsCount());
        assertEquals("player@example.com", ClawActivityCommon.GetUserAccount(0));
        // An index past the end gives null rather than throwing.
        assertNull(ClawActivityCommon.GetUserAccount(1));
        // mAccounts is static, so it is cleared to keep the count at 0 for later tests.
        ClawActivityCommon.mAccounts = null;
    }

    @Test
    public void preventDimmingActsOnlyOnAChange() {
        Harness.game();
        // With dimming prevented the lock is held, and allowing dimming releases it.
        // EnableWakeLock(true) alone then acquires nothing, and preventing dimming again
        // re-acquires it.
        ClawActivityCommon.EnableWakeLock(true);
        ClawActivityCommon.PreventDimming(true);
        assertTrue(ClawActivityCommon.mWakeLock.isHeld());
        ClawActivityCommon.PreventDimming(false);
        assertFalse(ClawActivityCommon.mWakeLock.isHeld());
        ClawActivityCommon.EnableWakeLock(true);
        assertFalse(ClawActivityCommon.mWakeLock.isHeld());
        ClawActivityCommon.PreventDimming(true);
        assertTrue(ClawActivityCommon.mWakeLock.isHeld());
    }

    @Test
    public void anAssetDescriptorReachesTheEngineAndAMissingAssetThrows() {
        Harness.game();
        assertTrue(ClawActivityCommon.FillAndroidFD("level.dat"));
        String call = Harness.engineCalls().get(Harness.engineCalls().size() - 1);
        // The descriptor must carry a non-zero offset and a length of 10 for level.dat.
        assertTrue(call, call.matches("nativeFillAndroidFD\\(fd=\\d+, offset=[1-9]\\d*, length=10\\)"));
        // A missing asset surfaces as a RuntimeException, not a false return.
        assertThrows(RuntimeException.class, () -> ClawActivityCommon.FillAndroidFD("missing.dat"));
    }

    @Test
    public void audioIsFilledByTheEngineAndWrittenToTheTrack() {
        Harness.reset();
        ClawAudio audio = new ClawAudio(22050, 2, 8192);
        audio.Start();
        // Start asks the engine for a first buffer before any period has passed.
        assertTrue(Harness.engineCalls().get(0).startsWith("nativeFillAudioBuffer("));

        // A period of 1024 stereo frames is 2048 samples, asked of the engine as 4096 bytes.
        int[] written = new int[1];
        // Overriding the period and write lets onPeriodicNotification run without a playing track;
        // written counts shorts.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 8192, AudioTrack.MODE_STREAM) {
            @Override
            public int getPositionNotificationPeriod() {
                return 1024;
            }

            @Override
            public int write(short[] data, int offset, int size) {
                written[0] += size;
                return size;
            }
        };
        audio.onPeriodicNotification(track);
        assertEquals("nativeFillAudioBuffer(len=4096)", Harness.engineCalls().get(1));
        // 2048 shorts written shows the engine's 4096 bytes were passed on whole.
        assertEquals(2048, written[0]);
        audio.Stop();
    }
}
