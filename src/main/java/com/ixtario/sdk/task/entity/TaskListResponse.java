/*
 * Parses a task-list JSON string into a status code read from key "c", a total count from "allcnt"
 * and a list of TaskItem built from the "data" array. Every key is optional: a missing key leaves
 * the int fields at 0 and the list null rather than empty. A key that is present but cannot be
 * read as the expected type makes an org.json getter throw JSONException, which ends the whole
 * parse with no partial result.
 */
package com.ixtario.sdk.task.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskListResponse {
    private int code;
    private int allcnt;
    private List<TaskItem> data;

    /**
     * Example: {"c":0,"allcnt":2,"data":[{"taskiid":1},{"taskiid":2}]} gives getC 0, getAllcnt 2
     * and two items with taskiid 1 and 2. allcnt is copied as sent and is never compared with the
     * size of data.
     */
    public static TaskListResponse fromJson(String jsonStr) throws JSONException {
        TaskListResponse instance = new TaskListResponse();
        // A malformed string throws here, before any field is set.
        JSONObject respJson = new JSONObject(jsonStr);
        if (respJson.has("c")) {
            instance.setC(respJson.getInt("c"));
        }
        if (respJson.has("allcnt")) {
            instance.setAllcnt(respJson.getInt("allcnt"));
        }
        if (respJson.has("data")) {
            List<TaskItem> tasks = new ArrayList<>();
            // The list is attached before it is filled; a failure partway through throws, so the
            // partly filled instance is never returned.
            instance.setData(tasks);
            // getJSONArray throws if "data" is present but is not an array.
            JSONArray taskJsonArray = respJson.getJSONArray("data");
            int arrLen = taskJsonArray.length();
            for (int i = 0; i < arrLen; i++) {
                // getJSONObject throws if any element is not an object, so one bad element fails
                // the entire response.
                TaskItem item = TaskItem.fromJson(taskJsonArray.getJSONObject(i));
                tasks.add(item);
            }
        }
        return instance;
    }

    public final int getAllcnt() {
        return allcnt;
    }

    public final void setAllcnt(int allcnt) {
        this.allcnt = allcnt;
    }

    /**
     * The accessor pair is named after the JSON key "c" but reads and writes the field code.
     */
    public final int getC() {
        return code;
    }

    public final void setC(int code) {
        this.code = code;
    }

    public final List<TaskItem> getData() {
        return data;
    }

    public final void setData(List<TaskItem> data) {
        this.data = data;
    }

    /**
     * One task entry. Each field is filled only if its key is present, so a missing int such as
     * status or rank reads as 0, the same as an explicit 0.
     */
    public static final class TaskItem {
        private int taskiid;
        private String taskname;
        private int tasktype;

        private String award;
        private int status;
        private String des;
        private String iconurl;
        private String bannerurl;

        public final String getTkl() {
            return tkl;
        }

        public final void setTkl(String tkl) {
            this.tkl = tkl;
        }

        /**
         * This field is declared after its accessors; Java resolves fields regardless of
         * declaration order, so the placement has no effect.
         */
        private String tkl;

        public final String getAward() {
            return award;
        }

        public final void setAward(String award) {
            this.award = award;
        }

        public final int getStatus() {
            return status;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final String getDes() {
            return des;
        }

        public final void setDes(String des) {
            this.des = des;
        }

        public final String getIconurl() {
            return iconurl;
        }

        public final void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public final String getBannerurl() {
            return bannerurl;
        }

        public final void setBannerurl(String bannerurl) {
            this.bannerurl = bannerurl;
        }

        private int usetime;
        private String appid;
        private String orginid;
        private String jumppath;
        /**
         * Holds the value of the JSON key "package", which is a Java keyword and cannot be a field
         * name.
         */
        private String packageX;
        private String deeplink;
        private String downpath;
        private int rank;


        public final int getTaskiid() {
            return taskiid;
        }

        public final void setTaskiid(int taskiid) {
            this.taskiid = taskiid;
        }

        public final String getTaskname() {
            return this.taskname;
        }

        public final void setTaskname(String taskname) {
            this.taskname = taskname;
        }

        public final int getTasktype() {
            return this.tasktype;
        }

        public final void setTasktype(int tasktype) {
            this.tasktype = tasktype;
        }

        public final int getUsetime() {
            return usetime;
        }

        public final void setUsetime(int usetime) {
            this.usetime = usetime;
        }


        public final String getAppid() {
            return appid;
        }

        public final void setAppid(String appid) {
            this.appid = appid;
        }


        public final String getOrginid() {
            return orginid;
        }

        public final void setOrginid(String orginid) {
            this.orginid = orginid;
        }

        public final String getJumppath() {
            return jumppath;
        }

        public final void setJumppath(String jumppath) {
            this.jumppath = jumppath;
        }

        public final String getPackageX() {
            return packageX;
        }

        public final void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public final String getDeeplink() {
            return deeplink;
        }

        public final void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public final String getDownpath() {
            return downpath;
        }

        public final void setDownpath(String downpath) {
            this.downpath = downpath;
        }

        public final int getRank() {
            return rank;
        }

        public final void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * Checks each key with has before reading it, so an absent key leaves the default. A
         * present key whose value the getter cannot convert throws JSONException out of this
         * method and out of TaskListResponse.fromJson.
         */
        public static TaskItem fromJson(final JSONObject respJson) throws JSONException {
            TaskItem instance = new TaskItem();
            if (respJson.has("taskiid")) {

                instance.setTaskiid(respJson.getInt("taskiid"));
            }
            if (respJson.has("taskname")) {
                instance.setTaskname(respJson.getString("taskname"));
            }
            if (respJson.has("tasktype")) {
                instance.setTasktype(respJson.getInt("tasktype"));
            }
            if (respJson.has("award")) {
                instance.setAward(respJson.getString("award"));
            }
            if (respJson.has("status")) {
                instance.setStatus(respJson.getInt("status"));
            }
            if (respJson.has("des")) {
                instance.setDes(respJson.getString("des"));
            }
            if (respJson.has("iconurl")) {
                instance.setIconurl(respJson.getString("iconurl"));
            }
            if (respJson.has("bannerurl")) {
                instance.setBannerurl(respJson.getString("bannerurl"));
            }
            if (respJson.has("tkl")) {
                instance.setTkl(respJson.getString("tkl"));
            }

            if (respJson.has("usetime")) {
                instance.setUsetime(respJson.getInt("usetime"));
            }


            if (respJson.has("appid")) {
                instance.setAppid(respJson.getString("appid"));
            }

            if (respJson.has("orginid")) {
                instance.setOrginid(respJson.getString("orginid"));
            }

            if (respJson.has("jumppath")) {
                instance.setJumppath(respJson.getString("jumppath"));
            }

            // The JSON key "package" is stored through setPackageX, unlike the other keys, whose
            // setters share the key's name.
            if (respJson.has("package")) {
                instance.setPackageX(respJson.getString("package"));
            }
            if (respJson.has("deeplink")) {
                instance.setDeeplink(respJson.getString("deeplink"));
            }

            if (respJson.has("downpath")) {
                instance.setDownpath(respJson.getString("downpath"));
            }
            if (respJson.has("rank")) {
                instance.setRank(respJson.getInt("rank"));
            }
            return instance;
        }
    }
}
