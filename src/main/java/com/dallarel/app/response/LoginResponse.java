/*
 * Holds the result of a login: two token fields, the user id and User object, registration and
 * login-type values, a social-network uid, platform and share-type codes, and optional
 * questionnaire background data. Most members are plain accessors over one field; hasMobile is the
 * exception, deriving its answer from the User's mobile number instead of the stored flag.
 * QuestionnaireBg is a non-static inner class of plain fields, so creating one in code needs an
 * enclosing LoginResponse instance.
 */
package com.dallarel.app.response;

import android.text.TextUtils;

import com.dallarel.app.bean.User;

public class LoginResponse {

    /**
     * token and userToken are separate fields with the same description; setToken writes the first
     * and setUserToken the second, so reading one does not see a value set on the other.
     */
    private String token;                       // 用户令牌
    private long userid;                        // 用户id
    private User user;                          // 用户信息
    private boolean newReg;                     // 是否新注册用户
    private int logintype;
    private String snsuid; //snsuid
    private boolean hasMobile;
    private String userToken; // 用户令牌
    private int userShareType;
    private int platform;
    /**
     * Stays null unless setQuestionnaireBg is called, so callers check it before reading its
     * fields.
     */
    private QuestionnaireBg questionnaireBg;
    
    public QuestionnaireBg getQuestionnaireBg() {
        return questionnaireBg;
    }
    public void setQuestionnaireBg(QuestionnaireBg questionnaireBg) {
        this.questionnaireBg = questionnaireBg;
    }
    public long getUserid() {
        return userid;
    }
    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }
    public boolean isNewReg() {
        return newReg;
    }
    public void setNewReg(boolean newReg) {
        this.newReg = newReg;
    }
    public int getLogintype() {
        return logintype;
    }
    public void setLogintype(int logintype) {
        this.logintype = logintype;
    }
    
    /**
     * Returns true only when the User's mobile is non-null and non-empty, since TextUtils.isEmpty
     * treats both as empty; user must be set first, because getMobile is called on it directly.
     * The hasMobile field written by setHasMobile plays no part in this result.
     */
    public boolean hasMobile() {
        return !TextUtils.isEmpty(user.getMobile());
    }
    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }
    public int getPlatform() {
        return platform;
    }
    public void setPlatform(int platform) {
        this.platform = platform;
    }
    public String getSnsuid() {
        return snsuid;
    }
    public void setSnsuid(String snsuid) {
        this.snsuid = snsuid;
    }
    public String getUserToken()
    {
        return userToken;
    }
    /**
     * The parameter is named token but its value is stored in userToken, leaving the token field
     * untouched.
     */
    public void setUserToken( String token )
    {
        this.userToken = token;
    }

    public int getUserShareType() {
        return userShareType;
    }

    public void setUserShareType(int userShareType) {
        this.userShareType = userShareType;
    }

    /**
     * Named codes for userShareType values: common 0, star 1, expert 2; setUserShareType accepts
     * any int without checking it against them.
     */
    public static final int SHARE_TYPE_COMMON = 0; // 普通用户
    public static final int SHARE_TYPE_STAR = 1; // 明星
    public static final int SHARE_TYPE_PROFESSOR = 2; // 专家

    /** 
     * 问卷调查的背景信息
     */
    public class QuestionnaireBg {
        /**
         * A picture domain, two picture URLs, two headings and a target H5 URL, all returned
         * unchanged by their getters.
         */
        private String bgPicDomain, bgPicUrl, bgPicUrl1, h1, h2, targetH5Url;
        /**
         * Two background colours kept as raw ints, with no parsing or range check.
         */
        private int bgColor, bgColor1;
        /** 
         * @return the bgColor
         */
        public int getBgColor() {
            return bgColor;
        }
        /** 
         * @param bgColor the bgColor to set
         */
        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }
        /** 
         * @return the bgColor1
         */
        public int getBgColor1() {
            return bgColor1;
        }
        /** 
         * @param bgColor1 the bgColor1 to set
         */
        public void setBgColor1(int bgColor1) {
            this.bgColor1 = bgColor1;
        }
        /** 
         * @return the bgPicDomain
         */
        public String getBgPicDomain() {
            return bgPicDomain;
        }
        /** 
         * @param bgPicDomain the bgPicDomain to set
         */
        public void setBgPicDomain(String bgPicDomain) {
            this.bgPicDomain = bgPicDomain;
        }
        /** 
         * @return the bgPicUrl
         */
        public String getBgPicUrl() {
            return bgPicUrl;
        }
        /** 
         * @param bgPicUrl the bgPicUrl to set
         */
        public void setBgPicUrl(String bgPicUrl) {
            this.bgPicUrl = bgPicUrl;
        }
        /** 
         * @return the bgPicUrl1
         */
        public String getBgPicUrl1() {
            return bgPicUrl1;
        }
        /** 
         * @param bgPicUrl1 the bgPicUrl1 to set
         */
        public void setBgPicUrl1(String bgPicUrl1) {
            this.bgPicUrl1 = bgPicUrl1;
        }
        /** 
         * @return the h1
         */
        public String getH1() {
            return h1;
        }
        /** 
         * @param h1 the h1 to set
         */
        public void setH1(String h1) {
            this.h1 = h1;
        }
        /** 
         * @return the h2
         */
        public String getH2() {
            return h2;
        }
        /** 
         * @param h2 the h2 to set
         */
        public void setH2(String h2) {
            this.h2 = h2;
        }
        /** 
         * @return the targetH5Url
         */
        public String getTargetH5Url() {
            return targetH5Url;
        }
        /** 
         * @param targetH5Url the targetH5Url to set
         */
        public void setTargetH5Url(String targetH5Url) {
            this.targetH5Url = targetH5Url;
        }
    }
    
}
