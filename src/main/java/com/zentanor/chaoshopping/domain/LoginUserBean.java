/*
 * Holds a login response: a code and a message around a data object that carries a token and a
 * nested user profile. Keys are bound with fastjson @JSONField names, several of them non-ASCII,
 * so the Java field names can differ from the JSON keys. Every nested class implements
 * Serializable along with the outer one, so the whole tree can be written with Java serialization.
 */
package com.zentanor.chaoshopping.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginUserBean implements Serializable {

    @JSONField(name = "code")
    private int code;
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "data")
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable: Java serialization of the outer object walks into this field and
     * throws NotSerializableException on any reachable object that is not serializable.
     */
    public static class DataBean implements Serializable {
        /**
         * Kept as an opaque string; nothing here parses or checks it.
         */
        @JSONField(name = "Token")
        private String Token;
        @JSONField(name = "UserInfo")
        private UserInfoBean UserInfo;

        public UserInfoBean getUserInfo() {
            return UserInfo;
        }

        public void setUserInfo(UserInfoBean UserInfo) {
            this.UserInfo = UserInfo;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public static class UserInfoBean implements Serializable {
            @JSONField(name = "Id")
            private int Id;
            @JSONField(name = "Nick")
            private String Nick;
            @JSONField(name = "OpenUserName")
            private String OpenUserName;
            /**
             * Object-typed fields (this one, the two VIP dates, RecommID and GuanXiLian) hold
             * whatever fastjson produced for their key, and serializing the bean works only if
             * those runtime values are serializable too.
             */
            @JSONField(name = "头像")
            private Object Head;
            /**
             * An int rather than a boolean, so its values are whatever the server sends; a missing
             * key leaves 0.
             */
            @JSONField(name = "是否VIP")
            private int IsVIP;
            @JSONField(name = "VIP充值日期")
            private Object VIPStart;
            @JSONField(name = "VIP到期日期")
            private Object VIPEnd;
            /**
             * The annotation binds the underscored key EK_LevelId to a field named without the
             * underscore, while the setter's parameter keeps the key's spelling.
             */
            @JSONField(name = "EK_LevelId")
            private int EKLevelId;
            @JSONField(name = "LevelName")
            private String LevelName;
            @JSONField(name = "推荐人ID")
            private Object RecommID;
            @JSONField(name = "关系链")
            private Object GuanXiLian;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getNick() {
                return Nick;
            }

            public void setNick(String Nick) {
                this.Nick = Nick;
            }

            public String getOpenUserName() {
                return OpenUserName;
            }

            public void setOpenUserName(String OpenUserName) {
                this.OpenUserName = OpenUserName;
            }

            public Object getHead() {
                return Head;
            }

            public void setHead(Object Head) {
                this.Head = Head;
            }

            public int getIsVIP() {
                return IsVIP;
            }

            public void setIsVIP(int IsVIP) {
                this.IsVIP = IsVIP;
            }

            public Object getVIPStart() {
                return VIPStart;
            }

            public void setVIPStart(Object VIPStart) {
                this.VIPStart = VIPStart;
            }

            public Object getVIPEnd() {
                return VIPEnd;
            }

            public void setVIPEnd(Object VIPEnd) {
                this.VIPEnd = VIPEnd;
            }

            public int getEKLevelId() {
                return EKLevelId;
            }

            public void setEKLevelId(int EK_LevelId) {
                this.EKLevelId = EK_LevelId;
            }

            public String getLevelName() {
                return LevelName;
            }

            public void setLevelName(String LevelName) {
                this.LevelName = LevelName;
            }

            public Object getRecommID() {
                return RecommID;
            }

            public void setRecommID(Object RecommID) {
                this.RecommID = RecommID;
            }

            public Object getGuanXiLian() {
                return GuanXiLian;
            }

            public void setGuanXiLian(Object GuanXiLian) {
                this.GuanXiLian = GuanXiLian;
            }
        }
    }
}
