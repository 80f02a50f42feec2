/*
 * Builds the popup listing the kinds of action that can be added under an element: it inflates
 * menu_action_add into a window whose height wraps its content. Each of its twelve rows gets a
 * click listener built from this menu and the element, plus a TouchFadeListener for press
 * feedback. The row listeners shown cast the menu to VideoTaskWrapper and pass outer.video to an
 * ActivityVideo editor starter, so the concrete subclass must be VideoTaskWrapper, which is how
 * AddActionClickListener creates it.
 */
package app.actiontree;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.core.MainApplication;
import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public abstract class AddActionMenu extends PopupWindow {
    public AddActionMenu(ActivityVideo context, final ElementNode m) {
        final View contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.menu_action_add, null);

        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(contentView);

        // The width is 120 dp when MainApplication.isChineseRegion() is true and 150 dp otherwise,
        // and either value is converted with DisplayUtils.dpToPx.
        float f = MainApplication.isChineseRegion() ? 120F : 150F;
        setWidth(DisplayUtils.dpToPx(context, f));

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable lets the window take key input such as back, and outside-touchable lets
        // a touch outside it close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A transparent background (color 0) leaves only the layout visible and gives the window
        // the non-null background a PopupWindow needs for outside-touch dismissal on older
        // releases.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);


        // Each row is paired with its listener by view id, so the order of these calls has no
        // effect on the menu's layout.
        View addTextView = contentView.findViewById(R.id.addtextaction);
        addTextView.setOnClickListener(new VideoEditClickListener(this, m));
        addTextView.setOnTouchListener(new TouchFadeListener(addTextView));
        View addImageView = contentView.findViewById(R.id.addimageaction);
        addImageView.setOnClickListener(new AddImageClickListener(this, m));
        addImageView.setOnTouchListener(new TouchFadeListener(addImageView));
        View addGifView = contentView.findViewById(R.id.addgifaction);
        addGifView.setOnClickListener(new AddGifClickListener(this, m));
        addGifView.setOnTouchListener(new TouchFadeListener(addGifView));
        View addAnimationView = contentView.findViewById(R.id.addanimaction);
        addAnimationView.setOnClickListener(new AddAnimationClickListener(this, m));
        addAnimationView.setOnTouchListener(new TouchFadeListener(addAnimationView));
        View addClipAnimationView = contentView.findViewById(R.id.addclipanimaction);
        addClipAnimationView.setOnClickListener(new AddClipAnimationClickListener(this, m));
        addClipAnimationView.setOnTouchListener(new TouchFadeListener(addClipAnimationView));
        View addElementSetAction = contentView.findViewById(R.id.addsetaction);
        addElementSetAction.setOnClickListener(new AddElementSetClickListener(this, m));
        addElementSetAction.setOnTouchListener(new TouchFadeListener(addElementSetAction));
        View addRoleView = contentView.findViewById(R.id.addroleaction);
        addRoleView.setOnClickListener(new AddRoleClickListener(this, m));
        addRoleView.setOnTouchListener(new TouchFadeListener(addRoleView));
        View addAudioView = contentView.findViewById(R.id.addaudioaction);
        addAudioView.setOnClickListener(new AddAudioClickListener(this, m));
        addAudioView.setOnTouchListener(new TouchFadeListener(addAudioView));
        View addVideoView = contentView.findViewById(R.id.addvideoaction);
        addVideoView.setOnClickListener(new AddVideoClickListener(this, m));
        addVideoView.setOnTouchListener(new TouchFadeListener(addVideoView));
        // The web, mic and video-control rows use VideoOpenClickListener, VideoExportClickListener
        // and VideoShareClickListener respectively, each built with this menu and m like the rows
        // above.
        View addWebView = contentView.findViewById(R.id.addwebaction);
        addWebView.setOnClickListener(new VideoOpenClickListener(this, m));
        addWebView.setOnTouchListener(new TouchFadeListener(addWebView));
        View addMicView = contentView.findViewById(R.id.addmicaction);
        addMicView.setOnClickListener(new VideoExportClickListener(this, m));
        addMicView.setOnTouchListener(new TouchFadeListener(addMicView));
        View addVideoCtlView = contentView.findViewById(R.id.addvideoctlaction);
        addVideoCtlView.setOnClickListener(new VideoShareClickListener(this, m));
        addVideoCtlView.setOnTouchListener(new TouchFadeListener(addVideoCtlView));
    }

}
