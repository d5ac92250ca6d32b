package com.zalrobex.weplansdk

import android.app.Application
import com.google.gson.Gson
import com.zalrobex.sdk.core.repository.server.datasource.api.response.LoginResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.OldLoginResponse
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlSdkConfigDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkAccountDataSource
import com.zalrobex.utils.date.WeplanDate
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkLoginTest {
    @Test
    fun theServersLoginAnswerGivesTheAccountTokenConfigAndKpiSettingsAndItsConfigIsStored() {
        val login: SdkLogin = Gson().fromJson("""{"user":{"idWeplanAccount":7},"slots":[{"id":1,"rlpId":11,"rwd":21}],
            "sareco":{"optIn":true},"auth":{"api":{"token":"jwt-7"}},"config":{"temporalId":{"validDays":3}},
            "kpiConfig":{"battery":{"syncPolicy":{"timeNetwork":1000,"timeWifi":500,"collectionLimit":1,"itemLimit":5,
            "serializationMethod":2},"genPolicy":{"enabled":true,"granularity":60}}},
            "kpiEndpointV2":{}}""", LoginResponse::class.java)
        assertEquals("jwt-7", login.auth.apiCredential!!.getJwtToken())
        assertNull(login.auth.amazonCredential)
        login.sdkAccount.let {
            assertEquals(7, it.weplanAccountId)
            assertTrue(it.hasValidWeplanAccount())
            assertTrue(it.isOptIn)
            val sim = it.activeSdkSubscriptionList.single() as SimInfo
            assertEquals(listOf(1, 11, 21), listOf(sim.getSlotIndex(), sim.getRelationLinePlanId(), sim.getRelationWeplanDeviceId()))
        }
        assertEquals(3, login.sdkConfig.temporalIdSettings.validDays)
        SqlSdkConfigDataSource(RuntimeEnvironment.getApplication()).save(login.sdkConfig)
        assertEquals(3, SqlSdkConfigDataSource(RuntimeEnvironment.getApplication()).get()!!.temporalIdSettings.validDays)
        assertEquals(1000L, login.sdkGlobalKpiSettings.batteryKpiSetting!!.syncPolicy!!.timeNetwork)
        assertEquals(SerializationMethod.AsArrayEvents, login.sdkGlobalKpiSettings.batteryKpiSetting!!.syncPolicy!!.serializationMethod)
        assertNull(login.sdkGlobalKpiSettings.pingKpiSetting)

        val old = Gson().fromJson("""{"accessToken":"a","refreshToken":"r","tokenType":"bearer","expiresAt":1000}""",
            OldLoginResponse::class.java)
        assertEquals("r", old.getRefreshToken())
        assertTrue(old.hasExpired())
        assertFalse(Gson().fromJson("""{"expiresAt":${Long.MAX_VALUE / 2}}""", OldLoginResponse::class.java).hasExpired())
    }

    @Test
    fun theAccountIsStoredWithItsCredentialsEncryptedAndUpdatedByTheNextAnswer() {
        val accounts = SqlSdkAccountDataSource(RuntimeEnvironment.getApplication())
        accounts.update(object : SdkAccount {
            override val weplanAccountId = 7
            override val creationDate = WeplanDate(1L)
            override val username = "old-user"
            override val password = "old-password"
            override val isOptIn = true
            override val activeSdkSubscriptionList = listOf(object : SdkSubscription {
                override fun getRelationLinePlanId() = 11
                override fun getRelationWeplanDeviceId() = 21
            })
        })
        val stored = accounts.getFirst()!!
        assertTrue(!stored.username.isNullOrEmpty() && stored.username != "old-user")
        accounts.get()!!.let {
            assertEquals("old-user", it.username)
            assertEquals("old-password", it.password)
            assertEquals(7, it.weplanAccountId)
            assertTrue(it.isOptIn)
        }
        assertEquals(11, stored.activeSdkSubscriptionList.single().getRelationLinePlanId())

        // a later answer updates the relation and keeps the credentials
        val login: SdkLogin = Gson().fromJson("""{"user":{"idWeplanAccount":9},"slots":[{"id":0,"rlpId":12,"rwd":22}]}""",
            LoginResponse::class.java)
        accounts.update(login.sdkAccount)
        accounts.get()!!.let {
            assertEquals(9, it.weplanAccountId)
            assertFalse(it.isOptIn)
            assertEquals("old-user", it.username)
        }
        assertEquals(1L, accounts.count)
    }
}
