package com.garlano.mytunerlib.platform.services.encoding;

/** The type of the SDK's text encoders (Base64Codec) that its requests are given. */
public interface RequestHandler {
}
