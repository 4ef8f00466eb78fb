/*
 * Holds app-wide settings: a SystemUser, a list of integers named operate_user, a share URL string
 * and an InviteBackCashRate. Getters return the stored references as they are, so the returned
 * list is the live one, not a copy, and any field may be null until it is set.
 */
package com.obsato.entity;

import java.util.List;

public class GlobalConfig {
    private SystemUser system_user;
    private List<Integer> operate_user;
    private String share_url;
    private InviteBackCashRate invite_back_cash_rate;

    public SystemUser getSystem_user() {
        return system_user;
    }

    public void setSystem_user(SystemUser system_user) {
        this.system_user = system_user;
    }

    public List<Integer> getOperate_user() {
        return operate_user;
    }

    public void setOperate_user(List<Integer> operate_user) {
        this.operate_user = operate_user;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public InviteBackCashRate getInvite_back_cash_rate() {
        return invite_back_cash_rate;
    }

    public void setInvite_back_cash_rate(InviteBackCashRate invite_back_cash_rate) {
        this.invite_back_cash_rate = invite_back_cash_rate;
    }
}
