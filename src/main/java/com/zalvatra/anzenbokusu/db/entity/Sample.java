package com.zalvatra.anzenbokusu.db.entity;

/**
 * Entity of the template table "SAMPLE" (SampleDao).
 */
public class Sample {

    private Long id;

    public Sample(Long id) {
        this.id = id;
    }

    public Sample() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
