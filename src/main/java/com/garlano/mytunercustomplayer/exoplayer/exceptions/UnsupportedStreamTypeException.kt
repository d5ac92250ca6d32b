package com.garlano.mytunercustomplayer.exoplayer.exceptions

/**
 * Exception thrown when the Exoplayer detects an unsupported content type
 */
class UnsupportedStreamTypeException(val exoplayerContentType: Int) : RuntimeException("Unsupported Exoplayer content type: $exoplayerContentType")
