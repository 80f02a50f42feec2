/*
 * A subclass supplies the title, whether rounding applies, the starting PaintSettings2 and the
 * full-image size. The constructor copies these into fields and into edit controls that accept
 * only digits, signs or dots. OK parses the controls through readValues and readFloat and stores
 * the result in the PaintSettings2 singleton. It then calls setCropRect and renders the shape into
 * a new bitmap padded for shadow and line count. Both buttons close the dialog and clear the draw
 * shape's pending point before redrawing.
 */
package app.paint.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PhotoEffectShape;
import app.core.MainApplication;
import app.util.DisplayUtils;

/**
 * Abstract base for the rectangle size dialog. The dialog edits start position, size, rotation, alpha and
 * optional corner rounding. On OK it writes them to PaintSettings2 and rebuilds the bitmap of the
 * current MaskedShape.
 */
public abstract class RectSizeDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;
    public TextView cancelButton;
    public CheckBox selectAllBox;

    /**
     * Stays true except inside syncSelectAll, which lowers it only around its own setChecked(true)
     * call. So a check change seen while it is false came from that call.
     */
    public boolean ignoreCheckChange = true;

    public EditText roundXText;
    public EditText roundYText;

    public EditText srcWidthText;
    public EditText srcHeightText;

    public EditText startXText;
    public EditText startYText;

    public TextView zRotationText;
    public TextView xRotationText;
    public TextView yRotationText;

    public EditText alphaText;
    public SeekBar alphaSeekBar;

    /**
     * The full size for select-all. syncSelectAll ticks the box only when the start is 0,0 and the
     * size fields equal these, e.g. 1920 and 1080.
     */
    public int defaultWidth;
    public int defaultHeight;

    /**
     * Copied from the settings at construction. readValues falls back to these start and size
     * values when a field is empty or does not parse.
     */
    public int startX;
    public int startY;

    public int srcWidth;
    public int srcHeight;

    /**
     * When false, the rounding row is collapsed, and readValues returns 0 for both radii without
     * reading their fields.
     */
    public boolean showRound;
    public Rect originalRect;
    public final ActivityPaintEdit activity;

    public RectSizeDialog(final ActivityPaintEdit paramContext, String title, boolean showRound, PaintSettings2 paintSettings, int defaultWidth, int defaultHeight) {
        super(paramContext, R.style.Theme_dialog);
        this.activity = paramContext;
        this.showRound = showRound;
        this.startX = paintSettings.startX;
        this.startY = paintSettings.startY;
        this.srcWidth = paintSettings.srcWidth;
        this.srcHeight = paintSettings.srcHeight;
        this.defaultWidth = defaultWidth;
        this.defaultHeight = defaultHeight;
        setContentView(R.layout.dialog_rect_size_set);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is a share of the screen width, e.g. a ratio of 0.9 on a 1080-pixel screen
        // gives 972. The height wraps the content.
        layoutParams.width = (int) (paramContext.getResources().getDisplayMetrics().widthPixels * DisplayUtils.getDialogWidthRatio(paramContext));
        layoutParams.alpha = 0.95F;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setOnTouchListener(new WindowDragTouchListener(window));
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView titleView = findViewById(R.id.titletext);
        titleView.setText(title);
        // Zero height is set as well as INVISIBLE, because INVISIBLE alone would still reserve the
        // row's space.
        if (!showRound) {
            View roundview = (View) findViewById(R.id.roundview);
            ViewGroup.LayoutParams layoutParams1 = roundview.getLayoutParams();
            layoutParams1.height = 0;
            roundview.setLayoutParams(layoutParams1);
            roundview.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.getbacktext).setVisibility(PaintSettings2.lastSettings == null ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.getbacktext).setOnClickListener(new RectInfoSyncListener(this));
        okButton = findViewById(R.id.okbutton);
        okButton.setText(paramContext.getResources().getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancelbutton);
        cancelButton.setText(paramContext.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);
        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        androidx.appcompat.app.AppHelpers.addPressFade(cancelButton);
        selectAllBox = findViewById(R.id.selectallbutton);
        selectAllBox.setOnCheckedChangeListener(new ResetOnCheckListener(this));
        zRotationText = findViewById(R.id.zrotationview);
        zRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Rotation fields accept a minus sign and a dot, so negative and fractional angles can be
        // typed. readFloat handles text that still fails to parse, such as a lone '-'.
        zRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        xRotationText = findViewById(R.id.xrotationview);
        xRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
        xRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        yRotationText = findViewById(R.id.yrotationview);
        yRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
        yRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        zRotationText.setText(String.valueOf(paintSettings.zRotation));
        xRotationText.setText(String.valueOf(paintSettings.xRotation));
        yRotationText.setText(String.valueOf(paintSettings.yRotation));
        roundXText = findViewById(R.id.roundxtext);
        // Rounding fields take at most four unsigned digits, so a parsed radius lies in 0..9999.
        InputFilter[] roundInputFilter = {new InputFilter.LengthFilter(4)};
        roundXText.setFilters(roundInputFilter);
        roundXText.setInputType(InputType.TYPE_CLASS_NUMBER);
        roundXText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        roundYText = findViewById(R.id.roundytext);
        InputFilter[] roundInputFilter1 = {new InputFilter.LengthFilter(4)};
        roundYText.setFilters(roundInputFilter);
        roundYText.setInputType(InputType.TYPE_CLASS_NUMBER);
        roundYText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        roundXText.setText(String.valueOf(paintSettings.roundX));
        roundYText.setText(String.valueOf(paintSettings.roundY));
        srcWidthText = findViewById(R.id.srcwidthtext);
        // Size and start fields take up to five characters, with an optional minus, e.g. -9999 or
        // 99999. Width and height keep a negative sign, while readValues clamps negative start
        // values to 0.
        InputFilter[] srcWidthInputFilter = {new InputFilter.LengthFilter(5)};
        srcWidthText.setFilters(srcWidthInputFilter);
        srcWidthText.setInputType(InputType.TYPE_CLASS_NUMBER);
        srcWidthText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        srcHeightText = findViewById(R.id.srcheighttext);
        srcHeightText.setFilters(srcWidthInputFilter);
        srcHeightText.setInputType(InputType.TYPE_CLASS_NUMBER);
        srcHeightText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        srcWidthText.setText(String.valueOf(srcWidth));
        srcHeightText.setText(String.valueOf(srcHeight));
        startXText = findViewById(R.id.startxtext);
        InputFilter[] startXInputFilter = {new InputFilter.LengthFilter(5)};
        startXText.setFilters(startXInputFilter);
        startXText.setInputType(InputType.TYPE_CLASS_NUMBER);
        startXText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        startXText.setText(String.valueOf(this.startX));
        startYText = (EditText) findViewById(R.id.startytext);
        InputFilter[] startYInputFilter = {new InputFilter.LengthFilter(5)};
        startYText.setFilters(startYInputFilter);
        startYText.setInputType(InputType.TYPE_CLASS_NUMBER);
        startYText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        startYText.setText(String.valueOf(this.startY));
        startXText.addTextChangedListener(new TextChangeListenerA(this));
        startYText.addTextChangedListener(new TextChangeListenerB(this));
        srcWidthText.addTextChangedListener(new TextChangeListenerC(this));
        srcHeightText.addTextChangedListener(new RefreshTextWatcher(this));
        alphaText = findViewById(R.id.alphaview);
        alphaText.setInputType(InputType.TYPE_CLASS_NUMBER);
        alphaText.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        alphaText.addTextChangedListener(new TextToSeekBarWatcher(this));
        alphaSeekBar = findViewById(R.id.toumingseekbar);
        // Progress 0..100 stands for alpha 0.0..1.0. An alpha of 0.35 sets progress 35, and the
        // cast truncates, so 0.999 gives 99. The listener is already attached, so it reports this
        // value unless it equals the bar's current progress.
        alphaSeekBar.setMax(100);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBarToTextListener(this));
        alphaSeekBar.setProgress((int) (paintSettings.alpha * 100.0f));
        // Back and outside taps do not close the dialog. Its buttons close it by calling cancel
        // from onClick.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Parses the field as a float and returns defaultValue on any exception. Examples are an empty
     * field, '-', '1.2.3', or a TextView whose getEditableText is null.
     */
    private static float readFloat(TextView textView, float defaultValue) {
        try {
            return Float.valueOf(textView.getEditableText().toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Builds {x, y, width, height, roundX, roundY}, parsing each field on its own. Unparsable
     * start or size text keeps the value from construction. A negative start becomes 0 ('-5' gives
     * 0), while a negative size passes through ('-40' stays -40). The radii stay 0 when showRound
     * is false or their text fails to parse.
     */
    public final int[] readValues() {
        int x = startX;
        int y = startY;
        int width = srcWidth;
        int height = srcHeight;
        int roundX = 0;
        int roundY = 0;

        try {
            x = Integer.valueOf(startXText.getText().toString());
            if (x < 0) {
                x = 0;
            }
        } catch (Exception e) {
        }

        try {
            y = Integer.valueOf(startYText.getText().toString());
            if (y < 0) {
                y = 0;
            }
        } catch (Exception e) {
        }

        try {
            width = Integer.valueOf(srcWidthText.getText().toString());
        } catch (Exception e) {
        }

        try {
            height = Integer.valueOf(srcHeightText.getText().toString());
        } catch (Exception e) {
        }

        if (showRound) {
            try {
                roundX = Integer.valueOf(roundXText.getText().toString());
            } catch (Exception e) {
            }
            try {
                roundY = Integer.valueOf(roundYText.getText().toString());
            } catch (Exception e) {
            }
        }
        return new int[]{x, y, width, height, roundX, roundY};
    }

    /**
     * Compares raw text, so only exact strings match: start '0' and '0', and sizes equal to the
     * defaults, e.g. '1920' and '1080'. Text such as '00' unticks the box.
     */
    public final void syncSelectAll() {
        if (startXText.getText().toString().equals("0") && startYText.getText().toString().equals("0") && srcWidthText.getText().toString().equals(String.valueOf(defaultWidth)) && srcHeightText.getText().toString().equals(String.valueOf(defaultHeight))) {
            // The unticking branch below leaves ignoreCheckChange true.
            ignoreCheckChange = false;
            selectAllBox.setChecked(true);
            ignoreCheckChange = true;
        } else {
            selectAllBox.setChecked(false);
        }
    }

    /**
     * Closes the dialog, then sets its window dimAmount back to 1.0 from the 0.5 that show
     * applied.
     */
    @Override
    public final void cancel() {
        super.cancel();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 1.0F;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public final void onClick(View view) {
        cancel();
        if (view.getId() == R.id.okbutton) {
            int[] intValues = readValues();
            // Values go into the shared settings before setCropRect, which receives that
            // same instance.
            PaintSettings2.getInstance().startX = intValues[0];
            PaintSettings2.getInstance().startY = intValues[1];
            PaintSettings2.getInstance().srcWidth = intValues[2];
            PaintSettings2.getInstance().srcHeight = intValues[3];
            // Rotation text that fails to parse is stored as 180. Alpha is the progress divided by
            // 100, e.g. 35 gives 0.35.
            PaintSettings2.getInstance().zRotation = readFloat(zRotationText, 180.0f);
            PaintSettings2.getInstance().xRotation = readFloat(xRotationText, 180.0f);
            PaintSettings2.getInstance().yRotation = readFloat(yRotationText, 180.0f);
            PaintSettings2.getInstance().alpha = alphaSeekBar.getProgress() / 100.0f;
            PaintSettings2.getInstance().roundX = intValues[4];
            PaintSettings2.getInstance().roundY = intValues[5];
            // The MaskedShape casts of the draw shape below throw ClassCastException if the
            // types differ.
            RectSizeDialog dialog = this;
            ActivityPaintEdit activity = dialog.activity;
            PhotoEffectShape photoEffectShape = (MaskedShape) activity.paintView.getDrawShape();
            activity.setCropRect(PaintSettings2.getInstance(), dialog.originalRect);
            // Values are read again after setCropRect, and the bitmap below is built from
            // this copy.
            int[] intValues1 = dialog.readValues();
            // The shape takes its alpha and its three rotations from the controls, with the same
            // 180 fallback as the settings.
            photoEffectShape.opacity = dialog.alphaSeekBar.getProgress() / 100.0f;
            photoEffectShape.rotationZ = readFloat(dialog.zRotationText, 180.0f);
            photoEffectShape.rotationX = readFloat(dialog.xRotationText, 180.0f);
            photoEffectShape.rotationY = readFloat(dialog.yRotationText, 180.0f);
            // In both arrays, index 0 equal to 1 turns the effect on. The shadow takes dx, dy and
            // blur from indices 2, 3 and 4, and the blur takes lineCount from index 2. A disabled
            // effect leaves its values at 0.
            int[] shadowSettings = PaintSettings.loadShadowSettings();
            int[] blurSettings = PaintSettings.loadBlurSettings();
            int shadowDx = 0;
            int shadowDy = 0;
            int shadowBlur = 0;
            int lineCount = 0;
            if (shadowSettings[0] == 1) {
                shadowDx = shadowSettings[2];
                shadowDy = shadowSettings[3];
                shadowBlur = shadowSettings[4];
            }
            if (blurSettings[0] == 1) {
                lineCount = blurSettings[2];
            }
            int roundX = intValues1[4];
            int roundY = intValues1[5];
            MaskedShape maskedShape = (MaskedShape) activity.paintView.getDrawShape();
            int start_x = intValues1[0];
            int start_y = intValues1[1];
            int srcWidth = intValues1[2];
            int srcHeight = intValues1[3];
            maskedShape.lineCount = lineCount;
            maskedShape.shadowDx = shadowDx;
            maskedShape.shadowDy = shadowDy;
            maskedShape.shadowBlur = shadowBlur;
            // Even spacing of at least 2 pixels, scaled to the view, around the shape
            int borderSpacing = (int) (100.0f / maskedShape.scale);
            // Examples: scale 30 gives (int)3.33 = 3, which is odd and becomes 4; scale 200 gives
            // 0, which is raised to 2.
            if (borderSpacing < 2) {
                borderSpacing = 2;
            }
            if (borderSpacing % 2 == 1) {
                borderSpacing++;
            }
            // The spacing is dropped when there is no x offset, no blur and no line count. A
            // shadowDy alone does not keep it.
            if (maskedShape.shadowDx == 0 && maskedShape.shadowBlur == 0 && maskedShape.lineCount == 0) {
                borderSpacing = 0;
            }
            // Padding on each axis is the offset plus twice the blur and the line count, plus the
            // spacing. With dx 6, dy -4, blur 3, lineCount 2 and spacing 4, bmpWidth is 6+6+4+4 =
            // 20 and bmpHeight is 4+6+4+4 = 18.
            int bmpWidth = Math.abs(maskedShape.shadowDx) + Math.abs(maskedShape.shadowBlur * 2) + Math.abs(maskedShape.lineCount * 2) + borderSpacing;
            int bmpHeight = Math.abs(maskedShape.shadowDy) + Math.abs(maskedShape.shadowBlur * 2) + Math.abs(maskedShape.lineCount * 2) + borderSpacing;
            // Room for a shadow that spills past the left edge. A dx below 0 needs |dx| plus blur,
            // and a dx smaller than blur needs blur minus dx; otherwise the room is 0. For
            // example, dx 6 with blur 3 gives 0.
            int bitmapDeltaX = 0;
            if (maskedShape.shadowDx < 0) {
                bitmapDeltaX = Math.abs(maskedShape.shadowDx) + maskedShape.shadowBlur;
            } else if (maskedShape.shadowDx - maskedShape.shadowBlur < 0) {
                bitmapDeltaX = maskedShape.shadowBlur - maskedShape.shadowDx;
            }
            // The same rule applies vertically: dy -4 with blur 3 gives 4 + 3 = 7.
            int bitmapDeltaY = 0;
            if (maskedShape.shadowDy < 0) {
                bitmapDeltaY = Math.abs(maskedShape.shadowDy) + maskedShape.shadowBlur;
            } else if (maskedShape.shadowDy - maskedShape.shadowBlur < 0) {
                bitmapDeltaY = maskedShape.shadowBlur - maskedShape.shadowDy;
            }
            // Right and bottom are padding plus size plus border width. With bmpWidth 20, srcWidth
            // 100 and a border width of 2, right is 122. A srcWidth of -100 gives -100 - 20 - 2 =
            // -122, the same magnitude with the size's sign.
            float right = bmpWidth + srcWidth + maskedShape.getBorderWidth();
            float bottom = bmpHeight + srcHeight + maskedShape.getBorderWidth();
            if (srcWidth < 0) {
                right = srcWidth - bmpWidth - maskedShape.getBorderWidth();
            }
            if (srcHeight < 0) {
                bottom = srcHeight - bmpHeight - maskedShape.getBorderWidth();
            }
            // Drawing starts at the shadow room plus half the spacing, the line count and half the
            // border. With the numbers above, left is 0+2+2+1 = 5 and top is 7+2+2+1 = 12.
            float[] destRectFs = {bitmapDeltaX + borderSpacing / 2 + maskedShape.lineCount + (maskedShape.getBorderWidth() / 2.0f), bitmapDeltaY + borderSpacing / 2 + maskedShape.lineCount + (maskedShape.getBorderWidth() / 2.0f), right, bottom};
            // A negative size shifts the start by its magnitude, so the shape drawn from start to
            // start + size covers the same span backwards. For example, left 5 with srcWidth -100
            // gives 105, and the shape is drawn back to 5.
            if (srcWidth < 0) {
                destRectFs[0] = destRectFs[0] - srcWidth;
            }
            if (srcHeight < 0) {
                destRectFs[1] = destRectFs[1] - srcHeight;
            }
            // The bitmap takes the magnitude of right and bottom, truncated to int. A result of 0
            // is raised to 1, since createBitmap rejects a zero size.
            maskedShape.bitmap = Bitmap.createBitmap(Math.max(1, Math.abs((int) destRectFs[2])), Math.max(1, Math.abs((int) destRectFs[3])), MainApplication.bitmapConfig);
            Canvas canvas = new Canvas();
            canvas.setBitmap(maskedShape.bitmap);
            // The smaller of start and start + size is the shape's real left or top, e.g. startX
            // 50 with srcWidth -100 gives -50.
            int left_x = Math.min(start_x, start_x + srcWidth);
            int top_y = Math.min(start_y, start_y + srcHeight);
            // The origin moves left and up by half the extra room the bitmap adds around the size,
            // then scales to view units. startX 50, right 122 and srcWidth 100 give (50 - 11)
            // times scale; right -122 with width -100 also gives 11.
            maskedShape.origin = new PointF((left_x - Math.abs(destRectFs[2] - srcWidth) / 2.0f) * maskedShape.scale, (top_y - Math.abs(destRectFs[3] - srcHeight) / 2.0f) * maskedShape.scale);
            // Miter joins and square caps keep the rectangle's corners sharp. Working on a copy
            // leaves the shape's own paint unchanged.
            Paint drawPaint = new Paint(maskedShape.paint);
            drawPaint.setStrokeJoin(Paint.Join.MITER);
            drawPaint.setStrokeCap(Paint.Cap.SQUARE);
            // A transparent shape gets a checkerboard cut to its outline. Any other shape is drawn
            // directly at the computed rectangle.
            if (maskedShape.isTransparent()) {
                int bitmapWidth = maskedShape.bitmap.getWidth();
                int bitmapHeight = maskedShape.bitmap.getHeight();
                // The cell side is 20 divided by scale, e.g. scale 2 gives 10-pixel cells. Cells
                // that overrun the far edges are clipped by the bitmap.
                float gridSize = 20.0f / maskedShape.scale;
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setDither(true);
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                p.setStrokeJoin(Paint.Join.MITER);
                p.setStrokeCap(Paint.Cap.BUTT);
                p.setStrokeWidth(1.0f);
                p.setColor(-1);
                // Checkerboard background: each column starts with the opposite color of the previous one
                int fillColor = -1;
                // fillColor flips before it is used, so its start value of -1 makes the first
                // column begin with -3355444.
                for (float x = 0.0f; x < bitmapWidth; x += gridSize) {
                    if (fillColor == -1) {
                        fillColor = -3355444;
                    } else {
                        fillColor = -1;
                    }
                    p.setColor(fillColor);
                    int rowColor = fillColor;
                    for (float y = 0.0f; y < bitmapHeight; y += gridSize) {
                        canvas.drawRect(x, y, x + gridSize, y + gridSize, p);
                        if (rowColor == -1) {
                            rowColor = -3355444;
                        } else {
                            rowColor = -1;
                        }
                        p.setColor(rowColor);
                    }
                }
                Canvas maskCanvas = new Canvas();
                // The mask has the main bitmap's size, so the two line up when it is drawn at 0,0.
                Bitmap maskBitmap = Bitmap.createBitmap(Math.max(1, Math.abs((int) destRectFs[2])), Math.max(1, Math.abs((int) destRectFs[3])), MainApplication.bitmapConfig);
                maskCanvas.setBitmap(maskBitmap);
                maskCanvas.drawColor(Color.TRANSPARENT);
                drawPaint.setXfermode(null);
                drawPaint.setColor(Color.BLACK);
                maskedShape.drawRoundRectCustom(maskCanvas, destRectFs[0], destRectFs[1], destRectFs[0] + srcWidth, destRectFs[1] + srcHeight, roundX, roundY, drawPaint);
                // Keep the checkerboard only where the shape mask was drawn
                drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                drawPaint.setColor(Color.BLACK);
                // DST_ATOP gives each pixel the mask's alpha, so pixels outside the shape become
                // fully transparent.
                canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, drawPaint);
            } else {
                // Draws straight onto the new bitmap with the radii from readValues. A negative
                // size draws from the shifted start back toward it.
                maskedShape.drawRoundRectCustom(canvas, destRectFs[0], destRectFs[1], destRectFs[0] + srcWidth, destRectFs[1] + srcHeight, roundX, roundY, drawPaint);
            }
            BasePaintTool drawTool = (PhotoEffectShape) activity.paintView.getDrawShape();
            View drawView = activity.paintView;
            // Both buttons clear pendingX and pendingY and redraw the view. Only OK then calls
            // refreshHuabi.
            drawTool.pendingY = null;
            drawTool.pendingX = null;
            drawView.invalidate();
            activity.refreshHuabi();
        } else if (view.getId() == R.id.cancelbutton) {
            RectSizeDialog dialog = this;
            BasePaintTool photoEffectShape = (PhotoEffectShape) dialog.activity.paintView.getDrawShape();
            View drawView = dialog.activity.paintView;
            photoEffectShape.pendingY = null;
            photoEffectShape.pendingX = null;
            drawView.invalidate();
        }
    }

    /**
     * Shows the dialog and dims what lies behind it to 0.5. cancel sets the dim back to 1.0.
     */
    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.5F;
        getWindow().setAttributes(layoutParams);
    }
}
