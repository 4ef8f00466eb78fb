/*
 * Adds no members, so a login result is exactly an AnchorEntity.
 */
package com.obsato.entity.response;

import com.obsato.entity.AnchorEntity;

public class LoginData extends AnchorEntity {
}
