package com.garlano.mytunerlib.model2

/** The names that the Kotlin entries give the modes that the database stores as image_id and breach_report. */
typealias ListMode = CodedMode
typealias FirebaseNodeMode = IndexedMode
