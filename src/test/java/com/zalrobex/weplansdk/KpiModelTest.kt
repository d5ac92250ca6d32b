package com.zalrobex.weplansdk

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class KpiModelTest {

    @Test
    fun aPingResultRoundTripsWithItsRepliesAndStatistics() {
        val json = """{"url":"127.0.0.1","ip":"127.0.0.1","interval":1000,"count":2,
            "packet":{"transmitted":2,"received":2,"loss":0.0,"time":1001},
            "latency":{"min":0.041,"max":0.052,"avg":0.046,"mDev":0.005},
            "jitter":{"min":0.011,"max":0.011,"avg":0.011},
            "ping":[{"packetSize":64,"url":"127.0.0.1","ip":"127.0.0.1","icmpSeq":1,"ttl":64,"time":0.041},
                    {"packetSize":64,"url":"127.0.0.1","ip":"127.0.0.1","icmpSeq":2,"ttl":64,"time":0.052}],
            "response":{"packetSize":64,"url":"127.0.0.1","ip":"127.0.0.1","icmpSeq":2,"ttl":64,"time":0.052},
            "exitValue":0}"""
        val ping = PingInfo.Serializer.fromJsonString(json)!!
        assertEquals(ExitCode.Success, ping.exitCode)
        assertEquals(2, ping.stats!!.packet.received)
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(ping.toJsonString()))
    }

    @Test
    fun aFailedPingKeepsItsErrorAndNoStatistics() {
        val ping = PingInfo.Serializer.fromJsonString(
            """{"url":"nowhere.invalid","ip":"","interval":1000,"count":3,"exitValue":2,"errorMesage":"unknown host"}"""
        )!!
        assertEquals(ExitCode.Error, ping.exitCode)
        assertNull(ping.stats)
        assertNull(ping.response)
        assertEquals("unknown host", ping.errorMessage)
    }

    @Test
    fun aSpeedTestStreamAndItsLatencyRoundTrip() {
        val gson = GsonFactory.createGson()
        val stream = """{"stats":{"sum":12000000,"avg":1200000.0,"min":900000,"max":1500000,"sdev":150000.5,"median":1180000.0,
            "count":10,"startTimestamp":1700000000000,"endTimestamp":1700000002500,"samplingMillis":250}}"""
        val result = gson.fromJson(stream, SpeedTestResult::class.java)
        assertEquals(250L, result.stats!!.samplingMillis)
        assertNull(result.error)
        assertEquals(JsonParser.parseString(stream), gson.toJsonTree(result, SpeedTestResult::class.java))

        val latency = """{"latency":{"min":10.0,"max":30.0,"avg":20.0,"mDev":5.0},"jitter":{"min":1.0,"max":9.0,"avg":4.5},"count":5,"success":4}"""
        val ping = gson.fromJson(latency, SpeedTestPingResult::class.java)
        assertEquals(4, ping.getSuccessCount())
        assertEquals(JsonParser.parseString(latency), gson.toJsonTree(ping, SpeedTestPingResult::class.java))
    }

    @Test
    fun aVideoAnalysisRoundTripsWithItsVideo() {
        val json = """{"videoInfo":{"mediaUri":"http://127.0.0.1:8080/video.mp4","width":640,"height":360,"pixelWidthHeightRatio":1.0},
            "datePlay":1700000000000,"dateReady":1700000000400,"dateEnd":1700000010400,"setupMillis":400,"videoStartMillis":450,
            "bufferingMillis":120,"bufferingCounter":1,"playingMillis":10000,"loadBytes":1250000,"loadMillis":1000,"bufferEndMillis":9000,
            "droppedFrames":3,"endReason":1,"estimatedBitrate":1.0E7}"""
        val video = VideoAnalysis.Serializer.fromJsonString(json)!!
        assertEquals(VideoEndReason.Completed, video.endReason)
        assertEquals(640, video.videoInfo.width)
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(video.toJsonString()))
    }

    @Test
    fun aSensorReadingRoundTripsWithItsSensor() {
        val zone = java.util.TimeZone.getDefault().id
        val json = """{"timestampMillis":1700000000000,"timezone":"$zone","elapsedTimeMillis":5000,"accuracy":3,
            "sensor":{"fifoMaxEventCount":0,"fifoReservedEventCount":0,"maxDelay":200000,"maximumRange":78.4,"minDelay":5000,
                "name":"Accelerometer","power":0.25,"reportingMode":0,"resolution":0.01,"type":1,"typeName":"android.sensor.accelerometer",
                "vendor":"Test","version":1},
            "values":[0.1,9.8,0.3]}"""
        val gson = GsonFactory.createGson()
        val event = gson.fromJson(json, SensorEvent::class.java)
        assertEquals(SensorType.Accelerometer, event.sensor.type)
        assertEquals(SensorReportingMode.Continuous, event.sensor.reportingMode)
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(gson.toJson(event, SensorEvent::class.java)))
    }
}
