package com.garlano.mytunerlib.data.codec.base64;

import android.util.Base64;

import com.garlano.mytunerlib.platform.services.encoding.RequestHandler;

public final class Base64Codec implements RequestHandler {
    public final byte[] decode(String str) {
        return Base64.decode(str, 2);
    }

    public final String encode(byte[] bArr) {
        return Base64.encodeToString(bArr, 2);
    }
}
