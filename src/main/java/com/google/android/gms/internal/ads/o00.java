/*
 * Shared instance whose o() always returns null.
 */
package com.google.android.gms.internal.ads;

import w3.n0_2;

final class o00 implements GC {

  static final o00 a = new o00();

  private o00() {}

  @Override
  public final n0_2 o() {
    return null;
  }
}
