/*
 * Declares a public class that holds no fields or methods of its own.
 */
package com.tornerex.lib.service.network.http.config;

public class ResultCode {
}
