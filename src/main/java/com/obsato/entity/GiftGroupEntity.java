/*
 * Public fields pairing a GiftInfoEntity with a coin amount; it is Serializable, so the
 * GiftInfoEntity it holds must stay serializable too.
 */
package com.obsato.entity;

import com.obsato.entity.base.ProguardKeep;

import java.io.Serializable;

public class GiftGroupEntity implements ProguardKeep, Serializable {
    public GiftInfoEntity gift_info;
    public int coin_amount;
}
