/*
 * Extends the web-view preference dialog with a Cancel button and a positive button that opens an
 * email draft to the support address. The subject is the app name plus " Help". The body fills
 * MESSAGE with the app name, version, device maker and model, and Android release. The page
 * display comes from the superclass, so super.onPrepareDialogBuilder runs first and the buttons
 * are set afterwards.
 */
package com.garlano.ituner.preference;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.garlano.ituner.MyApplication;
import com.garlano.itunerlib.R;

import java.util.Locale;

public class SupportPreferenceDialogFragmentCompat extends WebViewPreferenceDialogFragmentCompat {
    public static final String COUNTRY_RADIO_EMAIL = "helpdesk@mailbox.example";
    /**
     * Four %s slots filled in order: app name, version name, manufacturer plus model, and Android
     * release; the trailing blank line separates them from whatever the user writes.
     */
    private static final String MESSAGE = "Application: %s\n"
            + "Version: %s\n"
            + "Device: %s\n"
            + "Android version: %s\n\n";

    /**
     * Returns a new instance of {@link SupportPreferenceDialogFragmentCompat} utility class for
     * the Preference with given key.
     *
     * @param key The key of the preference
     * @return A new instance of {@link SupportPreferenceDialogFragmentCompat}
     */
    public static SupportPreferenceDialogFragmentCompat newInstance(String key) {
        final SupportPreferenceDialogFragmentCompat fragment = new SupportPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onPrepareDialogBuilder(@NonNull AlertDialog.Builder builder) {
        // The base fragment fills the builder from the preference before this method runs, and
        // WebViewPreference cleared the negative text. The buttons set below therefore replace
        // what it set.
        super.onPrepareDialogBuilder(builder);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.TRANS_SUPPORT_POSITIVE,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String applicationName = getString(R.string.app_name);
                        String subject = getString(R.string.app_name) + " Help";

                        // Locale.US keeps the report's formatting independent of the user's
                        // locale.
                        final String deviceInfo = String.format(Locale.US, MESSAGE,
                                applicationName,
                                MyApplication.getInstance().getVersionName(),
                                Build.MANUFACTURER + " " + Build.MODEL,
                                Build.VERSION.RELEASE);

                        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{
                                        COUNTRY_RADIO_EMAIL
                                }
                        );
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);

                        // The selector limits the chooser to apps that handle mailto: links, while
                        // the ACTION_SEND intent still carries the recipient, subject and body
                        // extras.
                        emailIntent.setSelector(
                                new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"))
                        );

                        // The chooser asks the user for a mail app each time, titled with the
                        // subject.
                        startActivity(Intent.createChooser(emailIntent, subject));
                    }
                }
        );
    }
}
