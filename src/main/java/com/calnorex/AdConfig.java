/*
 * Holds the display and playback settings for one ad placement as public fields, filled through
 * the nested Builder. A caller chains the Builder's setters, each of which stores its argument and
 * returns the same builder, then calls build(), which hands the builder to the private constructor
 * to copy every value across. The fields stay public and non-final, so any holder of an AdConfig
 * can still change them after building.
 */
package com.calnorex;

/**
 * 配置类 - 使用建造者模式
 */
public class AdConfig {

    /**
     * The empty-string initializer never survives construction, because the constructor assigns
     * builder.placementId over it, and that is null unless setPlacementId was called.
     */
    public String placementId = "";
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;
    public String iconUrl;
    public String buttonText;
    public String actionUrl;
    public String category;
    public String tag;
    public boolean autoPlay;
    public boolean muted;

    /**
     * Being private, this is reached only through build(); it copies each field, so later setter
     * calls on the same builder do not reach configs that were already built.
     */
    private AdConfig(Builder builder) {
        this.placementId = builder.placementId;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.description = builder.description;
        this.imageUrl = builder.imageUrl;
        this.iconUrl = builder.iconUrl;
        this.buttonText = builder.buttonText;
        this.actionUrl = builder.actionUrl;
        this.category = builder.category;
        this.tag = builder.tag;
        this.autoPlay = builder.autoPlay;
        this.muted = builder.muted;
    }

    public static final class Builder {
        public String placementId;
        public String title;
        public String subtitle;
        public String description;
        public String imageUrl;
        public String iconUrl;
        public String buttonText;
        public String actionUrl;
        public String category;
        public String tag;
        public boolean autoPlay;
        public boolean muted;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * No setter clears autoPlay or muted: they start false, and only these calls or direct
         * writes to the public fields change them.
         */
        public Builder enableAutoPlay() {
            this.autoPlay = true;
            return this;
        }

        public Builder enableMuted() {
            this.muted = true;
            return this;
        }

        /**
         * Returns a new object on every call, so one builder can produce several configs, each
         * reflecting the builder's state at the moment of that call.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
