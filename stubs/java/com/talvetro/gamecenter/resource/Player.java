// Stand-in for the game-center SDK's Player, written for this project: the SDK is not served here.
package com.talvetro.gamecenter.resource;

/**
 * A game-center player.
 */
public class Player {
    public String id;
}
