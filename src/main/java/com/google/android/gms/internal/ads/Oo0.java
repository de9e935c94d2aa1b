/*
 * Four methods returning N4.e_2: a and b take a cl0 plus byte arrays, while o and p take no
 * arguments.
 */
package com.google.android.gms.internal.ads;

public interface Oo0
{
    N4.e_2 a(cl0 input, byte[] data, byte[] extra);

    N4.e_2 b(cl0 input, byte[] data);

    N4.e_2 o();

    N4.e_2 p();
}
