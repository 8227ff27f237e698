/*
 * Holds a guild name, two string amounts and nine int flow figures. The figures are split by
 * today, week and month, for members, the leader and frinds. The class has plain getters and
 * setters only, and no figure is derived from another. Totals and per-period numbers can therefore
 * disagree unless whoever fills them keeps them in step.
 */
package com.elvevan.qqxq.ui.bean;

public class TeamCaptainBean {

    /**
     * These three stay strings, null until set, so callers must parse any number in them
     * themselves.
     */
    private String guild_name;
    private String guild_friends_money;
    private String guild_total_flow;
    /**
     * The period figures are ints that read 0 until set, which looks the same as a real zero.
     */
    private int guild_today_member_flow;
    private int guild_today_leader_flow;
    private int guild_week_member_flow;
    private int guild_week_leader_flow;
    private int guild_month_member_flow;
    private int guild_month_leader_flow;
    /**
     * The frinds figures cover the same three periods, with no member or leader split.
     */
    private int frinds_today_flow;
    private int frinds_week_flow;
    private int frinds_month_flow;

    /**
     * Getters return the stored value as is, with no formatting.
     */
    public String getGuild_name() {
        return guild_name;
    }

    public void setGuild_name(String guild_name) {
        this.guild_name = guild_name;
    }

    public String getGuild_friends_money() {
        return guild_friends_money;
    }

    public void setGuild_friends_money(String guild_friends_money) {
        this.guild_friends_money = guild_friends_money;
    }

    /**
     * guild_total_flow is a string while the period flows are ints, so summing them needs a parse
     * first.
     */
    public String getGuild_total_flow() {
        return guild_total_flow;
    }

    public void setGuild_total_flow(String guild_total_flow) {
        this.guild_total_flow = guild_total_flow;
    }

    public int getGuild_today_member_flow() {
        return guild_today_member_flow;
    }

    /**
     * Setters take any int, negative included, and nothing checks the value.
     */
    public void setGuild_today_member_flow(int guild_today_member_flow) {
        this.guild_today_member_flow = guild_today_member_flow;
    }

    public int getGuild_today_leader_flow() {
        return guild_today_leader_flow;
    }

    public void setGuild_today_leader_flow(int guild_today_leader_flow) {
        this.guild_today_leader_flow = guild_today_leader_flow;
    }

    public int getGuild_week_member_flow() {
        return guild_week_member_flow;
    }

    public void setGuild_week_member_flow(int guild_week_member_flow) {
        this.guild_week_member_flow = guild_week_member_flow;
    }

    public int getGuild_week_leader_flow() {
        return guild_week_leader_flow;
    }

    public void setGuild_week_leader_flow(int guild_week_leader_flow) {
        this.guild_week_leader_flow = guild_week_leader_flow;
    }

    public int getGuild_month_member_flow() {
        return guild_month_member_flow;
    }

    public void setGuild_month_member_flow(int guild_month_member_flow) {
        this.guild_month_member_flow = guild_month_member_flow;
    }

    public int getGuild_month_leader_flow() {
        return guild_month_leader_flow;
    }

    public void setGuild_month_leader_flow(int guild_month_leader_flow) {
        this.guild_month_leader_flow = guild_month_leader_flow;
    }

    public int getFrinds_today_flow() {
        return frinds_today_flow;
    }

    public void setFrinds_today_flow(int frinds_today_flow) {
        this.frinds_today_flow = frinds_today_flow;
    }

    public int getFrinds_week_flow() {
        return frinds_week_flow;
    }

    public void setFrinds_week_flow(int frinds_week_flow) {
        this.frinds_week_flow = frinds_week_flow;
    }

    public int getFrinds_month_flow() {
        return frinds_month_flow;
    }

    public void setFrinds_month_flow(int frinds_month_flow) {
        this.frinds_month_flow = frinds_month_flow;
    }
}
