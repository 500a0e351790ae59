package net.fenvadex.MonsterShooter;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
