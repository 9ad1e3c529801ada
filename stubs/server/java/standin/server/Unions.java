/*
 * Part of the game server stand-in (see GameServer): unions, their members, roles, applications, contributions and strikes (the union jobs).
 * What the game's operators set (the cost of a union, the salary, the strike hours and reward)
 * comes from the "unions" section of settings.json.
 */
package standin.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Unions {
	/** Error codes of net/HttpCode that these routes answer. */
	static final int NO_ENOUGH_MONEY = 36, SHORT_MONEY_OR_LEVEL = 59, HAVE_UNION = 61, MASTER_ID_WRONG = 63,
			REPEAT_APPLY_UNION = 65, NO_UNION = 69, NO_UNION_AUTH = 70, NO_UNION_APPLY = 71, NO_KICK_SELF = 72,
			OUT_FIGHT_TIME = 83, NO_REWARD = 84;
	/** Member roles (um_role). */
	public static final int MEMBER = 1, VICE_CAPTAIN = 2, CAPTAIN = 3;

	/** A member's place in a union. */
	public static final class Member {
		public int um_role;
		public int contribution;
		/** The day (epoch day) the salary was last drawn. */
		long paidDay = -1;

		Member(int role) {
			um_role = role;
		}
	}

	/** One strike result a member reported (url_add_cr_record). */
	static final class Record {
		final long u_id;
		final int amount;
		final long time;
		boolean drawn;

		Record(long u_id, int amount, long time) {
			this.u_id = u_id;
			this.amount = amount;
			this.time = time;
		}
	}

	public static final class Union {
		public final String union_id;
		public final String union_name;
		public String notice = "";
		public int level, contribution;
		/** Members by u_id, in the order they joined. */
		public final Map<Long, Member> members = new LinkedHashMap<Long, Member>();
		/** Applications: the applicant's u_id and the time of the application. */
		public final Map<Long, Long> applications = new LinkedHashMap<Long, Long>();
		final List<Record> records = new ArrayList<Record>();

		Union(String union_id, String union_name, int level) {
			this.union_id = union_id;
			this.union_name = union_name;
			this.level = level;
		}
	}

	private final GameServer server;
	private final Map<String, Union> unions = new LinkedHashMap<String, Union>();
	private long nextId = 1;

	Unions(final GameServer server) {
		this.server = server;
		// The player's own union and its members; none for a player without one.
		server.route("url_get_own_union", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				Union u = unions.get(p.union_id);
				if (u == null) {
					return null;
				}
				JSONArray list = new JSONArray();
				for (Map.Entry<Long, Member> e : u.members.entrySet()) {
					Accounts.Player m = server.accounts.byId(e.getKey());
					list.put(new JSONObject().put("u_id", String.valueOf(m.u_id)).put("t_id", m.t_id)
							.put("u_name", m.name).put("level", m.level).put("um_role", e.getValue().um_role)
							.put("contribution", e.getValue().contribution));
				}
				return new JSONObject().put("um_info", summary(u, p)).put("um_list", list);
			}
		});
		// A page of the unions, by rank; start counts from 1.
		server.route("url_list_union", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				List<Union> ranked = ranked();
				JSONArray page = new JSONArray();
				int from = (int) Math.max(1, r.number("start")) - 1;
				for (int i = from; i < ranked.size() && i < from + r.number("limit"); i++) {
					page.put(summary(ranked.get(i), p));
				}
				return page;
			}
		});
		// The unions whose name holds the text given, by rank.
		server.route("url_search_union_by_name", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				String name = r.need("union_name").toLowerCase();
				JSONArray found = new JSONArray();
				for (Union u : ranked()) {
					if (u.union_name.toLowerCase().contains(name)) {
						found.put(summary(u, p));
					}
				}
				return found;
			}
		});
		server.route("url_require_join_union", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				apply(server.accounts.player(r), r.need("union_id"));
				return null;
			}
		});
		server.route("url_create_union", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				String name = r.need("union_name");
				if (unions.containsKey(p.union_id)) {
					throw new GameServer.Failure(HAVE_UNION, "already in a union");
				}
				int cost = setting("create_cost");
				if (p.bill_num < cost) {
					throw new GameServer.Failure(SHORT_MONEY_OR_LEVEL, "not enough money");
				}
				p.bill_num -= cost;
				found(p, name);
				return null;
			}
		});
		server.route("url_updata_union_notice", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				role(u, server.accounts.player(r), VICE_CAPTAIN);
				u.notice = r.need("notice");
				return null;
			}
		});
		// The applications to the union, oldest first.
		server.route("url_list_jua_user", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				role(u, server.accounts.player(r), VICE_CAPTAIN);
				JSONArray list = new JSONArray();
				for (Map.Entry<Long, Long> e : u.applications.entrySet()) {
					Accounts.Player a = server.accounts.byId(e.getKey());
					list.put(new JSONObject().put("u_id", String.valueOf(a.u_id)).put("t_id", a.t_id)
							.put("u_name", a.name).put("level", a.level).put("apply_time", e.getValue()));
				}
				return list;
			}
		});
		server.route("url_accept_join_union", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				role(u, server.accounts.player(r), VICE_CAPTAIN);
				Accounts.Player a = server.accounts.other(r, "u_id");
				if (!u.applications.containsKey(a.u_id)) {
					throw new GameServer.Failure(NO_UNION_APPLY, "no such application");
				}
				if (unions.containsKey(a.union_id)) {
					u.applications.remove(a.u_id);
					throw new GameServer.Failure(HAVE_UNION, "already in a union");
				}
				join(u, a, MEMBER);
				return null;
			}
		});
		server.route("url_refuse_join_union", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				role(u, server.accounts.player(r), VICE_CAPTAIN);
				if (u.applications.remove(server.accounts.other(r, "u_id").u_id) == null) {
					throw new GameServer.Failure(NO_UNION_APPLY, "no such application");
				}
				return null;
			}
		});
		// The captain hands the lead to a member and becomes a member.
		server.route("url_transfer_captain", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				Member self = role(u, server.accounts.player(r), CAPTAIN);
				Member next = u.members.get(server.accounts.other(r, "u_id").u_id);
				if (next == null || next == self) {
					throw new GameServer.Failure(MASTER_ID_WRONG, "not another member");
				}
				next.um_role = CAPTAIN;
				self.um_role = MEMBER;
				return null;
			}
		});
		server.route("url_disband_union", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				role(u, server.accounts.player(r), CAPTAIN);
				for (Long id : u.members.keySet()) {
					server.accounts.byId(id).union_id = "";
				}
				unions.remove(u.union_id);
				return null;
			}
		});
		// A member leaves; the captain hands the lead on or disbands instead.
		server.route("url_exit_union", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				Accounts.Player p = server.accounts.player(r);
				if (role(u, p, MEMBER).um_role == CAPTAIN) {
					throw new GameServer.Failure(NO_UNION_AUTH, "the captain can't leave");
				}
				leave(u, p);
				return null;
			}
		});
		server.route("url_appoint_vice_captain", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				role(u, server.accounts.player(r), CAPTAIN);
				memberOf(u, server.accounts.other(r, "u_id")).um_role = VICE_CAPTAIN;
				return null;
			}
		});
		server.route("url_forfeit_vice_captain", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				role(u, server.accounts.player(r), CAPTAIN);
				memberOf(u, server.accounts.other(r, "u_id")).um_role = MEMBER;
				return null;
			}
		});
		// The captain or a vice captain puts out a member of a lower role.
		server.route("url_kick_out_union_member", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				Accounts.Player p = server.accounts.player(r);
				Member self = role(u, p, VICE_CAPTAIN);
				Accounts.Player t = server.accounts.other(r, "u_id");
				if (t == p) {
					throw new GameServer.Failure(NO_KICK_SELF, "can't kick oneself");
				}
				if (memberOf(u, t).um_role >= self.um_role) {
					throw new GameServer.Failure(NO_UNION_AUTH, "not a lower role");
				}
				leave(u, t);
				return null;
			}
		});
		// The salary due to the player today: the set salary, or 0 once drawn.
		server.route("url_get_union_pay", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				Union u = unions.get(p.union_id);
				if (u == null) {
					throw new GameServer.Failure(NO_UNION, "no union");
				}
				return new JSONObject().put("bill_num", salaryDue(u.members.get(p.u_id)));
			}
		});
		server.route("url_draw_union_pay", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				Accounts.Player p = server.accounts.player(r);
				Member m = role(u, p, MEMBER);
				int due = salaryDue(m);
				if (due == 0) {
					throw new GameServer.Failure(NO_REWARD, "drawn today");
				}
				p.bill_num += due;
				m.paidDay = LocalDate.now().toEpochDay();
				return null;
			}
		});
		// Money given to the union: each point of contribution costs contribution_ratio.
		server.route("url_add_union_contribution", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				Accounts.Player p = server.accounts.player(r);
				Member m = role(u, p, MEMBER);
				int points = (int) r.number("contribution");
				long cost = (long) points * setting("contribution_ratio");
				if (p.bill_num < cost) {
					throw new GameServer.Failure(NO_ENOUGH_MONEY, "not enough money");
				}
				p.bill_num -= cost;
				m.contribution += points;
				u.contribution += points;
				return null;
			}
		});
		// Today's strike of the union: its hours and the score its members reported in them.
		server.route("url_get_cr_info", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				role(u, server.accounts.player(r), MEMBER);
				long[] window = strikeWindow();
				int hot = 0;
				for (Record c : u.records) {
					if (c.time >= window[0] && c.time <= window[1]) {
						hot += c.amount;
					}
				}
				return strike(u, window).put("hot_point", hot);
			}
		});
		// The strike reward due to the player: one for today's strike once a result is reported,
		// drawn from the strike's start until strike_draw_hours after its close.
		server.route("url_draw_crr", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				Union u = unions.get(p.union_id);
				if (u == null || undrawn(u, p).isEmpty()) {
					return null;
				}
				long[] window = strikeWindow();
				JSONObject reward = setting().getJSONObject("strike_reward");
				return strike(u, window).put("min_draw_time", window[0])
						.put("max_draw_time", window[1] + setting("strike_draw_hours") * 3600000L)
						.put("honour", reward.getInt("honour")).put("contribution", reward.getInt("contribution"))
						.put("empiric_num", reward.getInt("empiric_num"))
						.put("monster_num", reward.getInt("monster_num"));
			}
		});
		// Draws it: the experience goes to the player, the contribution to the member and union.
		server.route("url_draw_cr_record", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				Union u = unions.get(p.union_id);
				List<Record> due = u == null ? new ArrayList<Record>() : undrawn(u, p);
				if (due.isEmpty()) {
					throw new GameServer.Failure(NO_REWARD, "no reward");
				}
				for (Record c : due) {
					c.drawn = true;
				}
				JSONObject reward = setting().getJSONObject("strike_reward");
				p.empiric_num += reward.getInt("empiric_num");
				u.members.get(p.u_id).contribution += reward.getInt("contribution");
				u.contribution += reward.getInt("contribution");
				return null;
			}
		});
		// A member's strike result, within the strike's hours.
		server.route("url_add_cr_record", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Union u = union(r);
				Accounts.Player p = server.accounts.player(r);
				role(u, p, MEMBER);
				long now = System.currentTimeMillis();
				long[] window = strikeWindow();
				if (now < window[0] || now > window[1]) {
					throw new GameServer.Failure(OUT_FIGHT_TIME, "no strike now");
				}
				u.records.add(new Record(p.u_id, (int) r.number("amount"), now));
				return null;
			}
		});
	}

	/** Founds a union with the player as its captain; returns its union_id. */
	public String found(Accounts.Player captain, String name) {
		Union u = new Union(String.valueOf(nextId++), name, setting("level"));
		unions.put(u.union_id, u);
		join(u, captain, CAPTAIN);
		return u.union_id;
	}

	/** The player applies to join the union. */
	public void apply(Accounts.Player p, String unionId) {
		Union u = unions.get(unionId);
		if (u == null) {
			throw new GameServer.Failure(NO_UNION, "no such union");
		}
		if (unions.containsKey(p.union_id)) {
			throw new GameServer.Failure(HAVE_UNION, "already in a union");
		}
		if (u.applications.containsKey(p.u_id)) {
			throw new GameServer.Failure(REPEAT_APPLY_UNION, "already applied");
		}
		u.applications.put(p.u_id, System.currentTimeMillis());
	}

	/** The player joins the union in that role, as its leaders let them in. */
	public void admit(Accounts.Player p, String unionId, int role) {
		join(unions.get(unionId), p, role);
	}

	/** A union by its union_id, or null. */
	public Union get(String unionId) {
		return unions.get(unionId);
	}

	private void join(Union u, Accounts.Player p, int role) {
		u.members.put(p.u_id, new Member(role));
		p.union_id = u.union_id;
		for (Union other : unions.values()) {
			other.applications.remove(p.u_id);
		}
	}

	private void leave(Union u, Accounts.Player p) {
		u.members.remove(p.u_id);
		p.union_id = "";
	}

	/** The unions by rank: the most contribution first, then the oldest. */
	private List<Union> ranked() {
		List<Union> list = new ArrayList<Union>(unions.values());
		Collections.sort(list, new Comparator<Union>() {
			@Override
			public int compare(Union a, Union b) {
				return b.contribution - a.contribution;
			}
		});
		return list;
	}

	private JSONObject summary(Union u, Accounts.Player asking) throws Exception {
		String captain = "";
		for (Map.Entry<Long, Member> e : u.members.entrySet()) {
			if (e.getValue().um_role == CAPTAIN) {
				captain = server.accounts.byId(e.getKey()).name;
			}
		}
		return new JSONObject().put("union_id", u.union_id).put("union_name", u.union_name).put("level", u.level)
				.put("member_amount", u.members.size()).put("max_member", setting("max_member"))
				.put("contribution", u.contribution).put("notice", u.notice)
				.put("position", ranked().indexOf(u) + 1).put("captain_u_name", captain)
				.put("um_status", u.applications.containsKey(asking.u_id) ? 1 : 0);
	}

	/** The union the request names (union_id). */
	private Union union(GameServer.Request r) {
		Union u = unions.get(r.need("union_id"));
		if (u == null) {
			throw new GameServer.Failure(NO_UNION, "no such union");
		}
		return u;
	}

	/** The player's place in the union, which must be of the role given or higher. */
	private Member role(Union u, Accounts.Player p, int least) {
		Member m = memberOf(u, p);
		if (m.um_role < least) {
			throw new GameServer.Failure(NO_UNION_AUTH, "role too low");
		}
		return m;
	}

	private Member memberOf(Union u, Accounts.Player p) {
		Member m = u.members.get(p.u_id);
		if (m == null) {
			throw new GameServer.Failure(NO_UNION, "not a member");
		}
		return m;
	}

	private int salaryDue(Member m) {
		return m.paidDay == LocalDate.now().toEpochDay() ? 0 : setting("salary");
	}

	/** Today's strike hours, from open_hour to close_hour, as times. */
	private long[] strikeWindow() {
		long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return new long[] { day + setting("strike_open_hour") * 3600000L,
				day + setting("strike_close_hour") * 3600000L - 1 };
	}

	private JSONObject strike(Union u, long[] window) throws Exception {
		return new JSONObject().put("level", u.level).put("start_time", window[0]).put("stop_time", window[1]);
	}

	/** The player's strike results of today not yet drawn for. */
	private List<Record> undrawn(Union u, Accounts.Player p) {
		long[] window = strikeWindow();
		List<Record> list = new ArrayList<Record>();
		for (Record c : u.records) {
			if (c.u_id == p.u_id && !c.drawn && c.time >= window[0] && c.time <= window[1]) {
				list.add(c);
			}
		}
		return list;
	}

	private JSONObject setting() {
		return server.settings.optJSONObject("unions");
	}

	private int setting(String name) {
		return setting().optInt(name);
	}
}
