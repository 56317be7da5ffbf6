// Stand-in for the city picker library's configuration: the title, the item layout with its text
// view, and whether Hong Kong, Macau and Taiwan are offered.
package com.lljjcoder.citywheel;

public class CityConfig {
    public final String title;
    public final int customItemLayout;
    public final int customItemTextViewId;
    public final boolean showGAT;

    private CityConfig(Builder builder) {
        title = builder.title;
        customItemLayout = builder.customItemLayout;
        customItemTextViewId = builder.customItemTextViewId;
        showGAT = builder.showGAT;
    }

    /** The picker here always goes province, then city. */
    public enum WheelType {
        PRO_CITY
    }

    public static class Builder {
        private String title;
        private int customItemLayout;
        private int customItemTextViewId;
        private boolean showGAT;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        // A plain list has no wheel: the visible item count, cyclic wheels and wheel type don't apply.
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            return this;
        }

        public Builder setCustomItemLayout(int layout) {
            customItemLayout = layout;
            return this;
        }

        public Builder setCustomItemTextViewId(int id) {
            customItemTextViewId = id;
            return this;
        }

        public Builder setShowGAT(boolean showGAT) {
            this.showGAT = showGAT;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
