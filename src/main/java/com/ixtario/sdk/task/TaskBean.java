/*
 * Maps a task list response: a top-level object with the integer c, a total count allcnt and a
 * list of DataBean entries, each describing one task. Only plain fields and accessors are present,
 * and Gson binds them by field name. A key missing from the input leaves the Java default: null
 * for a list or string, zero for a number.
 */
package com.ixtario.sdk.task;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskBean {

    public int c;
    public int allcnt;
    /**
     * This is null when the input has no data key, so it is not always an empty list.
     */
    public List<DataBean> data;

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public int getAllcnt() {
        return allcnt;
    }

    public void setAllcnt(int allcnt) {
        this.allcnt = allcnt;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * TaskFragment and TaskFragmentNo read status, usetime and taskiid from an entry when it is
     * clicked.
     */
    public static class DataBean {

        public String appid;
        public String award;
        public String bannerurl;
        public String deeplink;
        public String des;
        public String downpath;
        public String iconurl;
        public String jumppath;
        public String orginid;
        /**
         * package is a Java keyword, so the field is named packageX and the annotation maps it to
         * the JSON key package for reading and writing alike.
         */
        @SerializedName("package")
        public String packageX;
        public int rank;
        /**
         * A status of 1 sends a click straight to performTask; any other value also starts the
         * usetime countdown in the fragments.
         */
        public int status;
        public String taskname;
        public int tasktype;
        public String tkl;
        /**
         * Copied into the fragments' countdown and useTime on click; e.g. 60 sets both to 60.
         */
        public int usetime;
        /**
         * Declared as an int here and widened to the fragments' long taskIid.
         */
        public int taskiid;

        public int getTaskiid() {
            return taskiid;
        }

        public void setTaskiid(int taskiid) {
            this.taskiid = taskiid;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getBannerurl() {
            return bannerurl;
        }

        public void setBannerurl(String bannerurl) {
            this.bannerurl = bannerurl;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getDownpath() {
            return downpath;
        }

        public void setDownpath(String downpath) {
            this.downpath = downpath;
        }

        public String getIconurl() {
            return iconurl;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public String getJumppath() {
            return jumppath;
        }

        public void setJumppath(String jumppath) {
            this.jumppath = jumppath;
        }

        public String getOrginid() {
            return orginid;
        }

        public void setOrginid(String orginid) {
            this.orginid = orginid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTaskname() {
            return taskname;
        }

        public void setTaskname(String taskname) {
            this.taskname = taskname;
        }

        public int getTasktype() {
            return tasktype;
        }

        public void setTasktype(int tasktype) {
            this.tasktype = tasktype;
        }

        public String getTkl() {
            return tkl;
        }

        public void setTkl(String tkl) {
            this.tkl = tkl;
        }

        public int getUsetime() {
            return usetime;
        }

        public void setUsetime(int usetime) {
            this.usetime = usetime;
        }
    }
}
