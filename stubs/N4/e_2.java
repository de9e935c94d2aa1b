// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here): what the methods
// of com.google.android.gms.internal.ads.Oo0 return. The fragments read nothing from it.
package N4;

public interface e_2 {
}
