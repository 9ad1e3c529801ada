/*
 * Holds one union member's data and a display form of the name. getRepUname shortens the stored
 * name with replace, which counts each non-ASCII char as double width.
 */
package com.dalroren.game.domain;

import java.math.BigInteger;

public class UnionMemberInfo {
	int t_Id;
	int level;
	int contribution;
	int um_role;
	String u_name;
	BigInteger u_id;//;当前成员所拥有的u_id编号
	BigInteger union_id;//;当前成员所在的帮派。
	
	public BigInteger getUnion_id() {
		return union_id;
	}
	public void setUnion_id(BigInteger union_id) {
		this.union_id = union_id;
	}
	public int getT_Id() {
		return t_Id;
	}
	public void setT_Id(int t_Id) {
		this.t_Id = t_Id;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getContribution() {
		return contribution;
	}
	public void setContribution(int contribution) {
		this.contribution = contribution;
	}
	public int getUm_role() {
		return um_role;
	}
	public void setUm_role(int um_role) {
		this.um_role = um_role;
	}
	public BigInteger getU_id() {
		return u_id;
	}
	public void setU_id(BigInteger u_id) {
		this.u_id = u_id;
	}
	public String getuName() {
		return u_name;
	}
	public String getRepUname() {
		return replace(u_name);
	}
	public void setuName(String uName) {
		this.u_name = uName;
	}
	
	/**
	 * True for chars below 0x80, because integer division by 128 gives 0 only for 0 to 127.
	 */
	public static boolean isLetter(char c) {
	    int k = 0x80;
	    return c / k == 0 ? true : false;
	}
	
	// 截断名字：非ASCII字符按2计宽，超过8个宽度时以"..."结尾
	public static String replace(String p_str) {
	    // The width check runs before each append, so the width can reach 9. Seven ASCII chars
	    // plus one CJK char give 9, and the next char becomes "...". Exactly eight ASCII chars get
	    // no suffix, and null yields an empty string.
	    if(p_str!=null){
			char[] _ca = p_str.toCharArray();
			int _len = 0;
			StringBuffer _buffer=new StringBuffer();
			for (int i = 0; i < _ca.length; i++) {
				if(_len>=8){
					_buffer.append("...");
					break;
				}
				_buffer.append(_ca[i]);
				_len++;
				if (!isLetter(_ca[i])) {
					_len++;
				}
			}
			return _buffer.toString();
		}else{
			return "";
		}
	}
}
