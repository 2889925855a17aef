package com.tornerex.lib.service.repository;

import rx.functions.Func1;

/**
 * repository 의 convert 로 ENTITY 를 DTO 로 바꾼다.
 */
class AbstractRepository$1<DTO, ENTITY> implements Func1<ENTITY, DTO> {

    AbstractRepository<DTO, ENTITY> repository;

    @Override
    public DTO call(ENTITY entity) {
        // repository must be assigned before call, otherwise this throws NullPointerException.
        return repository.convert(entity);
    }
}
