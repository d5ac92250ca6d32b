package com.garlano.mytunerlib.core.data.codec.keys

import java.security.Key

/** The key that GzipDecryptor opens the server's encrypted answers with; its algorithm names the cipher. */
class KeyBundle(val key: Key)
