/*
 * Holds a fixed set of shared adapters and the factories that bind them, all created once when the
 * class initializes. Most fields come as an adapter followed by the factory that captures it. The
 * static block picks among four helpers: the two-argument a binds one exact class, the
 * three-argument a binds a primitive together with its boxed class, and the two b overloads
 * construct other factory classes for the types that use them. Callers read the public static
 * fields directly, and nothing is created after class initialization.
 */
package com.google.gson.internal.bind;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared adapter instances and the factories that bind them to their types.
 */
public final class TypeAdapters {
   /**
    * Every field is final and is assigned exactly once in the static block. A field added without
    * an assignment there, or assigned twice, will not compile.
    */
   public static final TypeAdapter<Class> a;
   public static final TypeAdapterFactory b;
   public static final TypeAdapter<BitSet> c;
   public static final TypeAdapterFactory d;
   public static final TypeAdapter<Boolean> e;
   public static final TypeAdapter<Boolean> f;
   public static final TypeAdapterFactory g;
   public static final TypeAdapter<Number> h;
   public static final TypeAdapterFactory i;
   public static final TypeAdapter<Number> j;
   public static final TypeAdapterFactory k;
   public static final TypeAdapter<Number> l;
   public static final TypeAdapterFactory m;
   public static final TypeAdapter<Number> n;
   public static final TypeAdapter<Number> o;
   public static final TypeAdapter<Number> p;
   public static final TypeAdapter<Number> q;
   public static final TypeAdapterFactory r;
   public static final TypeAdapter<Character> s;
   public static final TypeAdapterFactory t;
   public static final TypeAdapter<String> u;
   public static final TypeAdapter<BigDecimal> v;
   public static final TypeAdapter<BigInteger> w;
   public static final TypeAdapterFactory x;
   public static final TypeAdapter<StringBuilder> y;
   public static final TypeAdapterFactory z;
   public static final TypeAdapter<StringBuffer> A;
   public static final TypeAdapterFactory B;
   public static final TypeAdapter<URL> C;
   public static final TypeAdapterFactory D;
   public static final TypeAdapter<URI> E;
   public static final TypeAdapterFactory F;
   public static final TypeAdapter<InetAddress> G;
   public static final TypeAdapterFactory H;
   public static final TypeAdapter<UUID> I;
   public static final TypeAdapterFactory J;
   public static final TypeAdapterFactory K;
   public static final TypeAdapter<Calendar> L;
   public static final TypeAdapterFactory M;
   public static final TypeAdapter<Locale> N;
   public static final TypeAdapterFactory O;
   public static final TypeAdapter<JsonElement> P;
   public static final TypeAdapterFactory Q;
   public static final TypeAdapterFactory R;

   static {
      // Each adapter is assigned before the factory that captures it. If the order were swapped,
      // the factory would receive null.
      a = new aa();
      b = a(Class.class, a);
      c = new al();
      d = a(BitSet.class, c);
      e = new aw();
      f = new ba();
      // The three-argument a registers one adapter under both the primitive and the boxed class.
      // For example, Boolean.TYPE and Boolean.class share e.
      g = a(Boolean.TYPE, Boolean.class, e);
      h = new bb();
      // h is declared TypeAdapter<Number> yet is bound to Byte. The ? super TT bound on the
      // three-argument a is what allows this, and the same holds for j with Short and l with
      // Integer.
      i = a(Byte.TYPE, Byte.class, h);
      j = new bc();
      k = a(Short.TYPE, Short.class, j);
      l = new bd();
      m = a(Integer.TYPE, Integer.class, l);
      n = new be();
      o = new bf();
      // n, o and p are built here but get no factory in this block. The same holds for f, v, w, K
      // and R.
      p = new ab();
      q = new ac();
      // q is declared TypeAdapter<Number>, which matches the exact-type parameter of the
      // two-argument a, unlike h, j and l, which go through the wildcard overload.
      r = a(Number.class, q);
      s = new ad();
      t = a(Character.TYPE, Character.class, s);
      u = new ae();
      v = new af();
      w = new ag();
      x = a(String.class, u);
      y = new ah();
      z = a(StringBuilder.class, y);
      A = new ai();
      B = a(StringBuffer.class, A);
      C = new aj();
      D = a(URL.class, C);
      E = new ak();
      F = a(URI.class, E);
      G = new am();
      // InetAddress goes through the two-argument b, while URL and URI above use a.
      H = b(InetAddress.class, G);
      I = new an();
      J = a(UUID.class, I);
      K = new ao();
      L = new aq();
      // The three-argument b takes a base class and a subclass. Here Calendar and
      // GregorianCalendar share L.
      M = b(Calendar.class, GregorianCalendar.class, L);
      N = new ar();
      O = a(Locale.class, N);
      P = new as();
      // P is declared TypeAdapter<JsonElement> to meet this overload's exact type parameter.
      Q = b(JsonElement.class, P);
      R = new at();
   }

   /**
    * The factory pairs a single class with its adapter.
    */
   public static <TT> TypeAdapterFactory a(Class<TT> type, TypeAdapter<TT> typeAdapter) {
      // Every call builds a new factory, and nothing is cached.
      return new au(type, typeAdapter);
   }

   /**
    * The unboxed class comes first and the boxed class second.
    */
   public static <TT> TypeAdapterFactory a(Class<TT> unboxed, Class<TT> boxed, TypeAdapter<? super TT> typeAdapter) {
      return new av(unboxed, boxed, typeAdapter);
   }

   /**
    * The base class comes first and the subclass second. The adapter may handle any supertype of
    * the base.
    */
   public static <TT> TypeAdapterFactory b(Class<TT> base, Class<? extends TT> sub, TypeAdapter<? super TT> typeAdapter) {
      return new ax(base, sub, typeAdapter);
   }

   /**
    * Takes the same parameters as the two-argument a. The two differ only in the factory class
    * they construct, so choosing between them comes down to that class, not to the types accepted.
    */
   public static <TT> TypeAdapterFactory b(Class<TT> clazz, TypeAdapter<TT> typeAdapter) {
      return new ay(clazz, typeAdapter);
   }
}
