/*
 * User record of area code, ID card, real name and user id with setters only, so its values are
 * read by serializing it, as the test does with Gson.
 */
package com.velvonex.base.statistics.bean;

public class UserBean {

    private String areaCode;
    private String idCard;
    private String realName;
    private String userId;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
