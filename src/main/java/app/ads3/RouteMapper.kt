/*
 * Maps a route to a name and hands it to the callback. Mode 0 turns the known game routes into
 * snake_case names and sends "games" for anything else, while any other mode passes only the
 * route's digits to take with 7.
 */
package app.ads3

class RouteMapper(private val mode: Int, private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        when (mode) {
            0 -> {
                val name = when (route) {
                    "waterSort" -> "water_sort"
                    "pixelBlast" -> "pixel_blast"
                    "blockEscape" -> "block_escape"
                    "wordGuess" -> "word_guess"
                    "fruitSlice" -> "fruit_slice"
                    else -> "games"
                }
                callback.invoke(name)
            }
            else -> callback.invoke(route.filter { it.isDigit() }.take(7))
        }
    }
}
