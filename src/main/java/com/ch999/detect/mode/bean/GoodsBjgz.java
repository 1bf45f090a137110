/*
 * Holds a pid and a bjgz string, readable only through getters.
 */
package com.ch999.detect.mode.bean;

public class GoodsBjgz {
    private String pid;
    private String bjgz;

    public String getPid() {
        return pid;
    }

    public String getBjgz() {
        return bjgz;
    }
}
