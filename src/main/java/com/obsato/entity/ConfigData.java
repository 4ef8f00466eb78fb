/*
 * Wraps a single GlobalConfig behind a getter and setter, adding no logic.
 */
package com.obsato.entity;

public class ConfigData {
    private GlobalConfig config;

    public GlobalConfig getConfig() {
        return config;
    }

    public void setConfig(GlobalConfig config) {
        this.config = config;
    }
}
