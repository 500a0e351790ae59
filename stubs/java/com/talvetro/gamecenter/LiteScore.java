// Stand-in for the game-center SDK's LiteScore, written for this project: the SDK is not served here.
package com.talvetro.gamecenter;

/**
 * A score from the SDK. The stand-in has no scores.
 */
public class LiteScore {
}
