package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

internal val VIEW_DISPATCHER: MainCoroutineDispatcher = Dispatchers.Main
internal val BACKGROUND_DISPATCHER: CoroutineDispatcher = Dispatchers.IO
internal val NATIVE_PLAYER_DISPATCHER: MainCoroutineDispatcher = Dispatchers.Main
