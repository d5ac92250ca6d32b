package com.garlano.mytunerlib.dns

data class NetworkEventRecord(
    @Transient private val key: String,
    val timestamp: Long,
    val code: Int,
    val retries: Int,
    val extra: Int?
) : AbstractKeyedRecord() {
    override fun getKey(): String = key

    // Keeps the base class representation instead of the generated one
    override fun toString(): String = super.toString()
}
