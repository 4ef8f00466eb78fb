package com.obsato.entity;

/**
 * Invite rewards in percent: of invitees' recharges and of their income.
 */
public class InviteBackCashRate {
    private int recharge;
    private int income;

    public int getRecharge() {
        return recharge;
    }

    public int getIncome() {
        return income;
    }
}
