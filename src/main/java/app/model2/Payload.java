/*
 * Record of a Span header, a list of Items, a Meta and a label. It is assembled through a builder
 * and turned into bytes by PayloadEncoder.
 */
package app.model2;

import encoding.PayloadEncoder;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class Payload {
    private static final Payload EMPTY = Payload.builder().build();

    public static Builder builder() {
        return new Builder();
    }

    private final List items;

    private final Meta meta;

    private final Span header;

    private final String label;

    Payload(Span header, List items, Meta meta, String label) {
        this.header = header;
        this.items = items;
        this.meta = meta;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Meta getMeta() {
        return meta;
    }

    public List getItems() {
        return items;
    }

    public Span getHeader() {
        return header;
    }

    public static final class Builder {
        /**
         * Each builder owns one list that addItem appends to and build wraps.
         */
        private List items = new ArrayList<>();

        private Meta meta = null;

        private Span header = null;

        private String label = "";

        Builder() {
        }

        /**
         * Appends to the same list that earlier built payloads view.
         */
        public Builder addItem(Items item) {
            this.items.add(item);
            return this;
        }

        public Payload build() {
            // The read-only view is taken over the builder's live list. If one Payload is built
            // after one addItem and the builder then adds a second item, that Payload's
            // getItems().size() goes from 1 to 2.
            return new Payload(header, Collections.unmodifiableList(this.items), meta, label);
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder meta(Meta meta) {
            this.meta = meta;
            return this;
        }

        public Builder header(Span header) {
            this.header = header;
            return this;
        }
    }

    /**
     * All encoding is delegated to PayloadEncoder.
     */
    public byte[] toBytes() {
        return PayloadEncoder.encode(this);
    }
}
