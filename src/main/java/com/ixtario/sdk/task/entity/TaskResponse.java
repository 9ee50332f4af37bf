/*
 * Parses a task response nested four levels deep: TaskResponse holds a code and a TaskResult,
 * which holds a message and a TaskData, which holds a task token and a list of TaskInfo. Each
 * fromJson passes its child object to the next level's fromJson, so a bad value at any depth
 * throws JSONException up to the caller with no partial result. Unlike the other parsers here,
 * TaskResponse.fromJson takes an already parsed JSONObject and reads the status from "code" rather
 * than "c".
 */
package com.ixtario.sdk.task.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskResponse {
    private int code;

    private TaskResult result;

    /**
     * Example:
     * {"code":0,"result":{"message":"ok","data":{"task_token":"t","task":[{"id":"1","reward":5}]}}}
     * makes getResult().getData().getTask().get(0).getReward() return 5. If "result", "data" or
     * "task" is absent, that level stays null, so callers must check each step. A null argument
     * throws NullPointerException at the first has call.
     */
    public static TaskResponse fromJson(JSONObject respJson) throws JSONException {
        TaskResponse instance = new TaskResponse();
        if (respJson.has("code")) {
            // fromJson writes the private fields directly; it does not go through the setters, as
            // TaskListResponse does.
            instance.code = respJson.getInt("code");
        }
        if (respJson.has("result")) {
            // getJSONObject throws if "result" is present but is not an object.
            TaskResult result = TaskResult.fromJson(respJson.getJSONObject("result"));
            instance.result = result;
        }
        return instance;
    }

    public final int getCode() {
        return code;
    }

    public final TaskResult getResult() {
        return result;
    }

    public final void setCode(final int code) {
        this.code = code;
    }

    public final void setResult(final TaskResult result) {
        this.result = result;
    }

    /**
     * Middle level of the response: a message string and the TaskData payload, each null when its
     * key is absent.
     */
    public static final class TaskResult {
        private String message;

        private TaskData data;


        public static TaskResult fromJson(JSONObject respJson) throws JSONException {
            TaskResult instance = new TaskResult();
            if (respJson.has("message")) {
                instance.message = respJson.getString("message");
            }
            if (respJson.has("data")) {
                // A non-object "data" value throws here and aborts every enclosing parse.
                TaskData data = TaskData.fromJson(respJson.getJSONObject("data"));
                instance.data = data;
            }
            return instance;
        }

        public final TaskData getData() {
            return data;
        }

        public final String getMessage() {
            return message;
        }

        public final void setData(final TaskData data) {
            this.data = data;
        }

        public final void setMessage(final String message) {
            this.message = message;
        }

        /**
         * Innermost container: the task token and the list of tasks. Field and accessor names keep
         * the underscores of the JSON keys.
         */
        public static final class TaskData {
            private String task_token;
            private List<TaskInfo> task;

            public static TaskData fromJson(JSONObject respJson) throws JSONException {
                TaskData data = new TaskData();
                if (respJson.has("task_token")) {
                    data.task_token = respJson.getString("task_token");
                }
                if (respJson.has("task")) {
                    // The list is assigned only after every element has parsed. An empty "task"
                    // array yields an empty list, while an absent key leaves task null.
                    List<TaskInfo> taskInfos = new ArrayList<>();
                    JSONArray taskArray = respJson.getJSONArray("task");
                    int len = taskArray.length();
                    for (int i = 0; i < len; i++) {
                        // Each element must be a JSON object; one that is not throws and discards
                        // all the tasks parsed so far.
                        taskInfos.add(TaskInfo.fromJson(taskArray.getJSONObject(i)));
                    }
                    data.task = taskInfos;
                }
                return data;
            }

            public final List<TaskInfo> getTask() {
                return task;
            }

            public final String getTask_token() {
                return this.task_token;
            }

            public final void setTask(final List<TaskInfo> task) {
                this.task = task;
            }

            public final void setTask_token(final String taskToken) {
                this.task_token = taskToken;
            }

            /**
             * One task. id and all text fields are Strings, while type, reward, duration, sort and
             * status are ints that read as 0 when their key is missing.
             */
            public static final class TaskInfo {
                private String id;
                private String name;
                private int type;
                private int reward;
                private String reward_name;
                private int duration;
                private String title;
                private String sub_title;
                private String icon;
                private int sort;
                private String url;
                private String deeplink;
                private String pkg_name;
                private int status;



                /**
                 * Reads each of the fourteen keys only when has reports it present. A present
                 * value that getString or getInt cannot convert throws JSONException, so one bad
                 * field fails the whole TaskResponse.
                 */
                public static TaskInfo fromJson(JSONObject respJson) throws JSONException {
                    TaskInfo info = new TaskInfo();
                    if (respJson.has("id")) {
                        info.id = respJson.getString("id");
                    }
                    if (respJson.has("name")) {
                        info.name = respJson.getString("name");
                    }
                    if (respJson.has("type")) {
                        info.type = respJson.getInt("type");
                    }
                    if (respJson.has("reward")) {
                        info.reward = respJson.getInt("reward");
                    }
                    if (respJson.has("reward_name")) {
                        info.reward_name = respJson.getString("reward_name");
                    }
                    if (respJson.has("duration")) {
                        info.duration = respJson.getInt("duration");
                    }
                    if (respJson.has("title")) {
                        info.title = respJson.getString("title");
                    }
                    if (respJson.has("sub_title")) {
                        info.sub_title = respJson.getString("sub_title");
                    }
                    if (respJson.has("icon")) {
                        info.icon = respJson.getString("icon");
                    }
                    if (respJson.has("sort")) {
                        info.sort = respJson.getInt("sort");
                    }
                    if (respJson.has("url")) {
                        info.url = respJson.getString("url");
                    }
                    if (respJson.has("deeplink")) {
                        info.deeplink = respJson.getString("deeplink");
                    }
                    if (respJson.has("pkg_name")) {
                        info.pkg_name = respJson.getString("pkg_name");
                    }
                    if (respJson.has("status")) {
                        info.status = respJson.getInt("status");
                    }
                    return info;
                }
                public final String getDeeplink() {
                    return deeplink;
                }

                public final int getDuration() {
                    return duration;
                }

                public final String getIcon() {
                    return icon;
                }

                public final String getId() {
                    return id;
                }

                public final String getName() {
                    return name;
                }

                public final String getPkg_name() {
                    return pkg_name;
                }

                public final int getReward() {
                    return reward;
                }

                public final String getReward_name() {
                    return reward_name;
                }

                public final int getSort() {
                    return sort;
                }

                public final int getStatus() {
                    return status;
                }

                public final String getSub_title() {
                    return sub_title;
                }

                public final String getTitle() {
                    return title;
                }

                public final int getType() {
                    return type;
                }

                public final String getUrl() {
                    return url;
                }

                public final void setDeeplink(final String deeplink) {
                    this.deeplink = deeplink;
                }

                public final void setDuration(final int duration) {
                    this.duration = duration;
                }

                public final void setIcon(final String icon) {
                    this.icon = icon;
                }

                public final void setId(final String id) {
                    this.id = id;
                }

                public final void setName(final String name) {
                    this.name = name;
                }

                /**
                 * Setters take camel-case parameter names but write the underscored fields that
                 * match the JSON keys.
                 */
                public final void setPkg_name(final String pkgName) {
                    this.pkg_name = pkgName;
                }

                public final void setReward(final int reward) {
                    this.reward = reward;
                }

                public final void setReward_name(final String rewardName) {
                    this.reward_name = rewardName;
                }

                public final void setSort(final int sort) {
                    this.sort = sort;
                }

                public final void setStatus(final int status) {
                    this.status = status;
                }

                public final void setSub_title(final String subTitle) {
                    this.sub_title = subTitle;
                }

                public final void setTitle(final String title) {
                    this.title = title;
                }

                public final void setType(final int type) {
                    this.type = type;
                }

                public final void setUrl(final String url) {
                    this.url = url;
                }


            }
        }
    }
}
