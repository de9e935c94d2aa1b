/*
 * Message-style class with an int field and two string fields. Its dispatch method Y answers by
 * gL0 ordinal with the byte 1, a helper result from hL0, a new instance, a new nO0, the shared
 * default instance or a lazily built parser. The static block hands the default instance to hL0
 * when the class loads.
 */
package com.google.android.gms.internal.ads;

public final class oO0 extends hL0 implements NL0 {
    private int zza;
    private String zzb;
    private String zzc;
    static final oO0 zzd = new oO0();
    private static volatile TL0 zze;

    private oO0() {
        zzb = "";
        zzc = "";
    }

    @Override
    protected final Object Y(gL0 method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                return hL0.V(zzd, "", objects);
            case 3:
                return new oO0();
            case 4:
                return new nO0(null);
            case 5:
                return zzd;
            case 6:
                TL0 parser = zze;
                // The volatile field is first read without the lock and then re-read under the
                // class lock, so only one eL0 is built and published to all threads.
                if (parser == null) {
                    synchronized (oO0.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new eL0(zzd);
                            zze = parser;
                        }
                    }
                }
                return parser;
            // Ordinal 1 and any unlisted ordinal reach here; throw null raises a
            // NullPointerException.
            default:
                throw null;
        }
    }

    static {
        hL0.U(oO0.class, zzd);
    }
}
