/*
 * Lets the user build or edit an animation action on a chosen element: X and Y move offsets, three
 * rotations, two scales, alpha, duration, a move style and a reset flag. setupViews binds the
 * widgets and fills them from actionItem, a StyleElement whose layout fields hold the animation
 * values, or from defaults when actionItem is null. It also wires listeners that keep the seven
 * move style buttons exclusive and keep the alpha text and seek bar in step, with the shared
 * syncingProgress flag stopping them from updating each other without end. fillResultIntent later
 * reads the widgets back into intent extras. It returns false when no element is chosen or a move,
 * rotation or scale field will not parse.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import app.actiontree.ElementNode;
import app.actiontree.StyleElement;
import app.core.MainApplication;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;

/**
 * Uses actionItem, elementId and selectElement from ActivityAddAction. A non-null actionItem must
 * be a StyleElement, because every read below casts it and any other type would throw
 * ClassCastException.
 */
public class ActivityAddAnimationAction extends ActivityAddAction {
    public CheckBox alphaBox;
    public EditText alphaView;
    public RadioButton movestyleButton0;
    public RadioButton movestyleButton1;
    public RadioButton movestyleButton2;
    public RadioButton movestyleButton3;
    public RadioButton movestyleButton4;
    public RadioButton movestyleButton5;
    public RadioButton movestyleButton6;
    public RadioButton moveXButton;
    public RadioButton moveXByButton;
    public RadioButton moveYButton;
    public RadioButton moveYByButton;
    public RadioButton rotateXButton;
    public RadioButton rotateXByButton;
    public RadioButton rotateYButton;
    public RadioButton rotateYByButton;
    public RadioButton rotateZButton;
    public RadioButton rotateZByButton;
    public CheckBox resetBox;
    public RadioButton scaleXButton;
    public RadioButton scaleXByButton;
    public RadioButton scaleYButton;
    public RadioButton scaleYByButton;
    public EditText scaleXView;
    public EditText scaleYView;
    // Guards against feedback loops between the alpha text field and the seek bar
    public boolean syncingProgress = true;
    public SeekBar transparencySeekBar;
    public EditText timeView;
    public EditText xRotationView;
    public EditText xView;
    public EditText yRotationView;
    public EditText yView;
    public EditText zRotationView;

    // Keeps the move style buttons mutually exclusive
    public static void uncheckOtherStyles(ActivityAddAnimationAction action, RadioButton checked) {
        // Acts only when the button has just become checked. Unchecking the others fires their
        // listeners with isChecked false, and those calls stop here, so the chain ends after one
        // round.
        if (checked.isChecked()) {
            // Reads all seven style fields, so it must not run before setupViews has assigned
            // them; the listeners are attached only after the last one is bound.
            RadioButton[] buttons = {action.movestyleButton0, action.movestyleButton1, action.movestyleButton2, action.movestyleButton3, action.movestyleButton4, action.movestyleButton5, action.movestyleButton6};
            for (RadioButton button : buttons) {
                if (button != checked) {
                    button.setChecked(false);
                }
            }
        }
    }

    @Override
    public final Intent createSelectIntent() {
        Intent intent = new Intent(this, ActivitySelectElement.class);
        intent.putExtra("type", 0);
        return intent;
    }

    @Override
    public final int getLayoutId() {
        // Both layouts must define every id looked up in setupViews, since each findViewById
        // result is cast and used without a null check.
        return MainApplication.isChineseRegion() ? R.layout.activity_addanimationaction : R.layout.activity_addanimationaction_en;
    }

