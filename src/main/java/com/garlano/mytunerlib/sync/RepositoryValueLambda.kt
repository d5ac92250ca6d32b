/*
 * Returns the config of the repository's lazily held API client on each call.
 */
package com.garlano.mytunerlib.sync

class RepositoryValueLambda(private val repository: UserDataSyncer):()-> Any?{
    override fun invoke(): Any? {
        return repository.lazyApiClient.value.config
    }

}
