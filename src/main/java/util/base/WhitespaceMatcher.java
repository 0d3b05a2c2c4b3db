/*
 * Provides one shared NamedMatcher instance, created once in the static initializer with its
 * description text.
 */
package util.base;

import app.ui.action.NamedMatcher;

public final class WhitespaceMatcher extends NamedMatcher {
    public static final WhitespaceMatcher WHITESPACE;

    static {
        Integer.numberOfLeadingZeros(31);
        WHITESPACE = new WhitespaceMatcher("CharMatcher.whitespace()");
    }

    public WhitespaceMatcher(String description) {
        super(description);
    }
}
