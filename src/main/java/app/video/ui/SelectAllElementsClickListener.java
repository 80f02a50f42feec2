/*
 * Click handler that checks or unchecks every element in the adapter and uses the select button's
 * label as the toggle state. When the label equals R.string.quanxuan, all items are checked and
 * the label becomes R.string.quanbuxuan. Any other label unchecks all items and restores
 * R.string.quanxuan. The count and the list are refreshed afterwards.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class SelectAllElementsClickListener implements View.OnClickListener {

    public final ActivityVideo video;

    public SelectAllElementsClickListener(ActivityVideo activity) {
        video = activity;
    }

    @Override
    public void onClick(View v) {
        String text = video.selectButton.getText().toString();

        if (text.equals(video.getResources().getString(R.string.quanxuan))) {
            video.selectButton.setText(video.getResources().getString(R.string.quanbuxuan));
            video.elementAdapter.checkAll(true);
        } else {
            video.selectButton.setText(video.getResources().getString(R.string.quanxuan));
            video.elementAdapter.checkAll(false);
        }

        video.updateSelectedCount(video.elementAdapter.getCheckedItems().length);
        video.elementAdapter.notifyDataSetChanged();
    }
}
