/*
 * Gson parses the user-info reply's data object into DataBean by field name. The same class is
 * also the task center's copy of the session user, made and stored back by UserManager through
 * JSON.
 */
package com.quavizo.app.core.data.model.user;

/**
 * Profile reply of the user-info endpoint.
 */
public class UserInfoVo {

    /**
     * Field names must match UserInfoBean's JSON names, because UserManager copies between the two
     * types through a JSON tree.
     */
    public static class DataBean {
        private String uid;
        private String username;
        private String token;
        private String user_nickname;
        private String user_icon;
        private int user_level;
        private int integral;
        private boolean show;

        public String getUid() {
            return uid;
        }

        /**
         * Only uid, username and token have setters; the other fields keep their parsed values.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getUser_level() {
            return user_level;
        }

        public int getIntegral() {
            return integral;
        }

        public boolean isShow() {
            return show;
        }
    }
}
