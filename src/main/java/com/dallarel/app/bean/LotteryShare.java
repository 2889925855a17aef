package com.dallarel.app.bean;

/**
 * 抽奖结果的分享内容
 */
public class LotteryShare {
}
