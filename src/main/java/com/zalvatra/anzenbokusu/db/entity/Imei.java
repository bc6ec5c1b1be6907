/*
 * Holds one row of the IMEI table: a row id that stays null until the DAO sets it after insert,
 * and a text value that may be null.
 */
package com.zalvatra.anzenbokusu.db.entity;

/**
 * greenDAO entity of table "IMEI".
 */
public class Imei {

    private Long id;
    private String imei;

    public Imei(Long id, String imei) {
        this.id = id;
        this.imei = imei;
    }

    public Imei() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
