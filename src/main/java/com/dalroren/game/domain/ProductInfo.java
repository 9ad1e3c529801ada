package com.dalroren.game.domain;

/**
 * One shop product. id is the store's product id (SKU), sent back when buying.
 */
public class ProductInfo {
	/**
	 * Kept as text, since BillingService.requestPurchase takes the product id as a String.
	 */
	private String id;
	private String name;
	private double price;
	private int gold_num;
	private String desc;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public double getPrice() {
		return price;
	}
	public int getGold_num() {
		return gold_num;
	}
	public String getDesc() {
		return desc;
	}
}
