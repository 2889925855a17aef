/*
 * AbstractProvider subclass for the database package that adds no fields, constructors or methods.
 */
package com.tornerex.lib.service.storage.database;

import com.tornerex.lib.service.storage.AbstractProvider;

public class DatabaseProvider extends AbstractProvider {
}
