/*
 * Creates a new UserContentRepository on every call rather than returning a shared instance.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.repositories.UserContentRepository

internal object MediaService2UserContentRepositoryClosure2 : () -> UserContentRepository {
    override fun invoke(): UserContentRepository = UserContentRepository()
}
