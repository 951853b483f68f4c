/*
 * Keeps a full-screen Activity's content above the soft keyboard. It checks every global layout
 * pass; when the keyboard appears it shrinks the content view to the visible window area, and when
 * the keyboard goes it restores MATCH_PARENT. assistActivity must be called after setContentView,
 * because it reads the first child of android.R.id.content.
 */
package com.ixtemex.llxjqy.yn7725.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏模式下 adjustResize 不起作用：软键盘弹出时把内容高度调整为可见区域的高度
 */
public class AndroidBug5497Workaround {
	private final View mChildOfContent;
	private final FrameLayout.LayoutParams mLayoutParams;
	/**
	 * Holds the last visible bottom edge. It starts at 0, so the first layout pass normally
	 * applies a height.
	 */
	private int mUsableHeightPrevious;

	public static void assistActivity(Activity activity) {
		// Nothing keeps the instance except the layout listener it registers.
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
					}
				});
	}

	private void possiblyResizeChildOfContent() {
		Rect visible = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(visible);
		// The bottom edge is used rather than the height, so any space above the visible frame
		// also counts as usable.
		int usableHeight = visible.bottom;
		// Unchanged values are skipped, so the requestLayout below does not set off this listener
		// again in an endless loop.
		if (usableHeight != mUsableHeightPrevious) {
			// Example: with a root of 1920 px and a visible bottom of 1100, the gap is 820, which
			// is more than 480, so the height becomes 1100. A bottom of 1800 leaves a gap of 120,
			// so MATCH_PARENT is restored.
			int fullHeight = mChildOfContent.getRootView().getHeight();
			// 可见高度比全屏少四分之一以上，认为是软键盘弹出
			if (fullHeight - usableHeight > fullHeight / 4) {
				mLayoutParams.height = usableHeight;
			} else {
				mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
			}
			mChildOfContent.requestLayout();
			mUsableHeightPrevious = usableHeight;
		}
	}
}
