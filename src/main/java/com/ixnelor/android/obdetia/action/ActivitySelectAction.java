/*
 * Lets the user pick one action from a project's action tree and returns its id. onCreate loads
 * the project named by the "filename" extra and expands its action tree in a SelectActionAdapter.
 * It also marks the action whose id came in the "actionid" extra. Tapping a row moves the single
 * check to that row. OK returns the selected action's uuid under "actionid" with result code -1,
 * which is RESULT_OK, and Cancel finishes without setting a result. The list is made wider than
 * the screen so deep rows fit.
 */
package com.ixnelor.android.obdetia.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.actiontree.ActionTreeViewHolder;
import app.actiontree.ElementNode;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

public class ActivitySelectAction extends Activity {

    public SelectActionAdapter actionAdapter;
    public ListView actionList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_action);
        TextView okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected OK does nothing, as in ActivitySelectElement.
                if (actionAdapter.getSelected() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("actionid", actionAdapter.getSelected().uuid);
                // -1 is Activity.RESULT_OK, so the caller reads the id as a successful pick.
                ActivitySelectAction.this.setResult(-1, intent);
                ActivitySelectAction.this.finish();
            }

        });
        TextView cancelButton = (TextView) findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivitySelectAction.this.finish();
            }

        });

        String currentActionId = getIntent().getStringExtra("actionid");
        String filename = getIntent().getStringExtra("filename");
        VideoProject proj = VideoLibrary.getVideo(filename);
        actionList = (ListView)findViewById(R.id.actionlist);
        actionList.setOnItemClickListener(new ActionItemClickListener());
        // The tree is expanded and the current action selected before the adapter is attached, so
        // the first layout already shows them.
        actionAdapter = new SelectActionAdapter(this, proj);
        actionAdapter.expandGroup(proj.actionManager, true);
        actionAdapter.selectItem(proj.findActionById(currentActionId));
        actionList.setAdapter(actionAdapter);

        // 列表宽度按屏幕宽度和最深的缩进动态设定
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width is 1.5 times the screen width plus the largest getZ() among all descendants. For
        // example, a 1080-pixel screen whose deepest node has z 300 gives 1620 + 300 = 1920.
        int listW = (int)(dm.widthPixels * 1.5);
        ViewGroup.LayoutParams params = actionList.getLayoutParams();
        int max = 0;
        for (ElementNode node : proj.actionManager.getDescendants()) {
            if (node.getZ() > max) max = node.getZ();
        }
        listW += max;
        // Layout params are set again only when the width changes, which avoids a needless layout
        // pass.
        if (params.width != listW) {
            params.width = listW;
            actionList.setLayoutParams(params);
        }
    }

    /**
     * After each tap, checkedItems holds only the tapped row's holder. The previously checked row,
     * if any, is unchecked first.
     */
    public final class ActionItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row view carries its ActionTreeViewHolder as its tag, and the holder gives the
            // action behind the row.
            ActionTreeViewHolder viewHolder = (ActionTreeViewHolder) view.getTag();
            if (!actionAdapter.checkedItems.isEmpty())
                actionAdapter.setItemChecked((ActionTreeViewHolder) actionAdapter.checkedItems.get(0), false);
            actionAdapter.selectItem(viewHolder.action);
            actionAdapter.setItemChecked(viewHolder, true);
            actionAdapter.checkedItems.clear();
            actionAdapter.checkedItems.add(viewHolder);
        }

    }

}
