/*
 * Holds install and click counters plus their reward totals, read from and written to JSON by
 * Gson. Each field carries its JSON key in @SerializedName, so the Java fields can be renamed
 * without changing the wire format.
 */
package com.fendedex.model;

import com.google.gson.annotations.SerializedName;

public class InstallClickObj {

    /**
     * Any key missing from the JSON leaves its int at 0.
     */
    @SerializedName("install_num")
    private int installNum;

    @SerializedName("click_num")
    private int clickNum;

    @SerializedName("install_reward_num")
    private int installRewardNum;

    @SerializedName("click_reward_num")
    private int clickRewardNum;

    @SerializedName("today_click")
    private int todayClick;

    @SerializedName("today_click_reward")
    private int todayClickReward;

    @SerializedName("today_install_reward")
    private int todayInstallReward;

    @SerializedName("now_install_reward")
    private int nowInstallReward;

    @SerializedName("now_click_reward")
    private int nowClickReward;


    /**
     * The accessors are named after the snake_case JSON keys rather than the fields, so callers
     * write getInstall_num even though the field is installNum.
     */
    public int getInstall_num() {
        return installNum;
    }

    public void setInstall_num(int install_num) {
        this.installNum = install_num;
    }

    public int getClick_num() {
        return clickNum;
    }

    public void setClick_num(int click_num) {
        this.clickNum = click_num;
    }

    public int getInstall_reward_num() {
        return installRewardNum;
    }

    public void setInstall_reward_num(int install_reward_num) {
        this.installRewardNum = install_reward_num;
    }

    public int getClick_reward_num() {
        return clickRewardNum;
    }

    public void setClick_reward_num(int click_reward_num) {
        this.clickRewardNum = click_reward_num;
    }

    public int getToday_click() {
        return todayClick;
    }

    public void setToday_click(int today_click) {
        this.todayClick = today_click;
    }

    public int getNow_install_reward() {
        return nowInstallReward;
    }

    public void setNow_install_reward(int now_install_reward) {
        this.nowInstallReward = now_install_reward;
    }

    public int getNow_click_reward() {
        return nowClickReward;
    }

    public void setNow_click_reward(int now_click_reward) {
        this.nowClickReward = now_click_reward;
    }

    public int getToday_click_reward() {
        return todayClickReward;
    }

    public void setToday_click_reward(int today_click_reward) {
        this.todayClickReward = today_click_reward;
    }

    public int getToday_install_reward() {
        return todayInstallReward;
    }

    public void setToday_install_reward(int today_install_reward) {
        this.todayInstallReward = today_install_reward;
    }
}
