/*
 * Reads holder.resolver anew on each call and returns its resolve result, so a swapped resolver
 * applies.
 */
package com.garlano.mytunerlib.permissions

class ResolveLambda(private val holder: ResolverHolder) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = holder.resolver.resolve()
}
