package com.obsato.entity;

/**
 * A recharge offer: price in fen buys coin diamonds.
 */
public class RechargeItem {
    private int id;
    private int price;
    private int coin;

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getCoin() {
        return coin;
    }
}
