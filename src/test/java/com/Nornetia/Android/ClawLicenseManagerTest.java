/*
 * Checks that every way out of the licence refusal dialog finishes the game, with the positive
 * button first opening the app's store page. Each test calls destroy on the manager's shared
 * instance before it ends.
 */
package com.Nornetia.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClawLicenseManagerTest {
    /**
     * Idling the main looper lets the posted dialog appear; the tests rely on the check ending in
     * refusal here.
     */
    private static AlertDialog refusal() {
        ClawLicenseManager.getInstance().checkLicense();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aRefusedLicenceOffersTheStoreAndLeaves() {
        ClawActivity game = Harness.game().get();
        AlertDialog dialog = refusal();
        assertEquals("This application is not licensed. Please purchase it from Google Play Store.",
                shadowOf(dialog).getMessage().toString());
        // Clicking and then idling runs the button's handler before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://market.android.com/details?id=net.fenvadex.MonsterShooter", store.getDataString());
        assertTrue(game.isFinishing());
        ClawLicenseManager.getInstance().destroy();
    }

    @Test
    public void exitAndCancelLeave() {
        ClawActivity game = Harness.game().get();
        refusal().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        ClawLicenseManager.getInstance().destroy();

        // A fresh game is needed because the first one is already finishing.
        game = Harness.game().get();
        // Cancelling, as by back or a touch outside, leaves too.
        refusal().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        ClawLicenseManager.getInstance().destroy();
    }
}
