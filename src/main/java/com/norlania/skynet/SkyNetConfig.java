/*
 * Process-wide flag that SkyNetManager.load checks and sets.
 */
package com.norlania.skynet;

/**
 * Shared SkyNet state. isShowWeb is true while the SkyNet web view shows over the game.
 */
public class SkyNetConfig
{
    public static boolean isShowWeb = false;
}
