/*
 * AbstractProvider subclass for file storage that adds no fields, constructors or methods.
 */
package com.tornerex.lib.service.storage.disc;

import com.tornerex.lib.service.storage.AbstractProvider;

public class FileProvider extends AbstractProvider {
}
