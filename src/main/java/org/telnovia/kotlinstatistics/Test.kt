/*
 * Groups a fixed list of sales by calendar month and cuts the span from the earliest to the latest
 * month into consecutive ranges. It then runs those ranges through the bin mapping steps into a
 * BinModel and prints each bin. endExclusive picks the range type. A one-shot flag sets the step,
 * so every range spans three months.
 */
package org.telnovia.kotlinstatistics

import java.time.LocalDate
import java.time.Month
import java.util.concurrent.atomic.AtomicBoolean
import org.telnovia.kotlinstatistics.range.ClosedOpenRange
import org.telnovia.kotlinstatistics.range.Range
import org.telnovia.kotlinstatistics.range.XClosedRange

fun main(args: Array<String>) {

        data class Sale(
            val accountId: Int,
            val date: LocalDate,
            val value: Double
        )

        val sequenceOfSales = listOf(
            Sale(1, LocalDate.of(2016, 12, 3),180.00),
            Sale(2, LocalDate.of(2016, 7, 4),140.20),
            Sale(3, LocalDate.of(2016, 6, 3),111.40),
            Sale(4, LocalDate.of(2016, 1, 5),192.70),
            Sale(5, LocalDate.of(2016, 5, 4),137.90),
            Sale(6, LocalDate.of(2016, 3, 6),125.60),
            Sale(7, LocalDate.of(2016, 12, 4),164.30),
            Sale(8, LocalDate.of(2016, 7, 11),144.20)
        ).asSequence()

        // Maps each month that has sales to its list of sales; months with no sales, such as
        // FEBRUARY, are not keys.
        val grossByMonth = sequenceOfSales.groupBy { it.date.month }

        val endExclusive = false

        // !! would throw only on an empty key set; here the keys run from JANUARY to DECEMBER.
        val minimumValue = grossByMonth.keys.min()!!
        val maximumValue = grossByMonth.keys.max()!!


        val ranges = mutableListOf<Range<Month>>()

        // getAndSet makes this true only for the first step, so the first end is two months past
        // the start and each later end is three past the previous one.
        val iterateTwiceFlag = AtomicBoolean(true)
        val rangeFactory : (Month, Month) -> Range<Month> =
            if (endExclusive)
                ({start,end -> ClosedOpenRange(start, end) })
            else
                ({start,end -> XClosedRange(start, end) })

        // We will increment either 2 or 3 months at a time based on the Boolean
        fun Month.plusTwoOrThree() = if (iterateTwiceFlag.getAndSet(false)) this + 2 else this + 3

        var start = minimumValue
        var end = minimumValue
        // Traced from JANUARY this gives [JAN..MAR], [APR..JUN], [JUL..SEP], [OCT..DEC], and the
        // loop then stops at DECEMBER. Month addition wraps, so start ends as JANUARY.
        while (end < maximumValue) {
            end = end.plusTwoOrThree()
            ranges.add(rangeFactory(start, end))
            start = end + 1
        }


         val binModel : BinModel<Month, Sale, BinSummaryStatistics<Double>> =
            ranges.asSequence()
                .map(binKeyMapper)
                .map(binValueMapper(grossByMonth))
                .map(binSummaryMapper())
                .toList()
                .let(::BinModel)

        binModel.forEach {
            println(it)
        }
    }
