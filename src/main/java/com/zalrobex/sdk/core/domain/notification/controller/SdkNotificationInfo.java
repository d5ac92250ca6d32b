/*
 * Supplies the title, body and icon resource for the SDK's notification. DefaultNotificationInfo
 * returns fixed texts and the SDK's white logo drawable.
 */
package com.zalrobex.sdk.core.domain.notification.controller;

import androidx.annotation.Keep;

import com.zalrobex.sdk.core.R;

@Keep
public interface SdkNotificationInfo {
    String getTitle();
    String getBody();
    int getIconResourceId();

    /** The texts and icon that the SDK's notification shows unless the host gives its own. */
    SdkNotificationInfo Default = DefaultNotificationInfo.instance;

    final class DefaultNotificationInfo implements SdkNotificationInfo {

        /**
         * The private constructor makes this shared instance the only one.
         */
        public static final DefaultNotificationInfo instance = new DefaultNotificationInfo();

        private DefaultNotificationInfo() {}

        @Override
        public java.lang.String getTitle() {
            return "is running in background";
        }

        @Override
        public java.lang.String getBody() {
            return "";
        }

        @Override
        public int getIconResourceId() {
            return R.drawable.sdk_notification_white_logo;
        }
    }
}
