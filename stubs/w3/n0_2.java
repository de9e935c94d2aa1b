// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here): what
// com.google.android.gms.internal.ads.GC.o() gives. The fragments read nothing from it.
package w3;

public interface n0_2 {
}
