/*
 * Holds seven identity document type labels, at indexes 0 to 6 in the order added, filled once
 * when the class loads.
 */
package com.dallarel.app;

import java.util.ArrayList;

public class Constant {
    public static ArrayList<String> documentTypes;
    static {
        documentTypes = new ArrayList<String>();
        documentTypes.add("身份证");
        documentTypes.add("护照");
        documentTypes.add("军官证");
        documentTypes.add("回乡证");
        documentTypes.add("台胞证");
        documentTypes.add("港澳通行证");
        documentTypes.add("台湾通行证");
    }
}
