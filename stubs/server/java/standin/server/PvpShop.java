/*
 * Part of the game server stand-in (see GameServer): PVP matches and logs, and the shop's goods (the PVP and shop jobs).
 */
package standin.server;

public final class PvpShop {
	PvpShop(GameServer server) {
	}
}
