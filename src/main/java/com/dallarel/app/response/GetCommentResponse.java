/*
 * Comment list response with a rating summary: average score, star rate, total count and five
 * per-star percentages. getPercent maps a star count from 1 to 5 onto the matching percentage
 * field, and the star-rate getter turns the stored float into an int.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.CommentBean;

public class GetCommentResponse extends BaseListResponse<CommentBean> {
    private float avgScore;
    private float starRate;
    private int totalCnt;
    
    /**
     * Percentages are returned as stored; nothing here checks that the five add up to any total or
     * fall in a range.
     */
    private float percentOne;
    private float percentTwo;
    private float percentThree;
    private float percentFour;
    private float percentFive;
    
    public float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    /**
     * Stored as a float but returned as an int; the cast drops the fraction toward zero, so 4.7
     * becomes 4 and 0.9 becomes 0.
     */
    public int getStarRate() {
        return (int)starRate;
    }

    public void setStarRate(float starRate) {
        this.starRate = starRate;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public float getPercentOne() {
        return percentOne;
    }

    public void setPercentOne(float percentOne) {
        this.percentOne = percentOne;
    }

    public float getPercentTwo() {
        return percentTwo;
    }

    public void setPercentTwo(float percentTwo) {
        this.percentTwo = percentTwo;
    }

    public float getPercentThree() {
        return percentThree;
    }

    public void setPercentThree(float percentThree) {
        this.percentThree = percentThree;
    }

    public float getPercentFour() {
        return percentFour;
    }

    public void setPercentFour(float percentFour) {
        this.percentFour = percentFour;
    }

    public float getPercentFive() {
        return percentFive;
    }

    public void setPercentFive(float percentFive) {
        this.percentFive = percentFive;
    }
    
    /**
     * Any value outside 1 to 5 falls to the empty default and returns 0. For example,
     * getPercent(3) returns percentThree and getPercent(6) returns 0.0.
     */
    public float getPercent(int starCnt) {
        float percent = 0;
        switch(starCnt) {
        case 1:
            percent = percentOne;
            break;
        case 2:
            percent = percentTwo;
            break;
        case 3:
            percent = percentThree;
            break;
        case 4:
            percent = percentFour;
            break;
        case 5:
            percent = percentFive;
            break;
        default:
        }
        return percent;
    }
}
