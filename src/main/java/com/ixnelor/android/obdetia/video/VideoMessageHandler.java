/*
 * Applies queued actions to element views on the handler's thread. The value of message.arg1 picks
 * the branch. For code 117, message.obj is an EffectRelativeLayout; for every other code it is a
 * VideoView.ActionArgs that names the target view, the action and any data. Before the branch
 * runs, the target is made visible. Afterwards, the action and its callback are recorded on the
 * target, and the owning VideoView is shown. Branches for videos, GIFs and style animations also
 * add the target to the videoViews, imageViews or animatingViews lists of the shared VideoView,
 * and completion listeners report back to that VideoView.
 */
package com.ixnelor.android.obdetia.video;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import app.element.edit.ClipHolder;
import app.element.edit.ClipPathGenerator;

import com.ixnelor.android.obdetia.element.EffectRelativeLayout;
import com.ixnelor.android.obdetia.element.ImageElementView;
import com.ixnelor.android.obdetia.element.TextElementView;
import com.ixnelor.android.obdetia.element.VideoElementView;
import com.ixnelor.android.obdetia.element.WebElementView;

import java.util.ArrayList;
import java.util.Set;

import app.video.ui.OnCompleteListener;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import app.actiontree.ImageElement;
import app.actiontree.PathAction;
import app.actiontree.StyleElement;
import app.actiontree.VideoAction;
import app.actiontree.WebLinkElement;

import pl.droidsonroids.gif.AnimationListener;

/**
 * All work runs in handleMessage, so each message is handled in full before the next one on this
 * handler's looper.
 */
public final class VideoMessageHandler extends Handler {

	/** 视频控件组件 */
	public final VideoView videoView;

