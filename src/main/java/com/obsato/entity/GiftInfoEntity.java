/*
 * Public fields for one gift: coin price, cover string and name; it is Serializable so it can sit
 * inside a serialized GiftGroupEntity.
 */
package com.obsato.entity;

import com.obsato.entity.base.ProguardKeep;

import java.io.Serializable;

public class GiftInfoEntity implements ProguardKeep, Serializable {
    public int coin_price;
    public String cover;
    public String name;
}
