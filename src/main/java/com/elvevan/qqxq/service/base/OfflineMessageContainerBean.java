/*
 * Wraps a single OfflineMessageBean in its entity field.
 */
package com.elvevan.qqxq.service.base;

public class OfflineMessageContainerBean {
    public OfflineMessageBean entity;
}
