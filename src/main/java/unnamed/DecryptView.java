package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;

/**
 * Screen callbacks of FileDecryptPresenter: the decrypted copy is ready, or decrypting failed.
 */
public interface DecryptView extends BaseView {
  void hideLoading();

  void showError(String msg);

  void showDecryptedImage(String filePath);
}
