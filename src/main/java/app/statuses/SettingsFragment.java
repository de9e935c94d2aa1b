/*
 * Settings screen fragment: onCreateView binds the views, wires buttons for language, privacy
 * page, how-to screen, rating, sharing, cache clearing and feedback, and sets up a country-code
 * spinner and phone field that open a chat in WhatsApp or its business app without saving the
 * contact. The activity stored in onAttach and cleared in onDetach is the context the handlers
 * use. The cache size label is refreshed through CacheSizeTask on each resume and after clearing.
 * PrefsManager keeps the chosen country index, language, service flag and whether the autostart
 * prompt may still show, and most clicks log a Firebase Analytics "Button" event.
 */
package app.statuses;

import app.ui.LanguageListAdapter;

import app.model.LanguageItem;

import app.ads.AdManager;
import app.ads.PrefsManager;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;

import app.listeners.ItemClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.status.saver.R;
import com.galrifen.status.saver.MyActivity.HomeActivity;
import com.galrifen.status.saver.MyActivity.HowToSaveStatusActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class SettingsFragment extends Fragment {
    /**
     * Static so code outside this instance can reach it; bindViews reassigns it each time a view
     * is created, and the language Continue handler shows it while the locale switch runs.
     */
    public static ProgressBar progressBar;
    /**
     * Digits taken from the selected spinner row; while it is empty, both open-chat buttons stop
     * with a "select your country" toast.
     */
    private String countryCode;
    /**
     * Set in onAttach only when the host is an AppCompatActivity and reset to null in onDetach;
     * CacheSizeTask reads it from another thread.
     */
    AppCompatActivity activity;
    /**
     * Package-private so CacheSizeTask can write the computed size into it.
     */
    TextView cacheSizeText;
    private Spinner countrySpinner;
    private EditText phoneEditText;
    private LinearLayout whatsappButton, businessWhatsappButton;
    private String manufacturer;
    private ToggleButton serviceToggle;
    private RelativeLayout clearCacheButton, languageButton, privacyButton, howItWorksButton, rateButton, shareButton, feedbackButton;
    private FirebaseAnalytics analytics;

    private boolean pageViewTracked = false; // Flag to prevent duplicates

    public SettingsFragment() {
        countryCode = "";
    }

    /**
     * Depth-first: every child is deleted before its parent directory, and the walk stops at the
     * first failed deletion, returning false. Example: a directory holding a file and an empty
     * folder deletes the file, then the folder, then itself, returning true. Null or a path that
     * is neither a file nor a directory returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Passes the cache directory itself, so it is deleted along with its contents; the boolean
     * result is discarded and any exception is ignored, so callers learn nothing about failures.
     */
    public static void clearAppCache(Context context) {
        try {
            deleteRecursively(context.getCacheDir());
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Uses the activity stored in onAttach, which runs before onCreateView.
        analytics = FirebaseAnalytics.getInstance(activity);

        // Order matters: the fields must be bound before the listener and spinner setup below
        // dereference them.
        bindViews(view);
        setupClickListeners();
        setupCountrySpinner();
        manufacturer = Build.MANUFACTURER;
        // The toggle mirrors the "service" preference, treating a missing value as "off".
        if (PrefsManager.getInstance(activity).getString("service", "off").equals("on")) {
            serviceToggle.setChecked(true);
        } else {
            serviceToggle.setChecked(false);
        }
        return view;
    }

    /**
     * Shows only while the "alert" preference is still "yes" (its default) and
     * isAutoStartAvailable finds the maker's autostart screen on this device; the Continue action
     * then writes "no", so the prompt appears at most once after a successful tap.
     */
    private void showAutoStartDialog() {

        if (PrefsManager.getInstance(activity).getString("alert", "yes").equals("yes")) {
            if (isAutoStartAvailable()) {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_warning);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(true);

                View closeIcon = dialog.findViewById(R.id.close_iv_dialog);
                // The dialog_warning layout is shared with the rating dialog; here the close icon,
                // message and cancel text are hidden so only the title and Continue remain.
                closeIcon.setVisibility(View.GONE);
                TextView msg = dialog.findViewById(R.id.dialog_msg_tv);
                msg.setVisibility(View.GONE);

                TextView title = dialog.findViewById(R.id.dialog_title);
                title.setText(activity.getResources().getString(R.string.autostart_msg));

                TextView dialogCancelTv = dialog.findViewById(R.id.dialog_cancel_tv);
                dialogCancelTv.setVisibility(View.GONE);
                TextView dialogContinueTv = dialog.findViewById(R.id.dialog_continue_tv);
                dialogContinueTv.setText(activity.getResources().getString(R.string.enableAutoSatrt));
                dialogContinueTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatusUtils.animateView(activity, v);
                        StatusUtils.disableViewTemporarily(v);

                        try {
                            Intent intent = new Intent();
                            // Rebuilds the same maker-specific intent isAutoStartAvailable checks;
                            // the component is picked by a case-insensitive match on
                            // Build.MANUFACTURER.
                            manufacturer = Build.MANUFACTURER;
                            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                            }
                            // Started only when some activity resolves, so a missing system screen
                            // is skipped rather than thrown.
                            if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).size() > 0) {
                                startActivity(intent);
                            }

                            // Written only when nothing above threw, so a failure leaves the
                            // prompt eligible to show again.
                            PrefsManager.getInstance(activity).putString("alert", "no");

                        } catch (Exception e) {
                            Log.e("exc", String.valueOf(e));
                        }

                        // Dismissed whether or not launching the screen succeeded.
                        dialog.dismiss();
                    }
                });
                dialogCancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatusUtils.animateView(activity, v);
                        StatusUtils.disableViewTemporarily(v);

                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Each handler first animates the view and briefly disables it via StatusUtils, which damps
     * repeated taps, then does its action and usually logs an analytics event tagged with the
     * button.
     */
    private void setupClickListeners() {
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);

                showLanguageDialog(activity);
                Bundle bundle = new Bundle();
                bundle.putString("Click", "SettingsFragment Language Btn");
                analytics.logEvent("Button", bundle);
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);
                Bundle bundle = new Bundle();
                bundle.putString("Click", "SettingsFragment Privacy Policy Btn");
                analytics.logEvent("Button", bundle);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WhatsAppConstants.privacyPolicyUrl));
                try {
                    // No browser available is caught here so the tap simply does nothing.
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        howItWorksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);
                Intent intent = new Intent(activity, HowToSaveStatusActivity.class);
                startActivity(intent);

                Bundle bundle = new Bundle();
                bundle.putString("Click", "SettingsFragment How works Btn");
                analytics.logEvent("Button", bundle);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);

                showRateDialog(activity);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Falls back to the app title when no share text is configured, so the chooser
                // never gets an empty message.
                String extraTxt = TextUtils.isEmpty(WhatsAppConstants.shareText) ? StatusUtils.getAppTitle(activity) : WhatsAppConstants.shareText;
                sendIntent.putExtra(Intent.EXTRA_TEXT, extraTxt);
                startActivity(Intent.createChooser(sendIntent, "Share App"));

            }
        });

        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);

                // The toast below is shown regardless of how much was actually deleted, since
                // clearAppCache reports nothing back.
                clearAppCache(activity);

                Toast.makeText(activity, activity.getString(R.string.cache_cleared_successfully), Toast.LENGTH_LONG).show();

                Bundle bundle = new Bundle();
                bundle.putString("Click", "SettingsFragment Clear Cache Btn");
                analytics.logEvent("Button", bundle);

                // Recomputes the size so the label reflects the cache after deletion.
                refreshCacheSize();
            }
        });


        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);

                // ACTION_SENDTO with a mailto URI restricts the chooser to email apps addressed to
                // the support address.
                Intent emailOnlyIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", WhatsAppConstants.supportEmail, null));
                // Stays empty if the package lookup fails, leaving the subject with just its fixed
                // prefix.
                String versionName = "";
                try {
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    versionName = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                emailOnlyIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Status Saver " + versionName);
                startActivity(Intent.createChooser(emailOnlyIntent, "Send email..."));

                Bundle bundle = new Bundle();
                bundle.putString("Click", "SettingsFragment Feedback Btn");
                analytics.logEvent("Button", bundle);
            }
        });
    }

    private void refreshCacheSize() {
        // Each call starts a new single-thread executor, so sizing runs off the UI thread and
        // posts its result back. The executor's thread ends once the task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new CacheSizeTask(this));
        executor.shutdown();
    }

    private void bindViews(View view) {
        countrySpinner = view.findViewById(R.id.country_spinner);
        phoneEditText = view.findViewById(R.id.et_phone);
        whatsappButton = view.findViewById(R.id.whatsapp_open);
        businessWhatsappButton = view.findViewById(R.id.whatsapp_biz_open);
        cacheSizeText = view.findViewById(R.id.cache_size_text);
        clearCacheButton = view.findViewById(R.id.settings_clearCache);
        serviceToggle = view.findViewById(R.id.srvicetoggle);
        languageButton = view.findViewById(R.id.language);
        privacyButton = view.findViewById(R.id.privacypolicy);
        howItWorksButton = view.findViewById(R.id.howitworks);
        rateButton = view.findViewById(R.id.rate);
        shareButton = view.findViewById(R.id.shareapp);
        feedbackButton = view.findViewById(R.id.feedbackapp);
        progressBar = view.findViewById(R.id.progressbar);
    }

    /**
     * Rejects input made only of letters, or whose length is 6 or less or above 13; anything else
     * passes, including mixed text. Examples: "12345" (5 chars) fails, "abcdefgh" fails, "12 345
     * 678" (10 chars) passes.
     */
    private boolean isValidPhoneNumber(String s) {
        if ((Pattern.matches("[a-zA-Z]+", s)) || (s.length() <= 6) || (s.length() > 13)) {
            return false;
        }
        return true;
    }

    private void setupCountrySpinner() {
        // The CountryCodes and CountryIso arrays are used in parallel: the spinner shows the
        // first, and an index found in the second selects the matching row, so both must list
        // countries in the same order.
        String[] countryCodeArray = activity.getResources().getStringArray(R.array.CountryCodes);
        String[] countryIsoCode = activity.getResources().getStringArray(R.array.CountryIso);
        List<String> isoCodes = Arrays.asList(countryIsoCode);

        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to the device locale's country when no SIM country is reported.
        String simCountryIso = manager.getSimCountryIso();
        if (simCountryIso.length() == 0) {
            simCountryIso = activity.getResources().getConfiguration().locale.getCountry();
        }

        // Stays 0, the first row, when the country is missing or not found; the ISO list is
        // compared in upper case.
        int detectedIndex = 0;
        if (isoCodes.contains(simCountryIso.toUpperCase())) {
            detectedIndex = isoCodes.indexOf(simCountryIso.toUpperCase());
        }
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Persists the chosen row so later visits can restore it.
                PrefsManager.getInstance(activity).putInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", countrySpinner.getSelectedItemPosition());

                // Reads the spinner's displayed row view and keeps only its digits, so a row
                // reading "+44" gives countryCode "44"; if that view is not yet laid out,
                // countryCode keeps its previous value.
                View child = countrySpinner.getChildAt(0);
                if (child != null) {
                    String rowText = ((TextView) child).getText().toString();
                    countryCode = "";
                    for (char c : rowText.toCharArray()) {
                        if (Character.isDigit(c)) {
                            countryCode += c;

                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, countryCodeArray);
        countrySpinner.setAdapter(dataAdapter);
        // With no country known, the saved index is used (0 if never saved); otherwise the
        // detected row is selected, then replaced by any saved index other than 0. Example:
        // detected 5 and saved 12 selects 12; detected 5 and saved 0 keeps 5.
        if (simCountryIso.length() == 0) {
            countrySpinner.setSelection(PrefsManager.getInstance(activity).getInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", 0));
        } else {
            countrySpinner.setSelection(detectedIndex);
            if (PrefsManager.getInstance(activity).getInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", 0) != 0) {
                countrySpinner.setSelection(PrefsManager.getInstance(activity).getInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", 0));
            }
        }
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatusUtils.animateView(activity, v);


                // Checks run in order: missing country code, empty number, then
                // isValidPhoneNumber; the first failure shows its message and returns before any
                // launch.
                String number = phoneEditText.getText().toString();
                String phoneNumber = countryCode + number;
                if (countryCode.length() == 0) {
                    Toast.makeText(activity, activity.getString(R.string.select_your_country), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (number.length() == 0) {
                    phoneEditText.setError(getString(R.string.phone_is_required));
                    return;
                }
                if (!isValidPhoneNumber(number)) {
                    phoneEditText.setError(getString(R.string.enter_valid_phone_number));
                    return;
                }
                try {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    i.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNumber) + "@s.whatsapp.net");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.open_intent_failed_whatsapp), Toast.LENGTH_SHORT).show();
                }

                // Logged after the attempt, whether or not the launch succeeded.
                Bundle bundle = new Bundle();
                bundle.putString("Click", "SettingsFragment UnSaved Open Whtsapp Btn");
                analytics.logEvent("Button", bundle);


            }
        });

        // Same validation and jid construction as the button above; only the target package and
        // the failure message differ.
        businessWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatusUtils.animateView(activity, v);

                String number = phoneEditText.getText().toString();
                String phoneNumber = countryCode + number;
                if (countryCode.length() == 0) {
                    Toast.makeText(activity, activity.getString(R.string.select_your_country), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (number.length() == 0) {
                    phoneEditText.setError(getString(R.string.phone_is_required));
                    return;
                }
                if (!isValidPhoneNumber(number)) {
                    phoneEditText.setError(getString(R.string.enter_valid_phone_number));
                    return; // Stop execution if phone is not valid
                }
                try {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setComponent(new ComponentName("com.whatsapp.w4b", "com.whatsapp.Conversation"));
                    i.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNumber) + "@s.whatsapp.net");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.open_intent_failed_whatsapp_business), Toast.LENGTH_SHORT).show();
                }

                Bundle bundle = new Bundle();
                bundle.putString("Click", "SettingsFragment UnSaved Open Bizz Whtsapp Btn");
                analytics.logEvent("Button", bundle);


            }
        });
    }

    /**
     * Static and driven only by the passed context, so it can be shown from outside this fragment;
     * it reuses the dialog_warning layout with the rating texts.
     */
    public static void showRateDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        View closeIcon = dialog.findViewById(R.id.close_iv_dialog);
        closeIcon.setVisibility(View.GONE);

        TextView msg = dialog.findViewById(R.id.dialog_msg_tv);
        msg.setText(context.getResources().getString(R.string.rate_msg));

        TextView title = dialog.findViewById(R.id.dialog_title);
        title.setText(context.getResources().getString(R.string.please_rate_us));

        TextView dialogCancelTv = dialog.findViewById(R.id.dialog_cancel_tv);
        dialogCancelTv.setText(context.getResources().getString(R.string.nothanks));

        TextView dialogContinueTv = dialog.findViewById(R.id.dialog_continue_tv);
        dialogContinueTv.setText(context.getResources().getString(R.string.rate_now));
        dialogContinueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(context, v);
                StatusUtils.disableViewTemporarily(v);

                // Dismissed before launching so the dialog does not remain when the user returns.
                dialog.dismiss();
                try {
                    // Opens the store listing for this package; when no app handles the market
                    // scheme the exception is caught and nothing happens.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        dialogCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusUtils.animateView(context, v);
                StatusUtils.disableViewTemporarily(v);

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !pageViewTracked) {
            pageViewTracked = true;
            Bundle bundle = new Bundle();
            bundle.putString("PageView", "SettingsFragment Screen");
            analytics.logEvent("Details", bundle);
            showAutoStartDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes on every resume so the label reflects cache changes made while the screen was
        // away.
        refreshCacheSize();
    }

    // True when the manufacturer's autostart settings screen can be resolved on this device
    public boolean isAutoStartAvailable() {
        try {
            Intent intent = new Intent();
            manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }
            // True only when at least one activity resolves the intent; any exception is logged
            // and yields false.
            if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).size() > 0) {
                return true;
            }

        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));

        }
        return false;
    }

    public void showLanguageDialog(final Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_language_select);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        // The dialog offers a two-column grid of languages, restores the saved choice, and applies
        // the selection only when Continue is tapped.
        RecyclerView languageList = dialog.findViewById(R.id.selectionList);
        TextView dialogContinueTv = dialog.findViewById(R.id.language_continue_tv);

        // Requires the context to be an Activity because of this cast; the banner is loaded into
        // the dialog's own ad views.
        AdManager.loadYandexBanner((Activity) context, (BannerAdView) dialog.findViewById(R.id.banner), (ViewGroup) dialog.findViewById(R.id.ad_layout));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false);
        languageList.setLayoutManager(gridLayoutManager);
        languageList.setMotionEventSplittingEnabled(false);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        languageList.setItemAnimator(defaultItemAnimator);

        final ArrayList<LanguageItem> languages = new ArrayList<>();

        // Code and display name are paired by index from COUNTRY_CODE and COUNTRY_NAME, so
        // COUNTRY_NAME must be at least as long as COUNTRY_CODE.
        for (int i = 0; i < activity.getResources().getStringArray(R.array.COUNTRY_CODE).length; i++) {
            LanguageItem item = new LanguageItem();
            item.setCode(activity.getResources().getStringArray(R.array.COUNTRY_CODE)[i]);
            item.setName(activity.getResources().getStringArray(R.array.COUNTRY_NAME)[i]);
            languages.add(item);
        }

        // The item callbacks do nothing; the choice is read from the adapter's static
        // selectedPosition instead.
        LanguageListAdapter adapter = new LanguageListAdapter(activity, languages, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }, R.layout.language_row);

        languageList.setAdapter(adapter);
        // The saved index (default 0) becomes the highlighted row, and notifyDataSetChanged
        // redraws the rows to show it.
        LanguageListAdapter.selectedPosition = PrefsManager.getInstance(activity).getInt("selected_language_index", 0);

        adapter.notifyDataSetChanged();
        // Delayed half a second so the list has items laid out before scrolling to the highlighted
        // row.
        new Handler().postDelayed(() -> languageList.smoothScrollToPosition(LanguageListAdapter.selectedPosition), 500);

        dialogContinueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatusUtils.animateView(activity, v);
                StatusUtils.disableViewTemporarily(v);

                // Dismissal, interstitial loading and the analytics event happen before the checks
                // below, so they occur even when no language ends up applied.
                dialog.dismiss();
                AdManager.loadInterstitial(activity);

                Bundle bundle = new Bundle();
                bundle.putString("Click", "SettingsFragment Language Continue Btn");
                analytics.logEvent("Button", bundle);
                if (languages.isEmpty()) return;
                // -1 means no row is selected; then the locale and preferences stay unchanged.
                if (LanguageListAdapter.selectedPosition != -1) {

                    progressBar.setVisibility(View.VISIBLE);

                    // Applies the chosen code as the app locale, then persists the code, the
                    // first-time flag and the index read back when the dialog next opens.
                    StatusUtils.wrapWithLocale(activity, languages.get(LanguageListAdapter.selectedPosition).getCode());

                    PrefsManager.getInstance(activity).putString("selected_language", languages.get(LanguageListAdapter.selectedPosition).getCode());
                    PrefsManager.getInstance(activity).putBoolean("language_selected_first_time", Boolean.TRUE);
                    PrefsManager.getInstance(activity).putInt("selected_language_index", LanguageListAdapter.selectedPosition);

                    // The restart only happens while a HomeActivity instance is recorded: a fresh
                    // HomeActivity is started and the current and old task activities are finished
                    // so screens are rebuilt with the new locale.
                    if (HomeActivity.instance != null) {
                        startActivity(new Intent(activity, HomeActivity.class));
                        activity.finish();
                        HomeActivity.instance.finish();
                        HomeActivity.instance.finishAffinity();
                    }

                }
            }
        });

        dialog.show();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference here means code that runs after detaching, such as a late
        // CacheSizeTask, finds activity null.
        activity = null;
    }
}
