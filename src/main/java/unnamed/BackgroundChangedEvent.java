package unnamed;

public class BackgroundChangedEvent {
  private boolean refresh;

  public BackgroundChangedEvent() {
  }

  public BackgroundChangedEvent(boolean refresh) {
    this.refresh = refresh;
  }

  public boolean isRefresh() {
    return refresh;
  }
}
