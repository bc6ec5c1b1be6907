/*
 * Holds one chat message as a type code, a time value and a text, each set by a constructor or a
 * setter.
 */
package com.zalvatra.anzenbokusu.widgets.chatbot.entity;

// One chat line: type 0 is the robot's reply, 1 the user's message.
public class MessageEntity {
  private int type;
  private long time;
  private String text;

  /**
   * Leaves type 0, time 0 and text null.
   */
  public MessageEntity() {
  }

  /**
   * The text stays null until setText is called.
   */
  public MessageEntity(int type, long time) {
    this.type = type;
    this.time = time;
  }

  public MessageEntity(int type, long time, String text) {
    this(type, time);
    this.text = text;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
