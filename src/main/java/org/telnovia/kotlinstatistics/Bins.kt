/*
 * Binning: ranges of keys become bins (binKeyMapper), each gets the items whose key it contains (binValueMapper),
 * then the summary of those items (binSummaryMapper); a BinModel holds the bins in order.
 */
package org.telnovia.kotlinstatistics

import org.telnovia.kotlinstatistics.range.Range

/** One bin: the range of keys it covers and its value. */
class Bin<K : Comparable<K>, V>(val range: Range<K>, val value: V) {
    override fun toString() = "Bin(range=$range, value=$value)"
}

/** The bins of a model, in order. */
class BinModel<K : Comparable<K>, T, S>(val bins: List<Bin<K, S>>) : Iterable<Bin<K, S>> by bins

/** The summary of the items of one bin. */
class BinSummaryStatistics<N : Number>(val count: N) {
    override fun toString() = "BinSummaryStatistics(count=$count)"
}

/** Opens an empty bin for a range of keys. */
@Suppress("UNCHECKED_CAST")
val binKeyMapper: (Range<*>) -> Bin<*, Unit> = { range -> Bin(range as Range<Comparable<Any>>, Unit) }

/** Fills a bin with the items of [itemsByKey] whose key the bin's range contains. */
@Suppress("UNCHECKED_CAST")
fun <K : Comparable<K>, T> binValueMapper(itemsByKey: Map<K, List<T>>): (Bin<*, Unit>) -> Bin<K, List<T>> = { bin ->
    val range = bin.range as Range<K>
    Bin(range, itemsByKey.filterKeys { range.contains(it) }.values.flatten())
}

/** Summarises a bin's items: their count. */
fun <K : Comparable<K>, T> binSummaryMapper(): (Bin<K, List<T>>) -> Bin<K, BinSummaryStatistics<Double>> = { bin ->
    Bin(bin.range, BinSummaryStatistics(bin.value.size.toDouble()))
}
