/*
 * Groups a name label, preview image, check box and effect instance under one object.
 */
package com.ixnelor.android.obdetia.effect;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ForegroundEffectHolder {
    public TextView mFileName;
    public IForegroundEffect mEffect;
    public ImageView mImageView;
    public CheckBox mCheckBox;
}
