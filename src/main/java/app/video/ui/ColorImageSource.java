/*
 * Concrete ColorSelectMenuPopup holding the activity and current colour value that both of its
 * button listeners read after casting their menu to this class.
 */
package app.video.ui;

import com.ixnelor.android.obdetia.element.ActivityAddVideoEle;
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;

public final class ColorImageSource extends ColorSelectMenuPopup {
    public final ActivitySelectColorImage activity;
    public final String colorValue;

    /**
     * owner becomes the activity that starts the pickers, while addVideoEle only builds the
     * popup's views.
     */
    public ColorImageSource(ActivityAddVideoEle owner, ActivityAddVideoEle addVideoEle, String value) {
        super(addVideoEle);
        this.activity=owner;
        this.colorValue=value;
    }
}
