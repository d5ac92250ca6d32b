package com.garlano.mytunerlib.core3

typealias ResultPair<A, B> = Pair<A, B>
