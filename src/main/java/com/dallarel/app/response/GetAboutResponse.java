/*
 * About content: two slogan strings, an array of highlight strings and an array of AboutBean
 * blocks, each with a plain getter and setter.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.setting.AboutBean;

public class GetAboutResponse {
    private String slogon1;
    private String slogon2;
    private String[] highlights;
    private AboutBean[] blocks;

    public String getSlogon1() {
        return slogon1;
    }

    public void setSlogon1(String slogon1) {
        this.slogon1 = slogon1;
    }

    public String getSlogon2() {
        return slogon2;
    }

    public void setSlogon2(String slogon2) {
        this.slogon2 = slogon2;
    }

    /**
     * Returns the stored array itself; it is null until setHighlights runs.
     */
    public String[] getHighlights() {
        return highlights;
    }

    public void setHighlights(String[] highlights) {
        this.highlights = highlights;
    }

    public AboutBean[] getBlocks() {
        return blocks;
    }

    public void setBlocks(AboutBean[] blocks) {
        this.blocks = blocks;
    }
}
