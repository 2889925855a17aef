/*
 * Drives an on-screen number pad whose buttons already exist in the activity's layout. It labels
 * ten digit keys, appends pressed digits to a given EditText, deletes from its end, and slides the
 * pad in and out while notifying an OnKeyboardListener. createKeyboardAndShow must be called
 * first, since it stores the EditText, listener, vibrator and pad layout that the other methods
 * use.
 */
package com.brilavia.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brilavia.tools.FusionField;

import java.util.Random;

/**
 * 虚拟键盘
 */
public class MyKeyBoard {
	/**
	 * Static, so it is shared by every instance: while any instance has marked the pad shown,
	 * showKeyBoard on another instance does nothing.
	 */
	private static boolean isKeyBoardShowing = false;
	private static final String TAG = ">>>>>MyKeyBoardCVV2<<<<<";
	private LinearLayout mKeyBoardLayout;
	/**
	 * Twelve keys in grid order: position 9 is the hide key and position 11 the delete key, and
	 * the other ten take their labels from mNums in order.
	 */
	private int[] mKeyboardBtnIds = { R.id.keyboard_btn_1, R.id.keyboard_btn_2, R.id.keyboard_btn_3, R.id.keyboard_btn_4, R.id.keyboard_btn_5,
			R.id.keyboard_btn_6, R.id.keyboard_btn_7, R.id.keyboard_btn_8, R.id.keyboard_btn_9, R.id.keyboard_btn_down, R.id.keyboard_btn_0,
			R.id.keyboard_btn_del, };
	EditText mInputEditText;

	private StringBuffer mBuffer = new StringBuffer();
	private String[] mNums;
	private OnKeyboardListener mOnKeyboardListener;
	Vibrator mVibrator;

	public void createKeyboardAndShow(Activity activity, EditText editText, OnKeyboardListener onKeyboardListener, boolean isRandomNumOn) {
		mInputEditText = editText;
		mOnKeyboardListener = onKeyboardListener;
		mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (FusionField.mScreenWidth == 240 && FusionField.mScreenHeight == 320) {
			mKeyBoardLayout = (LinearLayout) activity.findViewById(R.id.keyboard_ver_layout);
		} else if (FusionField.mScreenWidth == 320 && FusionField.mScreenHeight == 480) {
			mKeyBoardLayout = (LinearLayout) activity.findViewById(R.id.keyboard_ver_layout);
		} else if (FusionField.mScreenWidth == 480 && FusionField.mScreenHeight >= 800) {
			mKeyBoardLayout = (LinearLayout) activity.findViewById(R.id.keyboard_ver_layout);
		} else {
			mKeyBoardLayout = (LinearLayout) activity.findViewById(R.id.keyboard_ver_layout);
		}
		// With randomisation off, keys 0 to 8 show 1 to 9 and position 10 shows 0.
		if (isRandomNumOn) {
			getNumber();
		} else {
			mNums = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", };
		}
		initView(activity);
		showKeyBoard();
	}

	/**
	 * Builds a permutation of 0 to 9 by rejection sampling: each draw is retried until it differs
	 * from rand[0..8]. Unfilled slots of rand still hold 0, so a 0 is rejected until slots 0 to 8
	 * hold 1 to 9. As a result, mNums[0..8] is a shuffle of 1 to 9 and mNums[9] is always "0",
	 * which keeps the 0 key in place.
	 */
	private void getNumber() {
		mNums = new String[10];
		int[] rand = new int[10];
		Random random = new Random();
		for (int i = 0; i < 10; i++) {
			int nextInt = 0;
			while (true) {
				nextInt = random.nextInt(10);
				if (nextInt != rand[0] && nextInt != rand[1] && nextInt != rand[2] && nextInt != rand[3] && nextInt != rand[4] && nextInt != rand[5]
						&& nextInt != rand[6] && nextInt != rand[7] && nextInt != rand[8]) {
					rand[i] = nextInt;
					mNums[i] = String.valueOf(nextInt);
					break;
				}
			}
		}
	}

