/*
 * Turns drags on the attached view into scrolling of one of two scroll views. Each move step
 * scrolls only the horizontal view or only the vertical view, whichever axis moved more in that
 * step.
 */
package app.video.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.ixnelor.android.obdetia.video.MyHScrollView;
import com.ixnelor.android.obdetia.video.MyVScrollView;

// 按滑动方向滚动水平或垂直视图
public final class SyncScrollTouchListener implements View.OnTouchListener {
    public HorizontalScrollView hScroll;
    public ScrollView vScroll;
    public float lastX;
    public float lastY;
    public float dx, dy;


    public SyncScrollTouchListener(MyHScrollView hScrollView, MyVScrollView vScrollView) {
        hScroll = hScrollView;
        vScroll = vScrollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dx = 0;
                dy = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                // Deltas are measured per event, not from the start of the gesture; ties,
                // including no movement at all, go to the vertical view.
                dx = currentX - lastX;
                dy = currentY - lastY;
                lastX = currentX;
                lastY = currentY;
                if (Math.abs(dx) > Math.abs(dy)) {
                    int scrollX = hScroll.getScrollX();
                    // Subtracting the delta moves the content with the finger: going from x 100 to
                    // 130 lowers scrollX by 30. The int cast drops fractions, so steps under one
                    // pixel scroll nothing.
                    hScroll.setScrollX(scrollX - (int) dx);
                } else {
                    int scrollY = vScroll.getScrollY();
                    vScroll.setScrollY(scrollY - (int) dy);
                }
                break;
        }
        return true;
    }
}
