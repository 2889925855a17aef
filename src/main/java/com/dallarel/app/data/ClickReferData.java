/*
 * Records where a click came from, for statistics: an int type code picks a refer string, and two
 * id strings add detail. The three-argument constructor and setRefer(int) turn the type into refer
 * through a switch. The result is then attached to outgoing requests in one of three forms:
 * matching key and value arrays from getAllReqeustKeys and getAllRequestParam, an encoded query
 * string from getParamString, or extra parameters added to a path by getUrlAddress. id1 must hold
 * its final value before setRefer(int) runs, because two codes build refer from it. type and refer
 * are stored apart, so changing one does not update the other.
 */
package com.dallarel.app.data;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 统计相关数据的记录
 *
 */
public class ClickReferData {

    /**
     * These are the hundreds the click codes fall into: every CLICK_DEST_ code and 116 are 1xx,
     * every CLICK_PRODUCT_ code and a few others are 2xx, and every CLICK_JOURNEY_ code is 3xx. No
     * method here reads these three values.
     */
    public static final int PRODUCT_BASE=200;
    public static final int DEST_BASE=100;
    public static final int JOURNEY_BASE=300;

    //首页入口
    public static final int CLICK_PRODUCT_HOME_BANNER=201;
    public static final int CLICK_PRODUCT_HOME_SEARCH=202;
    public static final int CLICK_PRODUCT_HOME_SECTION=213;
    public static final int CLICK_PRODUCT_HOME_SEARCH_MAP=218;
    public static final int CLICK_PRODUCT_NEARBY=214;
    public static final int CLICK_PRODUCT_WEEKEND=215;
    public static final int CLICK_PRODUCT_WEEKEND_TOPIC_MORE=225;
    public static final int CLICK_PRODUCT_SECTION=216;
    public static final int CLICK_PRODUCT_ORDER=217;
    public static final int CLICK_PRODUCT_PUSH_MESSAGE=224;
    public static final int CLICK_PRODUCT_SURROUNDING_SECTION=223; //周边推荐的发现
    /**
     * The name differs from CLICK_PRODUCT_HOME_SECTION only by a full-width underscore, and so
     * does its refer: 212 gives "homeSection_" plus id1, while 213 gives "homeSectionPage_" plus
     * id1.
     */
    @SuppressWarnings("all")
    public static final int CLICK_PRODUCT_HOME＿SECTION=212;

    //目的地入口
    public static final int CLICK_PRODUCT_DEST=204;
    public static final int CLICK_PRODUCT_DEST_BANNER=205;
    public static final int CLICK_PRODUCT_MY_FAV=206;
    public static final int CLICK_PRODUCT_FAV_SIMILAR=226;
    public static final int CLICK_PRODUCT_HISTORY=227;
    public static final int CLICK_PRODUCT_VENDOR=228;
    public static final int CLICK_PRODUCT_SCENERY=208;
    public static final int CLICK_PRODUCT_NEAR_SEARCH=209;
    public static final int CLICK_PRODUCT_QRCODE=211;
    public static final int CLICK_PRODUCT_DEST_CATEGORY=219;
    public static final int CLICK_COUNTRY_PAGE=116;         //国家页入口
    public static final int CLICK_CATEGORY_COUNTRY=229;     //分类页国家
    public static final int CLICK_PRODUCT_DEST_SEARCH=220;
    public static final int CLICK_JOURNEY_DEST_HOME=303;
    public static final int CLICK_PRODUCT_SHARE_MAIN_PAGE=233;    //分享主页的点击

    /**
     * Destination-page codes, all in the 1xx range, as opposed to the product-page codes above.
     */
    public static final int CLICK_DEST_HOME_BANNER=101;
    public static final int CLICK_DEST_HOME_SEARCH=102;
    public static final int CLICK_DEST_DEST_SEARCH=103;
    public static final int CLICK_DEST_DEST_AROUND=106;
    public static final int CLICK_PRODUCT_SPLASH_BANNER=210;
    public static final int CLICK_DEST_HOME_NEAR=109;
    public static final int CLICK_DEST_HOME_SECTION=111;
    public static final int CLICK_DEST_SPLASH=112;
    public static final int CLICK_DEST_COUNTRY_FROM_HOME_SEARCH =113;

