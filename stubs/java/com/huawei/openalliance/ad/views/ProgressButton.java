// Stand-in for the HMS ads SDK's download button com.huawei.openalliance.ad.views.ProgressButton (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.Button;

/**
 * The ad's download button; with a fixed width it keeps its width whatever its text.
 */
public class ProgressButton extends Button {
    public boolean fixedWidth;

    public ProgressButton(Context context) {
        super(context);
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }
}
