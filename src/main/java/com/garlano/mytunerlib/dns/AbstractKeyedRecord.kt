package com.garlano.mytunerlib.dns

/** A record of the SDK that its key names: a subclass gives either the key or the token, which are one value. */
abstract class AbstractKeyedRecord {
    open val token: String get() = getKey()

    open fun getKey(): String = token

    override fun toString(): String = "${javaClass.simpleName}(${getKey()})"
}
