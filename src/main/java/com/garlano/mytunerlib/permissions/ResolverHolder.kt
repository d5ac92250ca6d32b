package com.garlano.mytunerlib.permissions

/** The owner of the resolver that ResolveLambda runs. */
interface ResolverHolder {
    val resolver: Resolver

    fun interface Resolver {
        suspend fun resolve(): Any?
    }
}
