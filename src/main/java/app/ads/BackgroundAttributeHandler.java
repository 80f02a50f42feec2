/*
 * Applies two background values, background and defaultBackground, from a view's XML attributes
 * through a pair of HmsVersionUtil holders, and later releases the normal and pressed values each
 * holder keeps. applyAttributes tries background first and falls back to defaultBackground only
 * when that fails; restoreFromJson releases whichever holders are still set.
 */
package app.ads;

import android.util.AttributeSet;
import android.view.View;

import org.json.JSONObject;

public final class BackgroundAttributeHandler
  extends BackgroundHandlerBase<View>
{
  public HmsVersionUtil background;
  public HmsVersionUtil defaultBackground;
  
  public BackgroundAttributeHandler(View view)
  {
    super(view);
    this.background = new HmsVersionUtil(view);
    this.defaultBackground = new HmsVersionUtil(view);
  }
  
  @Override
  public final void applyAttributes(AttributeSet attributes)
  {
    String backgroundValue = attributes.getAttributeValue(null, "background");
    String defaultBackgroundValue = attributes.getAttributeValue(null, "defaultBackground");
    // On failure the background holder is discarded (set to null), which is why restoreFromJson
    // null-checks it before releasing.
    if (!this.background.applyValue(backgroundValue))
    {
      this.background = null;
      this.defaultBackground.applyValue(defaultBackgroundValue);
    }
  }
  
  @Override
  public final void restoreFromJson(JSONObject object)
  {
    HmsVersionUtil background = this.background;
    if (background != null)
    {
      background.release(background.normal);
      background.release(background.pressed);
    }
    HmsVersionUtil defaultBackground = this.defaultBackground;
    if (defaultBackground != null)
    {
      defaultBackground.release(defaultBackground.normal);
      defaultBackground.release(defaultBackground.pressed);
    }
  }
}
