package com.dallarel.app.bean.im.response;

import com.dallarel.app.bean.im.QuestionData;

import java.util.List;

/**
 * Payload of a question list reply. The list may be null when absent.
 */
public class QuestionResponseData {

    private List<QuestionData> list;

    public List<QuestionData> getList() {
        return list;
    }
}
