/*
 * Describes one row of the file browser for a multi-type adapter. getItemType returns the type
 * fixed at construction, and that type picks the row's layout. The setters fill in the name, path
 * and display strings afterwards. Size and creation time are kept as strings ready to show, count
 * starts at 0 and checked marks selection.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

// One row of the file browser: type 1 a folder, 2 a file, 3 the row that goes back up.
public class DirectoryFile implements MultiItemEntity {
  /**
   * Final and set only by the constructor, so a row cannot change type; turning a file row into a
   * folder row means building a new object.
   */
  private final int itemType;
  private String name;
  private String path;
  private String size;
  private String suffix;
  private String createTime;
  private int count;
  private boolean directory;
  private boolean checked;
  /**
   * directory and back are plain flags beside itemType; nothing here ties them to it, so whoever
   * builds the row sets them to match.
   */
  private boolean back;

  public DirectoryFile(int itemType) {
    this.itemType = itemType;
  }

  @Override
  public int getItemType() {
    return itemType;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public String getSuffix() {
    return suffix;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public boolean isDirectory() {
    return directory;
  }

  public void setDirectory(boolean directory) {
    this.directory = directory;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public boolean isBack() {
    return back;
  }

  public void setBack(boolean back) {
    this.back = back;
  }
}
