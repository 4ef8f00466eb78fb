/*
 * Adds no members, so a user info result is exactly an AnchorEntity.
 */
package com.obsato.entity.response;

import com.obsato.entity.AnchorEntity;

public class UserInfoData extends AnchorEntity {
}
