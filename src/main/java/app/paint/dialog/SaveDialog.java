/*
 * Stores this dialog's field values in the static PaintSettings2.current, which every instance
 * shares, and passes the region to ActivityPaintEdit.saveRegion. The mode flag chooses between a
 * single save button and an OK and cancel pair; the close button, a touch outside or back all
 * cancel the dialog. restoreLastState copies the shared values back into the fields. Both button
 * handlers cast this to SaveDialogImpl, so instances must be of that type.
 */
package app.paint.dialog;

import android.view.View;
import android.widget.TextView;

import app.dialog.TouchFadeListener;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.ActivityPaintEdit.SaveDialogImpl;
import app.util.TimeFormat;

public abstract class SaveDialog extends ImageSetDialogBase {

  public SaveDialog(ActivityPaintEdit activity, PaintSettings2 paintSetting, boolean mode) {
    super(activity, paintSetting, paintSetting.srcWidth, paintSetting.srcHeight);
    // Mode true shows saverootview2 and hides saverootview1, which as INVISIBLE still takes up
    // layout space, and wires only the save button. Mode false wires OK and cancel, each with a
    // TouchFadeListener.
    if(mode) {
      TextView save=findViewById(R.id.savebutton);
      save.setOnClickListener(this);
      findViewById(R.id.saverootview2).setVisibility(View.VISIBLE);
      findViewById(R.id.saverootview1).setVisibility(View.INVISIBLE);
    } else {
      TextView ok=findViewById(R.id.okbutton);
      ok.setOnClickListener(this);
      ok.setOnTouchListener(new TouchFadeListener(ok));
      TextView cancel=findViewById(R.id.cancelbutton);
      cancel.setOnClickListener(this);
      cancel.setOnTouchListener(new TouchFadeListener(cancel));
    }
    findViewById(R.id.closebutton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          cancel();
        }
      }
    );
    setCanceledOnTouchOutside(true);
    setCancelable(true);
  }

  @Override
  public void onConfirmed() {
  }

  @Override
  public void syncFullscreenState() {
  }

  @Override
  public void onCancelled() {
  }

  @Override
  public void restoreLastState() {
    // Returns without touching any field when nothing has been saved yet. Shadow values and the
    // blur and feather seek positions are restored only when their flags are set; otherwise those
    // fields keep their current contents and only the checkbox changes.
    PaintSettings2 paintSetting=PaintSettings2.current;
    if(paintSetting==null) return;
    super.sourceRect=paintSetting.sourceRect;
    originalSizeBox.setChecked(paintSetting.keepOriginalRatio);
    srcWidthEdit.setText(String.valueOf(paintSetting.srcWidth));
    srcHeightEdit.setText(String.valueOf(paintSetting.srcHeight));
    zRotationView.setText(String.valueOf(paintSetting.zRotation));
    xRotationView.setText(String.valueOf(paintSetting.xRotation));
    yRotationView.setText(String.valueOf(paintSetting.yRotation));
    roundXEdit.setText(String.valueOf(paintSetting.roundX));
    roundYEdit.setText(String.valueOf(paintSetting.roundY));
    alphaEdit.setText(String.valueOf(paintSetting.alpha));
    shadowBox.setChecked(PaintSettings2.current.shadowEnabled);
    paintSetting=PaintSettings2.current;
    if(paintSetting.shadowEnabled) {
      shadowSizeEdit.setText(String.valueOf(paintSetting.shadowSize));
      offsetXEdit.setText(String.valueOf(PaintSettings2.current.offsetX));
      offsetYEdit.setText(String.valueOf(PaintSettings2.current.offsetY));
      shadowColorView.setText(TimeFormat.colorToString(PaintSettings2.current.shadowColor));
      shadowColor=PaintSettings2.current.shadowColor;
    }
    outerBlurBox.setChecked(PaintSettings2.current.outerBlurEnabled);
    paintSetting=PaintSettings2.current;
    if(paintSetting.outerBlurEnabled) {
      outerBlurSeek.setProgress(paintSetting.outerBlur);
    }
    innerBlurBox.setChecked(PaintSettings2.current.innerBlurEnabled);
    paintSetting=PaintSettings2.current;
    if(paintSetting.innerBlurEnabled) {
      innerBlurSeek.setProgress(paintSetting.innerBlur);
    }
    featherBox.setChecked(PaintSettings2.current.featherEnabled);
    paintSetting=PaintSettings2.current;
    if(paintSetting.featherEnabled) {
      featherSeek.setProgress(paintSetting.feather);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_full_save_select;
  }

  @Override
  public void onClick(View view){
    // Closing comes first, so a click that matches neither branch still cancels the dialog.
    cancel();
    // Both buttons persist settings before saving. OK and save pass true as the last argument only
    // when the editor has no savedImageUri yet. Cancel passes the existing savedImageUri together with
    // true.
    if (view.getId()==R.id.okbutton || view.getId()==R.id.savebutton) {
      this.saveSettings();
      SaveDialogImpl impl = (SaveDialogImpl) this;
      ActivityPaintEdit.saveRegion(impl.editor, impl.target, impl, null,impl. editor.savedImageUri !=null? false:true);
    } else if (view.getId()==R.id.cancelbutton) {
      this.saveSettings();
      SaveDialogImpl impl=(SaveDialogImpl)this;
      ActivityPaintEdit.saveRegion(impl.editor, impl.target, impl, impl.editor.savedImageUri, true);
    }
  }

  @Override
  public int[] computeCropRect() {
    // Reports the whole image as the source rectangle, followed by the requested size: an 800x600
    // image with fields 400 and 300 gives {0, 0, 800, 600, 400, 300}.
    return new int[]{0, 0, super.imageWidth, super.imageHeight, readWidthValue(), readHeightValue()};
  }

	@Override
	public boolean hasSavedState() {
    // True once saveSettings has created the shared settings, and for every later dialog, because
    // current is static and is not cleared here.
    return PaintSettings2.current != null;
	}

	@Override
	public boolean isStretch() {
    // A change in either dimension counts: an 800x600 image with fields 800 and 300 is a stretch,
    // while 800 and 600 is not.
    return readWidthValue()!=super.imageWidth || readHeightValue()!=super.imageHeight;
	}

	@Override
	public void saveSettings() {
    // Creates the shared settings on first use, then overwrites the values below, including those
    // of disabled effects.
    if(PaintSettings2.current == null) PaintSettings2.current= new PaintSettings2();
    PaintSettings2.current.srcWidth=getSrcWidth();
    PaintSettings2.current.srcHeight=getSrcHeight();
    PaintSettings2.current.roundX=getRoundX();
    PaintSettings2.current.roundY=getRoundY();
    PaintSettings2.current.zRotation=getZRotation();
    PaintSettings2.current.xRotation=getXRotation();
    PaintSettings2.current.yRotation=getYRotation();
    PaintSettings2.current.shadowSize=getShadowSize();
    PaintSettings2.current.offsetX=getOffsetX();
    PaintSettings2.current.offsetY=getOffsetY();
    PaintSettings2.current.shadowColor=shadowColor;
    PaintSettings2.current.alpha=getOpacity();
    PaintSettings2.current.shadowEnabled=isShadowEnabled();
    PaintSettings2.current.outerBlurEnabled=outerBlurBox.isChecked();
    PaintSettings2.current.innerBlurEnabled=innerBlurBox.isChecked();
    PaintSettings2.current.featherEnabled=featherBox.isChecked();
    PaintSettings2.current.innerBlur=getInnerBlurValue();
    PaintSettings2.current.outerBlur=getOuterBlurValue();
    PaintSettings2.current.feather=getFeatherValue();
    PaintSettings2.current.keepOriginalRatio=originalSizeBox.isChecked();
	}
}
