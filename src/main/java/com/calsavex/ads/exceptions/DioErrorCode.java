/*
 * Failure reasons carried by DIOError. Each constant has an integer value equal to its declaration
 * position, from zero to nine, so ErrorNoFill is 5.
 */
package com.calsavex.ads.exceptions;

public enum DioErrorCode {
    ErrorMisc(0),
    ErrorNoDataSectionInResponse(1),
    ErrorNoPlacementsSectionInResponse(2),
    ErrorUnknownPlacementType(3),
    ErrorLoadingProviderMoreThanOnce(4),
    ErrorNoFill(5),
    ErrorNoAds(6),
    ErrorNoAd(7),
    ErrorAdUnavailable(8),
    ErrorParsing(9);

    public final int value;

    DioErrorCode(int i) {
        this.value = i;
    }

    /**
     * Builds a fresh array on each call, listing the constants in declaration order just as
     * values() would. A caller can change its copy without affecting other callers.
     */
    public static DioErrorCode[] allCodes() {
        return new DioErrorCode[]{
                ErrorMisc,
                ErrorNoDataSectionInResponse,
                ErrorNoPlacementsSectionInResponse,
                ErrorUnknownPlacementType,
                ErrorLoadingProviderMoreThanOnce,
                ErrorNoFill,
                ErrorNoAds,
                ErrorNoAd,
                ErrorAdUnavailable,
                ErrorParsing
        };
    }
}
