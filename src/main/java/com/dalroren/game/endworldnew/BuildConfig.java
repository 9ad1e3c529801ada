package com.dalroren.game.endworldnew;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
