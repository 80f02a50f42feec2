/*
 * Builds an abstract settings dialog for exporting the video shown in a container, titled by a
 * type code of 2, 3 or 4, and wires every input widget in the constructor. The constructor caps
 * the output size by area, fills the width and height fields with that size, and keeps them in
 * proportion through two watchers while the ratio box is checked. The hue, saturation and
 * brightness fields and their seek bars mirror each other through the shared syncing flag, and
 * each change re-filters a snapshot of the container that toggleSnapshot takes and releases.
 * Either button first cancels the dialog, which ends the snapshot and frees its bitmaps, then
 * hands control to onConfirmClicked or onCancelClicked, which read the public widget fields.
 */
package app.gif.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppHelpers;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEditQuse;
import com.ixnelor.android.editor.paint.ActivityPaintEditZuobiao;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.video.VideoView;

import app.core.MainApplication;
import app.dialog.ActivityLauncher;
import app.dialog.FileUtils;
import app.paint.dialog.BasePaintTool;
import app.paint.dialog.HslFilter;
import app.paint.dialog.WindowDragTouchListener;

import app.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Subclasses supply the two button hooks and read the public fields. The colour and point pickers
 * start with request codes 555111 and 555112, so their results reach the hosting activity, not
 * this dialog; appendColors and appendPoints take the returned Intent.
 */
public abstract class GifSetDialog extends Dialog implements  android.view.View.OnClickListener {

   public ViewGroup container;
   public VideoView videoView;
   public TextView okButton;
   public TextView cancelButton;
   public RadioButton allRadio;
    public EditText delayEdit;
    public EditText intervalEdit;
    public CheckBox cropCheck;
    public EditText startTimeEdit;
    public EditText playTimeEdit;
   public EditText srcColorEdit, destColorEdit ,  srcPointEdit , destPointEdit;
   public SeekBar colorFuzzySeek ;
   public TextView colorFuzzyText;
    public SeekBar colorEdgeSeek ;
   public TextView colorEdgeText;
   public SeekBar pointFuzzySeek ;
   public TextView pointFuzzyText;
    public SeekBar pointEdgeSeek ;
   public TextView pointEdgeText;
   public View colorRootView;
   public View pointRootView;
   public CheckBox colorReplaceCheck  , pointFillCheck,pinCheck;
   public RadioButton forwardRadio;
   public RadioButton reverseRadio;
    public CheckBox originalRatioCheck;
   public EditText widthEdit, heightEdit;
    public HeightWatcher heightWatcher;
    public WidthWatcher widthWatcher;
    public Activity activity;
    public CheckBox outerBlurCheck,innerBlurCheck,mosaicCheck;
    public TextView outerBlurText,innerBlurText,mosaicText;
    public SeekBar outerBlurSeek,innerBlurSeek,mosaicSeek;
    public CheckBox filterCheck;
    public EditText hueEdit,saturationEdit, brightnessEdit;
    public SeekBar hueSeek,saturationSeek,brightnessSeek;
    public Bitmap srcBitmap,resultBitmap;
    /**
     * Set to true while one side of an edit and seek bar pair writes to the other side, so the
     * listener on the other side does not write back and start a loop.
     */
    public boolean syncing = false;
    /**
     * The uncapped play size from the constructor, used for the aspect ratio, for the default
     * corner point list and to normalise the points in getPoints.
     */
    public int srcWidth,srcHeight;
    /** The export size after the area cap, used when the size fields are empty or 0. */
    public int defaultWidth, defaultHeight;

