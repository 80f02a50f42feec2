/*
 * Edits an action that points at another action. The user first picks an element, which is cast to
 * a VideoProject, and then picks one of its parent project's actions. The chosen action's id is
 * kept in actionId2, and its path is shown in actionNameView. When editing an existing item,
 * setupViews restores the id from the StringElement's label2. startSelectAction opens
 * ActivitySelectAction with request code 8879, or 88791 when the pick should be followed by
 * submitting. onActivityResult then shows the path and, for 88791, calls submitResult.
 * fillResultIntent returns false until both an element and an action are chosen, then puts the id
 * under "subactionid".
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.actiontree.StringElement;
import app.dialog.ActivityLauncher;
import app.dialog.OkDialog;
import app.dialog.TouchFadeListener;
import app.element.edit.ElementItem;
import app.video.ui.VideoProject;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;

public class ActivityAddRoleAction extends ActivityAddAction {
    /**
     * Id of the chosen sub-action. It stays null until one is picked or restored from the edited
     * item, and fillResultIntent will not complete while it is null.
     */
    public String actionId2;
    public TextView actionNameView;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        // Both codes come from startSelectAction. 88791 is used only when the pick was started
        // from fillResultIntent's prompt, so that result is submitted right after the label
        // updates.
        switch (requestCode) {
            case 8879:
            case 88791:
                actionId2 = data.getStringExtra("actionid");
                // A result without an action id leaves the previous choice and its label
                // unchanged.
                if (actionId2 == null)
                    break;
                ElementItem elementItem = actionFile.findElement(elementId);
                // The selected element is assumed to be a VideoProject, and the action is looked
                // up in that project's parent.
                VideoProject videoProject = (VideoProject) elementItem;
                String name = videoProject.getParentProject().findActionById(actionId2).getPath();
                actionNameView.setText(name);

                if (requestCode == 88791 /* select and submit */)
                    submitResult();
                break;
        }
    }

    @Override
    public final Intent createSelectIntent() {
        Intent intent = new Intent(this, ActivitySelectElement.class);
        intent.putExtra("type", 3);
        return intent;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_addroleaction;
    }

    @Override
    public final void setupViews() {
        super.setupViews();

        actionNameView = (TextView) findViewById(R.id.actionnameview);

        if (elementId != null) {
            ElementItem elementItem = actionFile.findElement(elementId);
            // Only an existing item can carry a previous sub-action id, which is stored in its
            // label2.
            if (actionItem != null) {
                actionId2 = ((StringElement) actionItem).label2;
                if (actionId2 != null) {
                    VideoProject dep = (VideoProject)elementItem;
                    String name = dep.getParentProject().findActionById(actionId2).getPath();
                    actionNameView.setText(name);
                }
            }
        }

        View selectButton = findViewById(R.id.selectactiontext);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false, so a pick made from this button only updates the label and does
                // not submit.
                startSelectAction(false);
            }
        });
        selectButton.setOnTouchListener(new TouchFadeListener(selectButton));
    }

    @Override
    public final boolean fillResultIntent(Intent resultIntent) {
        // The element is checked first because the action list is read from the element's project.
        if (elementId == null) {
            selectElement(true);
            return false;
        }
        if (actionId2 == null) {
            new OkDialog(this, getResources().getString(R.string.weixuanzeaction)) {
                @Override
                public void onOk() {
                    startSelectAction(true);
                }
            }.show();
            return false;
        }
        resultIntent.putExtra("subactionid", actionId2);
        return true;
    }

    @Override
    public final void onTextConverted(String text) {
    }

    public final void startSelectAction(boolean continueAfterSelect) {
        // 先检查element是否已填
        if (elementId == null) {
            new OkDialog(this, getResources().getString(R.string.weixuanzeelement)) {
                @Override
                public void onOk() {
                    selectElement(false);
                }
            }.show();
            return;
        }

        Intent intent = new Intent(this, ActivitySelectAction.class);
        VideoProject videoProject = (VideoProject) actionFile.findElement(elementId);
        intent.putExtra("filename", videoProject.getParentProject().fileName);
        // Passes the current id, which may be null, together with the parent project's file name.
        intent.putExtra("actionid", actionId2);
        ActivityLauncher.startActivityForResultThrottled(this, intent, continueAfterSelect ? 88791 : 8879);
    }
}
