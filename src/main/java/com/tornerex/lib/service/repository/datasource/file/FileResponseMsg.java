package com.tornerex.lib.service.repository.datasource.file;

/**
 * Holder class that cannot be instantiated: the private constructor blocks instances, and it
 * declares no members.
 */
public final class FileResponseMsg {

    private FileResponseMsg() {

    }
}
