package com.garlano.mytunerlib.manager.user

/** The app's version name and package, as the SDK's profile keeps them. */
class AppVersionInfo(val version: String, val packageName: String)
