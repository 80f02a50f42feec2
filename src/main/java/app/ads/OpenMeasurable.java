/*
 * Exposes the view, of type V, that measurement code should observe.
 */
package app.ads;

import android.view.View;

public interface OpenMeasurable<V extends View> {
    V getOpenMeasureView();
}
