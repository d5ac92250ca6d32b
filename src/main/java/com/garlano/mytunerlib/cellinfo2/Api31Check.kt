package com.garlano.mytunerlib.cellinfo2

import android.os.Build

internal object Api31Check : () -> Boolean {
    override fun invoke() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
