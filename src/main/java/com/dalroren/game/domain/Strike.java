/*
 * Describes one stage configuration: its level, a start and stop time, a heat value, a draw time
 * window and the reward amounts. copyReward lets one Strike take over another's reward settings
 * while keeping its own level, time window and heat.
 */
package com.dalroren.game.domain;

public class Strike {
	private int level;//关卡的等级
	private long start_time;//配置关卡的开始时间
	private long stop_time;//配置关卡的结束时间
	private int hot_point;//关卡的热度
	private long max_draw_time;//抽奖的最大时间
	private int honour;//主角需要获得的荣誉点
	private int contribution;//主角需要获得的贡献点
	private long min_draw_time;//抽奖的最小时间
	private int empiric_num;//能增加的经验数量
	private int monster_num;//能增加的物品包的数量
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public long getStop_time() {
		return stop_time;
	}
	public void setStop_time(long stop_time) {
		this.stop_time = stop_time;
	}
	public int getHot_point() {
		return hot_point;
	}
	public void setHot_point(int hot_point) {
		this.hot_point = hot_point;
	}
	public long getMax_draw_time() {
		return max_draw_time;
	}
	public void setMax_draw_time(long max_draw_time) {
		this.max_draw_time = max_draw_time;
	}
	public int getHonour() {
		return honour;
	}
	public void setHonour(int honour) {
		this.honour = honour;
	}
	public int getContribution() {
		return contribution;
	}
	public void setContribution(int contribution) {
		this.contribution = contribution;
	}
	public long getMin_draw_time() {
		return min_draw_time;
	}
	public void setMin_draw_time(long min_draw_time) {
		this.min_draw_time = min_draw_time;
	}
	public int getEmpiric_num() {
		return empiric_num;
	}
	public void setEmpiric_num(int empiric_num) {
		this.empiric_num = empiric_num;
	}
	public int getMonster_num() {
		return monster_num;
	}
	public void setMonster_num(int monster_num) {
		this.monster_num = monster_num;
	}
	
	/**
	 * Copies six reward fields from t (both draw times, honour, contribution, empiric_num and
	 * monster_num) and leaves level, start_time, stop_time and hot_point untouched. For example, a
	 * level 3 stage that copies from a level 5 stage keeps level 3 but gets the level 5 honour. A
	 * null t throws NullPointerException on the first read.
	 */
	public void copyReward(Strike t)
	{
		this.max_draw_time=t.max_draw_time;
		this.honour=t.honour;
		this.contribution=t.contribution;
		this.min_draw_time=t.min_draw_time;
		this.empiric_num=t.empiric_num;
		this.monster_num=t.monster_num;
	}
}
