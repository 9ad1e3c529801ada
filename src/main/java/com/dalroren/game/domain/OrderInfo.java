/*
 * Holds one shop order in fields that only have getters, with no setters or constructor, so
 * nothing in this class ever assigns them.
 */
package com.dalroren.game.domain;

/**
 * One shop order. order_status: 0 failed, 1 and 2 in progress, 3 paid.
 */
public class OrderInfo {
	private long order_id;
	private String item_id;
	private String name;
	private double price;
	private int amount;
	private int order_status;

	public long getOrder_id() {
		return order_id;
	}
	public String getItem_id() {
		return item_id;
	}
	public String getName() {
		return name;
	}
	public double getPrice() {
		return price;
	}
	public int getAmount() {
		return amount;
	}
	public int getOrder_status() {
		return order_status;
	}
}
