package com.ixtario.sdk.task.entity;

import android.os.Build;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; every field is a
 * primitive or a String, both of which serialize without extra code.
 */
public class AdRequest implements Serializable {
    private int apiv = 1;
    private long appiid;
    /**
     * cip keeps the loopback string unless setCip replaces it, so a request built without it still
     * carries that value rather than null.
     */
    private String cip = "127.0.0.1";
    /**
     * imei and mac start as null, while idfa starts as an empty string, so code reading these
     * fields sees two different "unset" values.
     */
    private String imei;
    private String mac;
    private String idfa = "";
    /**
     * Build.MANUFACTURER and Build.MODEL are read when each instance is constructed; setVendor or
     * setModel replaces them for that instance only.
     */
    private String vendor = Build.MANUFACTURER;
    private String model = Build.MODEL;
    private float lo = 1.0f;
    private float la = 1.0f;
    private int ostype = 1;
    private int isptype;
    private int catagory = 0;
    private int age = 0;
    private int sw;
    private int sh;
    private int connect;
    private String ua;
    /**
     * pagecnt 10 and currpage 0 are the paging defaults; setPagecnt and setCurrpage store any int
     * as given, including zero or negative values.
     */
    private int pagecnt = 10;
    private int currpage = 0;


    /**
     * sdkuseriid and token default to 0 and null; TokenResponse exposes a long getSdkuseriid and a
     * String getToken of matching types.
     */
    private long sdkuseriid;
    private String token;

    public int getAge() {
        return age;
    }

    public int getApiv() {
        return apiv;
    }

    public long getAppiid() {
        return appiid;
    }

    public int getCatagory() {
        return catagory;
    }

    public String getCip() {
        return cip;
    }

    public int getConnect() {
        return connect;
    }

    public int getCurrpage() {
        return currpage;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getImei() {
        return imei;
    }

    public int getIsptype() {
        return isptype;
    }

    public float getLa() {
        return la;
    }

    public float getLo() {
        return lo;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public int getOstype() {
        return ostype;
    }

    public int getPagecnt() {
        return pagecnt;
    }

    public long getSdkuseriid() {
        return sdkuseriid;
    }

    public int getSh() {
        return sh;
    }

    public int getSw() {
        return sw;
    }

    public String getToken() {
        return token;
    }

    public String getUa() {
        return ua;
    }

    public String getVendor() {
        return vendor;
    }

    /**
     * Each setter stores its argument unchecked and returns this, e.g. new
     * AdRequest().setAppiid(5L).setPagecnt(20).setCurrpage(1) leaves every other field at its
     * default.
     */
    public AdRequest setAge(int age) {
        this.age = age;
        return this;
    }

    public AdRequest setApiv(int apiv) {
        this.apiv = apiv;
        return this;
    }

    public AdRequest setAppiid(long appiid) {
        this.appiid = appiid;
        return this;
    }


    public AdRequest setCatagory(int catagory) {
        this.catagory = catagory;
        return this;
    }

    public AdRequest setCip(String cip) {
        this.cip = cip;
        return this;
    }

    public AdRequest setConnect(int connect) {
        this.connect = connect;
        return this;
    }

    public AdRequest setCurrpage(int currpage) {
        this.currpage = currpage;
        return this;
    }

    public AdRequest setIdfa(String idfa) {
        this.idfa = idfa;
        return this;
    }

    public AdRequest setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public AdRequest setIsptype(int isptype) {
        this.isptype = isptype;
        return this;
    }

    public AdRequest setLa(float la) {
        this.la = la;
        return this;
    }

    public AdRequest setLo(float lo) {
        this.lo = lo;
        return this;
    }

    public AdRequest setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public AdRequest setModel(String model) {
        this.model = model;
        return this;
    }

    public AdRequest setOstype(int ostype) {
        this.ostype = ostype;
        return this;
    }

    public AdRequest setPagecnt(int pagecnt) {
        this.pagecnt = pagecnt;
        return this;
    }

    public AdRequest setSdkuseriid(long sdkuseriid) {
        this.sdkuseriid = sdkuseriid;
        return this;
    }

    public AdRequest setSh(int sh) {
        this.sh = sh;
        return this;
    }

    public AdRequest setSw(int sw) {
        this.sw = sw;
        return this;
    }

    public AdRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public AdRequest setUa(String ua) {
        this.ua = ua;
        return this;
    }

    public AdRequest setVendor(String vendor) {
        this.vendor = vendor;
        return this;
    }
}
