/*
 * Base for storage providers that holds a name; the no-argument constructor sets it to the empty
 * string.
 */
package com.tornerex.lib.service.storage;

public abstract class AbstractProvider implements IStorageProvider {
    protected String name;

    public AbstractProvider() {
        this("");
    }

    public AbstractProvider(String name) {
        setName(name);
    }

    public void setName(String name) {
        this.name = name;
    }
}
