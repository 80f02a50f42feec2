/*
 * Resizes two editor views when run: in full-screen mode setRootView becomes the settopview width
 * plus 50 and settoolrootview gets height 0; otherwise setRootView takes three quarters of the
 * real display size and settoolrootview wraps its content.
 */
package app.paint.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class LayoutAdjuster implements Runnable {
  public final ActivityPaintEdit edit;
  public final boolean fullScreen;
  public LayoutAdjuster(ActivityPaintEdit edit, boolean fullScreen) {
    this.edit=edit;
    this.fullScreen=fullScreen;
  }
  public void run() {
    DisplayMetrics metrics=new DisplayMetrics();
    ((WindowManager)edit.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
    ViewGroup.LayoutParams params=edit.setRootView.getLayoutParams();
    View view=edit.findViewById(R.id.settopview);
    View view2=edit.findViewById(R.id.settoolrootview);
    ViewGroup.LayoutParams params2=view2.getLayoutParams();
    if(fullScreen) {
      // settopview reports width 0 before it has been laid out, which gives 50.
      params.width=view.getWidth()+50;
      params2.height=0;
    } else {
      if(edit.landscape) {
        // Dividing first drops the remainder: a height of 1082 gives 270 * 3 = 810.
        params.width=(metrics.heightPixels/4)*3;
      } else {
        params.width=(metrics.widthPixels/4)*3;
      }
      params2.height=-2;
    }
    view2.setLayoutParams(params2);
    edit.setRootView.setLayoutParams(params);
  }
}
