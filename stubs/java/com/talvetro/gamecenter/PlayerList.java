// Stand-in for the game-center SDK's PlayerList, written for this project: the SDK is not served here.
package com.talvetro.gamecenter;

/**
 * A page of players from the SDK. The stand-in has no players.
 */
public class PlayerList {
}
