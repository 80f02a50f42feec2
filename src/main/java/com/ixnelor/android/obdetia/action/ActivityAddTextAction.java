/*
 * Builds the screen that creates or edits a text action: the typed text, a display time in digits,
 * and a set of style options whose state lives in one working TextElement, textStyle. setupViews
 * finds and wires every widget, fills them from textStyle through loadSettingsToUi, and only then
 * attaches the change listeners, so the first fill fires none of them. Each later widget change
 * writes a field of textStyle and calls refreshPreview, which restyles the text field itself as a
 * live preview. The colour pickers and the font-source screen report back through
 * onActivityResult, keyed by request code. onElementChanged swaps in a copy of a chosen layer's
 * style, and fillResultIntent packs textStyle and the checkbox states into the returned Intent,
 * with the shared suppressListeners flag keeping programmatic fills from being handled as user
 * edits.
 */
package com.ixnelor.android.obdetia.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.actiontree.TextAction;
import app.dialog.ActivityLauncher;
import app.dialog.TouchFadeListener;
import app.element.edit.TextElement;
import app.element.edit.TextGravityPopup;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivityAddText;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;
import com.ixnelor.android.obdetia.nets.SelectNetSourceActivity;
import com.ixnelor.android.editor.paint.ActivityHuabiSet;
import com.ixnelor.android.editor.paint.ShaderType;
import com.ixnelor.android.obdetia.tools.MyCtlVScrollView;
import com.ixnelor.android.obdetia.tools.color.ActivityColorSelect;
import obdetia.font.FontItem;
import obdetia.font.FontListAdapter;
import obdetia.font.FontViewHolder;
import app.util.TimeFormat;

public class ActivityAddTextAction extends ActivityAddAction
{

    public static final int PLACEHOLDER_INDEX = 0;

    public EditText timeEdit;
    public EditText textEdit;
    public ImageView gravityView;
    public EditText sizeEdit;
    public CheckBox cutCheck;
    public CheckBox italicCheck;
    public CheckBox underlineCheck;
    public CheckBox strikeCheck;
    public EditText shadowXEdit;
    public EditText shadowYEdit;
    public EditText shadowSizeEdit;
    public EditText shaderColorEdit;
    public TextView shadowColorView;

    public ImageView shaderLeftRightView;
    public ImageView shaderTopBottomView;
    public ImageView shaderInnerOuterView;
    public ImageView shaderRotateView;
    public ImageView shaderLeftRightRepeatView;
    public ImageView shaderTopBottomRepeatView;
    public ImageView shaderLeftBottomView;
    public ImageView shaderLeftBottomRepeatView;

    public GridView fontGrid;
    public FontListAdapter fontAdapter;

    public CheckBox shaderCheck;
    public CheckBox shadowCheck;
    public CheckBox blurCheck;

    public View blurView1;
    public View blurView2;
    public View blurView3;
    public View blurView4;
    public EditText blurRadiusEdit;

    public CheckBox advancedCheck;
    public View advancedSettingsView;

    /**
     * Working style for this screen, with its fields holding these settings: gravity in fontIndex;
     * the shader, shadow and blur checkboxes in bold, italic and underline; the blur sample in
     * letterSpacing and the blur radius in lineSpacing; shadow X, Y and size in strokeWidth,
     * shadowWidth and shadowRadius; and the shadow colour in strokeColor. fillResultIntent sends
     * each under its own extra key.
     */
    public TextElement textStyle;

    public MyCtlVScrollView rootScrollView;

    // true while the text watchers may react to edits; false while the UI is filled programmatically
    public boolean suppressListeners = true;


    @Override
    public final int getLayoutId()
    {
        return R.layout.activity_addtextaction;
    }

