/*
 * Part of the game server stand-in (see GameServer): accounts, sessions, the crash reports sent
 * to it, and the plain answers of the update check, the download and the location lookup.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Accounts {
	/** Error codes of net/HttpCode that these routes answer. */
	static final int REPEAT_USER = 2, PASSWORD_DIFF = 8, REPEAT_EMAIL = 9, NO_USER_NAME = 11,
			PASSWORD_WRONG = 12, SESSION_WRONG = 13, GET_USER_INFO_WRONG = 17;

	/**
	 * A player's account and worth (url_get_user_worth); what other parts of the stand-in keep
	 * for the player goes in data.
	 */
	public static final class Player {
		public final long u_id;
		public final int t_id;
		public String name;
		public String password;
		public String email = "";
		public String s_code;
		public int empiric_num, bill_num, level, gold_num, img_seq, energy;
		/** The player's union, "" for none. */
		public String union_id = "";
		public final JSONObject data = new JSONObject();

		Player(long u_id, int t_id, String name, String password, JSONObject start) {
			this.u_id = u_id;
			this.t_id = t_id;
			this.name = name;
			this.password = password;
			empiric_num = start.optInt("empiric_num");
			bill_num = start.optInt("bill_num");
			level = start.optInt("level");
			gold_num = start.optInt("gold_num");
			img_seq = start.optInt("img_seq");
			energy = start.optInt("energy");
		}

		public JSONObject worth() throws Exception {
			return new JSONObject().put("empiric_num", empiric_num).put("bill_num", bill_num)
					.put("level", level).put("gold_num", gold_num).put("img_seq", img_seq)
					.put("energy", energy).put("union_id", union_id);
		}
	}

	private final GameServer server;
	private final Random random = new Random();
	private final Map<Long, Player> players = new LinkedHashMap<Long, Player>();
	/** Each crash report's fields, as sent. */
	public final List<GameServer.Request> errorReports = new ArrayList<GameServer.Request>();

	Accounts(final GameServer server) {
		this.server = server;
		server.route("url_random_user", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Player p = create(null, String.valueOf(100000 + random.nextInt(900000)));
				return new JSONObject().put("u_name", p.name).put("u_pwd", p.password);
			}
		});
		server.route("url_login", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Player p = byName(r.need("u_sign"));
				if (p == null) {
					throw new GameServer.Failure(NO_USER_NAME, "no such user");
				}
				if (!p.password.equals(server.decrypt(r.need("u_pwd")))) {
					throw new GameServer.Failure(PASSWORD_WRONG, "wrong password");
				}
				p.s_code = Long.toHexString(random.nextLong());
				return new JSONObject().put("t_id", p.t_id).put("u_id", p.u_id)
						.put("current_time", System.currentTimeMillis()).put("s_code", p.s_code)
						.put("u_name", p.name);
			}
		});
		server.route("url_modify_guest", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Player p = player(r);
				String name = r.need("u_name");
				String email = r.need("email");
				String password = server.decrypt(r.need("u_pwd"));
				Player other = byName(name);
				if (other != null && other != p) {
					throw new GameServer.Failure(REPEAT_USER, "name taken");
				}
				for (Player q : players.values()) {
					if (q != p && email.equalsIgnoreCase(q.email)) {
						throw new GameServer.Failure(REPEAT_EMAIL, "email taken");
					}
				}
				if (!password.equals(server.decrypt(r.need("confirm_pwd")))) {
					throw new GameServer.Failure(PASSWORD_DIFF, "passwords differ");
				}
				p.name = name;
				p.email = email;
				p.password = password;
				return null;
			}
		});
		server.route("url_modify_pwd", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Player p = player(r);
				if (!p.password.equals(server.decrypt(r.need("old_pwd")))) {
					throw new GameServer.Failure(PASSWORD_WRONG, "wrong password");
				}
				String password = server.decrypt(r.need("u_pwd"));
				if (!password.equals(server.decrypt(r.need("confirm_pwd")))) {
					throw new GameServer.Failure(PASSWORD_DIFF, "passwords differ");
				}
				p.password = password;
				return null;
			}
		});
		// Anyone's worth, by u_id (the player's own without one).
		server.route("url_get_user_worth", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Player self = player(r);
				String id = r.get("u_id");
				return (id == null || id.equals("null") ? self : other(r, "u_id")).worth();
			}
		});
		server.route("url_error_report", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				errorReports.add(r);
				return null;
			}
		});
		server.plainRoute("URL_SERVER_UPDATE", new GameServer.PlainRoute() {
			@Override
			public byte[] handle(GameServer.Request r) throws Exception {
				JSONObject info = new JSONObject().put("version", server.settings.getString("version"))
						.put("url", server.base() + "download");
				return new JSONObject().put("status", GameServer.OK).put("result", new JSONArray().put(info))
						.toString().getBytes(StandardCharsets.UTF_8);
			}
		});
		server.plainRoute("download", new GameServer.PlainRoute() {
			@Override
			public byte[] handle(GameServer.Request r) throws Exception {
				return new byte[server.settings.getInt("download_size")];
			}
		});
		// The geocoder: one address, the place given ("latlng=lat,lon").
		server.plainRoute("URL_LOCATION_API", new GameServer.PlainRoute() {
			@Override
			public byte[] handle(GameServer.Request r) throws Exception {
				JSONObject place = new JSONObject().put("formatted_address", r.need("latlng"));
				return new JSONObject().put("results", new JSONArray().put(place)).toString()
						.getBytes(StandardCharsets.UTF_8);
			}
		});
	}

	/** A new account; a null name gives a guest's ("P" and its number), as the client expects. */
	public Player create(String name, String password) {
		long id = 10001 + players.size();
		Player p = new Player(id, players.size() + 1, name == null ? "P" + id : name, password,
				server.settings.optJSONObject("player"));
		players.put(id, p);
		return p;
	}

	public Player byName(String name) {
		for (Player p : players.values()) {
			if (p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}

	public Player byId(long u_id) {
		return players.get(u_id);
	}

	public Iterable<Player> all() {
		return players.values();
	}

	/** The player whose u_id the request gives in that field, else the client's GET_USER_INFO_WRONG. */
	public Player other(GameServer.Request r, String field) {
		Player p = byId(r.number(field));
		if (p == null) {
			throw new GameServer.Failure(GET_USER_INFO_WRONG, "no such user");
		}
		return p;
	}

	/** The player whose session the request carries (s_code), else the client's SESSION_WRONG. */
	public Player player(GameServer.Request r) {
		String code = r.get("s_code");
		for (Player p : players.values()) {
			if (code != null && code.equals(p.s_code)) {
				return p;
			}
		}
		throw new GameServer.Failure(SESSION_WRONG, "no such session");
	}
}
