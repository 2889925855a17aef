/*
 * Holds the consult records of a response; the list stays null until set.
 */
package com.dallarel.app.bean.im.response;

import com.dallarel.app.bean.im.ConsultData;

import java.util.List;

public class ConsultResponseData {
    private List<ConsultData> list;

    public List<ConsultData> getList() {
        return list;
    }

    public void setList(List<ConsultData> list) {
        this.list = list;
    }
}
