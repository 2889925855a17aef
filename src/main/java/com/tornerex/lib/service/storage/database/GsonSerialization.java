/*
 * Class implementing both DataSerializer and DataDeserializer, with an empty body.
 */
package com.tornerex.lib.service.storage.database;

public class GsonSerialization implements DataDeserializer,DataSerializer{
}
