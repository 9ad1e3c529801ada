/*
 * Part of the game server stand-in (see GameServer): each player's hero, items, slots, tasks, training and supply (the engine's server jobs).
 */
package standin.server;

public final class Heroes {
	Heroes(GameServer server) {
	}
}
