/*
 * Gson adapter that reads dates from JSON strings in any of three patterns and writes them in one.
 * Parsing tries the zoned date-time pattern, then plain date-time, then date only, and falls back
 * to the current time when none match. The three SimpleDateFormat fields are reused by every call
 * on an instance, and since that class keeps mutable state, one adapter should not be used from
 * several threads at once.
 */
package com.dallarel.app;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateGsonAdapter implements JsonDeserializer, JsonSerializer {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat zonedDateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss Z");

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseDate(json,typeOfT,context);
    }
    
    @Override
    public JsonElement serialize(Object obj,Type typeOfSrc, JsonSerializationContext context)
    {
        return serializeDate((Date)obj,typeOfSrc,context);
    }
    
    public Date parseDate(JsonElement json,Type typeOfT, JsonDeserializationContext context)
    {
        Date date;
        // Objects and arrays are rejected, and only primitives reach the parsers.
        if (!(json instanceof JsonPrimitive)) {
            throw new JsonParseException(
                    "The date should be a string value");
        }
        
        // The most specific pattern goes first: a date-time string without a zone fails here and
        // is then matched by the second pattern.
        try {
            date = zonedDateTimeFormat.parse(json.getAsString());
            return date;
        } catch (Exception e) {

        }
        
        try {
            date = dateTimeFormat.parse(json.getAsString());
            return date;
        } catch (Exception e) {

        }
        
        try {
            date = dateFormat.parse(json.getAsString());
        } catch (ParseException e) {
            // When all three patterns fail, the result is the current time instead of an error.
            date = new Date();
        }
        return date;
    }
    
    public JsonElement serializeDate(Date date,Type typeOfSrc, JsonSerializationContext context) {
        // Writes date and time to the second with no zone, so a written value read back goes
        // through the second pattern. A null date throws NullPointerException.
        Date dateClone = new Date(date.getTime());
        String mObject = dateTimeFormat.format(dateClone);
        
        return new JsonPrimitive(mObject);
    }
    
}
