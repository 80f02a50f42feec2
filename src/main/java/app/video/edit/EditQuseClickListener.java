/*
 * Opens ActivityPaintEditQuse on click, passing the current video model's fileName under the
 * "file" extra.
 */
package app.video.edit;

import android.content.Intent;
import android.view.View;

import app.dialog.ActivityLauncher;

import com.ixnelor.android.editor.paint.ActivityPaintEditQuse;

public final class EditQuseClickListener implements View.OnClickListener {
    public final VideoSettingsDialog settingsView;

    public EditQuseClickListener(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.settingsView.activity, ActivityPaintEditQuse.class);
        intent.putExtra("file", this.settingsView.videoView.getModel().fileName);
        // Request code 655111 differs from the 655112 used by EditZuobiaoClickListener, so the
        // results of the two launches can be told apart.
        ActivityLauncher.startActivityForResultThrottled(this.settingsView.activity, intent, 655111);
    }
}
