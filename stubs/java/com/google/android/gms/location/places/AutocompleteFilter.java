// Stand-in for com.google.android.gms.location.places.AutocompleteFilter (Google Places API for
// Android, play-services-places). That library is not served here.
package com.google.android.gms.location.places;

/**
 * Builder carries one type filter, TYPE_FILTER_NONE unless set, into the filter it builds.
 */
public class AutocompleteFilter {

    public static final int TYPE_FILTER_NONE = 0;
    public static final int TYPE_FILTER_REGIONS = 4;

    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public static class Builder {
        private int typeFilter = TYPE_FILTER_NONE;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
