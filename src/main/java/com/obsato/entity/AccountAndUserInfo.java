/*
 * Pairs an AccountData with a UserInfoData so the two can travel as one value. The constructor and
 * setters store the references as given, with no null check and no copy, so later changes to
 * either object show through this holder.
 */
package com.obsato.entity;

import com.obsato.entity.response.AccountData;
import com.obsato.entity.response.UserInfoData;

public class AccountAndUserInfo {
    private AccountData accountData;
    private UserInfoData userInfoData;

    public AccountAndUserInfo(AccountData accountData, UserInfoData userInfoData) {
        this.accountData = accountData;
        this.userInfoData = userInfoData;
    }

    public AccountData getAccountData() {
        return accountData;
    }

    public void setAccountData(AccountData accountData) {
        this.accountData = accountData;
    }

    public UserInfoData getUserInfoData() {
        return userInfoData;
    }

    public void setUserInfoData(UserInfoData userInfoData) {
        this.userInfoData = userInfoData;
    }
}
