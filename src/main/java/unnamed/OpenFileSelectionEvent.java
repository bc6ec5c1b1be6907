/*
 * Carries one folder name, set at construction and read back by getFolderName.
 */
package unnamed;

public class OpenFileSelectionEvent {
  private String folderName;

  public OpenFileSelectionEvent(String folderName) {
    this.folderName = folderName;
  }

  public String getFolderName() {
    return folderName;
  }
}