    public static final int CLICK_DEST_COUNTRY_FROM_TAB_MAIN=114;
    public static final int CLICK_DEST_COUNTRY_SEARCH=115;

    //游记概览的入口
    public static final int CLICK_JOURNEY_HOME=301;
    public static final int CLICK_JOURNEY_LIST=302;
    public static final int CLICK_PRODUCT_JOURNEY=221;
    public static final int CLICK_PRODUCT_JOURNEY_MAP=222;

    //本地玩的banner入口
    public static final int CLICK_LOCAL_PLAY_BANNER=230;

    public static final int CLICK_PRODUCT_MESSAGES=231;

    public static final int CLICK_PRODUCT_LOCAL_PLAY=232;   //出发地页 -- “本地玩”的入口

    // 没有设定来源
    public static final int UNKOWN=-1;

    /**
     * Keys are the class name with a suffix and no separator, for example
     * "com.dallarel.app.data.ClickReferDatarefer".
     */
    public static final String REFER_CONSTANT=ClickReferData.class.getName()+"refer";
    public static final String ID1_CONSTANT=ClickReferData.class.getName()+"id1";
    public static final String ID2_CONSTANT=ClickReferData.class.getName()+"id2";

    /**
     * These fields are public and can be written directly, which bypasses the null-to-empty
     * handling of the constructor. An empty refer means getParamString returns "" and
     * getUrlAddress leaves the path unchanged.
     */
    public String refer="";
    public String id1="";
    public String id2="";
    /**
     * It starts at -1, the same value as UNKOWN, so an object built with the no-argument
     * constructor reports false from isAvilable until setType is called.
     */
    public int  type=-1;
    /**
     * It starts true and no method in this class changes it, so the two getAll methods append the
     * statistics entries.
     */
    private boolean isStatisticsOn=true;
    public ClickReferData(){

    }
    /**
     * Null ids are stored as "" so later string building never meets null. The ids are assigned
     * before setRefer because codes 212 and 213 read id1. For example, (213, "7", null) gives
     * refer "homeSectionPage_7" and id2 "".
     */
    public ClickReferData(int type,String id1,String id2){    //构造的时候,只需要设定type即可
        if(id1==null){
            id1="";
        }
        if(id2==null){
            id2="";
        }
        this.id1=id1;
        this.id2=id2;
        this.type=type;
        this.setRefer(type);   //设定refer
    }
    /**
     * Only the code changes; refer keeps its old text unless setRefer(int) is called with the same
     * value.
     */
    public void setType(int type){
        this.type=type;
    }
    public int getType(){
        return this.type;
    }
    /**
     * Both -1 (the default) and 0 count as no source set. Any other number counts as available,
     * even one that setRefer(int) maps to "UNKNOWN".
     */
    public boolean isAvilable(){
        return this.type!=UNKOWN && this.type!=0;
    }
    /**
     * 获得refer
     * @return
     */
    public String getRefer(){
        return this.refer;
    }
    /**
     * It maps a click code to a refer string without touching the type field. Codes with no case,
     * such as 0, fall to default and get "UNKNOWN", the same as -1. Several codes share one
     * string: 102, 113 and 202 all give "homeSearch", and 103, 115 and 220 all give "tdSearch".
     */
    public void setRefer(int type){
        switch(type){
            case ClickReferData.UNKOWN:{
                this.refer="UNKNOWN";
                break;
            }
            case CLICK_CATEGORY_COUNTRY:{
                this.refer="tdCountryNavi";
                break;
            }
            case CLICK_COUNTRY_PAGE:{
                this.refer="tdCountry";
                break;
            }
            case ClickReferData.CLICK_DEST_DEST_SEARCH:{
                this.refer="tdSearch";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_SPLASH_BANNER:
            case ClickReferData.CLICK_DEST_SPLASH:{
                this.refer="SplashPage";
                break;
            }
            case ClickReferData.CLICK_DEST_HOME_NEAR:{
                this.refer="homeNear";
                break;
            }
            case CLICK_PRODUCT_WEEKEND_TOPIC_MORE:{
                this.refer="WeekendHomeMore";
                break;
            }
            case CLICK_PRODUCT_QRCODE:{
                this.refer="qrcode";
                break;
            }
            case CLICK_PRODUCT_NEAR_SEARCH:{
                this.refer="nearSearch";
                break;
            }
            case CLICK_JOURNEY_LIST:{
                this.refer="myJournal";
                break;
            }
            case CLICK_PRODUCT_JOURNEY:{
                this.refer="journaPlan";
                break;
            }
            case CLICK_PRODUCT_JOURNEY_MAP:{
                this.refer="journaPlanMap";
                break;
            }
            case CLICK_JOURNEY_DEST_HOME:
            case ClickReferData.CLICK_PRODUCT_DEST:{
                this.refer="td";
                break;
            }
            case CLICK_PRODUCT_DEST_CATEGORY:{
                this.refer="tdNavi";
                break;
            }
            case CLICK_PRODUCT_DEST_SEARCH:{
                this.refer="tdSearch";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_DEST_BANNER:{
                this.refer="tdbanner";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_MY_FAV:{
                this.refer="myFav";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_FAV_SIMILAR:{
                this.refer="myFavRec";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_HISTORY:{
                this.refer="myHistory";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_VENDOR:{
                this.refer="vendorShop";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_SCENERY:{
                this.refer="tdpoi";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_HOME_BANNER:{
                this.refer="homeBanner";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_HOME_SEARCH_MAP:{
                this.refer="homeSearchMap";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_HOME_SEARCH:{
                this.refer="homeSearch";
                break;
            }
            case CLICK_JOURNEY_HOME:
            case ClickReferData.CLICK_PRODUCT_SECTION: {
                this.refer = "homeNavi";
                break;
            }
            case CLICK_PRODUCT_SURROUNDING_SECTION: {
                this.refer = "homeNearSection";
                break;
            }
            case ClickReferData.CLICK_PRODUCT_HOME＿SECTION:{//与CLICK_PRODUCT_HOME_SECTION的值不一样
                // id1 is read at call time, so with id1 "5" the refer becomes "homeSection_5". A
                // later setId1 does not update it.
                this.refer = "homeSection_" + this.id1;
                break;
            }
            case ClickReferData.CLICK_DEST_COUNTRY_FROM_HOME_SEARCH:{
                this.refer="homeSearch";
                break;
            }
            case ClickReferData.CLICK_DEST_COUNTRY_SEARCH:{
                this.refer="tdSearch";
                break;
            }
            case ClickReferData.CLICK_DEST_DEST_AROUND:{
                this.refer="tdAround";
                break;
            }
            case ClickReferData.CLICK_DEST_HOME_SECTION:{
                this.refer="tdHomeSec";
                break;
            }
            case ClickReferData.CLICK_DEST_HOME_BANNER:{
                this.refer="homeBanner";
                break;
            }case ClickReferData.CLICK_DEST_HOME_SEARCH:{
            this.refer="homeSearch";
            break;
        }case ClickReferData.CLICK_PRODUCT_NEARBY:{
            this.refer="homeNear";
            break;
        }case ClickReferData.CLICK_PRODUCT_WEEKEND:{
            this.refer="WeekendHome";
            break;
        }case ClickReferData.CLICK_PRODUCT_HOME_SECTION:{
            // With id1 "5" this gives "homeSectionPage_5". An empty id1 leaves just the prefix.
            this.refer="homeSectionPage_"+this.id1;
            break;
        }case ClickReferData.CLICK_PRODUCT_ORDER:{
            this.refer="myOrder";
            break;
        }case ClickReferData.CLICK_DEST_COUNTRY_FROM_TAB_MAIN:{
            this.refer="tdHomeSec";
            break;
        }
            case ClickReferData.CLICK_LOCAL_PLAY_BANNER:{
                this.refer = "LocalBanner";
                break;
            }case ClickReferData.CLICK_PRODUCT_MESSAGES:{
            this.refer = "userMesg";
            break;
        }case CLICK_PRODUCT_LOCAL_PLAY:{
            this.refer = "LocalPlay";
            break;
        }case CLICK_PRODUCT_PUSH_MESSAGE:{
            this.refer = "PushMesg";
            break;
        }
            // 添加 ”分享主页“ 的统计
            case CLICK_PRODUCT_SHARE_MAIN_PAGE: {
                this.refer = "sauceHome";
                break;
            }
            default:{
                this.refer="UNKNOWN";
                break;
            }
        }
    }
    /**
     * It stores any text as is, null included, and leaves type unchanged. getParamString treats
     * null like "".
     */
    public void setRefer(String refer){
        this.refer=refer;
    }
    /**
     * Returns "" when id1 is null or empty. The field itself can still be null after setId1(null).
     */
    public String getId1(){
        if(TextUtils.isEmpty(this.id1)){
            return "";
        }
        return id1;
    }
    public void setId1(String id1){
        this.id1=id1;
    }
    public String getId2(){
        if(TextUtils.isEmpty(this.id2)){
            return "";
        }
        return id2;
    }
    public void setId2(String id2){
        this.id2=id2;
    }
    /**
     * It appends the three key names after the caller's keys, in the same order that
     * getAllRequestParam appends its values, so position i of one array names position i of the
     * other. For example, {"a"} becomes {"a","refer","id1","id2"}.
     */
    public String[] getAllReqeustKeys(String[] request){
        if(isStatisticsOn){
            List<String> keyValues=new ArrayList<String>(Arrays.asList(request));
            keyValues.add("refer");
            keyValues.add("id1");
            keyValues.add("id2");
            String[] newRequest=new String[request.length+3];
            keyValues.toArray(newRequest);
            return newRequest;
        }
        return request;
    }
    /**
     * Null ids are sent as "" so the value array never holds null in those slots. refer is passed
     * as it stands.
     */
    public Object[] getAllRequestParam(Object[] values){
        if(isStatisticsOn){
            List<Object> valuesList=new ArrayList<Object>(Arrays.asList(values));
            valuesList.add(this.refer);
            valuesList.add(this.id1==null?"":this.id1);
            valuesList.add(this.id2==null?"":this.id2);
            // The array is sized to exactly the list's length, so toArray fills this array instead
            // of making a new one.
            Object[] newValues=new Object[values.length+3];
            valuesList.toArray(newValues);
            return newValues;
        }
        return values;
    }
    /**
     * An empty refer gives "", and an empty id is left out. For example, refer "td", id1 "9" and
     * id2 "" give "refer=td&id1=9". Each value is URL-encoded as UTF-8.
     */
    public String getParamString() throws UnsupportedEncodingException{
        if(TextUtils.isEmpty(this.refer)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append( "refer=" ).append( URLEncoder.encode( this.refer, "UTF-8" ) );
        if( !TextUtils.isEmpty( this.id1 ) ){
           sb.append( "&id1=" ).append( URLEncoder.encode( this.id1, "UTF-8" ) );
        }
        if( !TextUtils.isEmpty( this.id2 ) ){
           sb.append( "&id2=" ).append( URLEncoder.encode( String.valueOf( this.id2 ), "UTF-8" ) );
        }
        return sb.toString();
    }
    /**
     * Only the strings are cleared. type keeps its value, so isAvilable can still be true while
     * refer is empty.
     */
    public void resetParams() {
        this.id1="";
        this.id2="";
        this.refer="";
    }
    /**
     * The parameters are added unencoded, and all three are always written, even when an id is
     * empty. For example, "/p?x=1" with refer "td" and id1 "9" becomes
     * "/p?x=1&refer=td&id1=9&id2=".
     */
    public String getUrlAddress(String resPath){
        String rpath=resPath;
        if(!"".equals(this.refer)){
            // Only a '?' after the first character counts as an existing query. A path starting
            // with '?' gets a second '?'.
            if(rpath.indexOf("?")>0){
                rpath+= "&refer="+this.refer+"&id1="+this.id1+"&id2="+this.id2;
            }else{
                rpath+= "?refer="+this.refer+"&id1="+this.id1+"&id2="+this.id2;
            }
        }
        return rpath;
    }
}
