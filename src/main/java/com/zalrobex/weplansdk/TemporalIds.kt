package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import java.security.SecureRandom

/** An id that stands for a line plan (rlp) in the uploads for a while: a ULID, renewed after the settings' valid days. */
interface TemporalId {
    val rlpId: Int
    val creationDate: WeplanDate
    val id: String

    val startDate: WeplanDate
        get() = creationDate

    fun isValid(): Boolean = id.isNotEmpty()

    fun isValid(applicationVersionCode: Int): Boolean = isValid()
}

/** Keeps the temporal ids of the line plans. */
interface TemporalIdDataSource {
    fun save(data: TemporalId)

    fun deleteData(list: List<TemporalIdEntity>)

    fun getAll(): List<TemporalIdEntity>

    fun getAllByRlp(rlpId: Int): List<TemporalIdEntity>
}

/** Gives a line plan's temporal id: the stored one while it is younger than [settings]' valid days, else a new one. */
class TemporalIdGenerator(private val dataSource: TemporalIdDataSource, private val settings: TemporalIdSettings) {
    fun get(rlpId: Int): TemporalId {
        val now = WeplanDateUtils.now()
        val stored = dataSource.getAllByRlp(rlpId)
        stored.maxByOrNull { it.creationDate.millis }
            ?.takeIf { it.isValid() && now.millis - it.creationDate.millis < settings.validDays * DAY_MILLIS }
            ?.let { return it }
        dataSource.deleteData(stored)
        return object : TemporalId {
            override val rlpId = rlpId
            override val creationDate = now
            override val id = ulid(now.millis)
        }.also { dataSource.save(it) }
    }

    private companion object {
        const val DAY_MILLIS = 86_400_000L
        const val CROCKFORD = "0123456789ABCDEFGHJKMNPQRSTVWXYZ"
        val random = SecureRandom()

        /** A ULID: 10 characters of the time in milliseconds, then 16 random ones, in Crockford's base 32. */
        fun ulid(millis: Long) = (9 downTo 0).map { CROCKFORD[((millis shr (it * 5)) and 31).toInt()] }
            .plus((0 until 16).map { CROCKFORD[random.nextInt(32)] }).joinToString("")
    }
}
