/*
 * Declares a public class with no fields or methods.
 */
package com.tornerex.lib.service.network.http.config;

public class ConfigHttp {

}
