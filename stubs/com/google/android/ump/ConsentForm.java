// Stand-in for Google User Messaging Platform (UMP): no consent server; the region comes from UmpStandIn and the form is a plain local consent screen that writes an IAB TCF string.
package com.google.android.ump;

import android.app.Activity;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.iabtcf.encoder.TCStringEncoder;
import java.time.Instant;

/** A plain consent screen over the activity: consenting grants TCF purposes 1-10, declining grants none; either answer is stored as an IAB TCF v2 string. */
public class ConsentForm {
    public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) { this.information = information; }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(activity);
        text.setText("This app asks for your consent to use your data for ads.");
        text.setTextColor(Color.BLACK);
        screen.addView(text);
        for (boolean consent : new boolean[] {true, false}) {
            Button button = new Button(activity);
            button.setText(consent ? "Consent" : "Do not consent");
            button.setOnClickListener(v -> {
                answer(activity, consent);
                content.removeView(screen);
                listener.onConsentFormDismissed(null);
            });
            screen.addView(button);
        }
        content.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void answer(Activity activity, boolean consent) {
        TCStringEncoder.Builder tc = TCStringEncoder.newBuilder()
                .version(2).created(Instant.now()).lastUpdated(Instant.now())
                .cmpId(300).cmpVersion(1).consentScreen(1).consentLanguage("EN")
                .vendorListVersion(1).tcfPolicyVersion(4).isServiceSpecific(true);
        if (consent) {
            for (int purpose = 1; purpose <= 10; purpose++) tc.addPurposesConsent(purpose).addPubPurposesConsent(purpose);
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_TCString", tc.encode())
                .commit();
        information.markObtained();
    }
}
