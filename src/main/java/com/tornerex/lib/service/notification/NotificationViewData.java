package com.tornerex.lib.service.notification;

import android.graphics.Bitmap;

/**
 * What a notification shows. TornerexNotificationUtil.create picks the inbox, big picture or big
 * text style by which of lines, bigPicture and bigText is set.
 */
public class NotificationViewData {
    public String contentTitle;
    public String contentText;
    public int smallIcon;
    public int color;
    public String ticker;
    public Bitmap largeIcon;
    public int number;

    public String bigContentTitle;
    public String summaryText;
    public CharSequence[] lines;
    public Bitmap bigPicture;
    public String bigText;

    /** A plain notification; its ticker is its text. */
    public NotificationViewData(String title, String text, int smallIcon, int color) {
        this.contentTitle = title;
        this.contentText = text;
        this.ticker = text;
        this.smallIcon = smallIcon;
        this.color = color;
    }
}
