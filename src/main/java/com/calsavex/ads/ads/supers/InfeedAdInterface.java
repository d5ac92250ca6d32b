/*
 * Contract for an ad that returns one Android View or throws AdViewException.
 */
package com.calsavex.ads.ads.supers;

import android.view.View;

import com.calsavex.ads.exceptions.AdViewException;

public interface InfeedAdInterface {
    View getView() throws AdViewException;
}
