/*
 * Renders a chat FAQ card in which each question of the bound FaqBean becomes a numbered row,
 * inflated from item_faq and added to a vertical container, and a "more" text opens the FAQ page
 * with an empty URL. The constructor looks up the views once through bindViews, and bindData
 * rebuilds the rows each time it is called. Taps reach ChatActivity.openFaq only when the holder's
 * context is that activity; in any other context they do nothing.
 */
package com.dallarel.app.module.im.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.QuestionData;
import com.dallarel.app.bean.im.display.FaqBean;
import com.dallarel.app.module.im.ChatActivity;
import com.dallarel.util.UmengUtil;

import java.util.List;

public class FaqViewHolder extends BaseRecyclerViewHolder<FaqBean> {

    private LinearLayout questionContainer;
    private TextView moreButton;

    private final int itemMargin;

    public FaqViewHolder(View view) {
        super(view);
        bindViews();

        // The row spacing is read once, in pixels, after the views are bound, and every later bind
        // reuses it.
        itemMargin = getContext().getResources().getDimensionPixelSize(R.dimen.notice_margin_30);
    }

    public void bindData(FaqBean data) {
        final List<QuestionData> questions = data.getQuestions();
        if (questions != null) {
            // A null question list leaves the container and the more button untouched, while a
            // non-null list, even an empty one, first drops the rows from an earlier bind.
            questionContainer.removeAllViews();
            for (int index = 0; index < questions.size(); index++) {
                // The anonymous listener needs an effectively final copy of the loop index to pick
                // its own question's URL.
                final int finalIndex = index;

                // 新增Item
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_faq, null);
                if (view != null) {
                    TextView num = (TextView) view.findViewById(R.id.num);
                    TextView question = (TextView) view.findViewById(R.id.question);

                    // Integer addition runs before string concatenation, so index 0 shows "1"
                    // followed by two spaces.
                    num.setText(index + 1 + "  ");
                    question.setText(getQuestionTextOrEmpty(questions.get(index)));
                }

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getContext() instanceof ChatActivity) {
                            ((ChatActivity) getContext()).openFaq(questions
                                    .get(finalIndex).getQuestionUrl());
                        }
                    }
                });

                questionContainer.addView(view);
                questionContainer.requestLayout();

                // 设置Item间距
                ((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = itemMargin;

                view.requestLayout();
            }

            moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The event is recorded before the context check, so it is logged even when no
                    // page opens.
                    UmengUtil.trackEvent(v.getContext(), "FaqMoreButtonClicked");
                    if (getContext() instanceof ChatActivity) {
                        ((ChatActivity) getContext()).openFaq("");
                    }
                }
            });
        }
    }

    private String getQuestionTextOrEmpty(QuestionData questionData) {
        String question = questionData.getQuestion();
        // Both null and empty text become "", but questionData itself must be non-null.
        return TextUtils.isEmpty(question) ? "" : question;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        questionContainer = (LinearLayout) itemView.findViewById(R.id.faq_question_container);
        moreButton = (TextView) itemView.findViewById(R.id.more);
    }

}
