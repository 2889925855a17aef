package com.dallarel.app.bean.notification;

/**
 * A pushed notification, parsed from the custom JSON of a push message: its title, its text and
 * the URL that opening it acts on.
 */
public class NotificationProxy {
    private String title;
    private String text;
    private String actionUrl;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
