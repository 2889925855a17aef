/*
 * DestBean list response extended with the current destination, banners, nearby destinations, a
 * more-nearby flag, suggested categories and departure data. Page-type and dialog-type constants
 * give names to the ints 0 to 4. isNearByDataEmpty is the only method with logic: it combines the
 * current destination, the nearby list and the category list into one emptiness check.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.SurroundingCategory;
import com.dallarel.app.bean.dest.TravBanner;

public class DestSurroundingResponse extends BaseListResponse<DestBean> {
    /**
     * Named int codes 0 to 4 for page types; the dialog set below reuses the same numbers, so the
     * two sets cannot be told apart by value.
     */
    public static final int PAGE_TYPE_DEFAULT = 0;
    public static final int PAGE_TYPE_1 = 1;
    public static final int PAGE_TYPE_2 = 2;
    public static final int PAGE_TYPE_3 = 3;
    public static final int PAGE_TYPE_4 = 4;
    
    public static final int SHOW_TYPE_DIALOG_DEFAULT = 0;
    public static final int SHOW_TYPE_DIALOG_1 = 1;
    public static final int SHOW_TYPE_DIALOG_2 = 2;
    public static final int SHOW_TYPE_DIALOG_3 = 3;
    public static final int SHOW_TYPE_DIALOG_4 = 4;
    
    private DestBean curDest;  //当前搜索的目的地
    
    private TravBanner[] destBannerList;
    private DestBean[] nearbyDestList;  //周边的目的地
    private boolean hasNearbyMoreDest;  //是否还有更多周边的目的地并显示“更多”按钮
    private SurroundingCategory[] surroundingCategoryList; //猜你想了解的字段
    
    private boolean showDepart;
    private DestBean[] departList;
    
    public DestBean getCurDest() {
        return curDest;
    }

    public TravBanner[] getDestBannerList() {
        return destBannerList;
    }

    public DestBean[] getNearbyDestList() {
        return nearbyDestList;
    }

    public boolean isHasNearbyMoreDest() {
        return hasNearbyMoreDest;
    }


    public SurroundingCategory[] getSurroundingCategoryList() {
        return surroundingCategoryList;
    }

    public void setCurDest(DestBean curDest) {
        this.curDest = curDest;
    }

    public void setDestBannerList(TravBanner[] destBannerList) {
        this.destBannerList = destBannerList;
    }

    public void setNearbyDestList(DestBean[] nearbyDestList) {
        this.nearbyDestList = nearbyDestList;
    }

    public void setHasNearbyMoreDest(boolean hasNearbyMoreDest) {
        this.hasNearbyMoreDest = hasNearbyMoreDest;
    }

    public void setSurroundingCategoryList(
            SurroundingCategory[] surroundingCategoryList) {
        this.surroundingCategoryList = surroundingCategoryList;
    }

    public boolean isShowDepart() {
        return showDepart;
    }

    public void setShowDepart(boolean showDepart) {
        this.showDepart = showDepart;
    }

    public DestBean[] getDepartList() {
        return departList;
    }

    public void setDepartList(DestBean[] departList) {
        this.departList = departList;
    }

    /**
     * 周边数据是否为空
     * @return true ，数据为空
     */
    public boolean isNearByDataEmpty(){
        // True only when all three are missing: curDest null, nearby list null or of length 0, and
        // category list null or of length 0. For example, curDest null, a nearbyDestList of length
        // 0 and one category gives false. Banners and departList are not checked.
        if (getCurDest() == null && (getNearbyDestList() == null || getNearbyDestList().length == 0)
              && (surroundingCategoryList == null || surroundingCategoryList.length == 0)){
            return true;
        }
        return false;
    }
    
    
}
