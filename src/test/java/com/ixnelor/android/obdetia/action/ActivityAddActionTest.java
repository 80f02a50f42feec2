package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.effect.ForegroundEffectBaseImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.ElementNode;
import app.dialog.ActivityLauncher;

/** The action editors' common fields (on the animation action, the one whose layout offers effects): a built-in effect picked in the effect list, its speed (held to 0.1..8) and the delay are saved with the action. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddActionTest {

    @Test
    public void aPickedEffectItsSpeedAndTheDelayAreSaved() {
        ActionEditorFlow flow = new ActionEditorFlow();
        ForegroundEffectBaseImpl.needLoadNetEffect(flow.project); // the built-in effects are loaded before the project editor opens
        ActivityAddAnimationAction editor = flow.open(R.id.addanimactionbutton, ActivityAddAnimationAction.class);
        flow.pick(editor);
        ActivityLauncher.lastLaunchTimes.clear();
        editor.findViewById(R.id.effectbutton).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("filename", "ForegroundEffect0001.zip"));
        editor.effectSpeedText.setText("20");
        editor.delayView.setText("700");

        ElementNode saved = flow.ok(editor);

        assertEquals("ForegroundEffect0001", saved.label);
        assertEquals(8f, saved.alpha, 0f);
        assertEquals(700, saved.offset);
    }
}
