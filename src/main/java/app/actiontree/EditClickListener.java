/*
 * Handles the edit button: it closes the row menu and starts an editor screen chosen by the type
 * of the row's action. The project file name, the action's uuid and its path go along as intent
 * extras. Each branch uses a different request code with
 * ActivityLauncher.startActivityForResultThrottled, and the codes run from 2001 to 2021 with gaps.
 */
package app.actiontree;

import android.content.Intent;
import android.view.View;

import app.dialog.ActivityLauncher;
import app.video.ui.VideoSourceTask;

import com.ixnelor.android.obdetia.action.ActivityAddAnimationAction;
import com.ixnelor.android.obdetia.action.ActivityAddAudioAction;
import com.ixnelor.android.obdetia.action.ActivityAddClipAnimationAction;
import com.ixnelor.android.obdetia.action.ActivityAddElementSetAction;
import com.ixnelor.android.obdetia.action.ActivityAddGifAction;
import com.ixnelor.android.obdetia.action.ActivityAddImageAction;
import com.ixnelor.android.obdetia.action.ActivityAddMicAction;
import com.ixnelor.android.obdetia.action.ActivityAddRoleAction;
import com.ixnelor.android.obdetia.action.ActivityAddTextAction;
import com.ixnelor.android.obdetia.action.ActivityAddVideoAction;
import com.ixnelor.android.obdetia.action.ActivityAddVideoCtlAction;
import com.ixnelor.android.obdetia.action.ActivityAddWebAction;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class EditClickListener implements View.OnClickListener {
    public final ActionMenu menu;

    public EditClickListener(ActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        // The menu is dismissed before the cast, so it closes even if the cast or a later step
        // throws.
        menu.dismiss();
        VideoSourceTask task = (VideoSourceTask) menu;
        ActivityVideo activity = task.video;
        ElementNode action = task.source.action;
        // Extras under the keys filename, actionid and indexname carry the project file name, the
        // action's uuid and its getPath() value.
        Intent intent = new Intent();
        intent.putExtra("filename", activity.project.fileName);
        intent.putExtra("actionid", action.uuid);
        intent.putExtra("indexname", action.getPath());
        // open the editor matching the action type
        if (action instanceof TextAction) {
            intent.setClass(activity, ActivityAddTextAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2001);
        } else if (action instanceof MultiValueElement) {
            intent.setClass(activity, ActivityAddImageAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2002);
        } else if (action instanceof StringElement) {
            intent.setClass(activity, ActivityAddRoleAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2004);
        } else if (action instanceof VideoAction) {
            intent.setClass(activity, ActivityAddVideoAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2013);
        } else if (action instanceof ImageElement) {
            intent.setClass(activity, ActivityAddGifAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2009);
        } else if (action.getClass().equals(AudioAction.class)) {
            intent.setClass(activity, ActivityAddAudioAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2005);
        } else if (action instanceof StyleElement) {
            intent.setClass(activity, ActivityAddAnimationAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2006);
        } else if (action instanceof PathAction) {
            intent.setClass(activity, ActivityAddElementSetAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2014);
        } else if (action instanceof WebLinkElement) {
            intent.setClass(activity, ActivityAddWebAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2017);
        } else if (action instanceof SpacerElement) {
            intent.setClass(activity, ActivityAddClipAnimationAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2018);
        } else if (action instanceof Mp3Element) {
            intent.setClass(activity, ActivityAddMicAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2020);
        } else if (action instanceof VideoClipAction) {
            intent.setClass(activity, ActivityAddVideoCtlAction.class);
            ActivityLauncher.startActivityForResultThrottled(activity, intent, 2021);
        }
    }
}
