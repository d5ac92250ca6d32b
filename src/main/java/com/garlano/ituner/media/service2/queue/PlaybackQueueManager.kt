/*
 * Keeps an ordered list of media ids with a current position and optional wrap-around, all behind
 * one lock; an index of -1 marks an empty queue.
 */
package com.garlano.ituner.media.service2.queue

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import kotlin.math.max
import kotlin.math.min

internal class PlaybackQueueManager {
    private val lock = Any()

    private val queue = mutableListOf<MediaServiceMediaId>()
    private var queueIndex = -1

    private var loopQueue = false

    val currentPlayable: MediaServiceMediaId?
        get() = synchronized(lock) {
            queue.getOrNull(queueIndex)
        }

    val hasPrevious: Boolean
        get() = synchronized(lock) {
            // With looping on, a non-empty queue always has a previous and a next item, even at
            // its ends.
            queue.isNotEmpty() && (loopQueue || queueIndex > 0)
        }

    val hasNext: Boolean
        get() = synchronized(lock) {
            queue.isNotEmpty() && (loopQueue || queueIndex < queue.lastIndex)
        }

    /**
     * Modifies the queue index and returns the Playable at the new position or null if the queue is empty.
     */
    fun skipToNext(): MediaServiceMediaId? {
        synchronized(lock) {
            if (queue.isEmpty()) return null
            queueIndex++
            val queueSize = queue.size
            // Example with three items at index 2: looping gives 3 % 3 = 0, otherwise min(3, 2)
            // stays at 2 and returns the last item again.
            queueIndex = if (loopQueue) {
                queueIndex % queueSize
            } else {
                min(queueIndex, queueSize - 1)
            }
            return queue[queueIndex]
        }
    }

    /**
     * Modifies the queue index and returns the Playable at the new position or null if the queue is empty.
     */
    fun skipToPrevious(): MediaServiceMediaId? {
        synchronized(lock) {
            if (queue.isEmpty()) return null
            queueIndex--
            val queueSize = queue.size
            queueIndex = if (loopQueue) {
                ((queueIndex % queueSize) + queueSize) % queueSize
            } else {
                max(queueIndex, 0)
            }
            return queue[queueIndex]
        }
    }

    fun setQueue(
        queue: List<MediaServiceMediaId>,
        start: Int = 0,
        loop: Boolean = false
    ) {
        synchronized(lock) {
            if (queue.isNotEmpty()) {
                this.queue.clear()
                this.queue.addAll(queue)
                // A start outside the list, such as -1 or the list size, falls back to the first
                // item.
                this.queueIndex = if (start !in this.queue.indices) 0 else start
                this.loopQueue = loop
            } else {
                // An empty list clears the queue but leaves loopQueue as it was.
                clearQueue()
            }
        }
    }


    fun clearQueue() {
        synchronized(lock) {
            this.queue.clear()
            this.queueIndex = -1
        }
    }
}
