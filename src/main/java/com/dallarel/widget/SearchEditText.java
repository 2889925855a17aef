/*
 * Inflates one layout into itself, and this one object listens to the field for text changes,
 * editor actions and focus, and to the delete icon for clicks. The delete icon shows only while it
 * is enabled, text is present and no count is shown, and every change to one of those three reruns
 * that rule. Listener calls are skipped while no listener is set.
 */
package com.dallarel.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;

/**
 * A search box: a search icon, the text field, a result count and a delete icon. Typing, focus,
 * the keyboard's search key and the delete icon go to the SearchEditTextListener.
 */
public class SearchEditText extends RelativeLayout implements TextWatcher, TextView.OnEditorActionListener,
		View.OnFocusChangeListener, View.OnClickListener {
	private EditText editText;
	private ImageView searchIcon;
	private ImageView deleteIcon;
	private TextView countText;
	/**
	 * Set to false by showDeleteIcon(false); the icon then stays hidden whatever the text.
	 */
	private boolean deleteIconEnabled = true;
	private SearchEditTextListener listener;

	public SearchEditText(Context context) {
		super(context);
		init();
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The inflated layout has to provide the four ids looked up below.
		LayoutInflater.from(getContext()).inflate(R.layout.search_edit_text_view, this);
		editText = (EditText) findViewById(R.id.set_edittext);
		searchIcon = (ImageView) findViewById(R.id.set_iv_search);
		deleteIcon = (ImageView) findViewById(R.id.set_iv_delete);
		countText = (TextView) findViewById(R.id.set_tv_count);
		editText.addTextChangedListener(this);
		editText.setOnEditorActionListener(this);
		editText.setOnFocusChangeListener(this);
		deleteIcon.setOnClickListener(this);
		// The box takes the focus its screen gives first and the focus the field gives up, which
		// Android hands to the first focusable view: clearFocus leaves the field unfocused.
		setFocusableInTouchMode(true);
	}

	public void setSearchEditTextListener(SearchEditTextListener listener) {
		this.listener = listener;
	}

	public String getText() {
		return editText.getText().toString();
	}

	/** Puts the word in the field with the cursor after it. */
	public void setEditTextWord(String word) {
		editText.setText(word);
		// setText triggers afterTextChanged, so the listener hears the new word and any count is
		// hidden.
		editText.setSelection(editText.length());
	}

	public void setEditTextHint(String hint) {
		editText.setHint(hint);
	}

	public void setEditTextSizeDp(int sizeDp) {
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
	}

	public void setEditTextColor(int color) {
		editText.setTextColor(color);
	}

	public void setPaddingLeft(int paddingLeft) {
		// Only the field's left padding changes; the icons keep their place.
		editText.setPadding(paddingLeft, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
	}

	public void updateSearchIconMarginLeft(int marginLeft) {
		LayoutParams lp = (LayoutParams) searchIcon.getLayoutParams();
		lp.leftMargin = marginLeft;
		searchIcon.setLayoutParams(lp);
	}

	/** Shows the count of results in place of the delete icon; empty text hides it. */
	public void setCountText(String count) {
		countText.setText(count);
		countText.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
		// This runs after the visibility change because the delete rule reads the count's
		// visibility.
		updateDeleteIcon();
	}

	public void showDeleteIcon(boolean show) {
		deleteIconEnabled = show;
		updateDeleteIcon();
	}

	private void updateDeleteIcon() {
		// Example: with text "ab" and no count, the icon shows; setCountText("12") hides it; the
		// next edit hides the count and brings the icon back.
		boolean show = deleteIconEnabled && editText.length() > 0 && countText.getVisibility() != View.VISIBLE;
		deleteIcon.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void requestEditTextFocus() {
		// Focus comes first, since showSoftInput acts on the view that holds focus.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override
	public void clearFocus() {
		editText.clearFocus();
		super.clearFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit, including those made by setEditTextWord or the delete icon, hides the count
		// before the delete rule runs.
		countText.setVisibility(View.GONE);
		updateDeleteIcon();
		if (listener != null) {
			listener.onTextChanged(s.toString());
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// An Enter key event counts only on its down press, so one press searches once rather than
		// on both down and up.
		boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
		if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
			hideKeyboard();
			if (listener != null) {
				listener.search(getText());
			}
			// Returning true consumes the action, so the keyboard does not also run its default
			// handling for it.
			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (listener != null) {
			// This reports the field's focus, not the box's.
			listener.onEditTextFocus(hasFocus);
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing the text fires afterTextChanged first, so the listener gets onTextChanged("")
		// before resetSearchResult.
		editText.setText("");
		if (listener != null) {
			listener.resetSearchResult();
		}
	}

	public interface SearchEditTextListener {
		void search(String word);

		void onTextChanged(String text);

		void onEditTextFocus(boolean isFocused);

		void resetSearchResult();
	}
}
