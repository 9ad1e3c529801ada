/*
 * Part of the game server stand-in (see GameServer): friends (invites, help between friends, the
 * players around), chat (public, private, union), system mail, system notices and the
 * leaderboard (the social jobs). Other players act through the public methods here (invite,
 * accept, askHelp, sendPublic, ...), which a test calls for them; system mail and notices, which
 * only the game's operator writes, come from mail() and notice(); the leaderboard's length from
 * the "social" section of settings.json.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Social {
	/** Error codes of net/HttpCode that these routes answer. */
	static final int IS_FRIEND = 16, NO_SEARCH_SELF = 18, NO_FRIEND = 19, TEXT_EMPTY = 20, EMAIL_ID_WRONG = 37,
			NO_LEADERBOARD_TYPE = 41, NO_INVITE_SELF = 51, REPEAT_INVITE_ONE = 52, NO_UNION_AUTH = 70,
			ERROR_PARAMS = 92;
	/** f_status as sent (the client adds one): no relation, invited by the asker, invited the asker, friends. */
	static final int NONE = -1, INVITED = 0, INVITED_ME = 1, FRIEND = 2;

	private final GameServer server;
	/** Pending invites and friendships, as "from>to" keys; a friendship is kept both ways. */
	private final Set<String> invites = new HashSet<String>();
	private final Set<String> friends = new HashSet<String>();
	/** Help asked, "asker>helper": false while pending, true once agreed. */
	private final Map<String, Boolean> help = new HashMap<String, Boolean>();
	/** Each player's last place (longitude, latitude), from url_list_around_user or place(). */
	private final Map<Long, double[]> places = new HashMap<Long, double[]>();
	private final List<JSONObject> publicChat = new ArrayList<JSONObject>();
	private final List<JSONObject> privateChat = new ArrayList<JSONObject>();
	private final List<JSONObject> unionChat = new ArrayList<JSONObject>();
	private final List<JSONObject> notices = new ArrayList<JSONObject>();
	private final Map<Long, List<JSONObject>> mail = new HashMap<Long, List<JSONObject>>();
	private int lastMailId;
	private long lastTime;

	Social(final GameServer server) {
		this.server = server;
		// Friends: those befriended and those invited by the player.
		route("url_list_friend", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Accounts.Player p : server.accounts.all()) {
					int status = status(self, p);
					if (status == FRIEND || status == INVITED) {
						found.add(info(self, p));
					}
				}
				return page(found, r);
			}
		});
		// Those who invited the player.
		route("url_list_invite", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Accounts.Player p : server.accounts.all()) {
					if (status(self, p) == INVITED_ME) {
						found.add(info(self, p));
					}
				}
				return page(found, r);
			}
		});
		// A player by name; none for an unknown name.
		route("url_search_user", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				Accounts.Player p = server.accounts.byName(r.need("u_sign"));
				if (p == self) {
					throw new GameServer.Failure(NO_SEARCH_SELF, "own name");
				}
				return p == null ? null : info(self, p);
			}
		});
		// Keeps where the player is and answers the other placed players, nearest first.
		route("url_list_around_user", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				final Accounts.Player self = server.accounts.player(r);
				final double[] here = new double[] { Double.parseDouble(r.need("longitude")),
						Double.parseDouble(r.need("latitude")) };
				places.put(self.u_id, here);
				List<Accounts.Player> around = new ArrayList<Accounts.Player>();
				for (Accounts.Player p : server.accounts.all()) {
					if (p != self && places.containsKey(p.u_id)) {
						around.add(p);
					}
				}
				Collections.sort(around, new Comparator<Accounts.Player>() {
					@Override
					public int compare(Accounts.Player a, Accounts.Player b) {
						return Double.compare(distance(here, places.get(a.u_id)), distance(here, places.get(b.u_id)));
					}
				});
				JSONArray found = new JSONArray();
				for (int i = 0; i < around.size() && i < r.number("limit"); i++) {
					found.put(info(self, around.get(i)));
				}
				return found;
			}
		});
		route("url_invite_friend", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				invite(server.accounts.player(r), server.accounts.other(r, "fu_id"));
				return null;
			}
		});
		route("url_accept_invite", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				accept(server.accounts.player(r), server.accounts.other(r, "fu_id"));
				return null;
			}
		});
		// Ends a friendship or an invite either way, and the help between the two.
		route("url_delete_friend", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				Accounts.Player p = server.accounts.other(r, "fu_id");
				if (status(self, p) == NONE) {
					throw new GameServer.Failure(NO_FRIEND, "no relation");
				}
				for (String k : new String[] { key(self, p), key(p, self) }) {
					friends.remove(k);
					invites.remove(k);
					help.remove(k);
				}
				return null;
			}
		});
		route("url_invite_friend_support", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				askHelp(server.accounts.player(r), server.accounts.other(r, "u_id"));
				return null;
			}
		});
		route("url_cancel_invite_friend_support", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				help.remove(pendingHelp(server.accounts.player(r), server.accounts.other(r, "u_id")));
				return null;
			}
		});
		route("url_accept_support_friend", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				help.put(pendingHelp(server.accounts.other(r, "u_id"), self), true);
				return null;
			}
		});
		route("url_refuse_support_friend", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				help.remove(pendingHelp(server.accounts.other(r, "u_id"), self));
				return null;
			}
		});
		route("url_send_public_msg", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				sendPublic(server.accounts.player(r), r.need("message"));
				return null;
			}
		});
		route("url_send_private_message", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				sendPrivate(server.accounts.player(r), server.accounts.other(r, "r_uid"), r.need("message"));
				return null;
			}
		});
		route("url_send_union_msg", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				sendUnion(server.accounts.player(r), r.need("message"));
				return null;
			}
		});
		// The chat lists: what came after start_time, up to stop_time, oldest first.
		route("url_list_pmsg", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				server.accounts.player(r);
				return between(publicChat, "create_time", r, null);
			}
		});
		route("url_list_private_message", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				JSONArray found = new JSONArray();
				JSONArray all = between(privateChat, "create_time", r, null);
				for (int i = 0; i < all.length(); i++) {
					JSONObject m = all.getJSONObject(i);
					if (m.getLong("s_uid") == self.u_id || m.getLong("r_uid") == self.u_id) {
						found.put(m);
					}
				}
				return found;
			}
		});
		route("url_list_union_msg", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				JSONArray found = new JSONArray();
				JSONArray all = between(unionChat, "create_time", r, null);
				for (int i = 0; i < all.length(); i++) {
					if (!self.union_id.isEmpty() && all.getJSONObject(i).getString("union_id").equals(self.union_id)) {
						found.put(all.getJSONObject(i));
					}
				}
				return found;
			}
		});
		// The newest notices after start_time, newest first (the client goes on from the first).
		route("url_list_system_notice", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				server.accounts.player(r);
				JSONArray all = between(notices, "create_time", r, null);
				JSONArray found = new JSONArray();
				for (int i = all.length() - 1; i >= 0 && found.length() < r.number("limit"); i--) {
					found.put(all.get(i));
				}
				return found;
			}
		});
		// The player's mail after start_time, up to stop_time, oldest first, at most limit.
		route("url_list_system_mail", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				return between(mailOf(server.accounts.player(r)), "time", r, r.number("limit"));
			}
		});
		route("url_read_system_mail", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				for (JSONObject m : mailOf(server.accounts.player(r))) {
					if (m.getLong("id") == r.number("id")) {
						m.put("status", 1);
						return null;
					}
				}
				throw new GameServer.Failure(EMAIL_ID_WRONG, "no such mail");
			}
		});
		route("url_delete_mail", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				List<String> ids = r.all("id");
				for (Iterator<JSONObject> i = mailOf(server.accounts.player(r)).iterator(); i.hasNext();) {
					if (ids.contains(i.next().getString("id"))) {
						i.remove();
					}
				}
				return null;
			}
		});
		// Type 0 ranks the players by money (bill_num), type 1 by level; num is the ranked value.
		route("url_list_money_leaderboard", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				server.accounts.player(r);
				final long type = r.number("type_id");
				if (type != 0 && type != 1) {
					throw new GameServer.Failure(NO_LEADERBOARD_TYPE, "no such leaderboard");
				}
				List<Accounts.Player> ranked = new ArrayList<Accounts.Player>();
				for (Accounts.Player p : server.accounts.all()) {
					ranked.add(p);
				}
				Collections.sort(ranked, new Comparator<Accounts.Player>() {
					@Override
					public int compare(Accounts.Player a, Accounts.Player b) {
						return type == 0 ? Integer.compare(b.bill_num, a.bill_num) : Integer.compare(b.level, a.level);
					}
				});
				JSONArray found = new JSONArray();
				int size = server.settings.getJSONObject("social").getInt("leaderboard_size");
				for (int i = 0; i < ranked.size() && i < size; i++) {
					Accounts.Player p = ranked.get(i);
					found.put(new JSONObject().put("t_id", p.t_id).put("u_id", p.u_id).put("u_name", p.name)
							.put("level", p.level).put("img_seq", p.img_seq)
							.put("num", type == 0 ? p.bill_num : p.level));
				}
				return found;
			}
		});
	}

	/** Registers a route that keeps to this part's lock, as the public methods (a test's calls) do. */
	private void route(String name, final GameServer.Route route) {
		server.route(name, new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				synchronized (Social.this) {
					return route.handle(r);
				}
			}
		});
	}

	/** One player invites another. */
	public synchronized void invite(Accounts.Player from, Accounts.Player to) {
		if (from == to) {
			throw new GameServer.Failure(NO_INVITE_SELF, "own invite");
		}
		int status = status(from, to);
		if (status == FRIEND) {
			throw new GameServer.Failure(IS_FRIEND, "already friends");
		}
		if (status == INVITED) {
			throw new GameServer.Failure(REPEAT_INVITE_ONE, "already invited");
		}
		invites.add(key(from, to));
	}

	/** A player accepts the invite of another: they are friends. */
	public synchronized void accept(Accounts.Player by, Accounts.Player from) {
		if (!invites.remove(key(from, by))) {
			throw new GameServer.Failure(NO_FRIEND, "no invite");
		}
		invites.remove(key(by, from));
		friends.add(key(by, from));
		friends.add(key(from, by));
	}

	/** A player asks a friend for help. */
	public synchronized void askHelp(Accounts.Player asker, Accounts.Player helper) {
		if (status(asker, helper) != FRIEND) {
			throw new GameServer.Failure(NO_FRIEND, "not friends");
		}
		help.put(key(asker, helper), false);
	}

	public synchronized void sendPublic(Accounts.Player from, String message) throws Exception {
		publicChat.add(new JSONObject().put("u_id", from.u_id).put("u_name", from.name).put("t_id", from.t_id)
				.put("img_seq", from.img_seq).put("create_time", stamp()).put("message", text(message)));
	}

	public synchronized void sendPrivate(Accounts.Player from, Accounts.Player to, String message) throws Exception {
		privateChat.add(new JSONObject().put("s_uid", from.u_id).put("s_uname", from.name).put("s_tid", from.t_id)
				.put("s_img_seq", from.img_seq).put("r_uid", to.u_id).put("r_uname", to.name).put("r_tid", to.t_id)
				.put("r_img_seq", to.img_seq).put("create_time", stamp()).put("message", text(message)));
	}

	/** To the sender's union (Player.union_id), which the sender must be in. */
	public synchronized void sendUnion(Accounts.Player from, String message) throws Exception {
		if (from.union_id.isEmpty()) {
			throw new GameServer.Failure(NO_UNION_AUTH, "in no union");
		}
		unionChat.add(new JSONObject().put("u_id", from.u_id).put("u_name", from.name).put("t_id", from.t_id)
				.put("img_seq", from.img_seq).put("create_time", stamp()).put("message", text(message))
				.put("union_id", from.union_id));
	}

	/** Where a player is, for the players around. */
	public synchronized void place(Accounts.Player p, double longitude, double latitude) {
		places.put(p.u_id, new double[] { longitude, latitude });
	}

	/** A system mail to a player, unread. */
	public synchronized JSONObject mail(Accounts.Player to, String title, String content) throws Exception {
		JSONObject m = new JSONObject().put("id", ++lastMailId).put("title", title).put("content", content)
				.put("time", stamp()).put("status", 0);
		mailOf(to).add(m);
		return m;
	}

	/** A system notice to everyone; type 0 is the marquee's most shown. */
	public synchronized void notice(String content, int type) throws Exception {
		notices.add(new JSONObject().put("content", content).put("create_time", stamp()).put("type_id", type));
	}

	/** The player's mail as stored (read ones have status 1). */
	private List<JSONObject> mailOf(Accounts.Player p) {
		List<JSONObject> box = mail.get(p.u_id);
		if (box == null) {
			box = new ArrayList<JSONObject>();
			mail.put(p.u_id, box);
		}
		return box;
	}

	/** How self stands to p (f_status). */
	private int status(Accounts.Player self, Accounts.Player p) {
		if (friends.contains(key(self, p))) {
			return FRIEND;
		}
		if (invites.contains(key(self, p))) {
			return INVITED;
		}
		return invites.contains(key(p, self)) ? INVITED_ME : NONE;
	}

	/**
	 * The help between self and p (sup_status): 1 self asked p, 2 p asked self, 3 self agreed to
	 * help p, 4 p agreed to help self, else 0.
	 */
	private int helpStatus(Accounts.Player self, Accounts.Player p) {
		Boolean asked = help.get(key(p, self));
		if (asked != null) {
			return asked ? 3 : 2;
		}
		Boolean mine = help.get(key(self, p));
		return mine == null ? 0 : mine ? 4 : 1;
	}

	/** The key of a pending request for help, else the client's ERROR_PARAMS. */
	private String pendingHelp(Accounts.Player asker, Accounts.Player helper) {
		String k = key(asker, helper);
		if (!Boolean.FALSE.equals(help.get(k))) {
			throw new GameServer.Failure(ERROR_PARAMS, "no help asked");
		}
		return k;
	}

	/** A player as self sees it (UserInfo's fields). */
	private JSONObject info(Accounts.Player self, Accounts.Player p) throws Exception {
		return new JSONObject().put("t_id", p.t_id).put("u_id", p.u_id).put("u_name", p.name).put("level", p.level)
				.put("num", p.bill_num).put("img_seq", p.img_seq).put("f_status", status(self, p))
				.put("sup_status", helpStatus(self, p));
	}

	private static String key(Accounts.Player from, Accounts.Player to) {
		return from.u_id + ">" + to.u_id;
	}

	/** A list's page: start counts from 1. */
	private static JSONArray page(List<JSONObject> all, GameServer.Request r) {
		JSONArray found = new JSONArray();
		for (int i = (int) r.number("start") - 1; i >= 0 && i < all.size() && found.length() < r.number("limit"); i++) {
			found.put(all.get(i));
		}
		return found;
	}

	/** The entries whose time is after start_time and not after stop_time, oldest first, at most limit. */
	private static JSONArray between(List<JSONObject> all, String time, GameServer.Request r, Long limit)
			throws Exception {
		long start = Long.parseLong(r.need("start_time"));
		long stop = Long.parseLong(r.need("stop_time"));
		JSONArray found = new JSONArray();
		for (JSONObject o : all) {
			if (o.getLong(time) > start && o.getLong(time) <= stop && (limit == null || found.length() < limit)) {
				found.put(o);
			}
		}
		return found;
	}

	private static double distance(double[] a, double[] b) {
		return Math.hypot(a[0] - b[0], a[1] - b[1]);
	}

	private static String text(String message) {
		if (message.isEmpty()) {
			throw new GameServer.Failure(TEXT_EMPTY, "no text");
		}
		return message;
	}

	/** Now, each stamp after the last, so that "after the last one seen" misses none. */
	private long stamp() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}
}
