/*
 * Carries a publish-status code, plus optionally the item being published, and turns the code into
 * the status text shown to the user.
 */
package com.dallarel.app.bean.community;

/**
 * 发布状态事件
 */
public class CommunityShareEvent {
    public final static int TYPE_STATUS_UPLOADING = 1;
    public final static int TYPE_STATUS_SUCCESS = 2;
    public final static int TYPE_STATUS_FAILED = -1;
    private int type;
    /**
     * Not set by the constructor; it stays null until setItem is called.
     */
    private CommunityShareBaseItem item;
    public CommunityShareEvent(int type){
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any code other than the three constants, such as 0, gives an empty string.
     */
    public String getStatus(){
        String text = "";
        if(type == TYPE_STATUS_UPLOADING){
            text = "途客发布中···";
        }else if(type == TYPE_STATUS_SUCCESS){
            text = "发布成功";
        }else if(type == TYPE_STATUS_FAILED){
            text = "发布失败";
        }
        return text;
    }

    public CommunityShareBaseItem getItem() {
        return item;
    }

    public void setItem(CommunityShareBaseItem item) {
        this.item = item;
    }
}
