package com.garlano.mytunerlib.permissions.state.playback

import com.garlano.mytunerlib.permissions.state.flow.checks.Listener

/** A change of the player's state that PlaybackFlowCollector turns into a mode: IdleEvent, ActivityEvent, StoppedEvent. */
interface PlaybackState : Listener