    @Override
    public final void setupViews() {
        // actionItem is read only after the base setup has run.
        super.setupViews();
        EditText editText = (EditText) findViewById(R.id.timeview);
        this.timeView = editText;
        // Input type 2 is the number class and brings up a numeric keyboard. The key listener then
        // limits the accepted characters, here to digits only, so the duration cannot be typed as
        // negative or fractional.
        editText.setInputType(2);
        this.timeView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.moveXByButton = (RadioButton) findViewById(R.id.movexbybutton);
        this.moveXButton = (RadioButton) findViewById(R.id.movexbutton);
        this.moveYByButton = (RadioButton) findViewById(R.id.moveybybutton);
        this.moveYButton = (RadioButton) findViewById(R.id.moveybutton);
        this.rotateZByButton = (RadioButton) findViewById(R.id.zhuanzbybutton);
        this.rotateZButton = (RadioButton) findViewById(R.id.zhuanzbutton);
        this.rotateYByButton = (RadioButton) findViewById(R.id.zhuanybybutton);
        this.rotateYButton = (RadioButton) findViewById(R.id.zhuanybutton);
        this.rotateXByButton = (RadioButton) findViewById(R.id.zhuanxbybutton);
        this.rotateXButton = (RadioButton) findViewById(R.id.zhuanxbutton);
        this.scaleXButton = (RadioButton) findViewById(R.id.suofangxbutton);
        this.scaleXByButton = (RadioButton) findViewById(R.id.suofangxbybutton);
        this.scaleYButton = (RadioButton) findViewById(R.id.suofangybutton);
        this.scaleYByButton = (RadioButton) findViewById(R.id.suofangybybutton);
        this.movestyleButton0 = (RadioButton) findViewById(R.id.movestylebutton0);
        this.movestyleButton1 = (RadioButton) findViewById(R.id.movestylebutton1);
        this.movestyleButton2 = (RadioButton) findViewById(R.id.movestylebutton2);
        this.movestyleButton3 = (RadioButton) findViewById(R.id.movestylebutton3);
        this.movestyleButton4 = (RadioButton) findViewById(R.id.movestylebutton4);
        this.movestyleButton5 = (RadioButton) findViewById(R.id.movestylebutton5);
        this.movestyleButton6 = (RadioButton) findViewById(R.id.movestylebutton6);
        // Each style button gets the same listener, so checking any one of them, by touch or by
        // setChecked, unchecks the other six.
        this.movestyleButton0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ActivityAddAnimationAction.uncheckOtherStyles(ActivityAddAnimationAction.this, (RadioButton) buttonView);
            }
        });
        this.movestyleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ActivityAddAnimationAction.uncheckOtherStyles(ActivityAddAnimationAction.this, (RadioButton) buttonView);
            }
        });
        this.movestyleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ActivityAddAnimationAction.uncheckOtherStyles(ActivityAddAnimationAction.this, (RadioButton) buttonView);
            }
        });
        this.movestyleButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ActivityAddAnimationAction.uncheckOtherStyles(ActivityAddAnimationAction.this, (RadioButton) buttonView);
            }
        });
        this.movestyleButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ActivityAddAnimationAction.uncheckOtherStyles(ActivityAddAnimationAction.this, (RadioButton) buttonView);
            }
        });
        this.movestyleButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ActivityAddAnimationAction.uncheckOtherStyles(ActivityAddAnimationAction.this, (RadioButton) buttonView);
            }
        });
        this.movestyleButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ActivityAddAnimationAction.uncheckOtherStyles(ActivityAddAnimationAction.this, (RadioButton) buttonView);
            }
        });
        this.alphaBox = (CheckBox) findViewById(R.id.alphabox);
        EditText editText2 = (EditText) findViewById(R.id.xview);
        this.xView = editText2;
        editText2.setInputType(2);
        // Offsets accept a minus sign but no decimal point, matching the Integer parse in
        // fillResultIntent.
        this.xView.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        EditText editText3 = (EditText) findViewById(R.id.yview);
        this.yView = editText3;
        editText3.setInputType(2);
        this.yView.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        EditText editText4 = (EditText) findViewById(R.id.scalextext);
        this.scaleXView = editText4;
        editText4.setInputType(2);
        // Scales take a decimal point but no minus sign, so only non-negative factors can be
        // typed. Text like 1.2.3 still gets through and is rejected when fillResultIntent parses
        // it.
        this.scaleXView.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        EditText editText5 = (EditText) findViewById(R.id.scaleytext);
        this.scaleYView = editText5;
        editText5.setInputType(2);
        this.scaleYView.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        EditText editText6 = (EditText) findViewById(R.id.alphaview);
        this.alphaView = editText6;
        editText6.setInputType(2);
        this.alphaView.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        ElementNode elementNode = this.actionItem;
        // Every value falls back to a default when actionItem is null: 5000 for the duration, 0
        // for the style and offsets, 1.0 for the scales and alpha, and false for the two check
        // boxes.
        int time = elementNode == null ? 5000 : ((StyleElement) elementNode).length;
        ElementNode elementNode2 = this.actionItem;
        // The move style is kept in gravity, the X and Y offsets in paddingLeft and paddingTop,
        // the alpha in alpha2, the alpha check state in autoSize and the reset flag in reverse.
        int moveXStyle = elementNode2 == null ? 0 : ((StyleElement) elementNode2).gravity;
        ElementNode elementNode3 = this.actionItem;
        int moveFX = elementNode3 == null ? 0 : ((StyleElement) elementNode3).paddingLeft;
        ElementNode elementNode4 = this.actionItem;
        int moveFY = elementNode4 == null ? 0 : ((StyleElement) elementNode4).paddingTop;
        ElementNode elementNode5 = this.actionItem;
        float rotateFX = elementNode5 == null ? 0.0f : ((StyleElement) elementNode5).marginLeft;
        ElementNode elementNode6 = this.actionItem;
        float rotateFY = elementNode6 == null ? 0.0f : ((StyleElement) elementNode6).marginTop;
        ElementNode elementNode7 = this.actionItem;
        float rotateF = elementNode7 == null ? 0.0f : ((StyleElement) elementNode7).rotation;
        ElementNode elementNode8 = this.actionItem;
        float scaleFX = elementNode8 == null ? 1.0f : ((StyleElement) elementNode8).scaleX;
        ElementNode elementNode9 = this.actionItem;
        float scaleFY = elementNode9 == null ? 1.0f : ((StyleElement) elementNode9).scaleY;
        ElementNode elementNode10 = this.actionItem;
        float alphaF = elementNode10 == null ? 1.0f : ((StyleElement) elementNode10).alpha2;
        ElementNode elementNode11 = this.actionItem;
        boolean moveXEnabled = elementNode11 == null ? false : ((StyleElement) elementNode11).autoSize;
        ElementNode elementNode12 = this.actionItem;
        boolean moveFYEnabled = elementNode12 == null ? false : ((StyleElement) elementNode12).reverse;
        this.timeView.setText(String.valueOf(time));
        // Stored styles 1 to 6 check the matching button; 0 or any value outside that range checks
        // button 0.
        switch (moveXStyle) {
            case 1:
                this.movestyleButton1.setChecked(true);
                break;
            case 2:
                this.movestyleButton2.setChecked(true);
                break;
            case 3:
                this.movestyleButton3.setChecked(true);
                break;
            case 4:
                this.movestyleButton4.setChecked(true);
                break;
            case 5:
                this.movestyleButton5.setChecked(true);
                break;
            case 6:
                this.movestyleButton6.setChecked(true);
                break;
            default:
                this.movestyleButton0.setChecked(true);
                break;
        }
        EditText editText7 = (EditText) findViewById(R.id.zrotationview);
        this.zRotationView = editText7;
        editText7.setInputType(2);
        // Rotations allow both a minus sign and a decimal point.
        this.zRotationView.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        EditText editText8 = (EditText) findViewById(R.id.xrotationview);
        this.xRotationView = editText8;
        editText8.setInputType(2);
        this.xRotationView.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        EditText editText9 = (EditText) findViewById(R.id.yrotationview);
        this.yRotationView = editText9;
        editText9.setInputType(2);
        this.yRotationView.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        this.xView.setText(String.valueOf(moveFX));
        this.yView.setText(String.valueOf(moveFY));
        this.zRotationView.setText(String.valueOf(rotateFX));
        // As the project stores them: Z in marginLeft, X in marginTop, Y in rotation.
        this.xRotationView.setText(String.valueOf(rotateFY));
        this.yRotationView.setText(String.valueOf(rotateF));
        this.scaleXView.setText(String.valueOf(scaleFX));
        this.scaleYView.setText(String.valueOf(scaleFY));
        this.alphaView.setText(String.valueOf(alphaF));
        RadioButton radioButton = this.moveXByButton;
        ElementNode elementNode13 = this.actionItem;
        // A null actionItem checks each by-button, and each absolute button is then set to the
        // opposite, so one of every pair is on. The stored flags are enabled3 for move X,
        // visibleBorder for move Y, shadow for rotate Z, underline for rotate Y, italic for rotate
        // X, strikethrough for scale X and wrap for scale Y.
        radioButton.setChecked(elementNode13 == null || ((StyleElement) elementNode13).enabled3);
        this.moveXButton.setChecked(!this.moveXByButton.isChecked());
        RadioButton radioButton2 = this.moveYByButton;
        ElementNode elementNode14 = this.actionItem;
        radioButton2.setChecked(elementNode14 == null || ((StyleElement) elementNode14).visibleBorder);
        this.moveYButton.setChecked(!this.moveYByButton.isChecked());
        RadioButton radioButton3 = this.rotateZByButton;
        ElementNode elementNode15 = this.actionItem;
        radioButton3.setChecked(elementNode15 == null || ((StyleElement) elementNode15).shadow);
        this.rotateZButton.setChecked(!this.rotateZByButton.isChecked());
        RadioButton radioButton4 = this.rotateYByButton;
        ElementNode elementNode16 = this.actionItem;
        radioButton4.setChecked(elementNode16 == null || ((StyleElement) elementNode16).underline);
        this.rotateYButton.setChecked(!this.rotateYByButton.isChecked());
        RadioButton radioButton5 = this.rotateXByButton;
        ElementNode elementNode17 = this.actionItem;
        radioButton5.setChecked(elementNode17 == null || ((StyleElement) elementNode17).italic);
        this.rotateXButton.setChecked(!this.rotateXByButton.isChecked());
        RadioButton radioButton6 = this.scaleXByButton;
        ElementNode elementNode18 = this.actionItem;
        radioButton6.setChecked(elementNode18 == null || ((StyleElement) elementNode18).strikethrough);
        this.scaleXButton.setChecked(!this.scaleXByButton.isChecked());
        RadioButton radioButton7 = this.scaleYByButton;
        ElementNode elementNode19 = this.actionItem;
        radioButton7.setChecked(elementNode19 == null || ((StyleElement) elementNode19).wrap);
        this.scaleYButton.setChecked(!this.scaleYByButton.isChecked());
        // The watcher is attached after alphaView got its initial text, so that setText does not
        // fire it. That matters because the watcher touches the seek bar, which is not bound until
        // further down.
        this.alphaView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the seek bar update when the change came from onProgressChanged, which
                // clears the flag before writing the text.
                if (ActivityAddAnimationAction.this.syncingProgress) {
                    ActivityAddAnimationAction.this.syncingProgress = false;
                    try {
                        // Text 0.5 becomes progress 50. Unparsable text, such as a lone dot, is
                        // swallowed and the seek bar keeps its old position, but the flag is still
                        // restored afterwards.
                        float alpha = Float.valueOf(ActivityAddAnimationAction.this.alphaView.getText().toString()).floatValue() * 100.0f;
                        ActivityAddAnimationAction.this.transparencySeekBar.setProgress((int) alpha);
                    } catch (Exception e) {
                    }
                    ActivityAddAnimationAction.this.syncingProgress = true;
                }
                // Any edit, including one made by moving the seek bar, turns the alpha check box
                // on.
                ActivityAddAnimationAction.this.alphaBox.setChecked(true);
            }
        });
        SeekBar seekBar = (SeekBar) findViewById(R.id.toumingseekbar);
        this.transparencySeekBar = seekBar;
        // Progress 0 to 100 stands for alpha 0.0 to 1.0 in hundredths. Typed alpha above 1 gives
        // progress above the max, which the bar clamps to 100.
        seekBar.setMax(100);
        // Set before the listener is attached, so it does not rewrite alphaView. An alpha of 0.5
        // gives progress 50.
        this.transparencySeekBar.setProgress((int) (alphaF * 100.0f));
        this.transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                if (ActivityAddAnimationAction.this.syncingProgress) {
                    ActivityAddAnimationAction.this.syncingProgress = false;
                    // Progress 25 shows as 0.25 in the text field. Clearing the flag first stops
                    // afterTextChanged from pushing the value back into the bar.
                    ActivityAddAnimationAction.this.alphaView.setText(String.valueOf(progress / 100.0f));
                    ActivityAddAnimationAction.this.syncingProgress = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });
        // The stored alpha state decides the box, after all setup writes to alphaView are done.
        this.alphaBox.setChecked(moveXEnabled);
        CheckBox checkBox = (CheckBox) findViewById(R.id.resetbox);
        this.resetBox = checkBox;
        checkBox.setChecked(moveFYEnabled);
    }

    @Override
    public final boolean fillResultIntent(Intent intent) {
        // With no element chosen, the picker is opened again and the result is refused.
        if (this.elementId == null) {
            selectElement(true);
            return false;
        }
        // The by-flags are written before any parsing, so a parse failure below returns false with
        // some extras already in the intent.
        intent.putExtra("movexby", this.moveXByButton.isChecked());
        intent.putExtra("moveyby", this.moveYByButton.isChecked());
        intent.putExtra("zrotationby", this.rotateZByButton.isChecked());
        intent.putExtra("yrotationby", this.rotateYByButton.isChecked());
        intent.putExtra("xrotationby", this.rotateXByButton.isChecked());
        intent.putExtra("xscaleby", this.scaleXByButton.isChecked());
        intent.putExtra("yscaleby", this.scaleYByButton.isChecked());
        try {
            // A blank field leaves its extra out rather than sending a default. A lone minus sign
            // throws NumberFormatException and makes the method return false.
            if (!androidx.appcompat.app.AppHelpers.isBlank(this.xView)) {
                intent.putExtra("movex", Integer.valueOf(this.xView.getText().toString()));
            }
            if (!androidx.appcompat.app.AppHelpers.isBlank(this.yView)) {
                intent.putExtra("movey", Integer.valueOf(this.yView.getText().toString()));
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // The first checked button among 1 to 6 wins; if none is checked, style 0 is sent.
        int moveStyle = 0;
        if (this.movestyleButton1.isChecked()) {
            moveStyle = 1;
        } else if (this.movestyleButton2.isChecked()) {
            moveStyle = 2;
        } else if (this.movestyleButton3.isChecked()) {
            moveStyle = 3;
        } else if (this.movestyleButton4.isChecked()) {
            moveStyle = 4;
        } else if (this.movestyleButton5.isChecked()) {
            moveStyle = 5;
        } else if (this.movestyleButton6.isChecked()) {
            moveStyle = 6;
        }
        intent.putExtra("movestyle", moveStyle);
        try {
            if (!androidx.appcompat.app.AppHelpers.isBlank(this.zRotationView)) {
                intent.putExtra("zrotation", Float.valueOf(this.zRotationView.getText().toString()));
            }
            if (!androidx.appcompat.app.AppHelpers.isBlank(this.xRotationView)) {
                intent.putExtra("xrotation", Float.valueOf(this.xRotationView.getText().toString()));
            }
            if (!androidx.appcompat.app.AppHelpers.isBlank(this.yRotationView)) {
                intent.putExtra("yrotation", Float.valueOf(this.yRotationView.getText().toString()));
            }
            if (!androidx.appcompat.app.AppHelpers.isBlank(this.scaleXView)) {
                intent.putExtra("scalex", Float.valueOf(this.scaleXView.getText().toString()));
            }
            if (!androidx.appcompat.app.AppHelpers.isBlank(this.scaleYView)) {
                intent.putExtra("scaley", Float.valueOf(this.scaleYView.getText().toString()));
            }
        } catch (NumberFormatException e) {
            return false;
        }
        if (!androidx.appcompat.app.AppHelpers.isBlank(this.alphaView)) {
            // Alpha comes from the seek bar rather than the text, so typed text that failed to
            // parse sends the bar's last value; for example, progress 50 sends 0.5. The extra is
            // still skipped when the text field is blank.
            intent.putExtra("alpha", this.transparencySeekBar.getProgress() / 100.0f);
        }
        intent.putExtra("alphastate", this.alphaBox.isChecked());
        // Parsed outside the try blocks; its key listener lets only digits in.
        if (!androidx.appcompat.app.AppHelpers.isBlank(this.timeView)) {
            intent.putExtra("time", Integer.valueOf(this.timeView.getText().toString()));
        }
        // The reset check box goes out as recover, and returning true tells the caller the intent
        // is complete.
        intent.putExtra("recover", this.resetBox.isChecked());
        return true;
    }

    /**
     * Converted text is ignored here, so no field on this screen is updated from it.
     */
    @Override
    public final void onTextConverted(String text) {
    }
}
