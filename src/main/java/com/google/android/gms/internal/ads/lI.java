/*
 * Each p() call casts the held EP0 to HP0, casts its p() result to Set and wraps that Set in a new
 * kI.
 */
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class lI implements vP0 {

  private final EP0 a;

  private lI(EP0 provider) {
    this.a = provider;
  }

  public static lI a(EP0 provider) {
    return new lI(provider);
  }

  @Override
  public final Object p() {
    return new kI((Set) ((HP0) this.a).p());
  }
}
