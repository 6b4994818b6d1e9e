/*
 * Pull-down tips panel: a background and a centered content image start pushed above the screen by
 * a negative top margin and follow the finger vertically. Moves set the top margin directly,
 * clamped between hiddenMargin and 0; on release a 200 ms TranslateAnimation carries the panel the
 * rest of the way, and SlideAnimationListener then writes the final margins and clears the
 * animating flag. setupLayout must run before touch handling or reset, since it creates
 * layoutParams and computes hiddenMargin.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.zenergy.getjar.R;
import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;

public final class SlidingTipsView extends FrameLayout implements View.OnTouchListener {
	Context context;
	/**
	 * Negative top margin of the fully hidden panel, set by setupLayout.
	 */
	int hiddenMargin;
	/**
	 * Raw screen Y of the last accepted ACTION_DOWN, the origin for drag offsets.
	 */
	float downY;
	boolean expanded;
	boolean animating = false;
	
	ImageView bgView;
	ImageView contentView;
	FrameLayout.LayoutParams layoutParams;
	Bitmap bgBitmap;
	Bitmap contentBitmap;
	
	public SlidingTipsView(Context context) {
		super(context);
		this.context = context;
		bgView = new ImageView(this.context);
		bgView.setScaleType(ImageView.ScaleType.FIT_XY);
		bgBitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.tips_bg);
		bgView.setImageBitmap(bgBitmap);
		contentView = new ImageView(this.context);
		contentBitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.tips_content);
		contentView.setImageBitmap(contentBitmap);
		addView(bgView);
		addView(contentView);
		setOnTouchListener(this);
		DisplayUtil.setLayerType(this, View.LAYER_TYPE_SOFTWARE);
	}
	
	public void setupLayout() {
		// Scales 1200 of a 1280-high reference to the real height and rounds; for viewHeight 1920,
		// 1800 + 0.5 truncates to 1800, giving -1800.
		hiddenMargin = -(int) (1200.0F * RootView.viewHeight / 1280.0F + 0.5f);
		layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		layoutParams.topMargin = hiddenMargin;
		layoutParams.bottomMargin = -hiddenMargin;
		setLayoutParams(layoutParams);
		FrameLayout.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dp2px(360.0F), LayoutParams.MATCH_PARENT);
		bgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		bgView.setLayoutParams(bgLayoutParams);
		FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayoutParams.gravity = Gravity.CENTER;
		contentView.setLayoutParams(contentLayoutParams);
	}
	
	public void reset() {
		clearAnimation();
		animating = false;
		expanded = false;
		layoutParams.topMargin = hiddenMargin;
		layoutParams.bottomMargin = -hiddenMargin;
		setLayoutParams(layoutParams);
	}
	
	public static void pause() {
		
	}

	/**
	 * Nulls each bitmap after recycling so a second call skips it.
	 */
	public void recycleBitmaps() {
		if (bgBitmap != null) {
			if (!bgBitmap.isRecycled()) {
				bgBitmap.recycle();
			}
			bgBitmap = null;
		}
		if (contentBitmap != null) {
			if (!contentBitmap.isRecycled()) {
				contentBitmap.recycle();
			}
			contentBitmap = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touches are refused while a slide runs, so a gesture cannot fight the animation.
			if (!animating) {
				downY = y;
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			int moveMargin;
			if (expanded) {
				// Expanded panels start at margin 0; hidden ones start at hiddenMargin, so the
				// drag offset is added to that.
				moveMargin = (int) (y - downY);
			} else {
				moveMargin = (int) (y - downY + hiddenMargin);
			}
			// Clamping keeps the panel between fully hidden and fully shown.
			if (moveMargin < hiddenMargin) {
				moveMargin = hiddenMargin;
			} else if (moveMargin > 0) {
				moveMargin = 0;
			}
			layoutParams.topMargin = moveMargin;
			layoutParams.bottomMargin = -moveMargin;
			setLayoutParams(layoutParams);
			return true;
		default:
			// Any other action, such as UP or CANCEL, settles the panel; a hidden panel always
			// slides open.
			if (expanded) {
				// Collapse threshold: for viewHeight 1280 this is 200, so an expanded panel
				// dragged to a top margin of -201 or less collapses.
				int collapseDistance = (int) (200.0F * RootView.viewHeight / 1280.0F + 0.5f);
				if (layoutParams.topMargin < -collapseDistance) {
					// The offset covers the distance left to hidden; with hiddenMargin -1200 and
					// top margin -300 it is -900.
					slideTo(hiddenMargin - layoutParams.topMargin, 0);
					return true;
				}
			}
			// Slides down by the current margin's size to reach 0.
			slideTo(-layoutParams.topMargin, 1);
			return true;
		}
	}
	
	/**
	 * The offset is in pixels relative to the current layout position; expandOnEnd 1 commits the
	 * shown state and any other value the hidden one.
	 */
	private void slideTo(int offset, int expandOnEnd) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, offset);
		animation.setDuration(200);
		animation.setAnimationListener(new SlideAnimationListener(this, expandOnEnd));
		startAnimation(animation);
		animating = true;
	}
}
