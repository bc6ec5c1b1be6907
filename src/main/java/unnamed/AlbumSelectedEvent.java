/*
 * Event carrying a list of FileInfo, a task id and an optional bucket name.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

public class AlbumSelectedEvent {
  /**
   * Held as given, so later changes to the caller's list show through getFileList.
   */
  private List<FileInfo> fileList;
  private int taskId;
  private String bucketName;

  /**
   * bucketName stays null with this constructor.
   */
  public AlbumSelectedEvent(List<FileInfo> fileList, int taskId) {
    this.fileList = fileList;
    this.taskId = taskId;
  }

  public AlbumSelectedEvent(List<FileInfo> fileList, int taskId, String bucketName) {
    this(fileList, taskId);
    this.bucketName = bucketName;
  }

  public List<FileInfo> getFileList() {
    return fileList;
  }

  public int getTaskId() {
    return taskId;
  }

  public String getBucketName() {
    return bucketName;
  }
}
