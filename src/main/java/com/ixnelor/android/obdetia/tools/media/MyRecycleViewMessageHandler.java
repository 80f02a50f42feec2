/*
 * Handles the frame loader's messages on the handler's thread: it takes the FrameHolder from
 * msg.obj and shows its bitmap, leaving the image view unchanged when no bitmap was extracted.
 */
package com.ixnelor.android.obdetia.tools.media;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * @do com.ixnelor.android.obdetia.tools.media.MyRecycleViewMessageHandler
 **/
public final class MyRecycleViewMessageHandler implements Handler.Callback {
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        MyRecycleView.FrameHolder holder = (MyRecycleView.FrameHolder) msg.obj;
        if (holder.bitmap != null) {
            holder.imageView.setImageBitmap(holder.bitmap);
        }
        return false;
    }
}
