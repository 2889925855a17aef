package com.tornerex.lib.framework.mvp.model;

/**
 * Common logic model for MVP implements.
 */
public abstract class TornerexCommonModel<T> extends CommonModel<T> {

}
