/*
 * Two callbacks, onSuofang and onSuofangEnd, each given the ElementItem involved.
 */
package com.ixnelor.android.obdetia.effect;

import app.element.edit.ElementItem;

public interface OnSuofangListener {
    void onSuofang(ElementItem ctr);
    void onSuofangEnd(ElementItem ctr);
}
