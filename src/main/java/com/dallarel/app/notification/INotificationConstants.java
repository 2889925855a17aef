/*
 * Empty marker interface implemented by the notification receivers; it declares no constants.
 */
package com.dallarel.app.notification;

public interface INotificationConstants {}
