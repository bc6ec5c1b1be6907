/*
 * Holds a list of FileInfo rows, a task id and folder paths. Both lists are stored as passed and
 * not copied, and there are no setters after construction.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

public class FileListEvent {
  private List<FileInfo> fileList;
  private int taskId;
  private List<String> folderPaths;

  public FileListEvent(List<FileInfo> fileList, int taskId, List<String> folderPaths) {
    this.fileList = fileList;
    this.taskId = taskId;
    this.folderPaths = folderPaths;
  }

  public List<FileInfo> getFileList() {
    return fileList;
  }

  public int getTaskId() {
    return taskId;
  }

  public List<String> getFolderPaths() {
    return folderPaths;
  }
}
