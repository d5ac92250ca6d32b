package com.zalrobex.weplansdk;

/** Gives the SDK's stored account (a Java interface: its Kotlin users call getSdkAccount() and read .sdkAccount). */
public interface SdkAccountProvider {
    SdkAccount getSdkAccount();
}
