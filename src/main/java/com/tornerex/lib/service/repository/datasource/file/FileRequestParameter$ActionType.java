package com.tornerex.lib.service.repository.datasource.file;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention: the annotation is dropped at compile time and only marks int action values.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FileRequestParameter$ActionType {}
