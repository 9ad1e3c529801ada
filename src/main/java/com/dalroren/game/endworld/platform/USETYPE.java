/*
 * Selects which role PlatformFactroy.getInstance builds a platform helper for.
 */
package com.dalroren.game.endworld.platform;

public enum USETYPE {
	BASECLASS,
	LAUNCHER,
	LOGIN,
	PAY
}
