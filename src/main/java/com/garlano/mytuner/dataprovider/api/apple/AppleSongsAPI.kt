/*
 * Looks up one music track per search term through Retrofit, with a Guava future for the call and
 * Gson for parsing, and turns the first complete result into an AppleSongMetadata. getSongInfo
 * sends the request and waits for the parsed AppleSearch. It checks every needed field with
 * isSongInfoValid. It returns null for an empty term, a timeout, an interruption, a failed call or
 * an incomplete result.
 */
package com.garlano.mytuner.dataprovider.api.apple

import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.annotations.SerializedName
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import retrofit2.Retrofit
import retrofit2.adapter.guava.GuavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

object AppleSongsAPI {
    class AppleSearch {
        @SerializedName("results")
        var results: List<AppleSearchResult>? = null
    }

    class AppleSearchResult {
        @SerializedName("trackId")
        var trackId: Long? = null
        @SerializedName("trackName")
        var trackName: String? = null
        @SerializedName("artistName")
        var artistName: String? = null
        /**
         * The 60-pixel artwork address; AppleSongMetadata rewrites its size segment when it is
         * built.
         */
        @SerializedName("artworkUrl60")
        var artwork: String? = null
        @SerializedName("previewUrl")
        var previewUrl: String? = null
    }

    interface AppleApiService {
        /**
         * limit=1 asks for at most one track, so getSongInfo only ever reads the first result.
         */
        @GET("search?media=music&entity=musicTrack&limit=1")
        fun search(@Query("term") term: String,
                   @Query("country") country: String): ListenableFuture<AppleSearch>
    }

    // The setting (system property) "mytuner.apple_api_url" points the song search at this machine.
    private val BASE_URL = System.getProperty("mytuner.apple_api_url") ?: "http://127.0.0.1:8080/"

    /**
     * Retrofit needs the base URL, whether from the property or the default, to end in "/" so the
     * relative "search" path resolves under it.
     */
    private val sAppleRetrofit: Retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(GuavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    private val sAppleService: AppleApiService = sAppleRetrofit.create(AppleApiService::class.java)

    private const val NETWORK_TIMEOUT_SECONDS = 30

    @JvmStatic
    fun getSongInfo(term: String, country: String): AppleSongMetadata? {
        if (term.isEmpty()) {
            return null
        }

        // Puerto Rico is searched in the US store
        val finalCountry = if (country.equals("pr", ignoreCase = true)) "us" else country
        val future = sAppleService.search(term, finalCountry)
        try {
            // Blocks the calling thread for up to 30 seconds while the request runs and the body
            // is parsed.
            val searchData = future.get(NETWORK_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            val results = searchData?.results
            val result: AppleSearchResult? = if (searchData != null && results != null) results.firstOrNull() else null

            if (result != null && isSongInfoValid(result, result.artwork)) {
                // The non-null assertions hold because isSongInfoValid has just checked each
                // field; the country stored is the mapped one, so a "pr" request yields "us".
                return AppleSongMetadata(result.trackId!!, result.trackName!!, result.artistName!!, result.artwork!!, finalCountry, result.previewUrl!!)
            }
        } catch (e: InterruptedException) {
            // Cancelling drops the pending call, and setting the interrupt flag again lets the
            // caller still see the interruption.
            future.cancel(true)
            Thread.currentThread().interrupt()
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: TimeoutException) {
            future.cancel(true)
            e.printStackTrace()
        }

        return null
    }

    private fun isSongInfoValid(result: AppleSearchResult, artwork: String?): Boolean {
        return (result.trackId != null && result.trackName != null && result.artistName != null
                && artwork != null && result.previewUrl != null)
    }
}
