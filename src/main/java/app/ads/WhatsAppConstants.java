/*
 * Mutable static strings and one flag, shared across the app. They hold label strings for several
 * app names, kept as separate fields for each capitalization, along with save and status folder
 * paths, a support address, a policy link and share text. Nothing here is final, so any code may
 * reassign these values.
 */
package app.ads;

import android.os.Environment;

@SuppressWarnings({"unused"})
public abstract class WhatsAppConstants {

    public static String whatsAppLabel = "WhatsApp";

    public static String whatsappLabel = "Whatsapp";
    public static String waBusinessLowerLabel = "wa Business";

    public static String waBusinessLabel = "WA Business";

    public static String parallelLiteLabel = "Parellel Lite";

    public static String parallelLiteLowerLabel = "Parellel lite";
    public static String gbWhatsAppLabel = "GB WhatsApp";

    public static String dualWhatsAppLabel = "Dual WhatsApp";

    public static String dualWhatsappLabelLower = "Dual whatsApp";

    public static String dualWhatsappSuffixLabel = "Dual whatsapp";

    public static String dualWhatsAppSuffixLabel = "Dual Whatsapp";

    public static String duaLWhatsappLabel = "DuaL Whatsapp";

    public static String saveFolderPath = "";

    // The status folder of the app picked in the status screen's dropdown, relative to the
    // external storage root (or absolute for the dual-app folders). Set by StatusesFragment.
    public static String selectedStatusPath = "";

    public static boolean statusPageVisible = true;
    public static String supportEmail = "contact@apps.example";


    public static String privacyPolicyUrl = "https://apps.example/2024/05/privacy-policy-your-privacy-is.html";
    public static String shareText = "";

    // Computed once, when the class is first loaded, from the external storage root at that
    // moment.
    public static String statusMediaDirectory =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";

}
