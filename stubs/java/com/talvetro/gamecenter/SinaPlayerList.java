// Stand-in for the game-center SDK's SinaPlayerList, written for this project: the SDK is not served here.
package com.talvetro.gamecenter;

/**
 * A page of Sina players from the SDK. The stand-in has no players.
 */
public class SinaPlayerList {
}
