/*
 * Carries a character snapshot for PvP as a mutable bean: four base stats, each with a matching
 * add_ field, plus spare attribute points, gold, experience, the bill counters and identity
 * fields. The accessors only copy values in and out, with no checks and no derived totals, so
 * every int stays 0 until a setter runs.
 */
package com.dalroren.game.domain;

import java.math.BigInteger;

public class PvpInfo {
	/**
	 * The add_ values are stored apart from strength, agility, dexterity and vitality, and nothing
	 * here sums them. A caller that needs an effective stat must add the base value and the add_
	 * value itself.
	 */
	private int add_agility;
	private int strength;
	private int gold_num;
	/**
	 * A BigInteger id kept alongside the int t_id. The two are independent fields, so setting one
	 * never updates the other.
	 */
	private BigInteger u_id;
	private int vitality;
	private int dexterity;    // 智
	private int bill_num;   // 英雄帖。
	private int agility;     // 敏
	private int add_vitality;
	private int level;
	private int img_seq;
	private int t_id;//主角的主键。
	private int add_strength;//附加力量点；
	private int add_dexterity;//附加智力点；
	private int attr_points; //附加属性点；
	private int failed_bill_num; //英雄贴几率次数
	/**
	 * Success counter paired with failed_bill_num. Neither counter is tied to bill_num, so the
	 * code that sets them must keep the three consistent.
	 */
	private int suc_bill_num;
	private int empiric_num;
	/**
	 * Stays null until setU_name runs, because no constructor or default assigns it.
	 */
	private String u_name;
	public int getAttr_points() {
		return attr_points;
	}
	public void setAttr_points(int attr_points) {
		this.attr_points = attr_points;
	}
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	public int getAdd_agility() {
		return add_agility;
	}
	public void setAdd_agility(int add_agility) {
		this.add_agility = add_agility;
	}
	public int getStrength() {
		return strength;
	}
	public void setStrength(int strength) {
		this.strength = strength;
	}
	public int getGold_num() {
		return gold_num;
	}
	public void setGold_num(int gold_num) {
		this.gold_num = gold_num;
	}
	public BigInteger getU_id() {
		return u_id;
	}
	public void setU_id(BigInteger u_id) {
		this.u_id = u_id;
	}
	public int getVitality() {
		return vitality;
	}
	public void setVitality(int vitality) {
		this.vitality = vitality;
	}
	public int getDexterity() {
		return dexterity;
	}
	public void setDexterity(int dexterity) {
		this.dexterity = dexterity;
	}
	public int getBill_num() {
		return bill_num;
	}
	public void setBill_num(int bill_num) {
		this.bill_num = bill_num;
	}
	public int getAgility() {
		return agility;
	}
	public void setAgility(int agility) {
		this.agility = agility;
	}
	public int getAdd_vitality() {
		return add_vitality;
	}
	public void setAdd_vitality(int add_vitality) {
		this.add_vitality = add_vitality;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getImg_seq() {
		return img_seq;
	}
	public void setImg_seq(int img_seq) {
		this.img_seq = img_seq;
	}
	public int getAdd_strength() {
		return add_strength;
	}
	public void setAdd_strength(int add_strength) {
		this.add_strength = add_strength;
	}
	public int getAdd_dexterity() {
		return add_dexterity;
	}
	public void setAdd_dexterity(int add_dexterity) {
		this.add_dexterity = add_dexterity;
	}
	public int getFailed_bill_num() {
		return failed_bill_num;
	}
	public void setFailed_bill_num(int failed_bill_num) {
		this.failed_bill_num = failed_bill_num;
	}
	public int getSuc_bill_num() {
		return suc_bill_num;
	}
	public void setSuc_bill_num(int suc_bill_num) {
		this.suc_bill_num = suc_bill_num;
	}
	public int getEmpiric_num() {
		return empiric_num;
	}
	public void setEmpiric_num(int empiric_num) {
		this.empiric_num = empiric_num;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
}
