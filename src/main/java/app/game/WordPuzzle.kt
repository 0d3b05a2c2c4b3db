/*
 * Holds one puzzle entry: a word paired with its hint.
 */
package app.game

data class WordPuzzle(val word: String, val hint: String)
