/*
 * Holds five int counters with a getter and setter each; all are 0 until set. It is Serializable,
 * so it can be passed between components as a whole. getSerialversionuid returns the class's fixed
 * serial number.
 */
package com.dallarel.app.data;

import java.io.Serializable;

public class NotificationData implements Serializable {

    private static final long serialVersionUID = 3911952831163332176L;
    private int systemMsg;
    private int comment;
    private int mail;
    private int fans;
    private int tour;

    public int getSystemMsg() {
        return systemMsg;
    }

    public void setSystemMsg(int systemMsg) {
        this.systemMsg = systemMsg;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getMail() {
        return mail;
    }

    public void setMail(int mail) {
        this.mail = mail;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

	public int getTour() {
		return tour;
	}

	public void setTour(int tour) {
		this.tour = tour;
	}

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
