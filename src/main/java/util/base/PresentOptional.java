/*
 * A BaseOptional whose value is always present; get returns the value exactly as it was stored.
 */
package util.base;

public final class PresentOptional extends BaseOptional {
    public final Object value;

    public PresentOptional(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PresentOptional) {
            // Both equality and hashCode call methods on value, so value must be non-null or they
            // throw NullPointerException.
            return this.value.equals(((PresentOptional) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        return "Optional.of(" + this.value + ")";
    }
}
