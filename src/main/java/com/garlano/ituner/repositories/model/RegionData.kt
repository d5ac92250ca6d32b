/*
 * Immutable holder for a region's id, name and station count, compared by reference.
 */
package com.garlano.ituner.repositories.model

class RegionData(val id: Long, val name: String, val stationsCount: Long)
