package com.tornerex.lib.service.repository;

/**
 * Marker interface with no methods, used as the argument AbstractFileDataSource passes to
 * FileOperator.operate.
 */
public interface RequestParameter {

}
