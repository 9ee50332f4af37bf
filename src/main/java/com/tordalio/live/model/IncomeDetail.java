/*
 * Plain holder for one income record. It has ten private fields, and each has a getter and setter
 * that store and return the value unchanged. There is no validation and there are no derived
 * values, so a fresh instance reads 0 in every number and null in every string until the setters
 * run.
 */
package com.tordalio.live.model;

public class IncomeDetail {
    private int iid;
    /**
     * change and money are long, so amounts above the int maximum of 2147483647 fit. createtime is
     * long too, unlike the int createtime in PersonalInfo.
     */
    private long change;
    private long t;
    private String des;
    private int tp;
    private long createtime;
    private long money;
    private int status;
    private String tradeno;
    private String payment;

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public long getChange() {
        return change;
    }

    public void setChange(long change) {
        this.change = change;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
