package com.tornerex.lib.service.repository;

/**
 * Marker interface with no methods. AbstractRepository implements it, typed by its DTO.
 */
public interface Repository<T> {

}
