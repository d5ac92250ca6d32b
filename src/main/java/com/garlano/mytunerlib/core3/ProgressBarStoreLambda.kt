/*
 * Each call opens preferences named by a decoded string in the host's context and wraps them in a
 * new PreferenceStore.
 */
package com.garlano.mytunerlib.core3

import com.garlano.mytunerlib.codec.StringCodec
import com.garlano.mytunerlib.lazyvalues.keys.PreferenceStore
import com.garlano.mytunerlib.storage.PreferencesProvider

class ProgressBarStoreLambda(private val outer: PreferenceHost) : () -> Any {

    override operator fun invoke(): Any =
        PreferenceStore(
            PreferencesProvider.getPreferences(outer.context, StringCodec.decode("item_list_progress_bar"))
        )

}
