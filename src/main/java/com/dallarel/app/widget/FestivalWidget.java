/*
 * Cycles through a list of festival titles, showing one at a time and sliding the next one up into
 * view on a repeating timer. Two stacked containers take turns: the current container holds the
 * visible title, the next container slides in, and the two references are swapped when each slide
 * ends. A FestivalRunnable posted on a TimerHandler drives the cycle, so setFestival should come
 * before start, and stopTimer clears every pending post.
 */
package com.dallarel.app.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.bean.journeyplan.JourneyDiarySpecialDate;
import com.dallarel.app.troadon.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class FestivalWidget extends RelativeLayout {

	RelativeLayout showContainerCurrent;
	RelativeLayout showContainerNext;

	private List<JourneyDiarySpecialDate> dates;// 所有节假日信息
	/**
	 * Counts ticks, not list indexes; showFestival reduces it modulo the list size.
	 */
	private int currentPosition = 0;

	private FestivalRunnable festivalRunnable;// 切换节日TextView的Runnable。
	private static final long INTERNAL = 1000 * 5L;// 5秒钟切换一次。

	TimerHandler handler;

	public FestivalWidget(Context context) {
		super(context);
		init();
	}

	public FestivalWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FestivalWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.festival_widget_layout, this);

		showContainerCurrent = (RelativeLayout) findViewById(R.id.animContainerCurrent);
		showContainerNext = (RelativeLayout) findViewById(R.id.animContainerNext);
		handler = new TimerHandler(getContext());
		festivalRunnable = new FestivalRunnable(this, handler);
	}

	/**
	 * 开始定时器
	 */
	public void start() {
		// Removing before posting keeps a second call to start from queueing a second loop. The
		// first title is shown at once rather than after a delay.
		if (handler != null && festivalRunnable != null) {
			handler.removeCallbacks(festivalRunnable);
			handler.post(festivalRunnable);
		}
	}

	/**
	 * 停止定时器
	 */
	public void stopTimer() {
		if (handler != null && festivalRunnable != null) {
			// Passing null removes every runnable and message on this handler, including the
			// self-reposting festivalRunnable.
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void setFestival(List<JourneyDiarySpecialDate> dates) {
		this.dates = dates;
	}

	final void showFestival() {
		int tempPosition;

		// Post-increment means this call uses the old value and the next tick sees one more. With
		// 2 dates, the second call uses 1: it fills current with index 0, fills next with index 1,
		// and then slides.
		tempPosition = currentPosition++;
		// Any exception, such as from a null or empty list, is only printed. The timer keeps
		// reposting, and currentPosition has already advanced.
		try {
			/** First time show festival without animation */
			if (tempPosition == 0) {
				((TextView) showContainerCurrent.findViewById(R.id.tvFestival))
						.setText(dates.get(tempPosition % dates.size())
								.getTitle());

			} else {
				// Positions wrap modulo the list size. For example, with 3 dates, position 4 shows
				// index 0 and the next container shows index 1.
				String title = dates.get((--tempPosition) % dates.size())
						.getTitle();
				((TextView) showContainerCurrent.findViewById(R.id.tvFestival))
						.setText(title);
				showContainerCurrent.setVisibility(View.VISIBLE);

				tempPosition++;
				String nextStr = dates.get(tempPosition % dates.size())
						.getTitle();
				((TextView) showContainerNext.findViewById(R.id.tvFestival))
						.setText(nextStr);
				showContainerNext.setVisibility(View.VISIBLE);

				// Next starts one container height below its resting place and rises to 0, while
				// current rises from 0 to minus its height. Both take 300 ms, so they move
				// together.
				ObjectAnimator nextAnimation = ObjectAnimator.ofFloat(
						showContainerNext,
						"translationY",
						new float[] { showContainerNext.getHeight(), 0 });
				nextAnimation.setDuration(300L);
				nextAnimation.setStartDelay(0);
				nextAnimation.setInterpolator(new AccelerateInterpolator());
				nextAnimation.start();

				ObjectAnimator currentAnimation = ObjectAnimator.ofFloat(
						showContainerCurrent,
						"translationY",
						new float[] { 0, -showContainerCurrent.getHeight() });
				currentAnimation.setDuration(300L);
				currentAnimation.setStartDelay(0);
				currentAnimation.setInterpolator(new AccelerateInterpolator());
				currentAnimation.start();
				currentAnimation.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// The swap makes the container now in view the current one for the
						// following tick. The one that slid out stays offset until the next
						// animation brings it back up from below.
						RelativeLayout tempContainer = showContainerCurrent;
						showContainerCurrent = showContainerNext;
						showContainerNext = tempContainer;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class FestivalRunnable implements Runnable {

		final WeakReference<FestivalWidget> mWidget;
		final WeakReference<Handler> mHandler;

		public FestivalRunnable(FestivalWidget fw, Handler handler) {

			// Weak references let the widget and the handler be collected while a post is pending;
			// run then finds null and stops reposting.
			mWidget = new WeakReference(fw);
			mHandler = new WeakReference(handler);
		}

		@Override
		public void run() {
			Handler handler = mHandler.get();
			FestivalWidget fw = mWidget.get();

			if (handler != null && fw != null) {
				fw.showFestival();
				// Reposting after each update keeps the loop running with a fixed 5000 ms gap
				// until stopTimer removes it.
				handler.postDelayed(this, 5000l);
			}
		}
	}

	static class TimerHandler extends Handler {
		final WeakReference<Context> mTarget;

		public TimerHandler(Context ctx) {
			mTarget = new WeakReference<Context>(ctx);
		}
	}
}
