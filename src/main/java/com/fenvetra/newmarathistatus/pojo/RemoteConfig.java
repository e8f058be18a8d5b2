/*
 * Holds a server status flag, a server link and an API key, supplied together at construction and
 * replaceable later through setters.
 */
package com.fenvetra.newmarathistatus.pojo;

public class RemoteConfig {
    String server_link,api_key;
    boolean server_status;

    public String getApi_key() {
        return api_key;
    }

    public String getServer_link() {
        return server_link;
    }

    public boolean isServer_status() {
        return server_status;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public void setServer_link(String server_link) {
        this.server_link = server_link;
    }

    public void setServer_status(boolean server_status) {
        this.server_status = server_status;
    }

    /**
     * This is the only constructor, so every instance must be created with all three values given.
     */
    public RemoteConfig(boolean server_status, String server_link, String api_key) {
        this.server_status = server_status;
        this.server_link = server_link;
        this.api_key = api_key;
    }
}
