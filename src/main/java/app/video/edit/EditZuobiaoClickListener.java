/*
 * Opens ActivityPaintEditZuobiao on click, passing the current video model's fileName under the
 * "file" extra.
 */
package app.video.edit;

import android.content.Intent;
import android.view.View;

import app.dialog.ActivityLauncher;

import com.ixnelor.android.editor.paint.ActivityPaintEditZuobiao;

public final class EditZuobiaoClickListener implements View.OnClickListener {
    public final VideoSettingsDialog settingsView;

    public EditZuobiaoClickListener(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.settingsView.activity, ActivityPaintEditZuobiao.class);
        intent.putExtra("file", this.settingsView.videoView.getModel().fileName);
        // Request code 655112 is one above EditQuseClickListener's 655111, so a result handler can
        // tell which of the two editors returned.
        ActivityLauncher.startActivityForResultThrottled(this.settingsView.activity, intent, 655112);
    }
}
