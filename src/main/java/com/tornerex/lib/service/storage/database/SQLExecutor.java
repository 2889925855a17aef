/*
 * Package-private class in the database package with no members.
 */
package com.tornerex.lib.service.storage.database;

class SQLExecutor {
}
