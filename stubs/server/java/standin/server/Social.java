/*
 * Part of the game server stand-in (see GameServer): friends, chat, mail, the leaderboard and notices (the social jobs).
 */
package standin.server;

public final class Social {
	Social(GameServer server) {
	}
}
