/*
 * Preference key under which timestampFromLastConsent reads the last consent answer time.
 */
package com.garlano.coreprovider.consent

const val KEY_CMP_LAST_ANSWER_TIMESTAMP = "CMP_CONSENT_LAST_ANSWER_TIMESTAMP"
