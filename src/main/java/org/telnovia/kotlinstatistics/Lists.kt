package org.telnovia.kotlinstatistics

/** A random element of the list, or null when it is empty. */
fun <T> List<T>.randomFirstOrNull(): T? = randomOrNull()
