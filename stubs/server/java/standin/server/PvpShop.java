/*
 * Part of the game server stand-in (see GameServer): PVP matches and logs, and the shop's goods (the PVP and shop jobs).
 * A match shows the opponent's hero attributes as Heroes holds them.
 * The stakes a match offers (what the attacker wins or loses) and the goods come from the "shop"
 * section of settings.json; a PVP report moves those stakes between the two players and logs it.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PvpShop {
	static final int GOODS_ID_WRONG = 26;

	private final GameServer server;
	private final Random random = new Random();

	PvpShop(final GameServer server) {
		this.server = server;
		// Any other player, with what a fight against them is worth; none found is an empty result.
		server.route("url_find_pvp_match", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				List<Accounts.Player> others = new ArrayList<Accounts.Player>();
				for (Accounts.Player p : server.accounts.all()) {
					if (p != self) {
						others.add(p);
					}
				}
				return others.isEmpty() ? null : match(others.get(random.nextInt(others.size())));
			}
		});
		// The player u_id as a match (a revenge on an attacker).
		server.route("url_get_enemy_match", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				server.accounts.player(r);
				return match(server.accounts.other(r, "u_id"));
			}
		});
		server.route("url_list_attack_log", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				return log(server.accounts.player(r), "pvp_attack");
			}
		});
		// The defend log; a request with a result is the report of a fight against u_id
		// (reportPvpBattleResult sends it to this route).
		server.route("url_list_defend_log", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				if (r.get("result") == null) {
					return log(self, "pvp_defend");
				}
				fight(self, server.accounts.other(r, "u_id"), r.number("result") == 1);
				return null;
			}
		});
		server.route("url_innernal_goods_list", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				server.accounts.player(r);
				return shop().getJSONArray("goods");
			}
		});
		// A paid store order: each product's gold goes to the player, once per order.
		server.route("url_googleplay_order_success", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player self = server.accounts.player(r);
				List<String> orders = r.all("order_id");
				List<String> products = r.all("product_id");
				if (!self.data.has("orders")) {
					self.data.put("orders", new JSONObject());
				}
				JSONObject done = self.data.getJSONObject("orders");
				for (int i = 0; i < orders.size() && i < products.size(); i++) {
					JSONObject goods = goods(products.get(i));
					if (!done.has(orders.get(i))) {
						self.gold_num += goods.getInt("gold_num");
						done.put(orders.get(i), goods.getString("id"));
					}
				}
				return null;
			}
		});
	}

	/**
	 * One fight, as its attacker reports it: the stake moves between the two, the attacker's
	 * attack log and the defender's defend log get a row, and the attacker's own defend rows from
	 * the defender are avenged. Also for a test's fight between other players.
	 */
	public void fight(Accounts.Player attacker, Accounts.Player defender, boolean won) throws Exception {
		synchronized (server) {
			int bill = won ? stake("suc_bill_num") : -stake("failed_bill_num");
			attacker.bill_num += bill;
			defender.bill_num -= bill;
			long now = System.currentTimeMillis();
			log(attacker, "pvp_attack").put(row(defender, attacker.u_id, won ? 1 : 0, bill, now));
			log(defender, "pvp_defend").put(row(attacker, attacker.u_id, won ? 0 : 1, -bill, now).put("been_avenged", 0));
			JSONArray defended = log(attacker, "pvp_defend");
			for (int i = 0; i < defended.length(); i++) {
				if (defended.getJSONObject(i).getLong("u_id") == defender.u_id) {
					defended.getJSONObject(i).put("been_avenged", 1);
				}
			}
		}
	}

	private JSONObject match(Accounts.Player p) throws Exception {
		String[] attributes = { "strength", "vitality", "dexterity", "agility", "attr_points" };
		return new JSONObject(server.heroes.hero(p), attributes)
				.put("u_id", p.u_id).put("t_id", p.t_id).put("u_name", p.name)
				.put("level", p.level).put("bill_num", p.bill_num).put("gold_num", p.gold_num)
				.put("empiric_num", p.empiric_num).put("img_seq", p.img_seq)
				.put("suc_bill_num", stake("suc_bill_num")).put("failed_bill_num", stake("failed_bill_num"));
	}

	/** A log row about the other player p; u_id is the attacker's. */
	private static JSONObject row(Accounts.Player p, long attacker, int result, int bill, long time) throws Exception {
		return new JSONObject().put("u_id", attacker).put("t_id", p.t_id).put("u_name", p.name)
				.put("level", p.level).put("img_seq", p.img_seq).put("bill_num", bill)
				.put("result", result).put("create_time", time);
	}

	/** One of the player's lists in data, made empty when first asked for. */
	private static JSONArray log(Accounts.Player p, String name) throws Exception {
		if (!p.data.has(name)) {
			p.data.put(name, new JSONArray());
		}
		return p.data.getJSONArray(name);
	}

	private JSONObject goods(String id) throws Exception {
		JSONArray all = shop().getJSONArray("goods");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		throw new GameServer.Failure(GOODS_ID_WRONG, "no such goods");
	}

	/** What a match offers: the bill the attacker wins (suc_bill_num) or loses (failed_bill_num). */
	private int stake(String name) {
		return shop().optJSONObject("pvp").optInt(name);
	}

	private JSONObject shop() {
		return server.settings.optJSONObject("shop");
	}
}
