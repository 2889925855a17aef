/*
 * Data for a tiled block, which IndexBlock picks for type 4: a sub-type code plus an array of
 * SubBlockDetail tiles. Each tile carries images, titles, colours, countdown styling and an H5
 * link. copyToNewBolckBlock returns a new IndexBlockBlock holding an inclusive slice of the tiles,
 * and IndexBlock uses it to split one block into several.
 */
package com.dallarel.app.bean;

public class IndexBlockBlock extends IndexBlockItem {
    /**
     * The codes do not follow the names in order: V30 is 5, 1_1 is 2, 1_2 is 1 and 1 is 3. The
     * two-digit codes group by a leading 3, 4 or 5, with countdown and big-sell variants.
     */
    public static final int BLOCK_SUB_TYPE_V30 = 5;
    public static final int BLOCK_SUB_TYPE_1_1 = 2;
    public static final int BLOCK_SUB_TYPE_1_2 = 1;
    public static final int BLOCK_SUB_TYPE_1 = 3;
    public static final int BLOCK_SUB_TYPE_3 = 31;
    public static final int BLOCK_SUB_TYPE_3_COUNTDOWN = 32;
    public static final int BLOCK_SUB_TYPE_3_BIGSELL = 33;
    public static final int BLOCK_SUB_TYPE_4 = 41;
    public static final int BLOCK_SUB_TYPE_4_COUNTDOWN = 42;
    public static final int BLOCK_SUB_TYPE_5 = 51;
    public static final int BLOCK_SUB_TYPE_5_COUNTDOWN = 52;
    public static final int BLOCK_SUB_TYPE_5_BIGSELL = 53;

    private int blockSubType;
    private SubBlockDetail[] blockList;

    /**
     * This is a non-static inner class, so creating one outside deserialization needs an enclosing
     * IndexBlockBlock, as in outer.new SubBlockDetail().
     */
    public class SubBlockDetail{
        /**
         * Each image is kept as a domain and path pair, like the pair that Inner_Background joins
         * with ApiConfig.makeImageUrl.
         */
        private String picDomain, picUrl;
        private String subPicDomain, subPicUrl;
        private String mainTitle;// 标题
        /**
         * Colours are stored exactly as received, and no alpha is added here, unlike
         * Inner_Background.getBgColor.
         */
        private int mainTitleColor;
        private String subTitle;// 简介
        private int subTitleColor;
        private String countDownFinish; // 计时结束时的标题
        
        private String countDownPicDomain, countDownPicUrl;// 倒计时背景图
        private int countDownColor;// 字体颜色
        private int countDownBgColor;// 小框的背景颜色
        private String countDownFinishStr;// 倒计时结束时显示的文字
        
        private String targetH5Url;//h5的链接
        public String getPicDomain() {
            return picDomain;
        }
        public void setPicDomain(String picDomain) {
            this.picDomain = picDomain;
        }
        public String getPicUrl() {
            return picUrl;
        }
        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
        public String getSubPicDomain() {
            return subPicDomain;
        }
        public void setSubPicDomain(String subPicDomain) {
            this.subPicDomain = subPicDomain;
        }
        public String getSubPicUrl() {
            return subPicUrl;
        }
        public void setSubPicUrl(String subPicUrl) {
            this.subPicUrl = subPicUrl;
        }
        public String getMainTitle() {
            return mainTitle;
        }
        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }
        public int getMainTitleColor() {
            return mainTitleColor;
        }
        public void setMainTitleColor(int mainTitleColor) {
            this.mainTitleColor = mainTitleColor;
        }
        public String getSubTitle() {
            return subTitle;
        }
        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
        public int getSubTitleColor() {
            return subTitleColor;
        }
        public void setSubTitleColor(int subTitleColor) {
            this.subTitleColor = subTitleColor;
        }
        public String getCountDownFinish() {
            return countDownFinish;
        }
        /**
         * This one-argument overload stores a value into countDownFinish and is the only member
         * that writes that field.
         */
        public void getCountDownFinish(String countDownFinish) {
            this.countDownFinish = countDownFinish;
        }
        public String getCountDownPicDomain() {
            return countDownPicDomain;
        }
        public void setCountDownPicDomain(String countDownPicDomain) {
            this.countDownPicDomain = countDownPicDomain;
        }
        public String getCountDownPicUrl() {
            return countDownPicUrl;
        }
        public void setCountDownPicUrl(String countDownPicUrl) {
            this.countDownPicUrl = countDownPicUrl;
        }
        public int getCountDownColor() {
            return countDownColor;
        }
        public void setCountDownColor(int countDownColor) {
            this.countDownColor = countDownColor;
        }
        public int getCountDownBgColor() {
            return countDownBgColor;
        }
        public void setCountDownBgColor(int countDownBgColor) {
            this.countDownBgColor = countDownBgColor;
        }
        public String getCountDownFinishStr() {
            return countDownFinishStr;
        }
        public void setCountDownFinishStr(String countDownFinishStr) {
            this.countDownFinishStr = countDownFinishStr;
        }
        public String getTargetH5Url() {
            return targetH5Url;
        }
        public void setTargetH5Url(String targetH5Url) {
            this.targetH5Url = targetH5Url;
        }
    }

    public int getBlockSubType() {
        return blockSubType;
    }

    public void setBlockSubType(int blockSubType) {
        this.blockSubType = blockSubType;
    }

    public SubBlockDetail[] getBlockList() {
        return blockList;
    }

    public void setBlockList(SubBlockDetail[] blockList) {
        this.blockList = blockList;
    }


    /**
     * Returns a new block with tiles start to end inclusive. The array is new, but the
     * SubBlockDetail objects in it are shared with this block.
     */
    public IndexBlockItem copyToNewBolckBlock(int start, int end) {
        // Returns null for a start outside the list, any negative bound, or a start after end.
        // With an empty blockList every start is rejected, and a null blockList throws
        // NullPointerException here.
        if(start >= blockList.length || start < 0 || end < 0 || start > end){
            return null;
        }
        
        //如果end大于blocklist里的数量，end置为list数量的最后一个item
        if(end >= blockList.length) {
            // Clamps the end instead of failing: with 4 tiles, start 2 and end 10 become 2 to 3.
            end = blockList.length-1;
        }
        
        IndexBlockBlock item = new IndexBlockBlock();
        item.blockSubType = blockSubType;
        // The length is end - start + 1 after clamping, so the range 2 to 3 gives 2 slots.
        item.blockList = new SubBlockDetail[end - start + 1];
        int cursor = start;
        // Example: index 2 goes to slot 0 and index 3 to slot 1. After clamping, end is already
        // below the length, so cursor <= end alone ends the loop.
        while(cursor < blockList.length && cursor <= end){
            item.blockList[cursor - start] = blockList[cursor];
            cursor++;
        }
        // Only blockSubType and the tiles are copied; the inherited IndexBlockItem has no state.
        return item;
    }
}
