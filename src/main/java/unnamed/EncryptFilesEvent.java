/*
 * Pairs a list of FileInfo entries with an int task id. Both are stored as given by the
 * constructor and are only read afterwards.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

public class EncryptFilesEvent {
  private List<FileInfo> fileList;
  private int taskId;

  public EncryptFilesEvent(List<FileInfo> fileList, int taskId) {
    this.fileList = fileList;
    this.taskId = taskId;
  }

  public List<FileInfo> getFileList() {
    return fileList;
  }

  public int getTaskId() {
    return taskId;
  }
}
