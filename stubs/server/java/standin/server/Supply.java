/*
 * Part of the game server stand-in (see GameServer): each player's system supply, which comes
 * due after a period, is drawn by its owner, and can be stolen from or sped up by other players.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class Supply {
	static final int NO_SPEED = 46, NO_SPEED_SELF = 47, STEAL_FAIL = 48, NO_STEAL_SELF = 49, OUT_SUPPLY_TIME = 50;

	/** One player's supply: when it comes due, what is left of it, and who stole or sped it. */
	public static final class State {
		public long next_draw_time;
		public int left_percent = 100;
		final List<Long> stolenBy = new ArrayList<Long>();
		final List<Long> spedBy = new ArrayList<Long>();
	}

	private final GameServer server;
	private final Map<Long, State> states = new HashMap<Long, State>();

	Supply(final GameServer server) {
		this.server = server;
		// The supply of the player u_id, as the one asking sees it.
		server.route("url_get_system_supply", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				State s = of(target(r, self));
				return new JSONObject().put("left_percent", s.left_percent)
						.put("speed_up_times", s.spedBy.size()).put("next_draw_time", s.next_draw_time)
						.put("has_speeded", s.spedBy.contains(self.u_id) ? 1 : 0)
						.put("has_strealed", s.stolenBy.contains(self.u_id) ? 1 : 0);
			}
		});
		server.route("url_draw_system_supply", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				State s = of(self);
				if (System.currentTimeMillis() < s.next_draw_time) {
					throw new GameServer.Failure(OUT_SUPPLY_TIME, "not due yet");
				}
				int bill = setting("bill_num") * s.left_percent / 100;
				self.bill_num += bill;
				states.remove(self.u_id);
				return new JSONObject().put("bill_num", bill);
			}
		});
		server.route("url_steal_system_supply", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				Accounts.Player owner = target(r, self);
				if (owner == self) {
					throw new GameServer.Failure(NO_STEAL_SELF, "own supply");
				}
				State s = of(owner);
				if (System.currentTimeMillis() < s.next_draw_time || s.stolenBy.contains(self.u_id)) {
					throw new GameServer.Failure(STEAL_FAIL, "nothing to steal");
				}
				int percent = setting("steal_percent");
				int bill = setting("bill_num") * percent / 100;
				s.left_percent -= percent;
				s.stolenBy.add(self.u_id);
				self.bill_num += bill;
				return new JSONObject().put("bill_num", bill);
			}
		});
		server.route("url_speedup_system_supply", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				Accounts.Player owner = target(r, self);
				if (owner == self) {
					throw new GameServer.Failure(NO_SPEED_SELF, "own supply");
				}
				State s = of(owner);
				if (s.spedBy.contains(self.u_id)) {
					throw new GameServer.Failure(NO_SPEED, "already sped up");
				}
				int seconds = setting("speed_up_seconds");
				s.next_draw_time -= seconds * 1000L;
				s.spedBy.add(self.u_id);
				return new JSONObject().put("speed_up_time", seconds);
			}
		});
	}

	/** A player's supply; a new one comes due a period from now. */
	public State of(Accounts.Player p) {
		State s = states.get(p.u_id);
		if (s == null) {
			s = new State();
			s.next_draw_time = System.currentTimeMillis() + setting("period_seconds") * 1000L;
			states.put(p.u_id, s);
		}
		return s;
	}

	/** The player u_id names, the one asking without it. */
	private Accounts.Player target(GameServer.Request r, Accounts.Player self) {
		return r.get("u_id") == null ? self : server.accounts.other(r, "u_id");
	}

	private int setting(String name) {
		return server.settings.optJSONObject("supply").optInt(name);
	}
}
