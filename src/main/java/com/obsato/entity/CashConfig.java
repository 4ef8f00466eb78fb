package com.obsato.entity;

/**
 * One withdrawal amount offered (fen).
 */
public class CashConfig {
    private int money;

    public int getMoney() {
        return money;
    }
}
