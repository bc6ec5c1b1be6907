/*
 * Extends the base ad callbacks with impression and show-failure events.
 */
package unnamed;

public interface AdListener extends AdBaseListener {
  void onAdImpression();
  void onAdFailedToShow(int errorCode, String errorMessage);
}
