/*
 * Wraps one AccountInfo under account_info; getAccount_info returns null until the setter runs.
 */
package com.obsato.entity.response;

import com.obsato.entity.AccountInfo;

public class AccountData {
    private AccountInfo account_info;

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfo account_info) {
        this.account_info = account_info;
    }


}
