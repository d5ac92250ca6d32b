/*
 * Declares only an empty final class with no members.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource;

public final class OldAccessTokenDataSourceKt {}
