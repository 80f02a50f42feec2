/*
 * Builds an OmidVastProperties for an ad from a je source and wraps it, or wraps null when it
 * can't be built.
 */
package app.ads;

import com.huawei.hms.ads.je;
import com.iab.omid.library.huawei.adsession.media.Position;

import app.omid.OmidVastProperties;

public final class VastPropertiesFactory
{
  /**
   * Checked once when the class loads, so the OMID VastProperties class must be on the classpath
   * from the start to be used.
   */
  public static boolean VAST_IS_AVAILABLE = ClassAvailabilityChecker.isAvailable("com.iab.omid.library.huawei.adsession.media.VastProperties");
  public final OmidVastProperties vastProperties;
  
  public VastPropertiesFactory(OmidVastProperties vastProperties)
  {
    this.vastProperties = vastProperties;
  }
  
  public static VastPropertiesFactory create(boolean enabled, je source)
  {
    OmidVastProperties properties = null;
    // A null source, a missing VastProperties class or a null position all leave properties null;
    // a wrapper is returned in every case.
    if ((source != null) && (VAST_IS_AVAILABLE))
    {
      Position position = je.Code(source);
      if (position != null) {
        properties = new OmidVastProperties(0.0F, enabled, position);
      }
    }
    return new VastPropertiesFactory(properties);
  }
}
