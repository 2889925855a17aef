package com.tornerex.lib.service.repository;

/**
 * ENTITY 타입을 DTO 타입으로 변환한다.
 */
public abstract class AbstractRepository<DTO, ENTITY> implements Repository<DTO> {

    /**
     * Subclasses map one ENTITY to one DTO; the mapping function calls this.
     */
    protected abstract DTO convert(ENTITY entity);

}
