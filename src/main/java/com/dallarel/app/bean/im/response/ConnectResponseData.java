/*
 * Carries the session ID, an int state code and an Expand string returned on connect, with a
 * toString that prints all three.
 */
package com.dallarel.app.bean.im.response;

public class ConnectResponseData {

    /**
     * Value of SessionState that marks the session as finished.
     */
    public static final int SESSION_FINISHED = 3;

    private String SessionId;
    /**
     * Being an int, it reads 0 when never set, which differs from SESSION_FINISHED.
     */
    private int SessionState;
    private String Expand;

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public int getSessionState() {
        return SessionState;
    }

    public void setSessionState(int sessionState) {
        SessionState = sessionState;
    }

    public String getExpand() {
        return Expand;
    }

    public void setExpand(String expand) {
        Expand = expand;
    }

    @Override
    public String toString() {
        return "ConnectResponseData{" +
                "SessionId='" + SessionId + '\'' +
                ", SessionState=" + SessionState +
                ", Expand='" + Expand + '\'' +
                '}';
    }
}
