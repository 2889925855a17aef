package com.tornerex.lib.service.repository;

/**
 * Empty class with no fields or methods beyond the implicit default constructor.
 */
public class ObservableFactory {

}
