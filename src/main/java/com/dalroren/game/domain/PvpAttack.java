/*
 * Holds one PvP record: the other side's t_id, nickname, level and img_seq, a u_id, a bill_num, a
 * time and an int result. The class has only accessors. It defines no meaning for the result
 * codes, and bill_num and u_id are stored exactly as set.
 */
package com.dalroren.game.domain;

import java.math.BigInteger;

public class PvpAttack {
	private int t_id;  //对方团id
    private BigInteger u_id; //我的id
    private String u_name; //对方昵称
    private int level; //对方玩家等级
    private int img_seq; //对方玩家头像编号
    private int bill_num; //战利金
    /**
     * The long value is kept as given; nothing here converts it or checks its unit.
     */
    private long create_time; //我上次被攻击时间
    private int result; //对战结果
    
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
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
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public BigInteger getU_id() {
		return u_id;
	}
	public void setU_id(BigInteger u_id) {
		this.u_id = u_id;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public int getBill_num() {
		return bill_num;
	}
	public void setBill_num(int bill_num) {
		this.bill_num = bill_num;
	}
    
}
