package com.obsato.tonight.push.thirdpush;

/**
 * Payload of an offline push, held in OfflineMessageContainerBean.entity. No field of it is read in
 * the app.
 */
public class OfflineMessageBean {
}
