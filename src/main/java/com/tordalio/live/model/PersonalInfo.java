/*
 * Plain holder for one user's profile and account counters. Each private field has a matching
 * getter and setter that store and return the value as given, and toString renders the object
 * through Utils.personalInfoToJson. Nothing here checks ranges or keeps fields consistent with one
 * another, so a new instance has 0 in every number and null in every string until its setters are
 * called.
 */
package com.tordalio.live.model;

import com.tordalio.live.util.Utils;

public class PersonalInfo {

    private int bindwx;
    /**
     * tel is held as long, so values above the int maximum of 2147483647 fit; for example,
     * setTel(10000000000L) reads back unchanged.
     */
    private long tel;
    /**
     * taskmask, getgoldtaskmask and interestmask, like siginmask and sigingetmask below, are
     * stored as whole ints. This class offers no per-bit accessors, so any bit is read or changed
     * by getting and setting the entire value.
     */
    private int taskmask;
    private int maxnoticeiid;
    private int getgoldtaskmask;
    private int interestmask;
    private String des;
    /**
     * birthday is a long while createtime is an int, so the two have different ranges. An int tops
     * out at 2147483647, which holds a count of seconds since the epoch but not one of
     * milliseconds.
     */
    private long birthday;
    private int sex;
    private int proviceid;
    private int cityid;
    private String headurl;
    private int createtime;
    /**
     * Field declarations here and at patchsigin sit between accessors. Java resolves members
     * regardless of their order, so moving these declarations does not affect the getters and
     * setters.
     */
    private int c;

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    private int isrealname;
    private int binvited;
    private int invitecnt;
    private String invitecode;
    private int siginmask;
    private int sigincnt;
    private int sigingetmask;
    private int sigingetday;
    private int getmoney;
    private String nickname;
    private int historygold;
    private int gold;
    private int todaygold;
    private int rate;
    private String from;

    public int getPatchsigin() {
        return patchsigin;
    }

    public void setPatchsigin(int patchsigin) {
        this.patchsigin = patchsigin;
    }

    private int patchsigin;

    public int getIsrealname() {
        return isrealname;
    }

    public void setIsrealname(int isrealname) {
        this.isrealname = isrealname;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getTodaygold() {
        return todaygold;
    }

    public void setTodaygold(int todaygold) {
        this.todaygold = todaygold;
    }

    public int getHistorygold() {
        return historygold;
    }

    public void setHistorygold(int historygold) {
        this.historygold = historygold;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getSigingetday() {
        return sigingetday;
    }

    public void setSigingetday(int sigingetday) {
        this.sigingetday = sigingetday;
    }

    public int getGetmoney() {
        return getmoney;
    }

    public void setGetmoney(int getmoney) {
        this.getmoney = getmoney;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public int getBinvited() {
        return binvited;
    }

    public void setBinvited(int binvited) {
        this.binvited = binvited;
    }

    public int getInvitecnt() {
        return invitecnt;
    }

    public void setInvitecnt(int invitecnt) {
        this.invitecnt = invitecnt;
    }

    public int getSiginmask() {
        return siginmask;
    }

    public void setSiginmask(int siginmask) {
        this.siginmask = siginmask;
    }

    public int getSigincnt() {
        return sigincnt;
    }

    public void setSigincnt(int sigincnt) {
        this.sigincnt = sigincnt;
    }

    public int getSigingetmask() {
        return sigingetmask;
    }

    public void setSigingetmask(int sigingetmask) {
        this.sigingetmask = sigingetmask;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getProviceid() {
        return proviceid;
    }

    public void setProviceid(int proviceid) {
        this.proviceid = proviceid;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public int getBindwx() {
        return bindwx;
    }

    public void setBindwx(int bindwx) {
        this.bindwx = bindwx;
    }

    public long getTel() {
        return tel;
    }

    public void setTel(long tel) {
        this.tel = tel;
    }

    public int getTaskmask() {
        return taskmask;
    }

    public void setTaskmask(int taskmask) {
        this.taskmask = taskmask;
    }

    public int getGetgoldtaskmask() {
        return getgoldtaskmask;
    }

    public void setGetgoldtaskmask(int getgoldtaskmask) {
        this.getgoldtaskmask = getgoldtaskmask;
    }

    public int getInterestmask() {
        return interestmask;
    }

    public void setInterestmask(int interestmask) {
        this.interestmask = interestmask;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getMaxnoticeiid() {
        return maxnoticeiid;
    }

    public void setMaxnoticeiid(int maxnoticeiid) {
        this.maxnoticeiid = maxnoticeiid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Delegates entirely to Utils.personalInfoToJson. Logging or string concatenation of this
     * object shows whatever that helper returns for it, so a change to the helper changes this
     * output as well.
     */
    @Override
    public String toString() {
        return Utils.personalInfoToJson(this);
    }
}
