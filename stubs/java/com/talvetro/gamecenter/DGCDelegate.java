// Stand-in for the game-center SDK's DGCDelegate, written for this project: the SDK is not served here.
package com.talvetro.gamecenter;

/**
 * Receives the game-center SDK's events. The stand-in sends none.
 */
public interface DGCDelegate {
}
