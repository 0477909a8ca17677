/*
 * Holds binding state for Line, WeChat, mobile and email as plain mutable fields with accessors
 * and no logic. Every flag starts false and both strings start null until a setter runs.
 */
package com.bradelor.moduleperson.pojo;

public class BindInfo {

    private boolean lineInit;

    /**
     * The accessors are named isLineBond and setLineBond, so bean-style tools see this property as
     * lineBond rather than isLineBond. The WeChat pair follows the same pattern.
     */
    private boolean isLineBond;

    /**
     * Stored as given; nothing here checks its format.
     */
    private String mobile;

    private String email;

    private boolean mobileInit;

    private boolean mailInit;

    private boolean weChatInit;

    private boolean isWeChatBond;

    public boolean isLineInit() {
        return lineInit;
    }

    public void setLineInit(boolean lineInit) {
        this.lineInit = lineInit;
    }

    public boolean isLineBond() {
        return isLineBond;
    }

    public void setLineBond(boolean lineBond) {
        isLineBond = lineBond;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isMobileInit() {
        return mobileInit;
    }

    public void setMobileInit(boolean mobileInit) {
        this.mobileInit = mobileInit;
    }

    public boolean isMailInit() {
        return mailInit;
    }

    public void setMailInit(boolean mailInit) {
        this.mailInit = mailInit;
    }

    public boolean isWeChatInit() {
        return weChatInit;
    }

    public void setWeChatInit(boolean weChatInit) {
        this.weChatInit = weChatInit;
    }

    public boolean isWeChatBond() {
        return isWeChatBond;
    }

    public void setWeChatBond(boolean weChatBond) {
        isWeChatBond = weChatBond;
    }
}
