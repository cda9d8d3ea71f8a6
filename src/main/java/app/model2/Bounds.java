/*
 * Immutable pair of long values, lower and upper, created through a builder that defaults both to
 * zero.
 */
package app.model2;

public final class Bounds {
    /**
     * Built with the builder defaults, so both bounds are 0.
     */
    private static final Bounds EMPTY = Bounds.builder().build();

    public static Builder builder() {
        return new Builder();
    }

    private final long lower;

    private final long upper;

    /**
     * No order between the two values is enforced: lower 5 with upper 2 is stored as given.
     */
    Bounds(long lower, long upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public long getLower() {
        return lower;
    }

    public long getUpper() {
        return upper;
    }

    public static final class Builder {
        private long lower = 0L;

        private long upper = 0L;

        Builder() {
        }

        public Bounds build() {
            return new Bounds(lower, upper);
        }

        public Builder lower(long lower) {
            this.lower = lower;
            return this;
        }

        public Builder upper(long upper) {
            this.upper = upper;
            return this;
        }
    }
}
