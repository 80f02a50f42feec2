/*
 * Runs a settings screen for a painting brush. It loads the stored options for brush image
 * placement and transparency, the round and flat flags, pen-tip visibility, gradient shader,
 * shadow and blur, and shows them in widgets. When OK is pressed it writes them back to option
 * files under PaintSettings.cacheDir. onCreate wires the widgets in an order that matters: each
 * field gets its stored text before its text watcher is attached, and the three effect checkboxes
 * are looked up last and then set from the stored flags, so loading never ticks them. Editing an
 * effect's inputs ticks that effect's checkbox, and color picks return through onActivityResult
 * under two request codes.
 */
package com.ixnelor.android.editor.paint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.color.ActivityColorSelect;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;

import app.paint.dialog.BitmapPickCallback;
import app.paint.dialog.HuabiPopup;
import app.paint.dialog.PaintSettings;
import app.dialog.ActivityLauncher;
import app.dialog.FileUtils;
import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import app.util.TimeFormat;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityHuabiSet extends ActivitySelectColorImage
{
    /**
     * Gradient pattern tiles, one for each of the eight ShaderType constants used here; only the
     * tile for the current shaderType shows its selected image.
     */
    public ImageView leftRightView, upDownView, innerOuterView, rotateView, leftRightMirrorView, upDownMirrorView, leftDownView, leftDownMirrorView;
    public TextView shadowColorLabel;
    /**
     * shaderColorText holds the gradient colors as one semicolon-separated list, which the OK
     * handler splits with TimeFormat.parseColors.
     */
    public EditText shaderColorText, offsetXText, offsetYText, shadowSizeText, alphaText, leftText, topText, widthText, heightText;
    public ImageView previewImage;
    public SeekBar transparencySeekBar;

    public EditText blurRadiusText;

    /**
     * Blur style tiles; the chosen one gets a red background and every other tile gets a white
     * one.
     */
    public View blurView1, blurView2, blurView3, blurView4;

    /**
     * Selected blur style, 1 to 4, the same number passed to makeBlurSample for the matching
     * preview; onCreate overwrites it with the stored value and it is written to mohu.opt.
     */
    public int blurIndex = 1;

    public CheckBox blurCheckBox;

    /**
     * Shadow color as an ARGB int; it is loaded from the shadow settings, replaced by a 12223
     * picker result, and saved on OK.
     */
    public int shadowColor;

    /**
     * Current gradient pattern; the OK handler saves it as its type() number.
     */
    public ShaderType shaderType;
    public static final int DEFAULT_INDEX = 0;

    public static Uri resourceUri(int r, Context c)
    {
        return Uri.parse("android.resource://"+c.getPackageName()+"/"+r);
    }

    /**
     * When this is non-null on OK, its content is copied over the color file; no code in this
     * class assigns it.
     */
    public Uri imageUri = null;

    public CheckBox roundCheckBox, flatCheckBox, showPenCheckBox, shadowCheckBox, gradientCheckBox;

    /**
     * Re-entrancy guard that keeps alphaText and transparencySeekBar in step. Each listener clears
     * it while it pushes its value into the other widget, so the other widget's listener skips the
     * update and the two never loop.
     */
    public boolean updating = true;

    /**
     * Draws a 200x200 white bitmap with a black square from 30 to 170 on each axis. The paint gets
     * blur style `type` through ViewPaint.applyBlur with argument 30, and the 30-pixel margin
     * leaves room around the square for the blur to show.
     */
    public static Bitmap makeBlurSample(int type)
    {
        Bitmap result = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas();
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.FILL);
        ViewPaint.applyBlur(p, type, 30);
        c.setBitmap(result);
        c.drawColor(Color.WHITE);
        c.drawRect(30, 30, 170, 170, p);
        return result;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled picker changes nothing.
        if(resultCode == Activity.RESULT_OK)
        {
            // Gradient color pick: the new color is appended after a ";", so the colors already
            // listed are kept, e.g. "A" becomes "A;B".
            if(requestCode == 12222)
            {
                int color = data.getIntExtra("SelectedColor", Color.BLACK);
                shaderColorText.setText(shaderColorText.getText().toString() + ";" + TimeFormat.colorToString(color));
            }
            else if(requestCode == 12223)
            {
                // Shadow color pick: replaces the stored color and its label instead of appending.
                shadowColor = data.getIntExtra("SelectedColor", Color.BLACK);
                shadowColorLabel.setText(TimeFormat.colorToString(shadowColor));
            }
        }
    }

    @Override
    public final void onCreate(Bundle b)
    {
        super.onCreate(b);
        setContentView(R.layout.activity_huabi_set);

        // When the screen opens in landscape, it stays fixed in landscape.
        if(DisplayUtils.isLandscape(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        roundCheckBox = findViewById(R.id.yuanxingbibutton);
        flatCheckBox = findViewById(R.id.pinghuabutton);
        showPenCheckBox = findViewById(R.id.showbijianbutton);

        // round[0] is the round flag and round[1] the flat flag, the same two values the OK
        // handler writes to roundpinghua.opt. The pen box starts checked exactly when the brush
        // file is absent.
        boolean[] round = PaintSettings.loadRoundSettings();

        roundCheckBox.setChecked(round[0]);
        flatCheckBox.setChecked(round[1]);
        showPenCheckBox.setChecked(!PaintSettings.getBrushFile().exists());

        findViewById(R.id.selectHuabiImage).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The bitmap callback is installed before the popup is created and shown.
                resultListener = new BitmapPickCallback(ActivityHuabiSet.this);

                PopupWindow popupWindow = new HuabiPopup(ActivityHuabiSet.this, ActivityHuabiSet.this);

                View anchor = findViewById(R.id.selectHuabiImage);

                if(!popupWindow.isShowing())
                {
                    int[] view_position = new int[2];
                    anchor.getLocationOnScreen(view_position);

                    // Places the popup's top-left corner at the anchor's left edge on screen, just
                    // below the anchor's bottom edge.
                    popupWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP, view_position[0], view_position[1] + anchor.getHeight());
                }
                else
                    popupWindow.dismiss();
            }
        });

        previewImage = findViewById(R.id.qianbiimage);

        String huabiOpt = PaintSettings.cacheDir + "huabi.opt";
        SAFFile brush = new SAFFile(huabiOpt);

        // Five lines in order: left, top, width, height and alpha. The same values serve as the
        // fallback.
        String[] opt = FileUtils.readLinesFromFile(brush, new String[]{"0", "512", "512", "512", "1.0"});

        // A file with fewer than five lines is replaced completely by the defaults, so the opt[0]
        // to opt[4] reads below cannot go out of range.
        if(opt.length < 5)
            opt = new String[]{"0", "512", "512", "512", "1.0"};

        // On first use the color file is seeded from drawable qianbi0. Any copy failure is
        // swallowed, and the preview below then decodes whatever file exists.
        if(!PaintSettings.getColorFile().exists())
        {
            try
            {
                Uri uri = resourceUri(R.drawable.qianbi0, this);

                FileUtils.copyStream(getContentResolver().openInputStream(uri), new FileOutputStream(PaintSettings.getColorFile()));
            }
            catch(Exception e)
            {
            }
        }

        // The preview always shows the current color file, not the pending imageUri.
        previewImage.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(PaintSettings.getColorFile().getAbsolutePath())));

        alphaText = findViewById(R.id.alphaview);
        leftText = findViewById(R.id.lefttext);
        topText = findViewById(R.id.toptext);
        widthText = findViewById(R.id.widthtext);
        heightText = findViewById(R.id.heighttext);

        // Numeric keyboards for all five fields. The key listeners below narrow the allowed
        // characters: a dot is allowed for alpha, a minus sign for left and top, and only digits
        // for width and height.
        alphaText.setInputType(InputType.TYPE_CLASS_NUMBER);
        leftText.setInputType(InputType.TYPE_CLASS_NUMBER);
        topText.setInputType(InputType.TYPE_CLASS_NUMBER);
        widthText.setInputType(InputType.TYPE_CLASS_NUMBER);
        heightText.setInputType(InputType.TYPE_CLASS_NUMBER);

        alphaText.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        leftText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        topText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        widthText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        heightText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // The text is set before the watcher is attached. Otherwise this load would fire the
        // watcher while transparencySeekBar is still unassigned.
        alphaText.setText(opt[4]);
        alphaText.addTextChangedListener(
                new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        if(updating)
                        {
                            updating = false;
                            try
                            {
                                // Converts alpha text to percent and truncates it: "0.35" gives 35
                                // and "0.257" gives 25. Unparseable text is ignored, and values
                                // above 1.0 are clamped by the seek bar at its maximum of 100.
                                float a = Float.valueOf(alphaText.getText().toString());
                                a *= 100;
                                transparencySeekBar.setProgress((int)a);
                            }
                            catch(Exception e)
                            {
                            }
                            updating = true;
                        }
                    }
                });

        transparencySeekBar = findViewById(R.id.toumingseekbar);
        // A maximum of 100 makes each progress step one hundredth of alpha.
        transparencySeekBar.setMax(100);

        try
        {
            // Stored alpha "1.0" gives progress 100. An unparseable value leaves the seek bar at
            // its default.
            transparencySeekBar.setProgress((int)(Float.valueOf(opt[4]) * 100));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if(updating)
                {
                    updating = false;
                    // Progress 75 gives "0.75". The cleared guard keeps alphaText's watcher from
                    // pushing the value back into the seek bar.
                    alphaText.setText(String.valueOf((((float)progress) / 100)));
                    updating = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        leftText.setText(opt[0]);
        topText.setText(opt[1]);
        widthText.setText(opt[2]);
        heightText.setText(opt[3]);

        // Indexing used here: shaderOpts is [flag, type code, colors...] and shadowOpts is [flag,
        // color, offset x, offset y, size]. This matches the line order the OK handler writes to
        // shader.opt and shadow.opt.
        int[] shaderOpts = PaintSettings.loadShaderSettings();
        int[] shadowOpts = PaintSettings.loadShadowSettings();

        shaderType = ShaderType.getType(shaderOpts[1]);

        shadowColor = shadowOpts[1];

        findViewById(R.id.selectendcolor).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ActivityHuabiSet.this, ActivityColorSelect.class);

                intent.putExtra("SelectedColor", Color.BLACK);
                // Opens the color picker through the throttled launcher; the result comes back
                // under 12222 and is appended to the gradient list.
                ActivityLauncher.startActivityForResultThrottled(ActivityHuabiSet.this, intent, 12222);

                // Ticks the gradient box right away, even if the picker is then canceled.
                gradientCheckBox.setChecked(true);
            }
        });

        shaderColorText = findViewById(R.id.shadercolortext);

        shadowColorLabel = findViewById(R.id.shadowcolorview);

        leftRightView = findViewById(R.id.zuoyouview);
        upDownView = findViewById(R.id.shangxiaview);
        innerOuterView = findViewById(R.id.neiwaiview);
        rotateView = findViewById(R.id.xuanzhuanview);
        leftRightMirrorView = findViewById(R.id.zuoyoujingxiangview);
        upDownMirrorView = findViewById(R.id.shangxiajingxiangview);
        leftDownView = findViewById(R.id.zuoxiaview);
        leftDownMirrorView = findViewById(R.id.zuoxiajingview);

        // Clears every tile and then highlights the stored type. A type matching none of the eight
        // constants leaves all tiles unselected.
        resetShaderImages();

        if(shaderType == ShaderType.zuoyou)
            leftRightView.setImageBitmap(ShaderType.zuoyou.getSelectedImage());
        else if(shaderType == ShaderType.shangxia)
            upDownView.setImageBitmap(ShaderType.shangxia.getSelectedImage());
        else if(shaderType == ShaderType.neiwai)
            innerOuterView.setImageBitmap(ShaderType.neiwai.getSelectedImage());
        else if(shaderType == ShaderType.xuanzhuan)
            rotateView.setImageBitmap(ShaderType.xuanzhuan.getSelectedImage());
        else if(shaderType == ShaderType.zuoyoujingxiang)
            leftRightMirrorView.setImageBitmap(ShaderType.zuoyoujingxiang.getSelectedImage());
        else if(shaderType == ShaderType.shangxiajingxiang)
            upDownMirrorView.setImageBitmap(ShaderType.shangxiajingxiang.getSelectedImage());
        else if(shaderType == ShaderType.zuoxia)
            leftDownView.setImageBitmap(ShaderType.zuoxia.getSelectedImage());
        else if(shaderType == ShaderType.zuoxiajing)
            leftDownMirrorView.setImageBitmap(ShaderType.zuoxiajing.getSelectedImage());

        // The colors start at index 2. Two colors A and B build ";A;B", and the leading ";" is
        // dropped below to give "A;B".
        int[] colors = Arrays.copyOfRange(shaderOpts, 2, shaderOpts.length);
        String str = "";

        for(int v : colors)
            str += ";" + TimeFormat.colorToString(v);

        // With no stored colors the list falls back to a single "#ffffff".
        String colorStr = str.isEmpty() ? str + ";" + "#ffffff" : str;

        shaderColorText.setText(colorStr.substring(1));
        shadowColorLabel.setText(TimeFormat.colorToString(shadowColor));

        // Every pattern tile handler follows the same steps: clear all tiles, set shaderType, show
        // this tile as selected and tick the gradient box.
        leftRightView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetShaderImages();
                shaderType = ShaderType.zuoyou;
                leftRightView.setImageBitmap(shaderType.getSelectedImage());
                gradientCheckBox.setChecked(true);
            }
        });
        upDownView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetShaderImages();
                shaderType = ShaderType.shangxia;
                upDownView.setImageBitmap(shaderType.getSelectedImage());
                gradientCheckBox.setChecked(true);
            }
        });
        innerOuterView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetShaderImages();
                shaderType = ShaderType.neiwai;
                innerOuterView.setImageBitmap(shaderType.getSelectedImage());
                gradientCheckBox.setChecked(true);
            }
        });
        rotateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetShaderImages();
                shaderType = ShaderType.xuanzhuan;
                rotateView.setImageBitmap(shaderType.getSelectedImage());
                gradientCheckBox.setChecked(true);
            }
        });
        leftRightMirrorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetShaderImages();
                shaderType = ShaderType.zuoyoujingxiang;
                leftRightMirrorView.setImageBitmap(shaderType.getSelectedImage());
                gradientCheckBox.setChecked(true);
            }
        });
        upDownMirrorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetShaderImages();
                shaderType = ShaderType.shangxiajingxiang;
                upDownMirrorView.setImageBitmap(shaderType.getSelectedImage());
                gradientCheckBox.setChecked(true);
            }
        });
        leftDownView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetShaderImages();
                shaderType = ShaderType.zuoxia;
                leftDownView.setImageBitmap(shaderType.getSelectedImage());
                gradientCheckBox.setChecked(true);
            }
        });
        leftDownMirrorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetShaderImages();
                shaderType = ShaderType.zuoxiajing;
                leftDownMirrorView.setImageBitmap(shaderType.getSelectedImage());
                gradientCheckBox.setChecked(true);
            }
        });

        offsetXText = findViewById(R.id.pianyixtext);
        // One LengthFilter(4) array is shared by offset X, offset Y and shadow size, so each holds
        // at most four characters, e.g. "-999" or "9999".
        InputFilter[] filterArray1 = new InputFilter[1];
        filterArray1[0] = new InputFilter.LengthFilter(4);

        offsetXText.setFilters(filterArray1);
        offsetXText.setInputType(InputType.TYPE_CLASS_NUMBER);
        offsetXText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));

        offsetYText = findViewById(R.id.pianyiytext);
        offsetYText.setFilters(filterArray1);
        offsetYText.setInputType(InputType.TYPE_CLASS_NUMBER);
        offsetYText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));

        shadowSizeText = findViewById(R.id.shadowsizetext);
        shadowSizeText.setFilters(filterArray1);
        shadowSizeText.setInputType(InputType.TYPE_CLASS_NUMBER);
        shadowSizeText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // These values are set before the watchers further down are attached, so loading does not
        // tick the shadow box.
        offsetXText.setText(String.valueOf(shadowOpts[2]));
        offsetYText.setText(String.valueOf(shadowOpts[3]));
        shadowSizeText.setText(String.valueOf(shadowOpts[4]));

        View shadowColorBtn = findViewById(R.id.selectshadowcolor);
        shadowColorBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ActivityHuabiSet.this, ActivityColorSelect.class);

                // Passes the current shadow color as the picker's starting value. The result comes
                // back under 12223.
                intent.putExtra("SelectedColor", shadowColor);
                ActivityHuabiSet.this.startActivityForResult(intent, 12223);

                // Ticks the shadow box before the picker returns, so it stays ticked even on
                // cancel.
                shadowCheckBox.setChecked(true);
            }
        });

        shadowColorBtn.setOnTouchListener(new TouchFadeListener(shadowColorBtn));

        findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Writes each option file in turn and then finishes. roundpinghua.opt gets "1" or
                // "0" for round and then for flat.
                boolean round = roundCheckBox.isChecked();
                boolean flat = flatCheckBox.isChecked();

                FileUtils.writeLines(new SAFFile(PaintSettings.cacheDir + "roundpinghua.opt"), new String[]{round ? "1" : "0", flat ? "1" : "0"});

                //pen file: its presence hides the pen tip
                boolean showPen = showPenCheckBox.isChecked();

                try
                {
                    // An unchecked box creates the empty brush file if it is missing, and a
                    // checked box deletes it. File errors are printed and otherwise ignored.
                    if(!showPen)
                    {
                        if(!PaintSettings.getBrushFile().exists())
                            PaintSettings.getBrushFile().createNewFile();
                    }
                    else
                        PaintSettings.getBrushFile().delete();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                // These fallbacks, 0, 0, 300 and 300, apply to any field that fails to parse, such
                // as an empty field or a lone "-". They differ from the 512 defaults used when
                // loading.
                int left=0, top=0;
                int width=300, height=300;

                try
                {
                    left = Integer.valueOf(leftText.getText().toString());
                }
                catch(Exception e)
                {
                }

                try
                {
                    top = Integer.valueOf(topText.getText().toString());
                }
                catch(Exception e)
                {
                }

                try
                {
                    width = Integer.valueOf(widthText.getText().toString());
                }
                catch(Exception e)
                {
                }

                try
                {
                    height = Integer.valueOf(heightText.getText().toString());
                }
                catch(Exception e)
                {
                }

                float alpha;

                // Alpha is taken from the seek bar, not the text, so text that never parsed has no
                // effect. The saved value is a multiple of 0.01.
                alpha = (float)transparencySeekBar.getProgress() / 100;

                PaintSettings.saveColorSettings(left, top, width, height, alpha);

                // The picked image overwrites the color file after the placement values have been
                // saved.
                if(imageUri != null)
                {
                    try
                    {
                        FileUtils.copyStream(getContentResolver().openInputStream(imageUri), new FileOutputStream(PaintSettings.getColorFile()));
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                //shader
                boolean shader = gradientCheckBox.isChecked();
                ShaderType type = shaderType;
                // The colors are parsed from the semicolon list and each one is re-rendered by
                // colorToString. shader.opt therefore gets its flag, then the type code, then one
                // line for each color.
                int[] colors = TimeFormat.parseColors(shaderColorText.getText().toString());

                List<String> list = new ArrayList<String>();

                list.add(shader ? "1" : "0");
                list.add(String.valueOf(type.type()));

                for(int color : colors)
                    list.add(TimeFormat.colorToString(color));

                String[] shaderOpt = list.toArray(new String[]{});

                FileUtils.writeLines(new SAFFile(PaintSettings.cacheDir + "shader.opt"), shaderOpt);

                boolean shadow = shadowCheckBox.isChecked();
                int sc = shadowColor;
                int pX = TimeFormat.parseInt(offsetXText.getText().toString());
                int pY = TimeFormat.parseInt(offsetYText.getText().toString());
                int sS = TimeFormat.parseInt(shadowSizeText.getText().toString());

                //shadow
                String[] shadowOpt = new String[] {(shadow ? "1" : "0"), TimeFormat.colorToString(sc), String.valueOf(pX), String.valueOf(pY), String.valueOf(sS)};

                // shadow.opt lines: flag, color, offset x, offset y and size.
                FileUtils.writeLines(new SAFFile(PaintSettings.cacheDir + "shadow.opt"), shadowOpt);

                // The blur radius falls back to 10 when the field is empty or does not parse.
                int r = 10;

                try
                {
                    r = Integer.valueOf(blurRadiusText.getText().toString());
                }
                catch (Exception e)
                {
                    // ignore
                }

                // mohu.opt lines: flag, blur style index and radius, the order that
                // loadBlurSettings is indexed with below.
                String[] mohuOpt = new String[] {(blurCheckBox.isChecked() ? "1" : "0"), String.valueOf(blurIndex), String.valueOf(r)};

                FileUtils.writeLines(new SAFFile(PaintSettings.cacheDir + "mohu.opt"), mohuOpt);

                // The result carries no extras; the settings reach other code only through the
                // option files written above.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes without writing any option file. The color file may already have been
                // seeded during onCreate.
                finish();
            }
        });

        // Preview images for blur styles 1 to 4, matching blurView1 to blurView4 and the blurIndex
        // each one sets.
        findViewById(R.id.mohuimage1).setBackground(new BitmapDrawable(getResources(), makeBlurSample(1)));
        findViewById(R.id.mohuimage2).setBackground(new BitmapDrawable(getResources(), makeBlurSample(2)));
        findViewById(R.id.mohuimage3).setBackground(new BitmapDrawable(getResources(), makeBlurSample(3)));
        findViewById(R.id.mohuimage4).setBackground(new BitmapDrawable(getResources(), makeBlurSample(4)));

        blurView1 = findViewById(R.id.mohuview1);
        blurView2 = findViewById(R.id.mohuview2);
        blurView3 = findViewById(R.id.mohuview3);
        blurView4 = findViewById(R.id.mohuview4);

        // Every blur tile handler follows the same steps: whiten all tiles, mark this one red,
        // record its index and tick the blur box.
        blurView1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetBlurBackgrounds();
                blurView1.setBackgroundColor(Color.RED);
                blurIndex = 1;
                blurCheckBox.setChecked(true);
            }
        });

        blurView2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetBlurBackgrounds();
                blurView2.setBackgroundColor(Color.RED);
                blurIndex = 2;
                blurCheckBox.setChecked(true);
            }
        });

        blurView3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetBlurBackgrounds();
                blurView3.setBackgroundColor(Color.RED);
                blurIndex = 3;
                blurCheckBox.setChecked(true);
            }
        });

        blurView4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetBlurBackgrounds();
                blurView4.setBackgroundColor(Color.RED);
                blurIndex = 4;
                blurCheckBox.setChecked(true);
            }
        });


        blurRadiusText = findViewById(R.id.mohubanjingview);
        blurRadiusText.setInputType(InputType.TYPE_CLASS_NUMBER);
        blurRadiusText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // Clears all tiles and then highlights the stored index. An index outside 1 to 4
        // highlights nothing but is still saved back unchanged on OK.
        resetBlurBackgrounds();

        int[] blurSettings = PaintSettings.loadBlurSettings();

        blurIndex = blurSettings[1];

        if(blurIndex == 1)
            blurView1.setBackgroundColor(Color.RED);
        if(blurIndex == 2)
            blurView2.setBackgroundColor(Color.RED);
        if(blurIndex == 3)
            blurView3.setBackgroundColor(Color.RED);
        if(blurIndex == 4)
            blurView4.setBackgroundColor(Color.RED);

        // The radius is set before its watcher is attached, so loading does not tick the blur box.
        blurRadiusText.setText(String.valueOf(blurSettings[2]));

        // These watchers tick the matching effect box whenever the user edits its inputs. They are
        // attached only after every initial value is in place.
        offsetXText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                shadowCheckBox.setChecked(true);
            }
        });

        offsetYText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                shadowCheckBox.setChecked(true);
            }
        });

        shadowSizeText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                shadowCheckBox.setChecked(true);
            }
        });

        blurRadiusText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                blurCheckBox.setChecked(true);
            }
        });

        shaderColorText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                gradientCheckBox.setChecked(true);
            }
        });

        // The effect checkboxes are looked up only here. The watchers and handlers above reach
        // them only on later user actions, and the stored flags set next decide their starting
        // state.
        shadowCheckBox = findViewById(R.id.yinyingcheckbox);
        gradientCheckBox = findViewById(R.id.jianbiancheckbox);
        blurCheckBox = findViewById(R.id.mohucheckbox);

        gradientCheckBox.setChecked(shaderOpts[0] == 1);
        shadowCheckBox.setChecked(shadowOpts[0] == 1);
        blurCheckBox.setChecked(blurSettings[0] == 1);
    }

    /**
     * Shows every pattern tile with its unselected image; callers then mark one tile selected.
     */
    public final void resetShaderImages()
    {
        leftRightView.setImageBitmap(ShaderType.zuoyou.getImage());
        upDownView.setImageBitmap(ShaderType.shangxia.getImage());
        innerOuterView.setImageBitmap(ShaderType.neiwai.getImage());
        rotateView.setImageBitmap(ShaderType.xuanzhuan.getImage());
        leftRightMirrorView.setImageBitmap(ShaderType.zuoyoujingxiang.getImage());
        upDownMirrorView.setImageBitmap(ShaderType.shangxiajingxiang.getImage());
        leftDownView.setImageBitmap(ShaderType.zuoxia.getImage());
        leftDownMirrorView.setImageBitmap(ShaderType.zuoxiajing.getImage());
    }

    /**
     * White marks a tile as unselected, and the click handlers then paint the chosen tile red.
     */
    public final void resetBlurBackgrounds()
    {
        blurView1.setBackgroundColor(Color.WHITE);
        blurView2.setBackgroundColor(Color.WHITE);
        blurView3.setBackgroundColor(Color.WHITE);
        blurView4.setBackgroundColor(Color.WHITE);
    }

    /**
     * Required override; it does nothing on this screen.
     */
    @Override
    public final void onTextConverted(String text)
    {

    }
}
