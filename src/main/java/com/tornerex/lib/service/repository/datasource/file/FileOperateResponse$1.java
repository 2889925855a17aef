package com.tornerex.lib.service.repository.datasource.file;

/**
 * Has no members and holds no state or behavior.
 */
class FileOperateResponse$1 {
}