    public GifSetDialog(Activity ac, ViewGroup container, VideoView videoView, boolean showPaintLayer, int playWidth, int playHeight, int type, String playTime) {
        super(ac, R.style.Theme_dialog);
        this.container = container;
        this.videoView = videoView;
        // Pixel area cap per type: 40,000 for type 2, 250,000 for type 3, 921,600 for type 4, and
        // no cap for any other type.
        int maxSize = type == 2 ? 400 * 100 :
                type == 3 ? 500 * 500 :
                        type == 4 ? 1280 * 720 : Integer.MAX_VALUE;
        srcWidth = playWidth;
        srcHeight = playHeight;
        // Both sides are divided by the square root of the area ratio, so the aspect is kept and
        // the area lands at or under the cap. For example, 1920x1080 with type 3 gives 2,073,600 /
        // 250,000 = 8.2944, a scale of 2.88, and 666x375 after truncation, which is 249,750
        // pixels.
        if (playWidth * playHeight > maxSize) {
            // 按面积等比缩小到上限以内
            double scale = Math.sqrt((double) (playWidth * playHeight) / maxSize);
            playWidth = (int) (playWidth / scale);
            playHeight = (int) (playHeight / scale);
        }
        defaultWidth = playWidth;
        defaultHeight = playHeight;
        activity = ac;
        setContentView(R.layout.dialog_gif_set);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = ac.getResources().getDisplayMetrics();  //获取设备的分辨率对象
        float density = dm.widthPixels;       //获取最大宽度像素值
        float percentW = DisplayUtils.getDialogWidthRatio(ac);
        // The dialog width is a fraction of the screen width in pixels, as given by DisplayUtils;
        // the height wraps its content.
        lp.width = (int) (density * percentW);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.alpha = 0.95f;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);  //最后把属性添加到当前窗口
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches on the decor view go to WindowDragTouchListener, which is given the dialog
        // window.
        dialogWindow.getDecorView().setOnTouchListener(new WindowDragTouchListener(dialogWindow));

        // Any type other than 2, 3 or 4 leaves the title empty.
        String titleStr = "";
        if (type == 2) {
            titleStr = ac.getResources().getString(R.string.daochugif3);
        } else if (type == 3) {
            titleStr = ac.getResources().getString(R.string.daochuwebp3);
        }else if (type == 4) {
            titleStr = ac.getResources().getString(R.string.daochupng3);
        }
        TextView title = (TextView) findViewById(R.id.titletext); //面板标题
        title.setText(titleStr);

        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setText(ac.getResources().getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancelbutton);
        cancelButton.setText(ac.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);
        AppHelpers.addPressFade(okButton);
        AppHelpers.addPressFade(cancelButton);

        allRadio = (RadioButton) findViewById(R.id.allbutton);
        RadioButton paintRadio = (RadioButton) findViewById(R.id.paintbutton);
        allRadio.setChecked(true);
        // The layer view is collapsed to zero height and stays in the layout, and allRadio stays
        // checked.
        if (!showPaintLayer) {
            View tucengView = findViewById(R.id.tucengview);
            ViewGroup.LayoutParams params = tucengView.getLayoutParams();
            params.height = 0;
            tucengView.setLayoutParams(params);
        }

