/*
 * Holds one Track record with an optional title and subtitle, a device id and an enabled flag,
 * tagged with a shared RecentDao instance.
 */
package com.garlano.mytunerlib.model2.entries

import com.garlano.mytunerlib.model2.FixedCodeMode
import com.garlano.mytunerlib.model2.ListMode

data class SearchModule(override val recordId: Long,
                        override val token: String,
                        override val createdAt: Long,
                        val title: String?,
                        val subtitle: String?,
                        override val expiresAt: Long,
                        val deviceId: String,
                        val enabled: Boolean,
                        override val owner: ListMode
) : Track(0) {

    companion object {
        /**
         * One instance is shared by every SearchModule, and both getType and getKind return it.
         */
        val Mode = RecentDao()
    }

    override fun getType(): FixedCodeMode = Mode

    override fun getKind() = Mode

    /**
     * Track's toString replaces the generated data-class one.
     */
    override fun toString(): String = super.toString()

}
