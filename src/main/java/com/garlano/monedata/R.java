package com.garlano.monedata;

public final class R {
    private R() {
    }
}
