/*
 * Public field holding only one user's AnchorEntity, with no logic.
 */
package com.obsato.entity;

import com.obsato.entity.base.ProguardKeep;

public class IntimacyEntity implements ProguardKeep {
    public AnchorEntity user_info;
}
