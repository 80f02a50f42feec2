/*
 * Platform-specific DisplayHelperBase that answers display queries through the com.hihonor.android
 * extension classes: the fold-screen display mode, an application's HwFlags, the safe insets of
 * the display side region, and the display-side mode of window layout params. It also supplies the
 * name of this platform's SystemPropertiesEx class.
 */
package app.ads;

import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.hihonor.android.content.pm.ApplicationInfoEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.view.DisplaySideRegionEx;
import com.hihonor.android.view.WindowManagerEx;

public final class FoldScreenHelper
  extends DisplayHelperBase
{
  public static FoldScreenHelper instance;
  public static final byte[] lock = new byte[0];
  
  @Override
  public final int getDisplayMode()
  {
    return HwFoldScreenManagerEx.getDisplayMode();
  }
  
  @Override
  public final int getHwFlags2(ApplicationInfo applicationInfo)
  {
    return new ApplicationInfoEx(applicationInfo).getHwFlags();
  }
  
  @Override
  public final Rect getSafeInsets(WindowInsets insets)
  {
    DisplaySideRegionEx displaySideRegion = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
    // When the insets carry no side-region data the method returns null, so callers must handle a
    // null Rect.
    if (displaySideRegion != null) {
      return displaySideRegion.getSafeInsets();
    }
    return null;
  }
  
  @Override
  public final String getSystemPropertiesClassName()
  {
    return "com.hihonor.android.os.SystemPropertiesEx";
  }
  
  @Override
  public final void setDisplaySideMode2(WindowManager.LayoutParams params)
  {
    // Null params are ignored rather than wrapped.
    if (params == null) {
      return;
    }
    new WindowManagerEx.LayoutParamsEx(params).setDisplaySideMode(1);
  }
}
