/*
 * Screen for adding or editing a web-link action, with a URL field and a digits-only duration
 * field. The fields start from the edited WebLinkElement, or from fixed defaults when actionItem
 * is null. On confirm, fillResultIntent writes both values under "url" and "time", but only once
 * an element id is set. Element selection is launched with a type extra of 55.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;

import app.actiontree.WebLinkElement;

public class ActivityAddWebAction extends ActivityAddAction {

    public EditText urlEditView;
    public EditText timeEditView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_addwebaction;
    }

    @Override
    public final void onTextConverted(String convertText) {
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        urlEditView = (EditText) findViewById(R.id.texteditview);
        // A null actionItem means a new action, so a default address is shown; otherwise the item
        // is cast to WebLinkElement.
        urlEditView.setText(actionItem == null ? "baidu.com" : ((WebLinkElement)actionItem).url);
        timeEditView = (EditText) findViewById(R.id.timeview);
        timeEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only digit keys are accepted, so the field holds a non-negative number or is empty.
        timeEditView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        int time = actionItem == null ? 10000 : ((WebLinkElement)actionItem).length;
        timeEditView.setText(String.valueOf(time));
    }

    @Override
    public final Intent createSelectIntent() {
        Intent i = new Intent(this, ActivitySelectElement.class);
        i.putExtra("type", 55);
        return i;
    }

    @Override
    public final boolean fillResultIntent(Intent intent) {
        // With no element chosen, selectElement(true) is called and false is returned instead of
        // filling the intent.
        if (elementId == null) {
            selectElement(true);
            return false;
        }

        intent.putExtra("url", urlEditView.getText().toString());
        int time = 0;
        // An empty field, or a value beyond int range such as 99999999999, makes Integer.valueOf
        // throw and leaves time at 0.
        try {
            time = Integer.valueOf(timeEditView.getText().toString());
        } catch (Exception e) {
        }
        intent.putExtra("time", time);
        return true;
    }
}
