/*
 * Part of the game server stand-in (see GameServer): each player's hero, items, slots, tasks, training and rewards (the engine's server jobs; the system supply is Supply's).
 * What each player does is kept here per player; what only the game's makers write (the shop's
 * goods, the starting hero, the slots' prices, the tasks, the training places, the daily and the
 * dial's rewards, the experience a monster is worth) comes from the "hero" section of
 * settings.json.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Heroes {
	/** Error codes of net/HttpCode that these routes answer. */
	static final int GOODS_ID_WRONG = 26, NO_GOODS = 30, NO_ENOUGH_MONEY = 36, NO_TASK = 39,
			MAX_GOODS_LEVEL = 42, ATTRIBUTE_NO_ENOUGH = 44, NO_REPAIR_GOODS = 76, SHORT_LEVEL_BUY = 80,
			NO_POSITIVE_NUMBER = 81, NO_REWARD = 84, NO_TRAINING_GROUND = 86, NO_TRAINING_REWARD = 87,
			TRAINING = 88, ERROR_PARAMS = 92, LOCK_BOX = 94, REPEAT_UNLOCK_BOX = 95, LOW_LEVEL_LOCK_BOX = 96;

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** One player's hero: attributes, stock, open slots, tasks, training, daily log and dial. */
	private static final class State {
		final JSONObject hero;
		final List<JSONObject> stock = new ArrayList<JSONObject>();
		final Set<Integer> openBoxes = new HashSet<Integer>();
		/** The tasks the player can work on: {id, completed}. */
		final List<JSONObject> tasks = new ArrayList<JSONObject>();
		/** The training under way: {tp_id, start_time, stop_time, empiric_num}, or null. */
		JSONObject training;
		long dailyDay = -1;
		int continueDays;
		long dialDay = -1;
		int dialSpins;

		State(JSONObject start) throws Exception {
			hero = new JSONObject(start.toString());
		}
	}

	private final GameServer server;
	private final JSONObject settings;
	private final Map<Long, State> states = new HashMap<Long, State>();
	private int lastStockId;

	Heroes(final GameServer server) throws Exception {
		this.server = server;
		settings = server.settings.getJSONObject("hero");

		server.route("url_get_hero_info", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				return hero(server.accounts.player(r));
			}
		});
		// Spends the hero's free points on the four attributes.
		server.route("url_use_attr_points", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				JSONObject hero = of(server.accounts.player(r)).hero;
				String[] names = { "strength", "vitality", "dexterity", "agility" };
				long sum = 0;
				for (String name : names) {
					if (r.number(name) < 0) {
						throw new GameServer.Failure(ERROR_PARAMS, "negative " + name);
					}
					sum += r.number(name);
				}
				if (sum > hero.getInt("attr_points")) {
					throw new GameServer.Failure(ATTRIBUTE_NO_ENOUGH, "not so many points");
				}
				for (String name : names) {
					hero.put(name, hero.getInt(name) + (int) r.number(name));
				}
				hero.put("attr_points", hero.getInt("attr_points") - (int) sum);
				return null;
			}
		});
		server.route("url_modify_img_seq", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				server.accounts.player(r).img_seq = (int) r.number("img_seq");
				return null;
			}
		});
		// The equipment slots: an open one, or what opening it takes.
		server.route("url_get_box_status", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				State s = of(server.accounts.player(r));
				JSONArray boxes = settings.getJSONArray("boxes");
				JSONArray list = new JSONArray();
				for (int i = 0; i < boxes.length(); i++) {
					JSONObject box = boxes.getJSONObject(i);
					list.put(new JSONObject().put("box_id", box.getInt("box_id"))
							.put("status", s.openBoxes.contains(box.getInt("box_id")) ? 1 : 0)
							.put("gold_num", box.optInt("gold_num")).put("bill_num", box.optInt("bill_num"))
							.put("level", box.optInt("level")));
				}
				return list;
			}
		});
		server.route("url_unlock_box", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				State s = of(p);
				JSONObject box = find(settings.getJSONArray("boxes"), "box_id", r.number("box_id"));
				if (box == null) {
					throw new GameServer.Failure(ERROR_PARAMS, "no such slot");
				}
				if (s.openBoxes.contains(box.getInt("box_id"))) {
					throw new GameServer.Failure(REPEAT_UNLOCK_BOX, "open already");
				}
				if (p.level < box.optInt("level")) {
					throw new GameServer.Failure(LOW_LEVEL_LOCK_BOX, "level too low");
				}
				pay(p, box.optInt("bill_num"), box.optInt("gold_num"));
				s.openBoxes.add(box.getInt("box_id"));
				return null;
			}
		});
		server.route("url_list_stock_item", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				return new JSONArray(of(server.accounts.player(r)).stock);
			}
		});
		server.route("url_list_stock_item_by_ids", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				State s = of(server.accounts.player(r));
				JSONArray list = new JSONArray();
				for (String id : r.all("id")) {
					list.put(row(s, Long.parseLong(id)));
				}
				return list;
			}
		});
		// One of the shop's three lists (type_id 0, 1, 2).
		server.route("url_list_ew_item", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				JSONArray items = settings.getJSONArray("items");
				JSONArray list = new JSONArray();
				for (int i = 0; i < items.length(); i++) {
					if (items.getJSONObject(i).getInt("type_id") == r.number("type_id")) {
						list.put(items.getJSONObject(i));
					}
				}
				return list;
			}
		});
		server.route("url_buy_item", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				JSONObject item = item(r.number("item_id"));
				int amount = (int) r.number("amount");
				if (item == null) {
					throw new GameServer.Failure(GOODS_ID_WRONG, "no such goods");
				}
				if (amount <= 0) {
					throw new GameServer.Failure(NO_POSITIVE_NUMBER, "amount " + amount);
				}
				if (p.level < item.optInt("buy_level_limit")) {
					throw new GameServer.Failure(SHORT_LEVEL_BUY, "level too low");
				}
				pay(p, item.optInt("bill_num") * amount, item.optInt("gold_num") * amount);
				return idOf(add(of(p), item.getInt("id"), amount));
			}
		});
		server.route("url_buy_bullet", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				JSONObject row = row(of(p), r.number("stock_item_id"));
				int amount = (int) r.number("amount");
				JSONObject item = item(row.getInt("item_id"));
				if (item == null || item.optInt("bullet_bill_num") == 0) {
					throw new GameServer.Failure(GOODS_ID_WRONG, "takes no bullets");
				}
				if (amount <= 0) {
					throw new GameServer.Failure(NO_POSITIVE_NUMBER, "amount " + amount);
				}
				pay(p, item.getInt("bullet_bill_num") * amount, 0);
				row.put("bullet_amount", row.getInt("bullet_amount") + amount);
				return null;
			}
		});
		server.route("url_sell_item", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				State s = of(p);
				JSONObject row = row(s, r.number("id"));
				int amount = (int) r.number("amount");
				if (amount <= 0 || amount > row.getInt("amount")) {
					throw new GameServer.Failure(NO_GOODS, "not so many");
				}
				JSONObject item = item(row.getInt("item_id"));
				p.bill_num += (item == null ? 0 : item.optInt("sell_bill_num")) * amount;
				use(s, row, amount);
				return null;
			}
		});
		server.route("url_equip_item", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				State s = of(server.accounts.player(r));
				JSONObject row = row(s, r.number("stock_item_id"));
				int box = (int) r.number("box_id");
				if (!s.openBoxes.contains(box)) {
					throw new GameServer.Failure(LOCK_BOX, "slot locked");
				}
				for (JSONObject other : s.stock) {
					if (other.getInt("equipped_box") == box) {
						other.put("equipped_box", 0);
					}
				}
				row.put("equipped_box", box);
				return null;
			}
		});
		server.route("url_unequip_item", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				row(of(server.accounts.player(r)), r.number("stock_item_id")).put("equipped_box", 0);
				return null;
			}
		});
		// Brings the item back to its full durability, at the item's price per point.
		server.route("url_repair_item", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				JSONObject row = row(of(p), r.number("stock_item_id"));
				JSONObject item = item(row.getInt("item_id"));
				if (item == null || item.optInt("complete_point") == 0) {
					throw new GameServer.Failure(NO_REPAIR_GOODS, "nothing to repair");
				}
				int missing = item.getInt("complete_point") - row.getInt("complete_point");
				pay(p, missing * item.optInt("repair_bill_num"), 0);
				row.put("complete_point", item.getInt("complete_point"));
				return null;
			}
		});
		server.route("url_upgrade_item", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				JSONObject row = row(of(p), r.number("id"));
				JSONObject item = item(row.getInt("item_id"));
				if (item == null || row.getInt("level") >= item.optInt("max_level", 1)) {
					throw new GameServer.Failure(MAX_GOODS_LEVEL, "top level");
				}
				pay(p, item.optInt("upgrade_bill_num") * row.getInt("level"), 0);
				row.put("level", row.getInt("level") + 1);
				return null;
			}
		});
		// Gold (vouchers) into bill (coins), at the settings' rate.
		server.route("url_convert_bill", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				int gold = (int) r.number("gold_num");
				if (gold <= 0) {
					throw new GameServer.Failure(NO_POSITIVE_NUMBER, "gold " + gold);
				}
				pay(p, 0, gold);
				p.bill_num += gold * settings.getInt("bill_per_gold");
				return null;
			}
		});
		// A level's result: money and items found, monsters killed, bullets, wear and items used.
		server.route("url_add_hero_money_exp", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				State s = of(p);
				List<String> weapons = r.all("weapon_item_id"), bought = r.all("buy_bullet_amount"),
						spent = r.all("use_bullet_amount"), broken = r.all("broken_item_id"),
						points = r.all("broken_point"), props = r.all("prop_item_id"),
						used = r.all("use_prop_amount"), monsters = r.all("monster_id"),
						kills = r.all("monster_num"), drops = r.all("fall_item_id"),
						found = r.all("fall_item_amount"), dropsUsed = r.all("fall_use_amount");
				if (bought.size() < weapons.size() || spent.size() < weapons.size() || points.size() < broken.size()
						|| used.size() < props.size() || kills.size() < monsters.size()
						|| found.size() < drops.size() || dropsUsed.size() < drops.size()) {
					throw new GameServer.Failure(ERROR_PARAMS, "unpaired lists");
				}
				for (String id : weapons) {
					row(s, Long.parseLong(id));
				}
				for (String id : broken) {
					row(s, Long.parseLong(id));
				}
				for (String id : props) {
					row(s, Long.parseLong(id));
				}
				p.bill_num += (int) r.number("fall_bill_amount");
				p.gold_num += (int) r.number("fall_gold_amount");
				JSONObject exp = settings.getJSONObject("monster_empiric");
				for (int i = 0; i < monsters.size(); i++) {
					p.empiric_num += exp.optInt(monsters.get(i)) * Integer.parseInt(kills.get(i));
				}
				for (int i = 0; i < weapons.size(); i++) {
					JSONObject row = row(s, Long.parseLong(weapons.get(i)));
					JSONObject item = item(row.getInt("item_id"));
					int buy = Integer.parseInt(bought.get(i));
					p.bill_num -= buy * (item == null ? 0 : item.optInt("bullet_bill_num"));
					row.put("bullet_amount", Math.max(0, row.getInt("bullet_amount") + buy - Integer.parseInt(spent.get(i))));
				}
				for (int i = 0; i < broken.size(); i++) {
					JSONObject row = row(s, Long.parseLong(broken.get(i)));
					row.put("complete_point", Math.max(0, row.getInt("complete_point") - Integer.parseInt(points.get(i))));
				}
				for (int i = 0; i < props.size(); i++) {
					JSONObject row = row(s, Long.parseLong(props.get(i)));
					use(s, row, Math.min(row.getInt("amount"), Integer.parseInt(used.get(i))));
				}
				JSONArray added = new JSONArray();
				for (int i = 0; i < drops.size(); i++) {
					int kept = Integer.parseInt(found.get(i)) - Integer.parseInt(dropsUsed.get(i));
					if (kept > 0) {
						added.put(idOf(add(s, Integer.parseInt(drops.get(i)), kept)));
					}
				}
				return added;
			}
		});
		server.route("url_list_operable_task", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				return new JSONArray(of(server.accounts.player(r)).tasks);
			}
		});
		server.route("type_task_completed", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				task(of(server.accounts.player(r)), r.number("task_id")).put("completed", 1);
				return null;
			}
		});
		// Hands a completed task over: its reward is paid, and the tasks that follow it open.
		server.route("draw_completed_task_reward", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				State s = of(p);
				JSONObject task = task(s, r.number("task_id"));
				if (task.getInt("completed") != 1) {
					throw new GameServer.Failure(NO_REWARD, "task not done");
				}
				JSONObject def = find(settings.getJSONArray("tasks"), "id", task.getInt("id"));
				p.empiric_num += def.optInt("empiric_num");
				p.bill_num += def.optInt("bill_num");
				p.gold_num += def.optInt("gold_num");
				s.tasks.remove(task);
				JSONArray next = def.optJSONArray("next");
				for (int i = 0; next != null && i < next.length(); i++) {
					s.tasks.add(new JSONObject().put("id", next.getInt(i)).put("completed", 0));
				}
				return null;
			}
		});
		// Today's reward of the daily log, none once drawn today.
		server.route("url_get_should_draw_clr", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				State s = of(server.accounts.player(r));
				if (s.dailyDay == today()) {
					return null;
				}
				int days = continueDays(s);
				return new JSONObject(dailyReward(days).toString()).put("continue_days", days);
			}
		});
		server.route("url_draw_clr", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				State s = of(p);
				if (s.dailyDay == today()) {
					throw new GameServer.Failure(NO_REWARD, "drawn today");
				}
				s.continueDays = continueDays(s);
				s.dailyDay = today();
				return grant(p, dailyReward(s.continueDays));
			}
		});
		// What a spin of the dial costs: the free spins left today, then gold.
		server.route("url_get_tlw_bill", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				State s = of(server.accounts.player(r));
				JSONObject dial = settings.getJSONObject("casino");
				int spins = s.dialDay == today() ? s.dialSpins : 0;
				return new JSONObject().put("free_times", Math.max(0, dial.getInt("free_times") - spins))
						.put("gold_num", dial.getInt("gold_num"));
			}
		});
		// A spin's prize, which must be one of the dial's: the spin is paid, the prize given.
		server.route("url_add_tlw_record", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				State s = of(p);
				JSONObject dial = settings.getJSONObject("casino");
				JSONArray prizes = dial.getJSONArray("prizes");
				JSONObject prize = null;
				for (int i = 0; i < prizes.length() && prize == null; i++) {
					JSONObject q = prizes.getJSONObject(i);
					if (q.optInt("item_id") == r.number("item_id") && q.optInt("amount") == r.number("amount")
							&& q.optInt("bill_num") == r.number("bill_num") && q.optInt("gold_num") == r.number("gold_num")) {
						prize = q;
					}
				}
				if (prize == null) {
					throw new GameServer.Failure(ERROR_PARAMS, "no such prize");
				}
				if (s.dialDay != today()) {
					s.dialDay = today();
					s.dialSpins = 0;
				}
				if (s.dialSpins >= dial.getInt("free_times")) {
					pay(p, 0, dial.getInt("gold_num"));
				}
				s.dialSpins++;
				return grant(p, prize);
			}
		});
		// The four training places.
		server.route("url_list_training_place", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				server.accounts.player(r);
				return settings.getJSONArray("training");
			}
		});
		server.route("url_start_training", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				State s = of(p);
				JSONObject place = find(settings.getJSONArray("training"), "tp_id", r.number("tp_id"));
				if (place == null) {
					throw new GameServer.Failure(NO_TRAINING_GROUND, "no such place");
				}
				if (s.training != null) {
					throw new GameServer.Failure(TRAINING, "training already");
				}
				pay(p, place.optInt("bill_num"), place.optInt("gold_num"));
				long now = System.currentTimeMillis();
				s.training = new JSONObject().put("tp_id", place.getInt("tp_id")).put("start_time", now)
						.put("stop_time", now + place.getInt("tp_hours") * 3600000L)
						.put("empiric_num", place.getInt("empiric_num"));
				return null;
			}
		});
		// The training under way: its place, when it ends, and the experience gained so far.
		server.route("url_get_training_record", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				JSONObject t = of(server.accounts.player(r)).training;
				if (t == null) {
					return null;
				}
				return new JSONObject().put("tp_id", t.getInt("tp_id")).put("stop_time", t.getLong("stop_time"))
						.put("empiric_num", gained(t));
			}
		});
		server.route("url_get_training_empiric", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				JSONObject t = of(server.accounts.player(r)).training;
				boolean here = t != null && t.getInt("tp_id") == r.number("tp_id");
				return new JSONObject().put("empiric_num", here ? gained(t) : 0);
			}
		});
		server.route("url_draw_training_reward", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				Accounts.Player p = server.accounts.player(r);
				State s = of(p);
				if (s.training == null || s.training.getLong("stop_time") > System.currentTimeMillis()) {
					throw new GameServer.Failure(NO_TRAINING_REWARD, "no training done");
				}
				p.empiric_num += s.training.getInt("empiric_num");
				s.training = null;
				return null;
			}
		});
		server.route("url_cancel_training", new GameServer.Route() {
			@Override
			public Object handle(GameServer.Request r) throws Exception {
				State s = of(server.accounts.player(r));
				if (s.training == null) {
					throw new GameServer.Failure(NO_TRAINING_REWARD, "no training");
				}
				s.training = null;
				return null;
			}
		});
	}

	/** A player's hero; a new one starts as the settings say. */
	private State of(Accounts.Player p) throws Exception {
		synchronized (server) {
			return stateOf(p);
		}
	}

	private State stateOf(Accounts.Player p) throws Exception {
		State s = states.get(p.u_id);
		if (s == null) {
			s = new State(settings.getJSONObject("start"));
			JSONArray items = settings.getJSONArray("start_items");
			for (int i = 0; i < items.length(); i++) {
				add(s, items.getInt(i), 1);
			}
			JSONArray boxes = settings.getJSONArray("boxes");
			for (int i = 0; i < boxes.length(); i++) {
				if (boxes.getJSONObject(i).optBoolean("open")) {
					s.openBoxes.add(boxes.getJSONObject(i).getInt("box_id"));
				}
			}
			JSONArray tasks = settings.getJSONArray("start_tasks");
			for (int i = 0; i < tasks.length(); i++) {
				s.tasks.add(new JSONObject().put("id", tasks.getInt(i)).put("completed", 0));
			}
			states.put(p.u_id, s);
		}
		return s;
	}

	/** The player's hero: attributes and free points (also PvpShop's match). */
	public JSONObject hero(Accounts.Player p) throws Exception {
		return of(p).hero;
	}

	/** The clock runs to the end of the player's training, as time does. */
	public void endTraining(Accounts.Player p) throws Exception {
		synchronized (server) {
			JSONObject t = of(p).training;
			long length = t.getLong("stop_time") - t.getLong("start_time");
			t.put("stop_time", System.currentTimeMillis());
			t.put("start_time", System.currentTimeMillis() - length);
		}
	}

	/** The stock row the player owns under that id, else the client's NO_GOODS. */
	private static JSONObject row(State s, long id) throws Exception {
		for (JSONObject row : s.stock) {
			if (row.getLong("id") == id) {
				return row;
			}
		}
		throw new GameServer.Failure(NO_GOODS, "no stock item " + id);
	}

	private JSONObject item(long id) throws Exception {
		return find(settings.getJSONArray("items"), "id", id);
	}

	/** A new stock row of that many of an item, full as its definition says. */
	private JSONObject add(State s, int itemId, int amount) throws Exception {
		JSONObject item = item(itemId);
		JSONObject row = new JSONObject().put("id", ++lastStockId).put("item_id", itemId).put("amount", amount)
				.put("level", 1).put("bullet_amount", item == null ? 0 : item.optInt("bullet_amount"))
				.put("equipped_box", 0).put("on_sell", 0)
				.put("complete_point", item == null ? 0 : item.optInt("complete_point"));
		s.stock.add(row);
		return row;
	}

	private static void use(State s, JSONObject row, int amount) throws Exception {
		row.put("amount", row.getInt("amount") - amount);
		if (row.getInt("amount") <= 0) {
			s.stock.remove(row);
		}
	}

	private static JSONObject idOf(JSONObject row) throws Exception {
		return new JSONObject().put("id", row.getLong("id"));
	}

	private static void pay(Accounts.Player p, int bill, int gold) {
		if (p.bill_num < bill || p.gold_num < gold) {
			throw new GameServer.Failure(NO_ENOUGH_MONEY, "not enough money");
		}
		p.bill_num -= bill;
		p.gold_num -= gold;
	}

	/** Gives a reward {item_id, amount, bill_num, gold_num}; the new stock row's id, if any. */
	private Object grant(Accounts.Player p, JSONObject reward) throws Exception {
		p.bill_num += reward.optInt("bill_num");
		p.gold_num += reward.optInt("gold_num");
		if (reward.optInt("item_id") == 0 || reward.optInt("amount") <= 0) {
			return null;
		}
		return idOf(add(of(p), reward.getInt("item_id"), reward.getInt("amount")));
	}

	private static JSONObject task(State s, long id) throws Exception {
		for (JSONObject task : s.tasks) {
			if (task.getInt("id") == id) {
				return task;
			}
		}
		throw new GameServer.Failure(NO_TASK, "no task " + id);
	}

	private static JSONObject find(JSONArray list, String key, long value) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getLong(key) == value) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static long today() {
		return System.currentTimeMillis() / DAY;
	}

	/** The days in a row the player will have drawn, counting today. */
	private static int continueDays(State s) {
		return s.dailyDay == today() - 1 ? s.continueDays + 1 : 1;
	}

	/** The reward of the n-th day in a row; past the list, its last day's. */
	private JSONObject dailyReward(int days) throws Exception {
		JSONArray rewards = settings.getJSONArray("daily_log");
		return rewards.getJSONObject(Math.min(days, rewards.length()) - 1);
	}

	/** The experience a training has gained, by the time gone of its length. */
	private static int gained(JSONObject t) throws Exception {
		long length = t.getLong("stop_time") - t.getLong("start_time");
		long gone = Math.min(length, System.currentTimeMillis() - t.getLong("start_time"));
		return length <= 0 ? t.getInt("empiric_num") : (int) (t.getInt("empiric_num") * gone / length);
	}
}
