package com.garlano.mytuner.dataprovider.db.objects

import java.io.Serializable

data class UserLocation(val latitude: Double, val longitude: Double) : Serializable
