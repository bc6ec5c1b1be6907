package unnamed;

// Makes the presenter of the pay-order list.
public final class PayListModule {
  private PayListModule() {
  }

  public static PayListPresenter providePayListPresenter() {
    return new PayListPresenter();
  }
}
