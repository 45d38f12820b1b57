/*
 * Converts java.sql.Time to and from JSON strings through a single SimpleDateFormat per adapter
 * instance, and FACTORY hands out new instances for Time. Nulls pass through in both directions.
 */
package com.google.gson.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Time adapter using the pattern "HH:mm:ss.S". With a single S the milliseconds print with no
 * padding, so 13:05:09 plus 42 ms is written as "13:05:09.42".
 */
public final class TimeTypeAdapter extends TypeAdapter<Time> {
   public static final TypeAdapterFactory FACTORY = new TimeTypeAdapterFactory();
   /**
    * SimpleDateFormat keeps mutable state and is not thread-safe, which is why read and write are
    * synchronized on this instance.
    */
   private final DateFormat format = new SimpleDateFormat("HH:mm:ss.S");

   @Override
   public synchronized Time read(JsonReader reader) throws IOException {
      Time time;
      // peek checks for a JSON null without consuming it, and nextNull then consumes it so the
      // reader moves on.
      if(reader.peek() == JsonToken.NULL) {
         reader.nextNull();
         time = null;
      } else {
         // A round trip keeps the millisecond count: 42 ms is written as ".42" and parses back as
         // 42 ms, while 420 ms is written as ".420".
         try {
            // The parsed value lands on the epoch date in the default time zone. Only its
            // millisecond value is carried into the Time.
            time = new Time(this.format.parse(reader.nextString()).getTime());
         } catch (ParseException e) {
            // Unparseable text is rethrown wrapped in JsonSyntaxException rather than returned as null.
            throw new JsonSyntaxException(e);
         }
      }

      return time;
   }

   @Override
   public synchronized void write(JsonWriter writer, Time value) throws IOException {
      String text;
      // A null Time is written as a JSON null.
      if(value == null) {
         text = null;
      } else {
         // Only the hour, minute, second and millisecond fields are printed, in the default time
         // zone, so any date part in the value is lost on write.
         text = this.format.format(value);
      }

      writer.value(text);
   }
}
