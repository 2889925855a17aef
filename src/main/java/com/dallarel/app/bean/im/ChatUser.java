package com.dallarel.app.bean.im;

/**
 * A chat party: the id of its uid and the name that the chat shows for it.
 */
public class ChatUser {

    private String id;

    private String username;

    public ChatUser(String id, String username) {
        this.id = id;
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
