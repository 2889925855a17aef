package com.tornerex.lib.service.network.http.data;

import org.apache.http.NameValuePair;

/**
 * 去除{@link BasicNameValuePair}中的equal方法，因为id=catelog&action=book类型相同的参数表示的是一样的，
 * 但是{@link BasicNameValuePair}的equal方法会认为name相同并且value也相同，才是同一个元素。
 */
public class SBasicNameValuePair implements NameValuePair {

    /**
    * Name.
    */
    private String name;

    /**
    * Value.
    */
    private String value;

    /**
    * Default Constructor taking a name and a value. The value may be null.
    *
    * @param theName The name.
    * @param theValue The value.
    */
    public SBasicNameValuePair(final String theName, final String theValue) {
        super();
        // With no equals or hashCode override, two pairs with the same name and value are still
        // distinct objects to collections.
        this.name = theName;
        this.value = theValue;
    }

    /**
     * default constructor
     */
    public SBasicNameValuePair() {
        // The no-argument form gives an empty name and value, never null.
        this("", "");
    }

    /**
    * Returns the name.
    *
    * @return String name The name
    */
    @Override
    public String getName() {
        return this.name;
    }

    /**
    * Returns the value.
    *
    * @return String value The current value.
    */
    @Override
    public String getValue() {
        return this.value;
    }

}
