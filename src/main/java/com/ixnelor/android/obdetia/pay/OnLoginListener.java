/*
 * Base activity whose handler, built in the final onCreate, shows or hides one non-cancelable
 * spinner dialog when a message arrives. Subclasses post messages to handler. The progressDialog
 * field holds the dialog now on screen, so a new show request cancels it first. handler stays null
 * until onCreate has run.
 */
package com.ixnelor.android.obdetia.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixnelor.android.obdetia.R;

public abstract class OnLoginListener extends Activity
{
	public ProgressDialog progressDialog;
	public Handler handler;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(new Handler.Callback(){
            @Override
            public boolean handleMessage(Message message)
            {
                // 101 shows the busy dialog, 102 hides it
                if (message.arg1 == 101)
				{
					// Cancelling the old dialog first keeps at most one spinner on screen.
					if (progressDialog != null)
						progressDialog.cancel();

					progressDialog = new LoginProgressDialog(OnLoginListener.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage(getResources().getString(R.string.chulizhong));
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
				else if (message.arg1 == 102)
				{
					 if (progressDialog != null)
						  progressDialog.cancel();
				}
				// Returning false lets the Handler also pass the message to its own handleMessage.
				return false;
            }
        });
    }
}
