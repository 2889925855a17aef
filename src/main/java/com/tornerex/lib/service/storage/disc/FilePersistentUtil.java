/*
 * Package-private class in the disc package with no members.
 */
package com.tornerex.lib.service.storage.disc;

class FilePersistentUtil {
}
