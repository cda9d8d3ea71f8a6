/*
 * Holds an immutable pair of long bounds, start and end, created through a nested builder whose
 * values default to zero and can be set in any order before build.
 */
package app.model2;

public final class Span {
    /**
     * Built with no setters called, so both bounds are zero.
     */
    private static final Span EMPTY = Span.builder().build();

    public static Builder builder() {
        return new Builder();
    }

    private final long start;

    private final long end;

    /**
     * Package-private, so code outside this package creates spans through the builder; nothing
     * checks that start is at most end.
     */
    Span(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public static final class Builder {
        private long start = 0L;

        private long end = 0L;

        Builder() {
        }

        public Span build() {
            return new Span(start, end);
        }

        /**
         * Returns the same builder for chaining; a later call overwrites an earlier value.
         */
        public Builder end(long end) {
            this.end = end;
            return this;
        }

        public Builder start(long start) {
            this.start = start;
            return this;
        }
    }
}
