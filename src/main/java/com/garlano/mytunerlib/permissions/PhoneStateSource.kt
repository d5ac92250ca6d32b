package com.garlano.mytunerlib.permissions

/** The phone's state that a sync's coordinator reads (PhoneStateManager). */
interface PhoneStateSource
