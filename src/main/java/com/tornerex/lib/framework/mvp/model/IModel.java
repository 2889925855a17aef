package com.tornerex.lib.framework.mvp.model;

/**
 * MVP structure's model interface.
 * 
 */
public interface IModel {

}
