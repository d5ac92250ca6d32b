package com.garlano.mytunerlib.data

/** The server answered without a body where the SDK needs one. */
class EmptyResponseException : Exception()
