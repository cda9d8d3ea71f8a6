/*
 * Holder for a single Bounds header, built through a builder whose header starts as null.
 */
package app.model2;

public final class Meta {
    private static final Meta EMPTY = Meta.builder().build();

    public static Builder builder() {
        return new Builder();
    }

    private final Bounds header;

    Meta(Bounds header) {
        this.header = header;
    }

    public Bounds getHeader() {
        return header;
    }

    public static final class Builder {
        /**
         * Left null unless header() is called, so getHeader can return null.
         */
        private Bounds header = null;

        Builder() {
        }

        public Meta build() {
            return new Meta(header);
        }

        public Builder header(Bounds header) {
            this.header = header;
            return this;
        }
    }
}
