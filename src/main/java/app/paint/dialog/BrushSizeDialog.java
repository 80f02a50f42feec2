/*
 * Lets the user pick a value on a seek bar and previews each value through the subclass's
 * onValueChanged. OK applies the progress plus one to the host paint view's layer with true,
 * cancel applies 0 with false, and both buttons close the dialog first. show and cancel each
 * rewrite the window's dimAmount after the base call.
 */
package app.paint.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppHelpers;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.ScaleOp;
import app.util.DisplayUtils;

/**
 * Subclasses must be ScaleOp, because the constructor and onClick cast this to that type.
 */
public abstract class BrushSizeDialog extends Dialog implements View.OnClickListener {
  public TextView cancelButton;
  public TextView okButton;
  public SeekBar valueSeekBar;
  public TextView valueText;
  public BrushSizeDialog(ActivityPaintEdit activity) {
    super(activity, R.style.Theme_dialog);
    setContentView(R.layout.dialog_sumiao_set);
    Window window=getWindow();
    WindowManager.LayoutParams params=window.getAttributes();
    // The width is a fraction of the screen width: a ratio of 0.8 on a 1080-pixel-wide screen
    // gives 864 pixels, and the cast drops any fraction.
    params.width=(int)(activity.getResources().getDisplayMetrics().widthPixels* DisplayUtils.getDialogWidthRatio(activity));
    params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
    params.gravity=17;
    params.alpha=0.95f;
    window.setAttributes(params);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    window.getDecorView().setOnTouchListener(new WindowDragTouchListener(window));
    TextView okButton=(TextView) findViewById(R.id.okbutton);
    this.okButton=okButton;
    okButton.setText(activity.getResources().getString(R.string.queding));
    okButton.setOnClickListener(this);
    this.cancelButton=(TextView) findViewById(R.id.cancelbutton);
    this.cancelButton.setText(activity.getResources().getString(R.string.quxiao));
    this.cancelButton.setOnClickListener(this);
    AppHelpers.addPressFade(this.okButton);
    AppHelpers.addPressFade(this.cancelButton);
    this.valueText=(TextView) findViewById(R.id.jinsidudittext);
    params.alpha=0.95f;
    SeekBar seekBar=(SeekBar) findViewById(R.id.jinsiduseekbar);
    this.valueSeekBar=seekBar;
    // With a maximum of 199 the progress spans 0 to 199, which onClick turns into layer values 1
    // to 200.
    seekBar.setMax(199);
    // The listener is attached only afterwards, so this raises no change callback and the label
    // has to be written by hand to match.
    this.valueSeekBar.setProgress(10);
    this.valueText.setText("10");
    this.valueSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener((ScaleOp) this));
    // Touches outside do not close the dialog; a back press still calls cancel, which reaches
    // neither applyLayer call.
    setCanceledOnTouchOutside(false);
    // The first preview is posted: it runs once the dialog is shown, after the subclass has set
    // its own fields (its host).
    this.valueSeekBar.post(() -> onValueChanged(this.valueSeekBar.getProgress()));
  }

  /**
   * Sets dimAmount to 1.0 after closing, replacing the 0.5 that show set.
   */
  public void cancel() {
    super.cancel();
    WindowManager.LayoutParams params=getWindow().getAttributes();
    params.dimAmount=1.0f;
    getWindow().setAttributes(params);
  }

  /**
   * Progress 10 on OK gives applyLayer(11, true); a view with any other id only closes the dialog.
   */
  public void onClick(View v) {
    cancel();
    if(v.getId()==R.id.okbutton) {
      int progress=this.valueSeekBar.getProgress();
      ScaleOp dialog=(ScaleOp) this;
      dialog.host.editor.paintView.applyLayer(progress+1,true);
    } else if(v.getId()==R.id.cancelbutton) {
      ScaleOp dialog2=(ScaleOp) this;
      dialog2.host.editor.paintView.applyLayer(0,false);
    }
  }

  @Override
  public void show() {
    // Dims what lies behind the dialog to half after the base show.
    super.show();
    WindowManager.LayoutParams params=getWindow().getAttributes();
    params.dimAmount=0.5f;
    getWindow().setAttributes(params);
  }
  /**
   * Receives the raw progress, not plus one; the posted first call passes the progress at that
   * moment, 10 unless it has changed.
   */
  public abstract void onValueChanged(int i);
}
