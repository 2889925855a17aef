/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.tornerex.androidloclib.clients;

public class TornerexClientType {
}
