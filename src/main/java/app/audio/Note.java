/*
 * Immutable value type for one tone, holding a frequency, a start time, a duration and a volume,
 * with equality over all four fields.
 */
package app.audio;

public final class Note {
    public final double freqHz;
    public final int startMs;
    public final int durMs;
    public final float volume;

    public Note(double freqHz, int startMs, int durMs, float volume) {
        this.freqHz = freqHz;
        this.startMs = startMs;
        this.durMs = durMs;
        this.volume = volume;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Note)) {
            return false;
        }
        Note note = (Note) obj;
        // Double.compare and Float.compare make NaN equal to NaN and treat 0.0 and -0.0 as
        // different, unlike ==.
        if (Double.compare(this.freqHz, note.freqHz) != 0 || this.startMs != note.startMs || this.durMs != note.durMs) {
            return false;
        }
        return Float.compare(this.volume, note.volume) == 0;
    }

    @Override
    public final int hashCode() {
        // Every field that equals compares also feeds into the hash.
        return Float.hashCode(this.volume) + (((Double.hashCode(this.freqHz) * 31) + this.startMs) * 31 + this.durMs) * 31;
    }

    @Override
    public final String toString() {
        return "Note(freqHz=" + this.freqHz + ", startMs=" + this.startMs + ", durMs=" + this.durMs + ", volume=" + this.volume + ")";
    }
}
