package com.garlano.mytunerlib.dns

data class NetworkStatusRecord(
    @Transient private val key: String,
    val timestamp: Long,
    val host: String?,
    val message: String?,
    val code: Int,
    val extra: Int?
) : AbstractKeyedRecord() {
    override fun getKey(): String = key

    // Keeps the base class representation instead of the generated one
    override fun toString(): String = super.toString()
}
