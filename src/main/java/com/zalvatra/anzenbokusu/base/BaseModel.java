package com.zalvatra.anzenbokusu.base;

/** The model a presenter holds (AppIntegrityPresenter.setModel). */
public interface BaseModel {
}
