/*
 * Identity repository for when stored and exposed types match: convert returns the entity
 * unchanged.
 */
package com.tornerex.lib.service.repository;

public class CommonRepository<T> extends AbstractRepository<T, T> {

    @Override
    protected T convert(T entity) {
        return entity;
    }
}
