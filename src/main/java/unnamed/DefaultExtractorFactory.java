/*
 * Supplies media extractors to the player library: the URI-and-headers variant delegates to a
 * helper, passing this factory, and the plain variant returns the library's default extractor
 * array.
 */
package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.i.ac;

import java.util.Map;

public final class DefaultExtractorFactory implements com.applovin.exoplayer2.e.l {
  @Override
  public final h_2[] a(Uri uri, Map responseHeaders) {
    return DefaultExtractorHelper.getExtractors(this, uri, responseHeaders);
  }

  @Override
  public final h_2[] createExtractors() {
    return ac.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
  }
}
