/*
 * Immutable-looking record of a label and a list, built through a builder that wraps the list in a
 * read-only view when build runs.
 */
package app.model2;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class Items {
    private static final Items EMPTY = Items.builder().build();

    public static Builder builder() {
        return new Builder();
    }

    private final String label;

    private final List items;

    Items(String label, List items) {
        this.label = label;
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    public String getLabel() {
        return label;
    }

    public static final class Builder {
        private String label = "";

        private List items = new ArrayList<>();

        Builder() {
        }

        public Items build() {
            // unmodifiableList is a view, not a copy, so later changes to the builder's list or to
            // a list passed to items() still show through the built Items.
            return new Items(label, Collections.unmodifiableList(this.items));
        }

        /**
         * Stores the caller's list reference as is; a null here makes build throw, because
         * unmodifiableList rejects null.
         */
        public Builder items(List items) {
            this.items = items;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }
    }
}
