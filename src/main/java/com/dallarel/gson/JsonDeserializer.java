/*
 * Converts a JSON element into a T of the given type, with a context available for further
 * deserialization.
 */
package com.dallarel.gson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {

	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context);
}
