/*
 * Pairs an id with an image-size string. Both are set in the constructor and only read through
 * getters; the boxed id may be null.
 */
package unnamed;

public class UpdateImageSizeEvent {
  private Long id;
  private String imageSize;

  public UpdateImageSizeEvent(Long id, String imageSize) {
    this.id = id;
    this.imageSize = imageSize;
  }

  public Long getId() {
    return id;
  }

  public String getImageSize() {
    return imageSize;
  }
}
