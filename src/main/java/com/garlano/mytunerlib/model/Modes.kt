@file:JvmName("Modes")

package com.garlano.mytunerlib.model

import com.garlano.mytunerlib.model2.CodedMode
import com.garlano.mytunerlib.model2.Variant0
import com.garlano.mytunerlib.model2.Variant1
import com.garlano.mytunerlib.model2.Variant2
import com.garlano.mytunerlib.model2.Variant3
import com.garlano.mytunerlib.model2.Variant4
import com.garlano.mytunerlib.model2.Variant5

/* The modes that PermissionMapper gives its events: the stored modes (Converters.getPreset) in the mapper's order. */
@JvmField val IdleMode: CodedMode = Variant0.INSTANCE
@JvmField val ConnectedMode: CodedMode = Variant1.INSTANCE
@JvmField val WifiMode: CodedMode = Variant2.INSTANCE
@JvmField val ActivityMode: CodedMode = Variant3.INSTANCE
@JvmField val DisconnectedMode: CodedMode = Variant4.INSTANCE
@JvmField val StoppedMode: CodedMode = Variant5.INSTANCE
