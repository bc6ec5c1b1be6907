package unnamed;

// Makes the presenter of the recommended-apps list.
public final class RecommendModule {
  private RecommendModule() {
  }

  public static RecommendPresenter provideRecommendPresenter() {
    return new RecommendPresenter();
  }
}
