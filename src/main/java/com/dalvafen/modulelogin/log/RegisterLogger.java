/*
 * Process-wide registration log record built on CommonStsLog under the source name UserReg.
 * Callers set the step, account and account type through the collector methods, and
 * beforeGenContent copies them into the record when content is generated.
 */
package com.dalvafen.modulelogin.log;

import com.dalvafen.http.log.CommonStsLog;

public class RegisterLogger extends CommonStsLog implements RegisterLogCollector {

    private static final String LOG_REGISTER = "UserReg";
    private int mStep;
    private String mAccount;
    /**
     * The type is boxed so that an unset type can be told apart from zero and left out of the
     * record; the account is likewise left out while it is null.
     */
    private Integer mAccountType;

    private static RegisterLogger mInstance;

    public static RegisterLogger getInstance() {
        if(mInstance == null) {
            synchronized (RegisterLogger.class) {
                if(mInstance == null) {
                    mInstance = new RegisterLogger();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        // Step is always written, and it is 0 until Step is called.
        put("Step", mStep);
        if(mAccount != null) {
            put("Account", mAccount);
        }
        if(mAccountType != null) {
            put("AccountType", mAccountType);
        }
    }

    @Override
    public void Step(int step) {
        this.mStep = step;
    }

    @Override
    public void Account(String account) {
        this.mAccount = account;
    }

    @Override
    public void AccountType(int accountType){
        this.mAccountType = accountType;
    }

    @Override
    public String getSource() {
        return LOG_REGISTER;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

}
