package com.tornerex.lib.framework.mvp.model;

/**
 * MVP structure's model.
 * 
 */
public abstract class CommonModel<T> implements IModel {
}
