/*
 * Withdrawal settings made up of an alipay_account, a bank_no, a list of CashConfig entries and an
 * is_cashing flag that is read through hasCashing.
 */
package com.obsato.entity.response;

import com.obsato.entity.CashConfig;

import java.util.List;

public class WithDrawalData {

    public static final int TYPE_NOT_CASHING = 0;

    public static final int TYPE_CASHING = 1;

    private String alipay_account;
    /**
     * hasCashing compares this value against TYPE_CASHING; an int field left unset defaults to 0,
     * which equals TYPE_NOT_CASHING.
     */
    private int is_cashing;
    private String bank_no;
    private List<CashConfig> cash_conf;

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getBank_no() {
        return bank_no;
    }


    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public int getIs_cashing() {
        return is_cashing;
    }

    public void setIs_cashing(int is_cashing) {
        this.is_cashing = is_cashing;
    }

    public List<CashConfig> getCash_conf() {
        return cash_conf;
    }

    public void setCash_conf(List<CashConfig> cash_conf) {
        this.cash_conf = cash_conf;
    }

    /**
     * Returns true only for exactly 1: an is_cashing of 1 gives true, while 0, 2 or -1 all give
     * false.
     */
    public boolean hasCashing() {
        return is_cashing == TYPE_CASHING;
    }
}
