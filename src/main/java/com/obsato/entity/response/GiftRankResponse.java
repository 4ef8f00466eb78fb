/*
 * Serializable holder whose public rank list of GiftGroupEntity groups is null until assigned.
 */
package com.obsato.entity.response;

import com.obsato.entity.GiftGroupEntity;
import com.obsato.entity.base.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftRankResponse implements ProguardKeep, Serializable {
    public ArrayList<GiftGroupEntity> rank;
}
