/*
 * Contact type pairing a display name with an int type, whose fields are set once in the
 * constructor.
 */
package com.dallarel.app;

public class UserContactType {


    private int type;
    private String name;

    public UserContactType(String name,int type){
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // Name is ignored: ("A", 1) equals ("B", 1), and hashCode returns type, so equal objects
        // hash alike.
        return o != null && o instanceof UserContactType && ((UserContactType) o).getType() == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
