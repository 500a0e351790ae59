// Stand-in for the game-center SDK's DGCSettings, written for this project: the SDK is not served here.
package com.talvetro.gamecenter;

/**
 * The game's keys for the game center, as GameCenter hands them.
 */
public class DGCSettings {
    public String channelID;
    public String gameID;
    public String gameKey;
    public String gameSecret;

    public DGCSettings(String channelID, String gameID, String gameKey, String gameSecret) {
        this.channelID = channelID;
        this.gameID = gameID;
        this.gameKey = gameKey;
        this.gameSecret = gameSecret;
    }
}
