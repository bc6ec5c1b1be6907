package com.zalvatra.anzenbokusu.mvp.entity;

// The sale offer of the China build, read from its own config.
public class PromotionChina {
  private int id;
  private String flag;

  public int getId() {
    return id;
  }

  public String getFlag() {
    return flag;
  }
}
