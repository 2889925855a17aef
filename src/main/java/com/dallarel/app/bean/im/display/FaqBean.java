/*
 * Holds a list of FAQ questions as one list item, inflating the FAQ layout and passing itself to
 * FaqViewHolder.bindData for binding.
 */
package com.dallarel.app.bean.im.display;

import android.view.ViewGroup;

import com.dallarel.app.bean.im.QuestionData;
import com.dallarel.app.module.im.viewholder.FaqViewHolder;
import com.dallarel.app.troadon.R;

import java.util.ArrayList;
import java.util.List;

public class FaqBean extends BaseDataBean<List<QuestionData>, FaqViewHolder> {

    /**
     * Starts empty so a bean made by the no-argument constructor returns an empty list, not null;
     * the other constructor and setQuestions store the caller's list as given, null included.
     */
    List<QuestionData> questions = new ArrayList<>();

    public FaqBean() {

    }

    public FaqBean(List<QuestionData> questions) {
        this.questions = questions;
    }

    public List<QuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionData> questions) {
        this.questions = questions;
    }

    @Override
    public void bindData(FaqViewHolder holder) {
        holder.bindData(this);
    }

    @Override
    public List<QuestionData> getData() {
        return questions;
    }

    @Override
    public FaqViewHolder createHolder(ViewGroup parent) {
        return new FaqViewHolder(getView(parent, R.layout.im_chat_faq_item));
    }

}
