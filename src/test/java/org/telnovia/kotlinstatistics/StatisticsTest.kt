package org.telnovia.kotlinstatistics

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Test

class StatisticsTest {

    @Test
    fun theDemoPrintsTheSalesCountedInQuarterBins() {
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(out, true))
        try {
            main(emptyArray())
        } finally {
            System.setOut(console)
        }
        assertEquals(listOf(
            "Bin(range=[JANUARY..MARCH], value=BinSummaryStatistics(count=2.0))",
            "Bin(range=[APRIL..JUNE], value=BinSummaryStatistics(count=2.0))",
            "Bin(range=[JULY..SEPTEMBER], value=BinSummaryStatistics(count=2.0))",
            "Bin(range=[OCTOBER..DECEMBER], value=BinSummaryStatistics(count=2.0))"), out.toString().trim().lines())
    }
}
