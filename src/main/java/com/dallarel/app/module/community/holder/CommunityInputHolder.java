/*
 * Drives a comment input that can carry a reply prefix. Focusing the field shows the length hint
 * and send button, but a logged-out user is sent to login instead. One text watcher enables
 * sending only for 1 to maxNum characters and shows a colored overflow count. A second watcher
 * drops the reply target once an edit breaks the prefix. setReplyTarget writes the prefix into the
 * text and marks it with ReplyTargetSpan, and getText strips it off again.
 */
package com.dallarel.app.module.community.holder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.AccountConfig;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;

/**
 * 社区单条评论输入框
 * 非自管理，需要手动处理soft keyboard状态切换
 */
public class CommunityInputHolder extends ViewHolder {

    final public static IGenerator<CommunityInputHolder> GENERATOR =
            new Generator<CommunityInputHolder>(CommunityInputHolder.class, R.layout.layout_comment_input_dark);

    protected View inputActionContainer;
    protected TextView textNumHint;
    protected TextView overflowHint ;
    protected TextView mSendButton;
    protected EditText mEditText;

    /**
     * Limit shared by the send button check and the overflow hint. setMaxNum also updates the hint
     * text, while the button and overflow hint follow the new value at the next text change.
     */
    int maxNum = 100;

    /**
     * Id of the reply being targeted, 0 when the comment is not a reply; the prefix watcher resets
     * it to 0.
     */
    int replyId;
    /**
     * Prefix currently at the start of the text for the active reply, or empty when there is none.
     * It is null until setReplyTarget, reset or the prefix watcher first assigns it.
     */
    String targetReplyStr;

    protected CommunityInputHolder(View v) {
        super(v);

        inputActionContainer = v.findViewById(R.id.container_input_action);
        textNumHint = (TextView) v.findViewById(R.id.text_num_hint);
        overflowHint = (TextView) v.findViewById(R.id.overflow_hint);

        mSendButton = (TextView) v.findViewById(R.id.btn_send);
        mEditText = (EditText) v.findViewById(R.id.edittext_comment);

        textNumHint.setText(getContext().getString(R.string.fmt_community_input_text_num, maxNum));
        overflowHint.setVisibility(View.GONE);
        textNumHint.setVisibility(View.GONE);
        mSendButton.setVisibility(View.GONE);

        //noinspection ConstantConditions
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing while logged out opens login and drops focus at once, so a guest never
                // sees the hint or send button.
                if(hasFocus && !AccountConfig.isLoggedIn()) {
                    TUrlActionHandler.invokeLogin(getContext());
                    v.clearFocus();
                } else {
                    textNumHint.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                    mSendButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

                    if(!hasFocus) {
                        overflowHint.setVisibility(View.GONE);
                    }
                }
            }
        });

        mSendButton.setEnabled(false);

        //noinspection ConstantConditions
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s == null ? 0 : s.length();
                // Sending needs between one and maxNum characters: with maxNum 100, lengths 1 to
                // 100 enable the button, while 0 or 101 disable it.
                mSendButton.setEnabled(len > 0 && len <= maxNum);

                overflowHint.setVisibility(len > maxNum ? View.VISIBLE : View.GONE);

                if (len > maxNum) {
                    String overflowNum = String.valueOf(len - maxNum);
                    String text = getContext().getString(R.string.fmt_community_input_overflow,
                            overflowNum);
                    int color = getResources().getColor(R.color.light_orange);
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(color);

                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    ssb.setSpan(new ForegroundColorSpan(
                                    getResources().getColor(R.color.light_gray)),
                            0, // start
                            text.length(), // end
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Colors overflowNum.length() characters from index 3 in orange over the gray
                    // base, so the number is expected at index 3 of the formatted string. For
                    // maxNum 100 and 105 characters, overflowNum is "5" and only index 3 turns
                    // orange.
                    ssb.setSpan(fcsRed, 3, overflowNum.length() + 3, 
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    overflowHint.setText(ssb);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            // Set in beforeTextChanged and read in afterTextChanged of the same edit, since only
            // the before callback tells where the edit starts.
            private boolean shouldCheckTargetChange = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only edits starting inside the reply prefix can touch it.
                shouldCheckTargetChange = start == 0
                        || (targetReplyStr != null && start < targetReplyStr.length());
                Log.d("TextWatcher", "start: "+start+" count: "+count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With a prefix of length 8, deleting the character at index 3 gives start 3. The
                // check then runs, the text no longer begins with the prefix, and the reply is
                // dropped.
                if(shouldCheckTargetChange
                        && (s == null || targetReplyStr == null || !s.toString().startsWith(targetReplyStr))) {
                    replyId = 0;
                    targetReplyStr = "";
                }
                Log.d("TextWatcher", "replyId: "+replyId+" targetReplyStr: "+targetReplyStr);
            }
        });
    }

    public int getReplyId() {
        return replyId;
    }

    public String getText() {
        String text = mEditText.getText().toString();
        // Returns the text without the reply prefix; once the prefix has been edited away, the
        // whole text comes back.
        if (text.startsWith(targetReplyStr)) {
            text = text.substring(targetReplyStr.length());
        }
        return text;
    }

    public void setOnBtnSendClickListener(View.OnClickListener l) {
        mSendButton.setOnClickListener(l);
    }

    /**
     * Replaces the previous reply's prefix with the new one, or removes it when replyId is 0 or
     * less. targetReplyStr is assigned before the editable changes, so the prefix watcher firing
     * inside replace finds the text already starting with the new prefix and keeps the reply.
     */
    public void setReplyTarget(int replyId, String rtarget) {
        String preTarget = "";
        // Only the prefix of an active reply is replaced; with no active reply preTarget stays
        // empty, and the new prefix is inserted before the existing text.
        if (targetReplyStr != null && this.replyId != 0) {
            preTarget = targetReplyStr;
        }

        this.replyId = replyId;
        if (replyId > 0) {
            targetReplyStr = getContext().getString(R.string.reply_user_holder, rtarget);

                Editable editable = mEditText.getText();
                editable.replace(0, preTarget.length(), targetReplyStr);
                editable.setSpan(new ReplyTargetSpan(),
                        0,
                        targetReplyStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            targetReplyStr = "";
            mEditText.getText().delete(0, preTarget.length());
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void reset() {
        setReplyTarget(0, null);
        mEditText.setText("");
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        textNumHint.setText(getContext().getString(R.string.fmt_community_input_text_num, maxNum));
    }

    /**
     * Measures and draws the covered characters with the given paint unchanged, so the prefix
     * keeps its normal look while marked by the span.
     */
    static class ReplyTargetSpan extends ReplacementSpan {

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int) paint.measureText(text, start, end);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.drawText(text, start, end, x, y, paint);
        }
    }
}
