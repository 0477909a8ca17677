/*
 * Log-collector contract for registration events, adding setters for the step reached, the account
 * and its type.
 */
package com.dalvafen.modulelogin.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface RegisterLogCollector extends IStsLogCollector {

    void Step(int step);
    void Account(String account);
    void AccountType(int accountType);


}
