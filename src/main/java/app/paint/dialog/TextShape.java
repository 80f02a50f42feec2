/*
 * A locked PhotoEffectShape that carries text formatting fields, reports origin as its centre,
 * draws its prepared bitmap when hit-tested and produces no effect bitmap.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.ixnelor.android.editor.paint.PhotoEffectShape;

public final class TextShape extends PhotoEffectShape {
  public TextShape() {
    locked=true;
  }
  public String fontName="";
  public float fontSize=15;
  public boolean bold=false;
  public boolean italic=false;
  public boolean underline=false;
  public boolean strikethrough=false;
  public int textColor=Color.BLACK;
  public String text="";
  public int alignment;
  public int gravity;
  public int rotation;
  /**
   * Drawn into the text bitmap by the paint: shadow layer and blur mask.
   */
  public boolean shadowOn=false;
  public int shadowX, shadowY, shadowRadius;
  public int blurType=1, blurRadius;
  @Override
  public PointF computeCenter() {
    return origin;
  }
  @Override
  public float getScaledWidth() {
    // Scale is applied twice: a 100-pixel bitmap at scale 2 reports 400.
    return bitmap.getWidth()*scale*scale;
  }
  @Override
  public float getScaledHeight() {
    return bitmap.getHeight()*scale*scale;
  }
  @Override
  public boolean hitTest(Bitmap destBitmap, float basex,float basey, float scalex, float scaley, Canvas... canvases) {
    boolean ret=false;
    // The labelled block exits early while pending or when there is no bitmap, returning false
    // without drawing; otherwise it draws into the given canvases and returns true.
    do BREAK: {
      if(pending || bitmap==null) break BREAK;
      ret=true;
      drawBitmap(basex,basey,scalex,scaley,canvases);
    } while(false);
    return ret;
  }
  @Override
  public Bitmap createEffectBitmap(Bitmap src, Canvas canvas) {
    return null;
  }

}
