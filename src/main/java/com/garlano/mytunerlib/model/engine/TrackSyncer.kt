package com.garlano.mytunerlib.model.engine

/** PlayerEngine's default factory; no file calls a member of it. */
class TrackSyncer