	private void initView(final Activity activity) {
		int index = 0;
		for (int i = 0; i < mKeyboardBtnIds.length; i++) {
			// index advances only on digit keys, so key position 10 reads mNums[9].
			if (i == 9) {
				final ImageButton button = (ImageButton) activity.findViewById(mKeyboardBtnIds[9]);
				button.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							button.setImageBitmap(MyGetPicture.getBitmapPicture(activity, FusionField.mResPath + "a00000keyboard_down_btn_icon_press"));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							button.setImageBitmap(MyGetPicture.getBitmapPicture(activity, FusionField.mResPath + "a00000keyboard_down_btn_icon"));
							hideKeyBoard();
							mVibrator.vibrate(20);
						}
						return false;
					}
				});
			} else if (i == 11) {
				final ImageButton button = (ImageButton) activity.findViewById(mKeyboardBtnIds[11]);
				button.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							button.setImageBitmap(MyGetPicture.getBitmapPicture(activity, FusionField.mResPath + "a00000keyboard_delete_btn_icon_press"));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							button.setImageBitmap(MyGetPicture.getBitmapPicture(activity, FusionField.mResPath + "a00000keyboard_delete_btn_icon"));
							// Text of length 0 or 1 is cleared outright; otherwise the last
							// character is dropped and the cursor is put back at the end.
							if (mInputEditText.getText().length() > 1) {
								mInputEditText.setText(mInputEditText.getText().subSequence(0, mInputEditText.getText().length() - 1));
								mInputEditText.setSelection(mInputEditText.getText().length());
							} else {
								mInputEditText.setText("");
							}
							mVibrator.vibrate(20);
						}
						// Returning false leaves the event to the button's own handling, so
						// long-click detection still works.
						return false;
					}
				});
				// A long press clears the whole field.
				button.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						mInputEditText.setText("");
						mInputEditText.setSelection(mInputEditText.getText().length());
						mVibrator.vibrate(20);
						return false;
					}
				});
			} else {
				final String s = mNums[index];
				Button button = (Button) activity.findViewById(mKeyboardBtnIds[i]);
				button.setText(s);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						inputMethod(s);
						mVibrator.vibrate(28);
					}
				});
				index++;
			}
		}
	}

	private void showKeyBoard() {
		if (!isKeyBoardShowing) {
			mKeyBoardLayout.setVisibility(RelativeLayout.VISIBLE);
			isKeyBoardShowing = true;
			// The pad slides up into place from half the parent's height below, over 200 ms.
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
					0.5f, Animation.RELATIVE_TO_PARENT, 0.0f);
			animation.setDuration(200);
			mKeyBoardLayout.setAnimation(animation);
			mOnKeyboardListener.onKeyboardShowed();
		}
	}

	public void hideKeyBoard() {
		if (isKeyBoardShowing) {
			isKeyBoardShowing = false;
			// This is the reverse slide. The flag is cleared before the null check, so with no
			// layout the listener is not told.
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
					-0.0f, Animation.RELATIVE_TO_PARENT, 0.5f);
			animation.setDuration(200);
			if (mKeyBoardLayout != null) {
				mKeyBoardLayout.setVisibility(RelativeLayout.GONE);
				mKeyBoardLayout.setAnimation(animation);
				mOnKeyboardListener.onKeyboardHided();
			}
		}
	}

	public boolean isKeyboardShowing() {
		return isKeyBoardShowing;
	}

	/**
	 * Rebuilds the text as the current contents plus the digit in a reused buffer, then moves the
	 * cursor to the end; for example, "12" and "7" give "127".
	 */
	final void inputMethod(String str) {
		mBuffer.setLength(0);
		mBuffer.append(mInputEditText.getText().toString());
		mBuffer.append(str);
		mInputEditText.setText(mBuffer.toString());
		mInputEditText.setSelection(mInputEditText.getText().length());
	}

	public interface OnKeyboardListener {
		void onKeyboardShowed();

		void onKeyboardHided();
	}
}
