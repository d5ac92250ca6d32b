package com.garlano.mytunerlib.model2;

public final class ZeroCodeMode extends FixedCodeMode {
}
