/*
 * Looks up the content hint, picture hint and tag list that the post editor shows for a product
 * type. savePrdTagStr stores a JSON array of these entries in shared preferences unparsed. Each
 * getPrdTag call then reads the string back, parses it with Gson and returns the first entry whose
 * key equals the type. An empty stored list, an empty type or no match gives a fresh built-in
 * entry keyed "other".
 */
package com.dallarel.app.bean.community;

import android.text.TextUtils;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.MyCustomTag;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dallarel.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录某一类商品tag信息的bean
 */
public class CommunityPrdTag {
    public static String COMMUNITY_PRD_TAG_DEFAULT = "other"; //默认的type
    private static String COMMUNITY_DEFAULT_TAGS = "community_post_default_tags";
    private static String DEFAULT_CONTENT_HINT = "其它好玩的商品内容分享";
    private static String DEFAULT_PIC_HINT = "添加图片赢得更多关注";
    /**
     * getDefaultTag passes this one array to every default entry rather than a copy, so editing an
     * element through getTags() changes all later defaults.
     */
    private static String[] DEFAULT_TAGS = {"旅行必备","性价比感人","逼格","体验极好","五星怒赞"};
    private String bgText; //编辑框里的提示文字
    private String imgBgText; //图片为空时占位的文字提示
    private String shareItemProductTypeKey; //string类型的商品类型标记
    private String[] tags; //该product的tag

    public String getBgText() {
        return bgText;
    }

    public void setBgText(String bgText) {
        this.bgText = bgText;
    }

    public String getImgBgText() {
        return imgBgText;
    }

    public void setImgBgText(String imgBgText) {
        this.imgBgText = imgBgText;
    }

    public String[] getTags() {
        return tags;
    }

    public List<ITag> getAllTagsList(){
        List<ITag> tagObjList = new ArrayList<ITag>();
        // A null tag array yields an empty list, so the returned list is never null.
        if(tags != null){
            for (String tagName:tags) {
                tagObjList.add(new MyCustomTag(tagName));
            }
        }
        return tagObjList;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getShareItemProductTypeKey() {
        return shareItemProductTypeKey;
    }

    public void setShareItemProductTypeKey(String shareItemProductTypeKey) {
        this.shareItemProductTypeKey = shareItemProductTypeKey;
    }

    public static void savePrdTagStr(String totalPrdTagStr){
        SharedPreferenceUtil.putString(DallarelApplication.getInstance(), COMMUNITY_DEFAULT_TAGS, totalPrdTagStr);
    }

    public static CommunityPrdTag getPrdTag(String productType){
        CommunityPrdTag tag=null;
        List<CommunityPrdTag> prdTagObjList = getStoredTags();
        // The list is checked before the type, so an empty stored list returns the default even
        // for a known type.
        if(prdTagObjList == null || prdTagObjList.size() == 0){
            return getDefaultTag();
        }
        final int listSize = prdTagObjList.size();

        if(TextUtils.isEmpty(productType)){
            return getDefaultTag();
        }

        // If several entries share a key, only the first is used; calling equals on productType
        // keeps entries with a null key from throwing.
        for(int i= 0;i<listSize;i++){
            if(productType.equals(prdTagObjList.get(i).getShareItemProductTypeKey())){
                tag = prdTagObjList.get(i);
                break;
            }
        }

        if(tag == null){
            tag = getDefaultTag();
        }


        return tag;
    }

    private static CommunityPrdTag getDefaultTag(){
        CommunityPrdTag prdTag = new CommunityPrdTag();
        prdTag.setShareItemProductTypeKey(COMMUNITY_PRD_TAG_DEFAULT);
        prdTag.setBgText(DEFAULT_CONTENT_HINT);
        prdTag.setImgBgText(DEFAULT_PIC_HINT);
        prdTag.setTags(DEFAULT_TAGS);
        return prdTag;
    }

    /**
     * Reads and parses the preference on every call; the TypeToken subclass carries the
     * List<CommunityPrdTag> element type so Gson builds CommunityPrdTag objects, and a JSON syntax
     * error is not caught here.
     */
    private static List<CommunityPrdTag> getStoredTags(){
        String tagsStr = SharedPreferenceUtil.getString(DallarelApplication.getInstance(), COMMUNITY_DEFAULT_TAGS);
        Gson gson = new GsonBuilder().create();
        java.lang.reflect.Type type=new TypeToken<List<CommunityPrdTag>>() {
        }.getType();
        return gson.fromJson(tagsStr, type);
    }
}
