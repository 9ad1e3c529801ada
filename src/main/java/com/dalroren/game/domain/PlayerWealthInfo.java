/*
 * Holds six per-player stats with plain getters and setters and a toString that lists them. These
 * are the same six quantities that CurrentUser.setWorth takes, several of them under _num names.
 */
package com.dalroren.game.domain;

public class PlayerWealthInfo {
	private int level; //玩家等级
	private int img_seq; //玩家头像id
	private int gold_num; //金币
	private int empiric_num; //经验
	private int energy; //体力
	private int bill_num;  //礼券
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
	public int getGold_num() {
		return gold_num;
	}
	public void setGold_num(int gold_num) {
		this.gold_num = gold_num;
	}
	public int getEmpiric_num() {
		return empiric_num;
	}
	public void setEmpiric_num(int empiric_num) {
		this.empiric_num = empiric_num;
	}
	public int getEnergy() {
		return energy;
	}
	public void setEnergy(int energy) {
		this.energy = energy;
	}
	public int getBill_num() {
		return bill_num;
	}
	public void setBill_num(int bill_num) {
		this.bill_num = bill_num;
	}
	
	@Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        String newLine = ", ";

        result.append( getClass().getName() );
        result.append( "[" );
        result.append("level=").append(level).append(newLine);
        result.append("img_seq=").append(img_seq).append(newLine);
        result.append("gold_num=").append(gold_num).append(newLine);
        result.append("empiric_num=").append(empiric_num).append(newLine);
        result.append("energy=").append(energy).append(newLine);
        result.append("bill_num=").append(bill_num).append( "]" );
        
        return result.toString();
    }
}
