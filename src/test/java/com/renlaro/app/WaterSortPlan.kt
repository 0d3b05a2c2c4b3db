package com.renlaro.app

import java.util.PriorityQueue

/** The pour rule: the top run moves onto an empty tube or the same colour, as far as 4 fit. */
internal fun pour(t: List<List<Int>>, a: Int, b: Int): List<List<Int>>? {
    if (a == b || t[a].isEmpty() || t[b].size >= 4 || (t[b].isNotEmpty() && t[b].last() != t[a].last())) return null
    val run = t[a].reversed().takeWhile { it == t[a].last() }.size
    val n = minOf(run, 4 - t[b].size)
    return t.mapIndexed { i, x -> when (i) { a -> x.dropLast(n); b -> x + List(n) { t[a].last() }; else -> x } }
}

/**
 * A list of pours that sorts the tubes, searched best first on the pours so far plus [breakWeight] times the
 * colour breaks left: 0 gives a shortest list (breadth first); more finds a short one sooner on a big board.
 */
internal fun solve(start: List<List<Int>>, breakWeight: Int = 0): List<Pair<Int, Int>> {
    fun breaks(t: List<List<Int>>) = t.sumOf { x -> x.zipWithNext().count { (p, q) -> p != q } + if (x.isNotEmpty() && x.size < 4) 1 else 0 }
    val from = HashMap<List<List<Int>>, Pair<List<List<Int>>, Pair<Int, Int>>?>()
    val depth = HashMap<List<List<Int>>, Int>()
    from[start] = null
    depth[start] = 0
    val queue = PriorityQueue<Pair<Int, List<List<Int>>>>(compareBy { it.first })
    queue.add(0 to start)
    while (queue.isNotEmpty()) {
        val s = queue.poll().second
        if (s.all { it.isEmpty() || (it.size == 4 && it.all { c -> c == it[0] }) }) {
            val moves = mutableListOf<Pair<Int, Int>>()
            var cur = s
            while (true) { val (prev, m) = from[cur] ?: break; moves.add(0, m); cur = prev }
            return moves
        }
        for (a in s.indices) for (b in s.indices) {
            val n = pour(s, a, b) ?: continue
            if (n !in from) { from[n] = s to (a to b); depth[n] = depth[s]!! + 1; queue.add(depth[n]!! + breakWeight * breaks(n) to n) }
        }
    }
    error("no solution")
}