        delayEdit = (EditText) findViewById(R.id.edittext2);
        intervalEdit = (EditText) findViewById(R.id.edittext3);
        // For type 4 the interval label and field are made INVISIBLE, so they still take up their
        // space.
        if (type == 4) {
            findViewById(R.id.editlabe3).setVisibility(View.INVISIBLE);
            intervalEdit.setVisibility(View.INVISIBLE);
        }
        cropCheck = (CheckBox) findViewById(R.id.caijianbox);
        // The time fields are collapsed or expanded with the crop box; their state before the
        // first toggle comes from the layout.
        cropCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean yes) {
                setViewShown(R.id.timeview,yes);
            }
        });
        startTimeEdit = (EditText) findViewById(R.id.starttimeview); //开始时间
        playTimeEdit = (EditText) findViewById(R.id.playtimeview); //播放时间时长

        startTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 这个时候是纯数字键盘哦.
        NumberKeyListener numberKeyListener2 = DigitsKeyListener.getInstance("0123456789"); // 只允许输入数字
        startTimeEdit.setKeyListener(numberKeyListener2);
        playTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 这个时候是纯数字键盘哦.
        NumberKeyListener numberKeyListener3 = DigitsKeyListener.getInstance("0123456789"); // 只允许输入数字
        playTimeEdit.setKeyListener(numberKeyListener3);

        // The play time is only a hint, so playTimeEdit stays empty until the user types, while
        // the start time begins at "0".
        playTimeEdit.setHint(playTime);
        startTimeEdit.setText("0");

        delayEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 这个时候是纯数字键盘哦.
        // Delay and interval accept digits and '.', so they can hold decimal values.
        NumberKeyListener numberKeyListener_1 = DigitsKeyListener.getInstance(".0123456789"); // 只允许输入数字和小数点
        delayEdit.setKeyListener(numberKeyListener_1);
        // Puts the cursor at the end of whatever text the layout gave these fields.
        delayEdit.setSelection(delayEdit.getText().toString().length());
        intervalEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 这个时候是纯数字键盘哦.
        NumberKeyListener numberKeyListener = DigitsKeyListener.getInstance(".0123456789"); // 只允许输入数字和小数点
        intervalEdit.setKeyListener(numberKeyListener);
        intervalEdit.setSelection(intervalEdit.getText().toString().length());

        destColorEdit = (EditText) findViewById(R.id.yansedestcolortext); //目标颜色
        destPointEdit = (EditText) findViewById(R.id.zuobiaodestcolortext); //目标颜色

        ///////////选色///////////////
        colorFuzzyText = (TextView) findViewById(R.id.yansejinsidudittext);
        // Colour tolerance runs from 0 to 100 and starts at 30. The progress is set before the
        // listener is added, so the label is filled by hand here and by the listener afterwards;
        // the other tolerance and edge bars below follow the same pattern.
        colorFuzzySeek = (SeekBar) findViewById(R.id.yansejinsiduseekbar);
        colorFuzzySeek.setMax(100);
        int defaut = 30;
        colorFuzzySeek.setProgress(defaut);
        colorFuzzyText.setText(String.valueOf(defaut));
        colorFuzzySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorFuzzyText.setText(String.valueOf(progress));
            }
        });
        // Opens the colour picker on the current video file with request code 555111, through the
        // throttled launcher.
        findViewById(R.id.qusebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ActivityPaintEditQuse.class);
                intent.putExtra("file", videoView.getModel().fileName);
                ActivityLauncher.startActivityForResultThrottled(activity, intent, 555111);
            }
        });
        findViewById(R.id.zuobiaobutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ActivityPaintEditZuobiao.class);
                intent.putExtra("file", videoView.getModel().fileName);
                ActivityLauncher.startActivityForResultThrottled(activity, intent, 555112);
            }
        });

        colorEdgeText = (TextView) findViewById(R.id.yansebianyuanedittext);
        colorEdgeSeek = (SeekBar) findViewById(R.id.yansebianyuanseekbar);
        // Edge width runs from 0 to 10 and starts at 1.
        colorEdgeSeek.setMax(10);
        int edgeDefaut = 1;
        colorEdgeSeek.setProgress(edgeDefaut);
        colorEdgeText.setText(String.valueOf(edgeDefaut));
        colorEdgeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorEdgeText.setText(String.valueOf(progress));
            }
        });

        ///////////////////////////////////////////点坐标//////////
        pointFuzzyText = (TextView) findViewById(R.id.zuobiaojinsidudittext);
        pointFuzzySeek = (SeekBar) findViewById(R.id.zuobiaojinsiduseekbar);
        pointFuzzySeek.setMax(100);
        int defautPoint = 30;
        pointFuzzySeek.setProgress(defautPoint);
        pointFuzzyText.setText(String.valueOf(defautPoint));
        pointFuzzySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pointFuzzyText.setText(String.valueOf(progress));
            }
        });
        pointEdgeText = (TextView) findViewById(R.id.zuobiaobianyuanedittext);
        pointEdgeSeek = (SeekBar) findViewById(R.id.zuobiaobianyuanseekbar);
        pointEdgeSeek.setMax(10);
        int pointEdgeDefaut = 1;
        pointEdgeSeek.setProgress(pointEdgeDefaut);
        pointEdgeText.setText(String.valueOf(pointEdgeDefaut));
        pointEdgeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pointEdgeText.setText(String.valueOf(progress));
            }
        });

        colorRootView = findViewById(R.id.yanserootview);
        pointRootView = findViewById(R.id.zuobiaorootview);
        pinCheck =  (CheckBox) findViewById(R.id.zhuzhenbox);
        pinCheck.setChecked(false);
        srcColorEdit = (EditText) findViewById(R.id.srccolortext);
        // Restores the colour list saved by the last OK press (see onClick). When the file gives
        // no first line, two default colours separated by ';' are used.
        SAFFile f = new SAFFile(MainApplication.getObdetiaDir() + "gifsrccolor.opt");
        String c = FileUtils.readFirstLineOrDefault(f, "#FFFFFF;#000000");
        srcColorEdit.setText(c);
        srcPointEdit = (EditText) findViewById(R.id.srcpointtext);
        // The default point list is the four corners of the uncapped frame; for 640x360 it reads
        // "0,0;640,0;0,360;640,360".
        srcPointEdit.setText("0,0;"+srcWidth+",0;0,"+srcHeight+";"+srcWidth+","+srcHeight);

        destColorEdit = (EditText) findViewById(R.id.yansedestcolortext);
        colorReplaceCheck =   (CheckBox) findViewById(R.id.yansetihuanbox) ;
        pointFillCheck =   (CheckBox) findViewById(R.id.zuobiaotianchongbox) ;
        // Each panel is hidden both by zero height and by INVISIBLE, and is shown again with
        // WRAP_CONTENT.
        colorReplaceCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean yes) {
                ViewGroup.LayoutParams params = colorRootView.getLayoutParams();
                params.height = (yes) ?  ViewGroup.LayoutParams.WRAP_CONTENT:0;
                colorRootView.setLayoutParams(params);
                colorRootView.setVisibility(yes?View.VISIBLE:View.INVISIBLE);
            }
        });
        pointFillCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean yes) {
                ViewGroup.LayoutParams params = pointRootView.getLayoutParams();
                params.height = (yes) ?  ViewGroup.LayoutParams.WRAP_CONTENT:0;
                pointRootView.setLayoutParams(params);
                pointRootView.setVisibility(yes?View.VISIBLE:View.INVISIBLE);
            }
        });
        forwardRadio = (RadioButton) findViewById(R.id.zhengbutton);
        reverseRadio = (RadioButton) findViewById(R.id.daofangbutton);
        forwardRadio.setChecked(true);
        originalRatioCheck = (CheckBox) findViewById(R.id.yuanshibilibox);
        // Checked before its listener is added, so this call does not run syncWidthHeight.
        originalRatioCheck.setChecked(true);
        widthEdit = (EditText) findViewById(R.id.srcwidthtext); //宽度

        // 设置可接受的最大长度为4
        // 注：记得将借口写入一个数组
        InputFilter[] filters = {new InputFilter.LengthFilter(4)};
        // 设置输入框可接收的最大字符
        widthEdit.setFilters(filters);
        widthEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 这个时候是纯数字键盘哦.
        NumberKeyListener numberKeyListener0 = DigitsKeyListener.getInstance("0123456789"); // 只允许输入数字
        widthEdit.setKeyListener(numberKeyListener0);

        heightEdit = (EditText) findViewById(R.id.srcheighttext); //高度
        heightEdit.setFilters(filters);
        heightEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 这个时候是纯数字键盘哦.
        NumberKeyListener numberKeyListener1 = DigitsKeyListener.getInstance("0123456789"); // 只允许输入数字
        heightEdit.setKeyListener(numberKeyListener1);


        // The capped size is written before the watchers are added, so these two writes do not
        // trigger any sync between the fields.
        widthEdit.setText(String.valueOf(playWidth));
        heightEdit.setText(String.valueOf(playHeight));
        // Runs on both check and uncheck, and recomputes the height from the width each time.
        originalRatioCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                syncWidthHeight();
            }
        });
        // Kept in fields so that each sync can remove the other field's watcher before its own
        // write and add it back afterwards.
        heightWatcher = new HeightWatcher();
        widthWatcher = new WidthWatcher();

        widthEdit.addTextChangedListener(widthWatcher);
        heightEdit.addTextChangedListener(heightWatcher);

        outerBlurCheck = (CheckBox) findViewById(R.id.xuhuawaibutton);
        innerBlurCheck = (CheckBox) findViewById(R.id.xuhuaneibutton);
        mosaicCheck = (CheckBox) findViewById(R.id.maobolibutton);

        // Each of the three boxes expands or collapses its own settings panel through
        // setViewShown.
        outerBlurCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean yes) {
               setViewShown(R.id.waimohurootview,yes);
            }
        });
        innerBlurCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean yes) {
                setViewShown(R.id.neimohurootview,yes);
            }
        });
        mosaicCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean yes) {
                setViewShown(R.id.maomohurootview,yes);
            }
        });
        outerBlurText = (TextView) findViewById(R.id.waimohutext);
        innerBlurText = (TextView) findViewById(R.id.neimohutext);
        mosaicText = (TextView) findViewById(R.id.maomohutext);

        outerBlurSeek = (SeekBar) findViewById(R.id.waimohuseekbar);
        // Unlike the tolerance bars, this label is updated only by the listener. It is added
        // before setMax and setProgress, so those calls update the label when they change the
        // progress.
        outerBlurSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                outerBlurText.setText(String.valueOf(progress));
            }
        });
        // Outer and inner blur run from 0 to 25 with a default of 10; mosaic has the same range
        // with a default of 5.
        outerBlurSeek.setMax(25);
        outerBlurSeek.setProgress(10);

        innerBlurSeek = (SeekBar) findViewById(R.id.neimohuseekbar);
        innerBlurSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                innerBlurText.setText(String.valueOf(progress));
            }
        });
        innerBlurSeek.setMax(25);
        innerBlurSeek.setProgress(10);


        mosaicSeek = (SeekBar) findViewById(R.id.maomohuseekbar);
        mosaicSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mosaicText.setText(String.valueOf(progress));
            }
        });
        mosaicSeek.setMax(25);
        mosaicSeek.setProgress(5);

        filterCheck = (CheckBox) findViewById(R.id.lvjingcheckbox); //滤镜
        filterCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean yes) {
                setViewShown(R.id.lvjingrootview,yes);
                // Checking starts the snapshot preview and unchecking ends it. toggleSnapshot(true)
                // captures only while srcBitmap is null.
                toggleSnapshot(yes);
            }
        });

        hueEdit = (EditText) findViewById(R.id.sediaoedittext);
        saturationEdit = (EditText) findViewById(R.id.baoheduedittext);
        brightnessEdit = (EditText) findViewById(R.id.huiduedittext);
        hueEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 这个时候是纯数字键盘哦.
        NumberKeyListener numberKeyListener15 = DigitsKeyListener.getInstance("-0123456789"); // 只允许输入数字和负号
        hueEdit.setKeyListener(numberKeyListener15);
        // An out-of-range value is rewritten to 180 or -180, and that setText runs this method
        // again with the clamped text. Text that does not parse, such as an empty field or a lone
        // '-', returns before the seek bar or the filter is touched. When the seek bar's own
        // listener caused the change, syncing is already true, so only the clamping runs here.
        hueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int num = Integer.valueOf(hueEdit.getText().toString());
                    if (num > 180) {
                        hueEdit.setText(String.valueOf(180));
                    } else if (num < -180) {
                        hueEdit.setText("-180");
                    }
                } catch (Exception ex) {
                    return;
                }
                if (!syncing) {
                    syncing = true;
                    try {
                        int alpha_v = Integer.valueOf(hueEdit.getText().toString());
                        // Hue -180..180 maps to progress 0..360, so typing 90 moves the bar to
                        // 270.
                        hueSeek.setProgress(alpha_v + 180);
                    } catch (Exception ex) {
                    }
                    syncing = false;
                    // Reapplies the filter with all three current values from the seek bars, not
                    // from the text.
                    applyFilter(getHue(),getSaturation(),getBrightness());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        saturationEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 这个时候是纯数字键盘哦.
        NumberKeyListener numberKeyListener16 = DigitsKeyListener.getInstance("-0123456789"); // 只允许输入数字和负号
        saturationEdit.setKeyListener(numberKeyListener16);
        saturationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int num = Integer.valueOf(saturationEdit.getText().toString());
                    if (num > 100) {
                        saturationEdit.setText(String.valueOf(100));
                    } else if (num < -100) {
                        saturationEdit.setText("-100");
                    }
                } catch (Exception ex) {
                    return;
                }
                if (!syncing) {
                    syncing = true;
                    try {
                        int alpha_v = Integer.valueOf(saturationEdit.getText().toString());
                        // Saturation -100..100 maps to progress 0..200; getSaturation then divides
                        // by 100, so -100, 0 and 100 give 0.0, 1.0 and 2.0.
                        saturationSeek.setProgress(alpha_v + 100);
                    } catch (Exception ex) {
                    }
                    syncing = false;
                    applyFilter(getHue(),getSaturation(),getBrightness());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        brightnessEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 这个时候是纯数字键盘哦.
        NumberKeyListener numberKeyListener17 = DigitsKeyListener.getInstance("-0123456789"); // 只允许输入数字和负号
        brightnessEdit.setKeyListener(numberKeyListener17);
        brightnessEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int num = Integer.valueOf(brightnessEdit.getText().toString());
                    if (num > 100) {
                        brightnessEdit.setText(String.valueOf(100));
                    } else if (num < -100) {
                        brightnessEdit.setText("-100");
                    }
                } catch (Exception ex) {
                    return;
                }
                if (!syncing) {
                    syncing = true;
                    try {
                        int alpha_v = Integer.valueOf(brightnessEdit.getText().toString());
                        // Brightness uses the same +100 offset as saturation, and getBrightness
                        // turns it into a factor from 0.0 to 2.0.
                        brightnessSeek.setProgress(alpha_v + 100);
                    } catch (Exception ex) {
                    }
                    syncing = false;
                    applyFilter(getHue(),getSaturation(),getBrightness());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        hueSeek = (SeekBar) findViewById(R.id.sediaoseekbar);
        hueSeek.setMax(360);
        int hueDefault = +180;
        // Progress 180 means a hue of 0. It is set before the listener is added, so no filter runs
        // and the edit keeps the text it has from the layout.
        hueSeek.setProgress(hueDefault);
        hueSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The text is written with syncing set, so the edit watcher only clamps it and
                // does not move the bar again; the filter is then applied once here.
                if (!syncing) {
                    syncing = true;
                    hueEdit.setText(String.valueOf(progress - 180));
                    syncing = false;
                    applyFilter(getHue(),getSaturation(),getBrightness());
                }
            }
        });
        saturationSeek = (SeekBar) findViewById(R.id.baoheduseekbar);
        saturationSeek.setMax(200);
        int saturationDefault = +100;
        saturationSeek.setProgress(saturationDefault);
        saturationSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!syncing) {
                    syncing = true;
                    saturationEdit.setText(String.valueOf(progress - 100));
                    syncing = false;
                    applyFilter(getHue(),getSaturation(),getBrightness());
                }
            }
        });
        brightnessSeek = (SeekBar) findViewById(R.id.huiduseekbar);
        brightnessSeek.setMax(200);
        int brightnessDefault = +100;
        brightnessSeek.setProgress(brightnessDefault);
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!syncing) {
                    syncing = true;
                    brightnessEdit.setText(String.valueOf(progress - 100));
                    syncing = false;
                    applyFilter(getHue(),getSaturation(),getBrightness());
                }
            }
        });
        // Touches outside do not close the dialog; it closes only through cancel, as called from
        // the buttons.
        setCanceledOnTouchOutside(false);
    }

    /**
     * A hidden view keeps its visibility and gets zero height. Showing it again sets WRAP_CONTENT,
     * whatever height the layout first gave it.
     */
    public final void setViewShown(int viewId,boolean show){
        View view = findViewById(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(show) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            params.height = 0;
        }
        view.setLayoutParams(params);
    }

    /**
     * Gives the hue from -180 to 180, read from the seek bar rather than from the edit text.
     */
    public final float getHue() {
        return hueSeek.getProgress() - 180;
    }
    public final float getSaturation(){
        return saturationSeek.getProgress()  / 100f;
    }

    /**
     * After the dialog closes, the snapshot preview is ended so the container shows its children
     * again and both bitmaps are recycled. The dim amount is then set to 1, and show sets it back
     * to 0.3.
     */
    @Override
    public final void cancel() {
        super.cancel();
        toggleSnapshot(false);
        WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        params.dimAmount = 1f; //设置透明度
        getWindow().setAttributes(params);
    }
    public final float getBrightness(){
        return brightnessSeek.getProgress() / 100f;
    }

    /**
     * Works from srcBitmap through BasePaintTool.scaleBitmap and adjusts that result in place with
     * HslFilter. The new bitmap becomes the container background before the previous result is
     * recycled, so the container is never left drawing a recycled bitmap.
     */
    public final void applyFilter(float hue, float saturation, float brightness) {
        Bitmap filteredBitmap = BasePaintTool.scaleBitmap(srcBitmap);
        HslFilter.adjustHsl(filteredBitmap, hue, saturation, brightness);
        // 直接设置为背景
        container.setBackground(new BitmapDrawable(getContext().getResources(), filteredBitmap));

        // 回收
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = filteredBitmap;
    }
    /**
     * Turning the preview off clears the background before recycling, then sets both references to
     * null and shows every child. Turning it on captures the container only when no snapshot
     * exists yet, so a second call keeps the first capture. The capture draws with the video's
     * elements hidden, hides all children and shows the bitmap as the background. The container
     * must already be laid out, since Bitmap.createBitmap throws for a zero width or height.
     */
    public final void toggleSnapshot(boolean on) {
        if (!on) {
            container.setBackground(null);
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
            srcBitmap = null;
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            resultBitmap = null;
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }else{
            if (srcBitmap == null) {
                srcBitmap = Bitmap.createBitmap(container.getWidth(),
                        container.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(srcBitmap);
                videoView.setElementsHidden(true);
                container.draw(cv);
                videoView.setElementsHidden(false);
                for (int i = 0; i < container.getChildCount(); i++) {
                    container.getChildAt(i).setVisibility(View.INVISIBLE);
                }
                container.setBackground(new BitmapDrawable(getContext().getResources(), srcBitmap));
            }
        }
    }
    /**
     * Returns null when point fill is unchecked. Otherwise it splits the text on ';' and each
     * entry on ',', treating the full-width '；' and '，' as the same, and skips any entry that is
     * not exactly two integers. Each point is divided by the uncapped source size, so "320,180" in
     * a 640x360 source becomes (0.5, 0.5).
     */
    public final ArrayList getPoints(){
        if(pointFillCheck.isChecked()){
            ArrayList<PointF> tuples = new ArrayList<PointF>();
            String points = srcPointEdit.getText().toString().
                    replaceAll("；", ";");
            String[] pss = points.split(";");
            for (String line : pss) {
                line = line.replaceAll("，", ",");
                String[] xy = line.split(",");
                if (xy.length != 2){ continue;}
                try {
                    int x = Integer.valueOf(xy[0]);
                    int y = Integer.valueOf(xy[1]);
                    PointF p = new PointF((float)x/srcWidth, (float)y/srcHeight );
                    tuples.add(p);
                }catch (Exception ex){
                    continue;
                }
            }
            return tuples;
        }
        return null;
    }

    /**
     * Height is the width divided by the source ratio and truncated, so width 666 on a 1920x1080
     * source gives 374. A width equal to srcWidth returns srcHeight exactly, avoiding rounding
     * loss, and an empty field gives 0. The height watcher is removed during the write so
     * HeightWatcher does not push a new width back into the width field.
     */
    public final void syncWidthHeight() {
        float ratio = (srcHeight != 0) ? (float)srcWidth / srcHeight : 1f;
        if (ratio == 0) return;

        int oldWidth = widthEdit.getText().toString().isEmpty() ? 0 : Integer.valueOf(widthEdit.getText().toString());

        int newHeight = (int) (oldWidth / ratio);
        int developHeight = (oldWidth == srcWidth) ? srcHeight : newHeight;
        heightEdit.removeTextChangedListener(heightWatcher);
        heightEdit.setText(String.valueOf(developHeight));
        heightEdit.addTextChangedListener(heightWatcher);
    }

    /**
     * The picked colours are appended without a separator when AppHelpers.isBlank is true, otherwise after a
     * ';'. getPoints and the saved colour list split on ';'.
     */
    public final void appendColors(Intent data) {
        if(AppHelpers.isBlank(srcColorEdit)){
            srcColorEdit.append(data.getStringExtra("colors"));
        }else {
            srcColorEdit.append(";" + data.getStringExtra("colors"));
        }
    }
    /**
     * The "points" extra is appended to srcPointEdit in the same way, so getPoints reads the new
     * pairs as more ';'-separated entries.
     */
    public final void appendPoints(Intent data) {
        if(AppHelpers.isBlank(srcPointEdit)){
            srcPointEdit.append(data.getStringExtra("points"));
        }else {
            srcPointEdit.append(";" + data.getStringExtra("points"));
        }
    }

    /**
     * Both buttons first cancel, which ends the snapshot and frees its bitmaps before either hook
     * runs. OK also writes the colour text to the file the constructor reads, so the next dialog
     * starts with this list.
     */
    @Override
    public final void onClick(View view)
    {
        cancel();
        if (view.getId() == R.id.okbutton)
        {
            String c = srcColorEdit.getText().toString();
            SAFFile f = new SAFFile(MainApplication.getObdetiaDir() + "gifsrccolor.opt");
            FileUtils.writeText(f,c);
            onConfirmClicked();
        }
        else if (view.getId() == R.id.cancelbutton)
        { //放弃
            onCancelClicked();
        }
    }

    /**
     * Called after the dialog is cancelled, so an implementation reads the widget fields while
     * srcBitmap and resultBitmap are already null.
     */
    public abstract void onConfirmClicked();

    public abstract void onCancelClicked();

    /**
     * Recomputes the height after each width edit, but only while the original-ratio box is
     * checked.
     */
    class WidthWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (originalRatioCheck.isChecked()) {
                syncWidthHeight();
            }
        }
    }
    /**
     * The inverse of syncWidthHeight: the width is the height times the ratio, truncated, so
     * height 375 on 1920x1080 gives 666. Height equal to srcHeight returns srcWidth exactly, and
     * the width watcher is detached around the write so the two watchers do not keep calling each
     * other.
     */
    class HeightWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (originalRatioCheck.isChecked()) {
                float ratio = (srcHeight != 0) ? (float)srcWidth / srcHeight : 1f;
                if (ratio == 0) return;

                int oldHeight = heightEdit.getText().toString().isEmpty() ? 0 : Integer.valueOf(heightEdit.getText().toString());

                int newWidth = (int) (oldHeight * ratio);
                int developWidth = (oldHeight == srcHeight) ? srcWidth : newWidth;
                widthEdit.removeTextChangedListener(widthWatcher);
                widthEdit.setText(String.valueOf(developWidth));
                widthEdit.addTextChangedListener(widthWatcher);
            }
        }
    }

    /**
     * The dim amount is set after super.show, so the 0.3 applies to the window that is now shown;
     * cancel sets it back to 1.
     */
    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        params.dimAmount = 0.3f; //设置透明度
        getWindow().setAttributes(params);
    }
}
