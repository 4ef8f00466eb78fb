/*
 * Holds a single OfflineMessageBean in its public entity field.
 */
package com.obsato.tonight.push.thirdpush;

public class OfflineMessageContainerBean {

    public OfflineMessageBean entity;

}
