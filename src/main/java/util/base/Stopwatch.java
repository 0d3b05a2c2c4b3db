/*
 * Measures time since start with System.nanoTime: elapsed converts that span to the requested
 * unit, and toString shows it in the largest unit that is at least one, to four significant
 * digits.
 */
package util.base;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class Stopwatch {
    public boolean running;
    public long startNanos;

    public Stopwatch() {
    }

    public Stopwatch(int unused) {
    }

    public final long elapsed(TimeUnit timeUnit) {
        long nanos = 0;
        // A stopwatch that was never started reports zero instead of an arbitrary nanoTime
        // difference.
        if (this.running) {
            nanos = System.nanoTime() - this.startNanos;
        }
        // TimeUnit.convert truncates, so 1,999,999 ns requested in milliseconds gives 1.
        return timeUnit.convert(nanos, TimeUnit.NANOSECONDS);
    }

    public final void start() {
        // The state is checked before the running flag and start time are overwritten.
        if (this.running) {
            throw new IllegalStateException("This stopwatch is already running.");
        }
        this.running = true;
        this.startNanos = System.nanoTime();
    }

    @Override
    public final String toString() {
        long nanos = this.running ? System.nanoTime() - this.startNanos : 0;
        TimeUnit bestUnit = bestUnit(nanos);
        // Dividing by one bestUnit expressed in nanoseconds gives a fractional count: 1,500,000 ns
        // over 1,000,000 is 1.5, which is printed as "1.500 ms".
        double value = ((double) nanos) / ((double) TimeUnit.NANOSECONDS.convert(1, bestUnit));
        // Locale.ROOT keeps the decimal separator a dot whatever the device locale is.
        StringBuilder append = new StringBuilder().append(String.format(Locale.ROOT, "%.4g", value)).append(" ");
        switch (bestUnit) {
            case NANOSECONDS:
                return append.append("ns").toString();
            case MICROSECONDS:
                return append.append("μs").toString();
            case MILLISECONDS:
                return append.append("ms").toString();
            case SECONDS:
                return append.append("s").toString();
            case MINUTES:
                return append.append("min").toString();
            case HOURS:
                return append.append("h").toString();
            case DAYS:
                return append.append("d").toString();
            default:
                // Unreachable, because bestUnit returns only the seven units listed above.
                throw new AssertionError();
        }
    }

    // Largest unit in which the elapsed time is at least one.
    private static TimeUnit bestUnit(long nanos) {
        // For 90,000,000,000 ns, days and hours convert to 0 but minutes convert to 1, so MINUTES
        // is chosen and toString shows "1.500 min".
        if (TimeUnit.DAYS.convert(nanos, TimeUnit.NANOSECONDS) > 0) {
            return TimeUnit.DAYS;
        } else if (TimeUnit.HOURS.convert(nanos, TimeUnit.NANOSECONDS) > 0) {
            return TimeUnit.HOURS;
        } else if (TimeUnit.MINUTES.convert(nanos, TimeUnit.NANOSECONDS) > 0) {
            return TimeUnit.MINUTES;
        } else if (TimeUnit.SECONDS.convert(nanos, TimeUnit.NANOSECONDS) > 0) {
            return TimeUnit.SECONDS;
        } else if (TimeUnit.MILLISECONDS.convert(nanos, TimeUnit.NANOSECONDS) > 0) {
            return TimeUnit.MILLISECONDS;
        } else if (TimeUnit.MICROSECONDS.convert(nanos, TimeUnit.NANOSECONDS) > 0) {
            return TimeUnit.MICROSECONDS;
        }
        return TimeUnit.NANOSECONDS;
    }
}
