package com.garlano.mytunerlib.ui.screen.account;

/** Part of a row of the SDK database's table `settings` (SettingsDao): the account's switch, user name, password and token. */
public final class Credentials {
    public final boolean enabled;
    public final String username;
    public final String password;
    public final String token;

    public Credentials(boolean enabled, String username, String password, String token) {
        this.enabled = enabled;
        this.username = username;
        this.password = password;
        this.token = token;
    }
}
