/*
 * Chooses at write time between a declared-type adapter and one that Gson looks up for the value's
 * runtime class. The lookup runs only when the runtime type differs by identity from the declared
 * type. The declared delegate still wins when the runtime lookup returns a reflective adapter and
 * the delegate is not reflective.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Wraps a delegate adapter and, when writing, may switch to the adapter for the value's runtime
 * class. Reading always goes to the delegate.
 */
final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
   private final Gson context;
   private final TypeAdapter<T> delegate;
   private final Type type;

   TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type type) {
      this.context = context;
      this.delegate = delegate;
      this.type = type;
   }

   // Use the value's runtime class when the declared type is not specific enough
   private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
      // A null value keeps the declared type. Any plain Class is replaced by the runtime class,
      // not just Object.
      if(value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
         // Example: a declared Number holding Integer 5 yields Integer.class. A parameterized type
         // such as List<String> is neither a Class nor a TypeVariable, so it stays unchanged.
         type = value.getClass();
      }

      return type;
   }

   @Override
   public void write(JsonWriter writer, T value) throws IOException {
      // The delegate is the default, used for null values and whenever the runtime class is the
      // declared class itself.
      Object adapter = this.delegate;
      Type runtimeType = this.getRuntimeTypeIfMoreSpecific(this.type, value);
      // The identity comparison holds only when the runtime class is the declared class itself.
      if(runtimeType != this.type) {
         // The lookup runs on every write whose runtime type differs. A Number field holding
         // Integer values therefore asks for the Integer adapter each time.
         adapter = this.context.getAdapter(TypeToken.get(runtimeType));
         // If the runtime-type adapter is reflective but the declared one is not, the declared adapter
         // is kept.
         if(adapter instanceof ReflectiveTypeAdapterFactory.Adapter && !(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
            // For example, a custom adapter declared for a base class keeps handling subclass
            // values and is not bypassed by the reflective adapter Gson finds for the subclass.
            adapter = this.delegate;
         }
      }

      ((TypeAdapter)adapter).write(writer, (T)value);
   }

   @Override
   public T read(JsonReader reader) throws IOException {
      // No value exists before it is read, so the declared type is the only type available here.
      return this.delegate.read(reader);
   }
}
