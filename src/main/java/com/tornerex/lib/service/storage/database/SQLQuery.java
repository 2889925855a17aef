/*
 * Query type over T that defines four operation kinds and an empty nested Builder.
 */
package com.tornerex.lib.service.storage.database;

public class SQLQuery<T> {
    static public enum SQLOperation{
        RETRIEVE,SAVE,UPDATE,DELETE
    }

    public static class Builder<T>{
    }
}