	public VideoMessageHandler(VideoView videoView) {
		super();
		this.videoView = videoView;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public final void handleMessage(Message message) {
		// Code 117 carries a bare layout rather than ActionArgs, so it returns before the cast
		// below and writes no record.
		if (message.arg1 == 117) {
			EffectRelativeLayout self = (EffectRelativeLayout) message.obj;
			self.setShown(false);
			return;
		}
		final VideoView.ActionArgs args = (VideoView.ActionArgs) message.obj;
		if (args != null && args.target != null) {
			// The target is shown again when it is hidden or when ensureVisible returns true. Code
			// 115 is left out because it sets its own shown state later from enabled2.
			boolean focus = videoView.ensureVisible(args.target);
			if (message.arg1 != 115 &&
					(args.target.getVisibility() != View.VISIBLE || focus)) {
				args.target.setShown(true);
			}
		}
		if (message.arg1 == 111) {
			// 修改页面文本
			if (args.action != null && args.action.label != null &&
					!args.action.label.trim().isEmpty()) {
				// 设置背景画中画效果
				((TextElementView)args.target).postBitmap(
						args.action.alpha, null, null, args.action.label);
				((TextElementView)args.target).setText((String)args.data);
			} else {
				((TextElementView)args.target).setText((String)args.data);
			}
		}
		// The page load ends by calling onActionFinished with the action and its callback, so that
		// step runs only when the web view fires the completion listener. The label check only
		// decides whether a picture-in-picture bitmap is posted first.
		if (message.arg1 == 118) {
			// 修改网页地址
			if (args.action.label != null &&
					!args.action.label.trim().isEmpty()) {
				// 设置背景画中画效果
				((WebElementView)args.target).postBitmap(
						args.action.alpha, null, null, args.action.label);
				((WebElementView)args.target).loadPage(
						((WebLinkElement)args.action).url, args.action.length,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public final void onCompletion(MediaPlayer mp) {
								videoView.onActionFinished(args.action, args.callback);
							}
						});
			} else {
				((WebElementView)args.target).loadPage(
						((WebLinkElement)args.action).url, args.action.length,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public final void onCompletion(MediaPlayer mp) {
								videoView.onActionFinished(args.action, args.callback);
							}
						});
			}
		} else if (message.arg1 == 115) {
			// Each non-null PathAction field overrides one view property, and null fields leave
			// that property unchanged.
			PathAction pathAction = (PathAction)args.action;
			// A visible path action locks the element and turns off focus and clicks on the
			// target, and a hidden one turns them back on.
			args.element.locked = pathAction.visible;
			args.target.setFocusable(!pathAction.visible);
			args.target.setClickable(!pathAction.visible);
			args.target.setFocusableInTouchMode(!pathAction.visible);
			if (pathAction.mode != null)
				args.target.setClip(pathAction.toShapeElement());
			if (pathAction.fillColor != null || pathAction.strokeColor != null ||
					pathAction.shadowColor != null || pathAction.glowColor != null) {
				// The parent layout must supply RelativeLayout.LayoutParams, and every change
				// below is applied at once by setLayoutParams.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
						args.target.getLayoutParams();
				// Translation is reset so that the margin alone places the view. For example,
				// fillColor 100 with videoView.scaleX 0.5 and view scaleX 1 gives leftMargin 50.
				if (pathAction.fillColor != null) {
					args.target.setTranslationX(0);
					lp.leftMargin = (int)(pathAction.fillColor *
							videoView.scaleX * args.target.getScaleX());
					args.target.getElement().width = pathAction.fillColor;
				}
				if (pathAction.strokeColor != null) {
					args.target.setTranslationY(0);
					lp.topMargin = (int)(pathAction.strokeColor *
							videoView.scaleY * args.target.getScaleY());
					args.target.getElement().height = pathAction.strokeColor;
				}
				// Scale is reset to 1 first, so getScaleX() on the next line reads 1. With
				// shadowColor 200 and scaleX 0.5, the width is 100. With offsetX 50, the pivot is
				// 200 * 50 / 100 * 0.5 = 50.
				if (pathAction.shadowColor != null) {
					args.target.setScaleX(1f);
					lp.width = (int)(pathAction.shadowColor * videoView.scaleX * args.target.getScaleX());
					args.target.getElement().pivotX = pathAction.shadowColor;
					float pivX = args.target.getElement().pivotX * args.target.getElement().offsetX /
							100 * videoView.scaleX;
					args.target.setPivotX(pivX * args.target.getScaleX());
				}
				if (pathAction.glowColor != null) {
					args.target.setScaleY(1f);
					lp.height = (int)(pathAction.glowColor * videoView.scaleY * args.target.getScaleY());
					args.target.getElement().pivotY = pathAction.glowColor;
					float pivY = args.target.getElement().pivotY * args.target.getElement().offsetY /
							100 * videoView.scaleY;
					args.target.setPivotY(pivY * args.target.getScaleY());
				}
				args.target.setLayoutParams(lp);
			}
			// Camera distance is maxWidth * sqrt(videoView.scaleX * videoView.scaleY) * sqrt(view
			// scaleX * view scaleY), multiplied by strokeWidth or, when that is absent and the
			// video is scaled, by element.scale. If neither case holds, the distance is left as it
			// was.
			if (pathAction.strokeWidth != null) {
				double value = VideoLibrary.maxWidth * Math.sqrt(videoView.scaleX * videoView.scaleY);
				float cameraDistance = (float)(Math.sqrt(args.target.getScaleX() * args.target.getScaleY()) * value);
				args.target.setCameraDistance(cameraDistance * pathAction.strokeWidth);
			} else if (videoView.scaleX != 1 || videoView.scaleY != 1) {
				double value = VideoLibrary.maxWidth * Math.sqrt(videoView.scaleX * videoView.scaleY);
				float cameraDistance = (float)(Math.sqrt(args.target.getScaleX() * args.target.getScaleY()) * value);
				args.target.setCameraDistance(cameraDistance * args.element.scale);
			}
			// Pivots are percentages of the current measured size, so 50 on a 300-pixel-wide view
			// gives pivotX 150. These override any pivot set above from shadowColor or glowColor.
			if (pathAction.duration != null) {
				int width = args.target.getWidth();
				args.target.setPivotX(pathAction.duration * width / 100);
			}
			if (pathAction.delay != null) {
				int height = args.target.getHeight();
				args.target.setPivotY(pathAction.delay * height / 100);
			}
			if (pathAction.shadowRadius != null)
				args.target.setRotation(pathAction.shadowRadius);
			if (pathAction.glowRadius != null)
				args.target.setRotationX(pathAction.glowRadius);
			if (pathAction.opacity != null)
				args.target.setRotationY(pathAction.opacity);
			if (pathAction.speed != null)
				args.target.setAlpha(pathAction.speed);
			// The target's shown state follows enabled2, and the label bitmap is only posted when
			// the target is shown.
			if (args.action.label != null &&
					!args.action.label.trim().isEmpty()) {
				// 设置背景画中画效果
				args.target.setShown(pathAction.enabled2);
				if (pathAction.enabled2)
					args.target.postBitmap(args.action.alpha, null, -1, args.action.label);
			} else {
				args.target.setShown(pathAction.enabled2);
			}
			// The local videoView shadows the field and refers to the target itself. Hiding it
			// stops playback and calls onComplete on every listener key in its callbackSets.
			if (args.target instanceof VideoView && !pathAction.enabled2) {
				// 隐藏视频控件时停止播放并通知所有回调
				VideoView videoView = (VideoView)args.target;
				videoView.stopPlayback();
				for (OnCompleteListener listener : (Set<OnCompleteListener>) videoView.callbackSets.keySet())
					listener.onComplete();
			}
		} else if (message.arg1 == 110) {
			// 修改画中画图片
			if (args.action.label != null &&
					!args.action.label.trim().isEmpty()) {
				// 设置背景画中画效果
				((ImageElementView)args.target).setBitmapBackground(
						(Bitmap)args.data, args.text,
						args.action.alpha, args.action.label);
			} else {
				((ImageElementView)args.target).setBackgroundBitmap(
						(Bitmap)args.data, args.text);
			}
		} else if (message.arg1 == 114) {
			// 修改播放视频及背景画中画
			VideoView.applyLayoutEffect(videoView, args);
			// Before the label bitmap is posted, it takes the current frame of visibleTexture, or
			// null when the view is hidden. In both paths, playback completion calls
			// onVideoPlayed.
			if (args.action.label != null &&
					!args.action.label.trim().isEmpty()) {
				// 设置背景画中画效果
				((VideoElementView)args.target).postBitmap(args.action.alpha,
						((VideoElementView)args.target).getVisibility() == View.VISIBLE ?
								((VideoElementView)args.target).visibleTexture.getBitmap() : null,
						-1, args.action.label);
				((VideoElementView)args.target).playAction(
						args.action.context,
						(VideoAction)args.action,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public final void onCompletion(MediaPlayer mp) {
								VideoView.onVideoPlayed(videoView, args);
							}
						});
			} else {
				((VideoElementView)args.target).playAction(
						args.action.context,
						(VideoAction)args.action,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public final void onCompletion(MediaPlayer mp) {
								VideoView.onVideoPlayed(videoView, args);
							}
						});
			}
			// 保存到缓存列表中
			videoView.videoViews.add((VideoElementView)args.target);
		} else if (message.arg1 == 113) {
			// 修改播放Gif及背景画中画
			VideoView.applyLayoutEffect(videoView, args);
			// A GIF action without text loads nothing and is not added to imageViews. Each
			// finished loop passes its loop number to onImageStep.
			if (args.text != null) {
				videoView.imageViews.add((ImageElementView)args.target);
				if (args.action.label != null &&
						!args.action.label.trim().isEmpty()) {
					((ImageElementView)args.target).setupElement(
							(VideoProject)videoView.model, args.text,
							new AnimationListener() {
								@Override
								public final void onAnimationCompleted(int loopNumber) {
									VideoView.onImageStep(videoView, args, loopNumber);
								}
							}, args.action.getUnit(),
							((ImageElement)args.action).ratio,
							args.action.alpha, args.action.label);
				} else {
					((ImageElementView)args.target).loadElementFile(
							(VideoProject)videoView.model, args.text,
							new AnimationListener() {
								@Override
								public final void onAnimationCompleted(int loopNumber) {
									VideoView.onImageStep(videoView, args, loopNumber);
								}
							}, args.action.getUnit(), ((ImageElement)args.action).ratio);
				}
			}
		} else if (message.arg1 == 112) {
			// 记录并发的动画视图
			VideoView.applyLayoutEffect(videoView, args);
			// The listener receives the same animator that applyAnimation configures next, so its
			// callbacks can refer back to this run. The target is then recorded in animatingViews.
			ViewPropertyAnimator animator = args.target.animate();
			animator.setListener(videoView.new StyleAnimationListener(
					animator, args, (StyleElement)args.action));
			videoView.applyAnimation(animator, args.target, (StyleElement)args.action);
			videoView.animatingViews.add(args.target);
		} else if (message.arg1 == 119) {
			// 获取设置的参数
			float[] rectLevel = (float[])args.data;
			// The data must be a float array of at least five values: left, top, right and bottom
			// clip bounds, then an angle.
			float clipLeft = rectLevel[0];
			float clipTop = rectLevel[1];
			float clipRight = rectLevel[2];
			float clipBottom = rectLevel[3];
			float clipAngle = rectLevel[4];
			// Effects are rebuilt when empty and the border clip is created lazily, so the
			// generator read below always exists.
			if (args.target.effects.isEmpty())
				args.target.rebuildEffects(args.target.element, true);
			if (args.target.borderEffect == null) {
				args.target.borderEffect = args.target.element
						.createClipPath(args.target.foregroundView, true);
			}
			ClipPathGenerator pathState = args.target.borderEffect.generator;
			// 参数有变化时才更新所有抠图效果
			boolean modified = pathState.left != clipLeft ||
					pathState.top != clipTop || pathState.right != clipRight ||
					pathState.bottom != clipBottom ||
					pathState.angle != clipAngle;
			// Only a change in one of the five values rewrites the border generator and every
			// effect generator and requests layout. Resending identical values does no work.
			if (modified) {
				pathState.left = clipLeft;
				pathState.top = clipTop;
				pathState.right = clipRight;
				pathState.bottom = clipBottom;
				pathState.angle = clipAngle;
				for (ClipHolder holder : (ArrayList<ClipHolder>) args.target.effects) {
					pathState = holder.generator;
					pathState.left = clipLeft;
					pathState.top = clipTop;
					pathState.right = clipRight;
					pathState.bottom = clipBottom;
					pathState.angle = clipAngle;
				}
				args.target.requestLayout();
			}
		}
		// Records are keyed by action class, so a later action of the same class replaces this
		// action and callback on the same target.
		if (args != null) {
			// 按动作类型记录最近的动作及回调
			EffectRelativeLayout.EffectHolder record = args.target.new EffectHolder();
			record.clip = args.action;
			record.info = args.callback;
			args.target.extras.put(args.action.getClass(), record);
		}
		// Image and video actions also make the whole VideoView visible if it is not already.
		if (args != null && args.target != null &&
				(args.action instanceof ImageElement ||
						args.action instanceof VideoAction) &&
				videoView.getVisibility() != View.VISIBLE) {
			videoView.setVisibility(View.VISIBLE);
		}
	}

}
