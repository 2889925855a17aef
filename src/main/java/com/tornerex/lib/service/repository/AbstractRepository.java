package com.tornerex.lib.service.repository;

import rx.functions.Func1;

/**
 * ENTITY 타입을 DTO 타입으로 변환한다.
 */
public abstract class AbstractRepository<DTO, ENTITY> implements Repository<DTO> {

    /**
     * Subclasses map one ENTITY to one DTO; the mapping function calls this.
     */
    protected abstract DTO convert(ENTITY entity);

    /**
     * repository 의 convert 로 ENTITY 를 DTO 로 바꾼다.
     */
    static class ConvertFunction<DTO, ENTITY> implements Func1<ENTITY, DTO> {

        AbstractRepository<DTO, ENTITY> repository;

        @Override
        public DTO call(ENTITY entity) {
            // repository must be assigned before call, otherwise this throws NullPointerException.
            return repository.convert(entity);
        }
    }
}
