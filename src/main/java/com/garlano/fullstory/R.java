package com.garlano.fullstory;

public final class R {
    private R() {
    }
}
