/*
 * Persists StoredItem entries and reads entries back through a storage contract, turning each
 * outcome into a MappedResult, and hashes strings. saveEntry and loadEntries catch any exception
 * from storage into a failed kotlin.Result. ResultWrapper.runCatching then maps that Result to
 * SuccessResult, which holds the error, or to IdValue, which holds the value. hash uses one
 * looked-up string both as the MessageDigest algorithm name and as a suffix on the input, then
 * encodes the digest with the injected Base64Codec.
 */
package com.garlano.mytunerlib.p.a.fetch;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.common.StringCache;
import com.garlano.mytunerlib.sync.StorageManager;
import com.garlano.mytunerlib.sync.SyncListener;
import com.garlano.mytunerlib.storage.sync.api.contracts.StorageContract;
import com.garlano.mytunerlib.platform.services.encoding.RequestHandler;
import com.garlano.mytunerlib.pagecache.IdValue;
import com.garlano.mytunerlib.pagecache.MappedResult;
import com.garlano.mytunerlib.pagecache.RaterRepository;
import com.garlano.mytunerlib.pagecache.SuccessResult;
import com.garlano.mytunerlib.data.store.prefs.PrefsItemStore;
import com.garlano.mytunerlib.common.items.StoredItem;
import com.garlano.mytunerlib.session.ApiSession;
import com.garlano.mytunerlib.data.codec.base64.Base64Codec;

import java.security.MessageDigest;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.Charsets;

public final class HashedRater implements RaterRepository {
    public final SyncListener syncListener;
    /**
     * Must be a StorageManager at runtime, because both storage methods cast it.
     */
    public final StorageContract daoProvider;
    /**
     * Must be a Base64Codec at runtime, because hash casts it.
     */
    public final RequestHandler hashEncoder;
    public final ApiSession settings;

    public final MappedResult saveEntry(StoredItem trackEntry) {
        Object obj;
        Object failure;
        try {
            Result.Companion companion = Result.Companion;
            obj = ((StorageManager) this.daoProvider).store.getDaoFor(StoredItem.TYPE).insert(trackEntry);
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            obj = ResultKt.createFailure(throwable); // a failed kotlin.Result, as Result's constructor boxes it
        }
        // A numeric insert result such as 42L becomes IdValue(42L); a caught exception becomes a
        // SuccessResult holding that exception.
        Object createFailure = ResultWrapper.runCatching(obj);
        if (createFailure instanceof SuccessResult) {
            failure = new SuccessResult(((SuccessResult) createFailure).error);
        } else if (createFailure instanceof IdValue) {
            ((Number) ((IdValue) createFailure).value).longValue();
            failure = new IdValue(trackEntry);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return (MappedResult) failure;
    }

    public final MappedResult loadEntries() {
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            // store.database must be a TunesDatabase; a failed cast is caught here and returned as
            // a SuccessResult.
            PrefsItemStore dao = ((TunesDatabase) ((StorageManager) this.daoProvider).store.database).navigation;
            obj = dao.getAllByType(Integer.MAX_VALUE);
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            obj = ResultKt.createFailure(throwable); // a failed kotlin.Result, as Result's constructor boxes it
        }
        return ResultWrapper.runCatching(obj);
    }

    public final String hash(String str) {
        try {
            String lookup = StringCache.lookup("custom_rater", this.settings);
            // For example, with input abc and looked-up string L, the digest runs with algorithm L
            // over the UTF-8 bytes of abcL.
            return ((Base64Codec) this.hashEncoder).encode(MessageDigest.getInstance(lookup).digest((str + lookup).getBytes(Charsets.UTF_8)));
        } catch (Throwable throwable) {
            // An unknown algorithm name raises NoSuchAlgorithmException, which is rethrown here
            // unchecked.
            throw sneakyThrow(throwable);
        }
    }

    /** The SDK's server (a RemoteApi), as the fetch lambdas name it. */
    public final SyncListener getDatabase() {
        return this.syncListener;
    }

    public HashedRater(SyncListener syncListener, StorageContract storageContract, RequestHandler requestHandler) {
        this.syncListener = syncListener;
        this.daoProvider = storageContract;
        this.hashEncoder = requestHandler;
        // settings is created anew for each instance rather than supplied by the caller, and hash
        // passes it to the lookup.
        this.settings = new ApiSession();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns; the RuntimeException return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
}
