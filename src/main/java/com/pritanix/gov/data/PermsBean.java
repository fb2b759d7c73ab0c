package com.pritanix.gov.data;

/**
 * One entry of the govperms list: a tab name ("sos", "my") and its status ("0" refuses it).
 */
public class PermsBean {

    private String perms;
    private String status;

    public String getPerms() {
        return perms;
    }

    public String getStatus() {
        return status;
    }
}
