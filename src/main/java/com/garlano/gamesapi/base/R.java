package com.garlano.gamesapi.base;

public final class R {
    private R() {
    }
}
