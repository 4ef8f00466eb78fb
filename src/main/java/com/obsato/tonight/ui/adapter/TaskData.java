/*
 * Gson model of the task-list response. The root holds two task groups, read from the JSON keys
 * "new" and "day". Each group has a name and a fixed set of named task slots. Each slot is a Task
 * with a description, a reward amount, finish and claim flags, and a key. TaskAdapter renders Task
 * objects and, after a successful claim, writes is_get back through its setter so the change shows
 * on redraw. A key missing from the JSON leaves its field null or 0.
 */
package com.obsato.tonight.ui.adapter;

import com.google.gson.annotations.SerializedName;

public class TaskData {
    private TasksList task_list;//任务列表数据

    public TasksList getTask_list() {
        return task_list;
    }

    public void setTask_list(TasksList task_list) {
        this.task_list = task_list;
    }

    /**
     * Both groups use the same NewTask type, so new-user and daily tasks have the same shape.
     */
    public static class TasksList {
        /**
         * new is a Java keyword, so the field has another name and the annotation maps it to the
         * JSON key.
         */
        @SerializedName("new")
        private NewTask newX;//新手任务
        private NewTask day;//每日任务

        public NewTask getNewX() {
            return newX;
        }

        public void setNewX(NewTask newX) {
            this.newX = newX;
        }

        public NewTask getDay() {
            return day;
        }

        public void setDay(NewTask day) {
            this.day = day;
        }

        /**
         * One group of tasks: a display name plus the task slots of TaskList.
         */
        public static class NewTask {

            private String name;
            private TaskList task_list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public TaskList getTask_list() {
                return task_list;
            }

            public void setTask_list(TaskList task_list) {
                this.task_list = task_list;
            }

            /**
             * Tasks are fixed named fields rather than a list, so Gson drops any task key in the
             * JSON that has no matching field here.
             */
            public static class TaskList {

                private Task sign;//签到
                private Task gift;//送礼
                private Task follow;//关注用户
                private Task chat;//聊天
                private Task room;//房间
                private Task download;//下载
                private Task recharge;//充值
                private Task auth;//实名认证

                public Task getSign() {
                    return sign;
                }

                public void setSign(Task sign) {
                    this.sign = sign;
                }

                public Task getGift() {
                    return gift;
                }

                public void setGift(Task gift) {
                    this.gift = gift;
                }

                public Task getFollow() {
                    return follow;
                }

                public void setFollow(Task follow) {
                    this.follow = follow;
                }

                public Task getChat() {
                    return chat;
                }

                public void setChat(Task chat) {
                    this.chat = chat;
                }

                public Task getRoom() {
                    return room;
                }

                public void setRoom(Task room) {
                    this.room = room;
                }

                public Task getDownload() {
                    return download;
                }

                public void setDownload(Task download) {
                    this.download = download;
                }

                public Task getRecharge() {
                    return recharge;
                }

                public void setRecharge(Task recharge) {
                    this.recharge = recharge;
                }

                public Task getAuth() {
                    return auth;
                }

                public void setAuth(Task auth) {
                    this.auth = auth;
                }

                /**
                 * One task as TaskAdapter shows it; its setters let the adapter update the claim
                 * state in place.
                 */
                public static class Task {

                    private String desc;
                    /**
                     * Kept as an int; TaskAdapter passes it through NumberUtil.formatNumber and
                     * shows it as a cash amount.
                     */
                    private int reward_money;
                    /**
                     * TaskAdapter treats 0 as not finished and 1 as finished; only 1 makes the
                     * claim button act.
                     */
                    private int is_finish;
                    private int is_get;//是否已领取 1是 0否
                    /**
                     * Sent to TaskActivity.getTaskCoin together with the task type to name the
                     * task being claimed.
                     */
                    private String key;

                    public String getDesc() {
                        return desc;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public int getReward_money() {
                        return reward_money;
                    }

                    public void setReward_money(int reward_money) {
                        this.reward_money = reward_money;
                    }

                    public int getIs_finish() {
                        return is_finish;
                    }

                    public void setIs_finish(int is_finish) {
                        this.is_finish = is_finish;
                    }

                    public int getIs_get() {
                        return is_get;
                    }

                    public void setIs_get(int is_get) {
                        this.is_get = is_get;
                    }

                    public String getKey() {
                        return key;
                    }

                    public void setKey(String key) {
                        this.key = key;
                    }
                }
            }
        }
    }
}
