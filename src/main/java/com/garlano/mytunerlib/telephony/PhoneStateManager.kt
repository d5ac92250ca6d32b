package com.garlano.mytunerlib.telephony

import android.content.Context

/** The name SessionLauncher gives the phone's telephony service: the same as phone.PhoneStateManager. */
class PhoneStateManager(context: Context) : com.garlano.mytunerlib.phone.PhoneStateManager(context)
