/*
 * Holds a union's summary: id, name, level, contribution, notice, captain name, position,
 * um_status, a member count, a capacity and a list of UnionMemberInfo. The accessors store and
 * return values unchanged.
 */
package com.dalroren.game.domain;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

public class UnionInfo2 implements Serializable{
	/**
	 * Fixed stream version for Java serialization. Changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6664405826200402555L;
	private BigInteger union_id;
	private int level;
	private String union_name;
	private int member_amount;  // 当前成员数量。
	/**
	 * Capacity starts at 60 for every new instance. Nothing here compares it with member_amount,
	 * so a count above the cap is not rejected.
	 */
	private int max_member=60;
	private int contribution;
	private String notice;
	private int position;
	private String captain_u_name;
	private int um_status;
	/**
	 * member_amount is not recomputed from this list, so the caller must update it when entries
	 * change. The getter returns the list itself, so edits made through it affect this object.
	 */
	private List<UnionMemberInfo> menberInfos;//帮派的成员信息；
	public int getPosition() {
		return position;
	}
	public String getCaptain_u_name() {
		return captain_u_name;
	}
	public void setCaptain_u_name(String captain_u_name) {
		this.captain_u_name = captain_u_name;
	}
	public int getUm_status() {
		return um_status;
	}
	public void setUm_status(int um_status) {
		this.um_status = um_status;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public BigInteger getUnion_id() {
		return union_id;
	}
	public void setUnion_id(BigInteger union_id) {
		this.union_id = union_id;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getUnion_name() {
		return union_name;
	}
	public void setUnion_name(String union_name) {
		this.union_name = union_name;
	}
	public int getMember_amount() {
		return member_amount;
	}
	public void setMember_amount(int member_amount) {
		this.member_amount = member_amount;
	}
	public int getContribution() {
		return contribution;
	}
	public void setContribution(int contribution) {
		this.contribution = contribution;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public int getMax_member() {
		return max_member;
	}
	public void setMax_member(int max_member) {
		this.max_member = max_member;
	}
	public List<UnionMemberInfo> getMenberInfos() {
		return menberInfos;
	}
	public void setMenberInfos(List<UnionMemberInfo> menberInfos) {
		this.menberInfos = menberInfos;
	}
	
	
}
