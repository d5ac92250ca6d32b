// Stand-in for Google User Messaging Platform (UMP): no consent server; the region comes from UmpStandIn and the form is a plain local consent screen that writes an IAB TCF string.
package com.google.android.ump;

public class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tagForUnderAgeOfConsent) { this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent; }

    public boolean isTagForUnderAgeOfConsent() { return tagForUnderAgeOfConsent; }

    public static class Builder {
        private boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean value) { tagForUnderAgeOfConsent = value; return this; }
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) { return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(tagForUnderAgeOfConsent); }
    }
}
