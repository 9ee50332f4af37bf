/*
 * Holds the four values of one report in mutable fields: a token and sdkuseriid, the names
 * UserInfo also carries, plus an appiid and a taskiid.
 */
package com.ixtario.sdk.task;

public class Report {

    public String token;
    public long sdkuseriid;
    public long appiid;
    public long taskiid;

    /**
     * All four values are required. sdkuseriid is a primitive long, so passing a boxed null throws
     * NullPointerException.
     */
    public Report(String token, long sdkuseriid, long appiid, long taskiid) {
        this.token = token;
        this.sdkuseriid = sdkuseriid;
        this.appiid = appiid;
        this.taskiid = taskiid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getSdkuseriid() {
        return sdkuseriid;
    }

    public void setSdkuseriid(long sdkuseriid) {
        this.sdkuseriid = sdkuseriid;
    }

    public long getAppiid() {
        return appiid;
    }

    public void setAppiid(long appiid) {
        this.appiid = appiid;
    }

    public long getTaskiid() {
        return taskiid;
    }

    public void setTaskiid(long taskiid) {
        this.taskiid = taskiid;
    }
}
