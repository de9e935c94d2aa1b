/*
 * Wraps a wI and, on every p() call, returns the result of its b() cast to Set.
 */
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class II implements vP0 {

  private final wI a;

  private II(wI source) {
    this.a = source;
  }

  public static II a(wI source) {
    return new II(source);
  }

  @Override
  public final Object p() {
    return (Set) a.b();
  }
}
