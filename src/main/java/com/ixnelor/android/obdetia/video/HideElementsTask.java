/*
 * Hides a video element on whichever thread runs this task. It casts the arguments' target to a
 * VideoElementView, makes both of its textures invisible, and clears the drawables of its
 * foreground and background views.
 */
package com.ixnelor.android.obdetia.video;

import android.graphics.Color;
import android.view.View;

import com.ixnelor.android.obdetia.element.VideoElementView;

public final class HideElementsTask implements Runnable {

	/** 包含待隐藏视频控件的参数 */
	public final VideoView.ActionArgs element;

	public HideElementsTask(VideoView.ActionArgs element) {
		super();
		this.element = element;
	}

	@Override
	public final void run() {
		VideoElementView view = (VideoElementView)element.target;
		view.firstTexture.setVisibility(View.INVISIBLE);
		view.secondTexture.setVisibility(View.INVISIBLE);
		view.foregroundView.setBackground(null);
		view.backgroundView.setBackgroundColor(Color.TRANSPARENT);
		view.backgroundView.setBackground(null);
	}

}
