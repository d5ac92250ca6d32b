/*
 * Stores a single SDK account row through the ORM layer, encrypting credentials on the way in and
 * decrypting them on the way out. update and save wrap the incoming account in
 * EncryptedAccountInfo before passing its credentials to the entity. get wraps the first stored
 * row in DecryptedAccountInfo. Both wrappers use the same Cryptor, so values written by one can be
 * read back by the other; DefaultCryptor is used unless another is passed.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.AccountData
import com.zalrobex.weplansdk.AccountRepository
import com.zalrobex.weplansdk.Cryptor
import com.zalrobex.weplansdk.DefaultCryptor
import com.zalrobex.weplansdk.SdkAccount

internal class SqlSdkAccountDataSource(context: Context, private val cipher: Cryptor<String, String> = DefaultCryptor()) :
    AccountRepository<SdkAccount>,
    UserOrmLiteBasicDataSource<AccountInfo>(context, AccountInfo::class.java) {

    /**
     * When a row already exists, only its account info is refreshed and the stored credentials are
     * kept. Credentials are written only when the first row is created, and in both cases the row
     * is persisted with createOrUpdate.
     */
    override fun update(accountInfo: AccountData) {
        var account = getFirst()
        account?.updateAccountInfo(accountInfo)

        if (account == null) {
            account = AccountInfo()(WeplanDateUtils.now())
            account.updateCredentials(EncryptedAccountInfo(cipher, accountInfo))
            account.updateAccountInfo(accountInfo)
        }

        dao.createOrUpdate(account)
    }

    override fun get(): SdkAccount? {
        return getFirst()?.let {
            DecryptedAccountInfo(cipher, it)
        }
    }

    /**
     * Unlike update, this always builds a fresh entity stamped with the current time and sets only
     * the encrypted credentials, not the account info.
     */
    fun save(accountInfo: SdkAccount) {
        val account = AccountInfo()(WeplanDateUtils.now())
        account.updateCredentials(EncryptedAccountInfo(cipher, accountInfo))

        dao.createOrUpdate(account)
    }

    /**
     * Decrypts username and password on first read and caches the result, so each is decrypted at
     * most once per wrapper; every other member reads straight from the delegate.
     */
    class DecryptedAccountInfo(cipher: Cryptor<String, String>, private val delegate: SdkAccount) : SdkAccount {

        private val decryptedUsernameLazy: Lazy<String> = lazy { cipher.decrypt(delegate.username) }
        private val decryptedPasswordLazy: Lazy<String> = lazy { cipher.decrypt(delegate.password) }

        override val username: String by decryptedUsernameLazy
        override val password: String by decryptedPasswordLazy
        override val weplanAccountId: Int
            get() = delegate.weplanAccountId
        override val creationDate: WeplanDate
            get() = delegate.creationDate
        override fun hasValidWeplanAccount(): Boolean = delegate.hasValidWeplanAccount()
        override val isOptIn: Boolean
            get() = delegate.isOptIn
    }

    /**
     * Counterpart of DecryptedAccountInfo that encrypts the delegate's credentials lazily on first
     * access and then reuses the cached value.
     */
    class EncryptedAccountInfo(cipher: Cryptor<String, String>, private val delegate: SdkAccount) : SdkAccount {
        private val encryptedUsernameLazy: Lazy<String> = lazy { cipher.encrypt(delegate.username) }
        private val encryptedPasswordLazy: Lazy<String> = lazy { cipher.encrypt(delegate.password) }

        override val username: String by encryptedUsernameLazy
        override val password: String by encryptedPasswordLazy
        override val weplanAccountId: Int
            get() = delegate.weplanAccountId
        override val creationDate: WeplanDate
            get() = delegate.creationDate
        override fun hasValidWeplanAccount(): Boolean = delegate.hasValidWeplanAccount()
        override val isOptIn: Boolean
            get() = delegate.isOptIn

    }
}
