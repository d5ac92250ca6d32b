package com.garlano.mytunerlib.exchange

/** The context under which the event names of one request are encoded (model.EventNames.encode). */
class KeyContext
