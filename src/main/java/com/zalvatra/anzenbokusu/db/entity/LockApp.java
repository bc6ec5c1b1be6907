/*
 * Holds one LOCK_APP row as LockAppDao maps it: a nullable row id, an app name and a package name.
 * It has plain getters and setters and checks no values.
 */
package com.zalvatra.anzenbokusu.db.entity;

/**
 * greenDAO entity of table "LOCK_APP".
 */
public class LockApp {

    private Long id;
    private String appName;
    private String packageName;

    /**
     * Arguments follow the column order in which LockAppDao.readEntity reads a cursor row.
     */
    public LockApp(Long id, String appName, String packageName) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
    }

    public LockApp() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
