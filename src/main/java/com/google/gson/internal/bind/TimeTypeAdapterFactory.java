/*
 * Matches on the TypeToken's raw type, so type parameters play no part in the match. The unchecked
 * cast to TypeAdapter<T> holds because T is Time whenever a non-null adapter is returned.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Time;

/**
 * Factory for Time only. It returns null for every other raw type, and exact class equality means
 * subclasses of Time are not matched.
 */
final class TimeTypeAdapterFactory implements TypeAdapterFactory {
   @Override
   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      Class rawType = typeToken.getRawType();
      Object adapter;
      if(rawType == Time.class) {
         // Each matching call builds a fresh adapter, so each one has its own formatter and its
         // own lock.
         adapter = new TimeTypeAdapter();
      } else {
         adapter = null;
      }

      // Returning null tells Gson that this factory does not handle the type, so Gson moves on to
      // other factories.
      return (TypeAdapter)adapter;
   }
}