    @Override
    public final void setupViews()
    {
        super.setupViews();

        rootScrollView = (MyCtlVScrollView) findViewById(R.id.rootscrollview);
        advancedCheck = (CheckBox) findViewById(R.id.gaojibox);
        advancedSettingsView = findViewById(R.id.gaojishezhiview);

        timeEdit = (EditText) findViewById(R.id.timeeditview);
        // Only digit characters are accepted, so the later Integer.valueOf in fillResultIntent
        // gets numeric text whenever the field is not blank.
        timeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        timeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        textEdit = (EditText) findViewById(R.id.textview);

        // Starts from a default style. When an existing action is being edited, its style replaces
        // this one, and actionItem is read again below for the text, the time (default 1000) and
        // the advanced flag.
        textStyle = new TextElement(null);
        if (actionItem != null)
        {
            textStyle = ((TextAction) actionItem).toTextElement();
        }

        String initContent;
        if (actionItem == null)
        {
            initContent = getResources().getString(R.string.shuruwenzi);
        }
        else
        {
            initContent = ((TextAction) actionItem).text;
        }
        textEdit.setText(initContent);

        int initTime = 1000;
        if (actionItem != null)
        {
            initTime = ((TextAction) actionItem).length;
        }
        timeEdit.setText(String.valueOf(initTime));

        boolean initAdvanced = false;
        if (actionItem != null)
        {
            initAdvanced = ((TextAction) actionItem).expand;
        }
        advancedCheck.setChecked(initAdvanced);
        // The advanced box is set before its listener exists, so the panel height has to be
        // applied directly here.
        setAdvancedVisible(advancedCheck.isChecked());

        final String initialText = initContent;
        // Posted to the UI thread's queue, so this first preview runs only after setupViews,
        // including loadSettingsToUi, has finished and draws with the final textStyle and advanced
        // state.
        textEdit.post(new Runnable()
        {
            @Override
            public void run()
            {
                drawPreviewText(initialText, true);
            }
        });

        gravityView = (ImageView) findViewById(R.id.gravityview);
        gravityView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup opens on the gravity currently held in textStyle.fontIndex. A pick
                // stores the new value back there, swaps the icon and redraws.
                new TextGravityPopup(ActivityAddTextAction.this, textStyle.fontIndex)
                {
                    @Override
                    public void onItemSelected(int gravity)
                    {
                        textStyle.fontIndex = gravity;
                        ActivityAddText.setGravityIcon(gravityView, gravity);
                        refreshPreview();
                    }
                }.toggle(gravityView);
            }
        });

        sizeEdit = (EditText) findViewById(R.id.sizeedittext);
        sizeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Unlike the other numeric fields, the size field also accepts a dot, so a value such as
        // 12.5 can be typed. Its watcher parses it as a float.
        sizeEdit.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));

        View colorBtn = findViewById(R.id.colorbutton);
        colorBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ActivityAddTextAction.this, ActivityColorSelect.class);
                intent.putExtra("SelectedColor", textStyle.textColor);
                // Request code 33456 is matched in onActivityResult, where the returned colour
                // becomes textStyle.textColor.
                startActivityForResult(intent, 33456);
            }
        });
        colorBtn.setOnTouchListener(new TouchFadeListener(colorBtn));

        cutCheck = (CheckBox) findViewById(R.id.cutitext);
        italicCheck = (CheckBox) findViewById(R.id.xietitext);
        underlineCheck = (CheckBox) findViewById(R.id.xiahuaxiantext);
        strikeCheck = (CheckBox) findViewById(R.id.shanchutext);

        shadowXEdit = (EditText) findViewById(R.id.pianyixtext);
        shadowYEdit = (EditText) findViewById(R.id.pianyiytext);
        shadowCheck = (CheckBox) findViewById(R.id.yinyingcheckbox);
        shaderCheck = (CheckBox) findViewById(R.id.jianbiancheckbox);
        blurCheck = (CheckBox) findViewById(R.id.mohucheckbox);
        blurRadiusEdit = (EditText) findViewById(R.id.mohubanjingview);
        shadowSizeEdit = (EditText) findViewById(R.id.shadowsizetext);

        // One filter array is shared by the three shadow fields. With a three-digit limit and
        // digits only, typed values run from 0 to 999.
        InputFilter[] threeCharFilter = new InputFilter[]{new InputFilter.LengthFilter(3)};
        shadowXEdit.setFilters(threeCharFilter);
        shadowXEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        shadowXEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        shadowYEdit.setFilters(threeCharFilter);
        shadowYEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        shadowYEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        shadowSizeEdit.setFilters(threeCharFilter);
        shadowSizeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        shadowSizeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        shadowColorView = (TextView) findViewById(R.id.shadowcolorview);

        View shadowColorBtn = findViewById(R.id.selectshadowcolor);
        shadowColorBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ActivityAddTextAction.this, ActivityColorSelect.class);
                intent.putExtra("SelectedColor", textStyle.strokeColor);
                startActivityForResult(intent, 33458);
                // Checking the shadow box runs its listener, which sets textStyle.italic and
                // expands the shadow section. This happens at launch, so the box stays checked
                // even if the picker returns without RESULT_OK.
                shadowCheck.setChecked(true);
            }
        });
        shadowColorBtn.setOnTouchListener(new TouchFadeListener(shadowColorBtn));

        shaderColorEdit = (EditText) findViewById(R.id.shadercolortext);

        shaderLeftRightView = (ImageView) findViewById(R.id.zuoyouview);
        shaderTopBottomView = (ImageView) findViewById(R.id.shangxiaview);
        shaderInnerOuterView = (ImageView) findViewById(R.id.neiwaiview);
        shaderRotateView = (ImageView) findViewById(R.id.xuanzhuanview);
        shaderLeftRightRepeatView = (ImageView) findViewById(R.id.zuoyoujingxiangview);
        shaderTopBottomRepeatView = (ImageView) findViewById(R.id.shangxiajingxiangview);
        shaderLeftBottomView = (ImageView) findViewById(R.id.zuoxiaview);
        shaderLeftBottomRepeatView = (ImageView) findViewById(R.id.zuoxiajingview);

        shaderLeftRightView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Every shader-type button follows the same order: all eight icons go back to
                // their plain images first, then the chosen one gets its selected image. Reversing
                // these two steps would let the reset overwrite the highlight. Checking
                // shaderCheck afterwards turns the gradient on when it was off.
                refreshShaderImages();
                textStyle.shaderType = ShaderType.zuoyou;
                shaderLeftRightView.setImageBitmap(textStyle.shaderType.getSelectedImage());
                refreshPreview();
                shaderCheck.setChecked(true);
            }
        });

        shaderTopBottomView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshShaderImages();
                textStyle.shaderType = ShaderType.shangxia;
                shaderTopBottomView.setImageBitmap(textStyle.shaderType.getSelectedImage());
                refreshPreview();
                shaderCheck.setChecked(true);
            }
        });

        shaderInnerOuterView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshShaderImages();
                textStyle.shaderType = ShaderType.neiwai;
                shaderInnerOuterView.setImageBitmap(textStyle.shaderType.getSelectedImage());
                refreshPreview();
                shaderCheck.setChecked(true);
            }
        });

        shaderRotateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshShaderImages();
                textStyle.shaderType = ShaderType.xuanzhuan;
                shaderRotateView.setImageBitmap(textStyle.shaderType.getSelectedImage());
                refreshPreview();
                shaderCheck.setChecked(true);
            }
        });

        shaderLeftRightRepeatView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshShaderImages();
                textStyle.shaderType = ShaderType.zuoyoujingxiang;
                shaderLeftRightRepeatView.setImageBitmap(textStyle.shaderType.getSelectedImage());
                refreshPreview();
                shaderCheck.setChecked(true);
            }
        });

        shaderTopBottomRepeatView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshShaderImages();
                textStyle.shaderType = ShaderType.shangxiajingxiang;
                shaderTopBottomRepeatView.setImageBitmap(textStyle.shaderType.getSelectedImage());
                refreshPreview();
                shaderCheck.setChecked(true);
            }
        });

        shaderLeftBottomView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshShaderImages();
                textStyle.shaderType = ShaderType.zuoxia;
                shaderLeftBottomView.setImageBitmap(textStyle.shaderType.getSelectedImage());
                refreshPreview();
                shaderCheck.setChecked(true);
            }
        });

        shaderLeftBottomRepeatView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshShaderImages();
                textStyle.shaderType = ShaderType.zuoxiajing;
                shaderLeftBottomRepeatView.setImageBitmap(textStyle.shaderType.getSelectedImage());
                refreshPreview();
                shaderCheck.setChecked(true);
            }
        });

        findViewById(R.id.selectendcolor).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ActivityAddTextAction.this, ActivityColorSelect.class);
                intent.putExtra("SelectedColor", Color.BLACK);
                // The end-colour picker always opens on black and is started through the throttled
                // launcher. Its result under 33457 appends the colour to the gradient list.
                ActivityLauncher.startActivityForResultThrottled(ActivityAddTextAction.this, intent, 33457);
                shaderCheck.setChecked(true);
            }
        });

        // Each blur sample cell gets a bitmap from makeBlurSample with levels 1 to 4. These match
        // the letterSpacing values the cells store when tapped.
        findViewById(R.id.mohuimage1)
                .setBackground(new BitmapDrawable(getResources(), ActivityHuabiSet.makeBlurSample(1)));
        findViewById(R.id.mohuimage2)
                .setBackground(new BitmapDrawable(getResources(), ActivityHuabiSet.makeBlurSample(2)));
        findViewById(R.id.mohuimage3)
                .setBackground(new BitmapDrawable(getResources(), ActivityHuabiSet.makeBlurSample(3)));
        findViewById(R.id.mohuimage4)
                .setBackground(new BitmapDrawable(getResources(), ActivityHuabiSet.makeBlurSample(4)));

        // Set before blurCheck's listener is attached, so nothing is redrawn or resized here.
        // setBlurEnabled further down applies the matching layout.
        blurCheck.setChecked(textStyle.underline);

        blurView1 = findViewById(R.id.mohuview1);
        blurView2 = findViewById(R.id.mohuview2);
        blurView3 = findViewById(R.id.mohuview3);
        blurView4 = findViewById(R.id.mohuview4);

        blurView1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each of the four cells clears all highlights, marks itself red, switches blur on
                // and stores its index (1 to 4) in letterSpacing. loadSettingsToUi reverses this
                // by matching letterSpacing back to a cell.
                resetBlurViewBackgrounds(ActivityAddTextAction.this);
                blurView1.setBackgroundColor(0xffff0000);
                blurCheck.setChecked(true);
                textStyle.letterSpacing = 1;
                textStyle.underline = true;
                refreshPreview();
            }
        });

        blurView2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetBlurViewBackgrounds(ActivityAddTextAction.this);
                blurView2.setBackgroundColor(0xffff0000);
                blurCheck.setChecked(true);
                textStyle.letterSpacing = 2;
                textStyle.underline = true;
                refreshPreview();
            }
        });

        blurView3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetBlurViewBackgrounds(ActivityAddTextAction.this);
                blurView3.setBackgroundColor(0xffff0000);
                blurCheck.setChecked(true);
                textStyle.underline = true;
                textStyle.letterSpacing = 3;
                refreshPreview();
            }
        });

        blurView4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetBlurViewBackgrounds(ActivityAddTextAction.this);
                blurView4.setBackgroundColor(0xffff0000);
                blurCheck.setChecked(true);
                textStyle.letterSpacing = 4;
                textStyle.underline = true;
                refreshPreview();
            }
        });

        // Filled before the radius watcher is attached, so this fill does not force blur on.
        blurRadiusEdit.setText(String.valueOf(textStyle.lineSpacing));
        blurRadiusEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        blurRadiusEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        fontGrid = (GridView) findViewById(R.id.zitilist);
        fontGrid.setOnItemClickListener(new FontItemClickListener());

        fontAdapter = new FontListAdapter(this);
        // The column count comes from the adapter. The adapter is attached to the grid only in
        // loadSettingsToUi, after selectedName is set.
        fontGrid.setNumColumns(fontAdapter.columnCount);

        // Runs while no listeners are attached, so the three collapsible sections are sized here
        // from the checkbox states it has just set.
        loadSettingsToUi();
        setSectionVisible(
                R.id.jianbianrootview,
                shaderCheck.isChecked());
        setSectionVisible(
                R.id.yinyingrootview,
                shadowCheck.isChecked());
        setBlurEnabled(blurCheck.isChecked());
        refreshPreview();

        advancedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                setAdvancedVisible(isChecked);
            }
        });

        textEdit.addTextChangedListener(new TextWatcher()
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
                // Any change to textEdit made while drawPreviewText or loadSettingsToUi has
                // cleared suppressListeners is skipped here, so only user typing triggers a
                // redraw, and it passes false as printText.
                if (suppressListeners)
                {
                    drawPreviewText(textEdit.getText().toString(), false);
                }
            }
        });

        textEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // Only the down event sets the scroll view's blockIntercept flag. Returning
                    // false lets the EditText still handle the touch as usual.
                    rootScrollView.blockIntercept = true;
                }
                return false;
            }
        });

        sizeEdit.addTextChangedListener(new TextWatcher()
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
                // 15f is passed as parseFloatOr's fallback. This watcher does not redraw, so a new
                // size shows on the next refreshPreview. It is not guarded, so it also runs when
                // loadSettingsToUi fills the field.
                textStyle.textSize = TimeFormat.parseFloatOr(sizeEdit.getText().toString(), 15f);
            }
        });

        cutCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The four style boxes are stored in shadowEnabled, gradientEnabled,
                // outlineEnabled and alignRight, and sent as cuti, xieti, xiahuaxian and
                // zhonghuaxian. These listeners are not guarded, so loadSettingsToUi's setChecked
                // calls reach them whenever a value changes.
                textStyle.shadowEnabled = cutCheck.isChecked();
                refreshPreview();
            }
        });

        italicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                textStyle.gradientEnabled = italicCheck.isChecked();
                refreshPreview();
            }
        });

        underlineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                textStyle.outlineEnabled = underlineCheck.isChecked();
                refreshPreview();
            }
        });

        strikeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                textStyle.alignRight = strikeCheck.isChecked();
                refreshPreview();
            }
        });

        shadowXEdit.addTextChangedListener(new TextWatcher()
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
                if (suppressListeners)
                {
                    // Typing any shadow value first turns the shadow box on, which through its
                    // listener sets textStyle.italic and expands the shadow section.
                    shadowCheck.setChecked(true);
                    textStyle.strokeWidth = TimeFormat.parseInt(shadowXEdit.getText().toString());
                    refreshPreview();
                }
            }
        });

        shadowYEdit.addTextChangedListener(new TextWatcher()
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
                if (suppressListeners)
                {
                    shadowCheck.setChecked(true);
                    textStyle.shadowWidth = TimeFormat.parseInt(shadowYEdit.getText().toString());
                    refreshPreview();
                }
            }
        });

        shadowSizeEdit.addTextChangedListener(new TextWatcher()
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
                if (suppressListeners)
                {
                    shadowCheck.setChecked(true);
                    textStyle.shadowRadius = TimeFormat.parseInt(shadowSizeEdit.getText().toString());
                    refreshPreview();
                }
            }
        });

        shaderColorEdit.addTextChangedListener(new TextWatcher()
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
                // Editing the colour list re-parses textStyle.gradientColors, checks the shader box
                // and redraws.
                if (suppressListeners)
                {
                    textStyle.gradientColors = TimeFormat.parseColors(shaderColorEdit.getText().toString());
                    shaderCheck.setChecked(true);
                    refreshPreview();
                }
            }
        });

        shaderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The gradient on/off state is kept in textStyle.bold. The preview is redrawn
                // before the section's height changes.
                textStyle.bold = isChecked;
                refreshPreview();
                setSectionVisible(R.id.jianbianrootview, isChecked);
            }
        });

        shadowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                textStyle.italic = isChecked;
                refreshPreview();
                setSectionVisible(R.id.yinyingrootview, isChecked);
            }
        });

        blurCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Blur on/off is stored in textStyle.underline. setBlurEnabled then shows or hides
                // the radius field and collapses or restores the sample section.
                textStyle.underline = isChecked;
                refreshPreview();
                setBlurEnabled(isChecked);
            }
        });

        blurRadiusEdit.addTextChangedListener(new TextWatcher()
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
                // This watcher is not guarded by suppressListeners, so any fill of the radius
                // field, including the one in loadSettingsToUi, switches blur on. loadSettingsToUi
                // restores the stored blur flag right after that fill.
                textStyle.lineSpacing = TimeFormat.parseInt(blurRadiusEdit.getText().toString());
                blurCheck.setChecked(true);
                textStyle.underline = true;
                refreshPreview();
            }
        });
    }

    public final void setAdvancedVisible(boolean visible)
    {
        ViewGroup.LayoutParams lp = advancedSettingsView.getLayoutParams();
        if (visible)
        {
            // MATCH_PARENT or 0 expands or collapses the advanced panel without touching its
            // visibility. The redraw follows because drawPreviewText styles the text differently
            // depending on this box.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        else
        {
            lp.height = 0;
        }
        advancedSettingsView.setLayoutParams(lp);
        drawPreviewText(textEdit.getText().toString(), true);
    }

    /**
     * Puts the unselected image on all eight shader buttons. Callers then give one of them its
     * selected image.
     */
    public final void refreshShaderImages()
    {
        shaderLeftRightView.setImageBitmap(ShaderType.zuoyou.getImage());
        shaderTopBottomView.setImageBitmap(ShaderType.shangxia.getImage());
        shaderInnerOuterView.setImageBitmap(ShaderType.neiwai.getImage());
        shaderRotateView.setImageBitmap(ShaderType.xuanzhuan.getImage());
        shaderLeftRightRepeatView.setImageBitmap(ShaderType.zuoyoujingxiang.getImage());
        shaderTopBottomRepeatView.setImageBitmap(ShaderType.shangxiajingxiang.getImage());
        shaderLeftBottomView.setImageBitmap(ShaderType.zuoxia.getImage());
        shaderLeftBottomRepeatView.setImageBitmap(ShaderType.zuoxiajing.getImage());
    }

    public final void refreshPreview()
    {
        drawPreviewText(textEdit.getText().toString(), true);
    }

    /**
     * Styles the text field itself as the preview, always passing 13f. With the advanced box
     * checked it uses textStyle; otherwise it uses a fresh default TextElement, so unchecking
     * hides every style setting from the preview without changing textStyle.
     */
    public final void drawPreviewText(String text, boolean printText)
    {
        int textColor = textStyle.textColor;
        ActivityAddText.setUnderlineBackground(textEdit, textColor);
        // Restored to its earlier value at the end, so a redraw started inside loadSettingsToUi
        // leaves the watchers silenced until that method finishes.
        boolean previousSuppress = suppressListeners;
        // While the style is applied, the text watcher's guard is off, so edits made to textEdit
        // during this call do not start another redraw.
        suppressListeners = false;
        if (advancedCheck.isChecked())
        {
            if (printText)
            {
                ActivityAddText.applyTextStyle(textEdit, textStyle, text, 13f, true);
            }
            else
            {
                ActivityAddText.applyTextStyle(textEdit, textStyle, text, 13f, false);
            }
        }
        else
        {
            // printText is honoured only in the advanced branch; this plain branch always passes
            // false.
            ActivityAddText.applyTextStyle(textEdit, new TextElement(null), text, 13f, false);
        }
        suppressListeners = previousSuppress;
    }

    public final void loadSettingsToUi()
    {
        // Clears suppressListeners for the whole fill, so the guarded watchers (text, the three
        // shadow values and the gradient colours) ignore the setText calls below. It is set back
        // to true only at the end.
        suppressListeners = false;
        ActivityAddText.setGravityIcon(gravityView, textStyle.fontIndex);
        sizeEdit.setText(String.valueOf(textStyle.textSize));
        cutCheck.setChecked(textStyle.shadowEnabled);
        italicCheck.setChecked(textStyle.gradientEnabled);
        underlineCheck.setChecked(textStyle.outlineEnabled);
        strikeCheck.setChecked(textStyle.alignRight);
        shadowXEdit.setText(String.valueOf(textStyle.strokeWidth));
        shadowYEdit.setText(String.valueOf(textStyle.shadowWidth));
        shadowSizeEdit.setText(String.valueOf(textStyle.shadowRadius));
        shadowColorView.setText(TimeFormat.colorToString(textStyle.strokeColor));

        // Same reset-then-highlight order as the click handlers. A shaderType matching none of the
        // eight leaves every button plain.
        refreshShaderImages();
        if (textStyle.shaderType == ShaderType.zuoyou)
        {
            shaderLeftRightView.setImageBitmap(ShaderType.zuoyou.getSelectedImage());
        }
        else if (textStyle.shaderType == ShaderType.shangxia)
        {
            shaderTopBottomView.setImageBitmap(ShaderType.shangxia.getSelectedImage());
        }
        else if (textStyle.shaderType == ShaderType.neiwai)
        {
            shaderInnerOuterView.setImageBitmap(ShaderType.neiwai.getSelectedImage());
        }
        else if (textStyle.shaderType == ShaderType.xuanzhuan)
        {
            shaderRotateView.setImageBitmap(ShaderType.xuanzhuan.getSelectedImage());
        }
        else if (textStyle.shaderType == ShaderType.zuoyoujingxiang)
        {
            shaderLeftRightRepeatView.setImageBitmap(ShaderType.zuoyoujingxiang.getSelectedImage());
        }
        else if (textStyle.shaderType == ShaderType.shangxiajingxiang)
        {
            shaderTopBottomRepeatView.setImageBitmap(ShaderType.shangxiajingxiang.getSelectedImage());
        }
        else if (textStyle.shaderType == ShaderType.zuoxia)
        {
            shaderLeftBottomView.setImageBitmap(ShaderType.zuoxia.getSelectedImage());
        }
        else if (textStyle.shaderType == ShaderType.zuoxiajing)
        {
            shaderLeftBottomRepeatView.setImageBitmap(ShaderType.zuoxiajing.getSelectedImage());
        }

        // All samples go back to white first, so only the stored blur sample ends up red. The
        // radius watcher switches blur on, so the stored blur flag is read before the radius is
        // filled and applied after.
        boolean blurOn = textStyle.underline;
        blurRadiusEdit.setText(String.valueOf(textStyle.lineSpacing));
        blurCheck.setChecked(blurOn);
        resetBlurViewBackgrounds(this);
        if (textStyle.letterSpacing == 1)
        {
            blurView1.setBackgroundColor(0xffff0000);
        }
        else if (textStyle.letterSpacing == 2)
        {
            blurView2.setBackgroundColor(0xffff0000);
        }
        else if (textStyle.letterSpacing == 3)
        {
            blurView3.setBackgroundColor(0xffff0000);
        }
        else if (textStyle.letterSpacing == 4)
        {
            blurView4.setBackgroundColor(0xffff0000);
        }

        // The colours are joined with ';' and the leading separator is dropped: colours c1 and c2
        // give ";c1;c2", shown as "c1;c2". An empty array gives "#ffffff", so the field is never
        // left blank.
        int[] gradientColors = textStyle.gradientColors;
        String colorString = "";
        for (int color : gradientColors)
        {
            colorString += ";" + TimeFormat.colorToString(color);
        }
        if (colorString.isEmpty())
        {
            colorString += ";#ffffff";
        }
        shaderColorEdit.setText(colorString.substring(1));

        shaderCheck.setChecked(textStyle.bold);
        shadowCheck.setChecked(textStyle.italic);
        // selectedName is set before the adapter is attached, so it is already in place when the
        // grid first binds its cells.
        fontAdapter.selectedName = textStyle.fontName;
        fontGrid.setAdapter(fontAdapter);

        // Posted, so the redraw runs after this method has set suppressListeners back to true and
        // every widget holds its final value.
        textEdit.post(new Runnable()
        {
            @Override
            public void run()
            {
                refreshPreview();
            }
        });
        suppressListeners = true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three colour codes check RESULT_OK. The font-source code 87457 reloads the font
        // list whatever the result.
        switch (requestCode)
        {
        case 33456:
            if (resultCode == Activity.RESULT_OK)
            {
                // Black is the fallback when the returned intent carries no colour extra.
                int color = data.getIntExtra("SelectedColor", Color.BLACK);
                ActivityAddText.setUnderlineBackground(textEdit, color);
                textStyle.textColor = color;
                refreshPreview();
            }
            break;
        case 33457:
            if (resultCode == Activity.RESULT_OK)
            {
                int color = data.getIntExtra("SelectedColor", Color.BLACK);
                // Appends the picked colour to the list text, so "c1" becomes "c1;c2". This
                // setText fires the guarded colour watcher, which parses the list and checks
                // shaderCheck, and the list is then parsed once more here.
                shaderColorEdit.setText(shaderColorEdit.getText().toString() + ";" + TimeFormat.colorToString(color));
                textStyle.gradientColors = TimeFormat.parseColors(shaderColorEdit.getText().toString());
                refreshPreview();
            }
            break;
        case 33458:
            if (resultCode == Activity.RESULT_OK)
            {
                int color = data.getIntExtra("SelectedColor", Color.BLACK);
                textStyle.strokeColor = color;
                refreshPreview();
                shadowColorView.setText(TimeFormat.colorToString(color));
            }
            break;
        case 87457:
            fontAdapter.loadFonts();
            fontAdapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Static and handed the activity, it paints all four blur cells opaque white as their
     * unselected state.
     */
    public static void resetBlurViewBackgrounds(ActivityAddTextAction activity)
    {
        activity.blurView1.setBackgroundColor(0xffffffff);
        activity.blurView2.setBackgroundColor(0xffffffff);
        activity.blurView3.setBackgroundColor(0xffffffff);
        activity.blurView4.setBackgroundColor(0xffffffff);
    }

    /**
     * The label and the radius field become INVISIBLE and keep their space, while the sample
     * section is collapsed to zero height.
     */
    public final void setBlurEnabled(boolean enabled)
    {
        View label = findViewById(R.id.banjinglabel);
        label.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        blurRadiusEdit.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        setSectionVisible(R.id.mohurootview, enabled);
    }

    /**
     * viewId must name a view in this layout that already has layout params. A height of 0
     * collapses the view and WRAP_CONTENT restores its natural height.
     */
    public final void setSectionVisible(int viewId, boolean visible)
    {
        View target = findViewById(viewId);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        lp.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        target.setLayoutParams(lp);
    }

    @Override
    public final boolean fillResultIntent(Intent resultIntent)
    {
        // With no target layer chosen yet, the selection screen is opened and false is returned,
        // so no result is built.
        if (elementId == null)
        {
            selectElement(true);
            return false;
        }
        resultIntent.putExtra("text", textEdit.getText().toString());
        // Time is sent only when the field is not blank; otherwise the intent simply carries no
        // "time" extra.
        if (!androidx.appcompat.app.AppHelpers.isBlank(timeEdit))
        {
            resultIntent.putExtra("time", Integer.valueOf(timeEdit.getText().toString()));
        }
        resultIntent.putExtra("gravity", textStyle.fontIndex);
        resultIntent.putExtra("color", textStyle.textColor);
        resultIntent.putExtra("size", textStyle.textSize);
        resultIntent.putExtra("cuti", textStyle.shadowEnabled);
        resultIntent.putExtra("xieti", textStyle.gradientEnabled);
        resultIntent.putExtra("xiahuaxian", textStyle.outlineEnabled);
        resultIntent.putExtra("zhonghuaxian", textStyle.alignRight);
        // The on/off states of shadow, shader and blur are read from the checkboxes here, not from
        // the copies kept in textStyle.
        resultIntent.putExtra("shadow", shadowCheck.isChecked());
        resultIntent.putExtra("shader", shaderCheck.isChecked());
        resultIntent.putExtra("sdox", textStyle.strokeWidth);
        resultIntent.putExtra("sdoy", textStyle.shadowWidth);
        resultIntent.putExtra("sdocolor", textStyle.strokeColor);
        resultIntent.putExtra("sdor", textStyle.shadowRadius);
        resultIntent.putExtra("sdecolors", textStyle.gradientColors);
        // The shader type is sent as the value of ShaderType.type(), not as the enum itself.
        resultIntent.putExtra("sdetype", textStyle.shaderType.type());
        resultIntent.putExtra("mohutype", textStyle.letterSpacing);
        resultIntent.putExtra("mohur", textStyle.lineSpacing);
        resultIntent.putExtra("mohu", blurCheck.isChecked());
        FontViewHolder selectedHolder = fontAdapter.selectedHolder;
        FontItem selectedFont;
        if (selectedHolder == null)
        {
            selectedFont = null;
        }
        else
        {
            selectedFont = selectedHolder.font;
        }
        // A font tap also writes textStyle.fontName, which otherwise holds the stored font, so that
        // name is sent: a recycled cell's holder may name another font by now. Without a name, the
        // tapped font is sent, or an empty "ttf".
        if (textStyle.fontName == null && selectedFont != null)
        {
            resultIntent.putExtra("ttf", selectedFont.name);
        }
        else
        {
            resultIntent.putExtra("ttf", textStyle.fontName != null ? textStyle.fontName : "");
        }
        resultIntent.putExtra("expand", advancedCheck.isChecked());
        return true;
    }

    @Override
    public final Intent createSelectIntent()
    {
        Intent intent = new Intent(this, ActivitySelectElement.class);
        // Builds the intent for the element selection screen, whose "type" extra is fixed at 11.
        intent.putExtra("type", 11);
        return intent;
    }

    @Override
    public final void onElementChanged()
    {
        // A copy of the element becomes textStyle, so edits made here leave the layer itself
        // alone.
        TextElement element = (TextElement) actionFile.findElement(elementId);
        // If the id matches no element, textStyle and the widgets keep their current values.
        if (element != null)
        {
            textStyle = (TextElement) element.copy();
            loadSettingsToUi();
        }
    }

    @Override
    public final void onTextConverted(String convertedText)
    {
    }

    /**
     * Handles taps on the font grid. Each cell's tag must hold a FontViewHolder.
     */
    public final class FontItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            FontViewHolder holder = (FontViewHolder) view.getTag();
            // A cell whose font is userAdded opens the font source screen with sourcetype 4
            // instead of selecting anything. On return, request 87457 reloads the adapter's fonts.
            if (holder.font.userAdded)
            {
                Intent intent = new Intent(ActivityAddTextAction.this, SelectNetSourceActivity.class);
                intent.putExtra("sourcetype", 4);
                ActivityLauncher.startActivityForResultThrottled(ActivityAddTextAction.this, intent, 87457);
            }
            else
            {
                // Moves the highlight: the previous holder is unmarked, then the tapped one is
                // stored as selectedHolder and selectedName and marked. Its font name also becomes
                // textStyle.fontName, which the preview and the result both use.
                FontViewHolder previous = fontAdapter.selectedHolder;
                if (previous != null)
                {
                    fontAdapter.highlight(previous, false);
                }
                fontAdapter.selectedHolder = holder;
                fontAdapter.selectedName = holder.font.name;
                fontAdapter.highlight(holder, true);
                textStyle.fontName = holder.font.name;
                refreshPreview();
            }
        }
    }


}
