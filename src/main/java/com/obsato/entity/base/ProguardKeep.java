/*
 * Marker interface with no methods, implemented here by GiftRankResponse and IntimacyResponse.
 */
package com.obsato.entity.base;

public interface ProguardKeep {

}
