/*
 * Edits a role element, which embeds another video project from the library. onCreate shows the
 * referenced project's thumbnail. It hides the select button when a project action other than a
 * spacer or style points at this element's text. Otherwise the button opens ActivitySelectRole
 * with request code 1001, and onActivityResult takes the chosen project unless VideoLibrary
 * reports a mutual reference, in which case a dialog refuses it. applyResult demands a selection
 * and returns its file name.
 */
package com.ixnelor.android.obdetia.element;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivitySelectRole;

import app.actiontree.ElementNode;
import app.actiontree.SpacerElement;
import app.actiontree.StyleElement;

import app.dialog.ActivityLauncher;
import app.dialog.TouchFadeListener;

import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

public class ActivityAddRole extends ActivityAddElement {
    public ImageView imageView;
    /**
     * The project currently chosen as the role; null until one is loaded or picked.
     */
    public VideoProject selectedRole;

    @Override
    public final View findClipImageView() {
        return findViewById(R.id.imageview);
    }

    @Override
    public final String getElementName() {
        return getResources().getString(R.string.jueselabel);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_addrole;
    }

    @Override
    public final void loadElement() {
        element = new VideoProject(project);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = (ImageView)findViewById(R.id.imageview);
        View selectVideoButton = (View)findViewById(R.id.selectvideobutton);
        /* load the initial video */
        selectedRole = ((VideoProject)element).getParentProject();
        // The parent project of the element becomes the initial selection; when there is none, the
        // preview stays empty and the button stays visible.
        if (selectedRole != null) {
            imageView.setImageBitmap(selectedRole.getBitmap(true));
            /* hide the button when a node of the project refers to this element */
            boolean usedElsewhere = false;
            // Spacer and style nodes are skipped; any other node whose resourceKey equals the
            // element's text counts as a use and stops the scan.
            for (ElementNode node : project.getActions()) {
                if (!(node instanceof SpacerElement) && !(node instanceof StyleElement)
                        && node.resourceKey != null && node.resourceKey.equals(element.text)) {
                    usedElsewhere = true;
                    break;
                }
            }
            if (usedElsewhere) {
                selectVideoButton.setVisibility(View.INVISIBLE);
            }
        }

        selectVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAddRole.this, ActivitySelectRole.class);
                if (selectedRole != null) {
                    // rolename carries the current choice and excludename the file name of the
                    // project being edited.
                    intent.putExtra("rolename", selectedRole.fileName);
                }
                intent.putExtra("excludename", project.fileName);
                // Launched through the throttled helper with request code 1001, which
                // onActivityResult checks for.
                ActivityLauncher.startActivityForResultThrottled(ActivityAddRole.this, intent, 1001);
            }
        });
        selectVideoButton.setOnTouchListener(new TouchFadeListener(selectVideoButton));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            String filename = data.getStringExtra("filename");
            if (filename != null) {
                VideoProject newProject = VideoLibrary.getVideo(filename);
                boolean usedElsewhere = VideoLibrary.isReferenced(project, newProject);
                // A project that references back to this one is refused with a dialog and the
                // previous selection is kept.
                if (usedElsewhere) {
                    new CannotApplyDialog(this, getResources().getString(R.string.bunengxianghuyinyong)).show();
                } else {
                    selectedRole = newProject;
                    imageView.setImageBitmap(selectedRole.getBitmap(true));
                    ((VideoProject) element).color = filename;
                    // With original ratio checked, syncHeight re-derives the height after the
                    // element's file name is updated.
                    if (originalRatioBox.isChecked()) {
                        syncHeight();
                    }
                }
            }
        }
    }

    @Override
    public final boolean applyResult(Intent intent) {
        try {
            // Applying without a chosen role shows a dialog and rejects the result.
            if (selectedRole == null) {
                new NoRoleDialog(this, getResources().getString(R.string.weixuanzerole)).show();
                return false;
            }
            intent.putExtra("file", selectedRole.fileName);
            // The result always carries the selected file name, with fullshow set to false.
            intent.putExtra("fullshow", false);
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final void prepareClipIntent(Intent intent) {
        super.prepareClipIntent(intent);
        // The clip screen receives the selected project's file name only when a role is chosen.
        if(selectedRole !=null){
            intent.putExtra("video", selectedRole.fileName);
        }
    }
}
