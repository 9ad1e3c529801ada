/*
 * Part of the game server stand-in (see GameServer): unions, their members, roles, applications, contributions and strikes (the union jobs).
 */
package standin.server;

public final class Unions {
	Unions(GameServer server) {
	}
}
