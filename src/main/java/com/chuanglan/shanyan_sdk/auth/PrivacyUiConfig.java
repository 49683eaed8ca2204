/*
 * Holds the login page's consent line, privacy box and extra-view settings, filled in through the
 * nested Builder and read back through plain getters. The Builder writes straight into one config
 * object and build returns that same object, so each setting is on the config the moment it is
 * made. Unset text, images and the dialog stay null, flags stay false and the width stays -1.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.app.Dialog;
import android.graphics.drawable.Drawable;

import com.chuanglan.shanyan_sdk.view.ClickItem;
import com.chuanglan.shanyan_sdk.view.CustomViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * How the login page looks: the consent line (up to three clauses of the app's own beside the
 * operator's agreement, its wording and layout), the privacy box's images and what an unticked
 * login click shows, and the app's extra views. Made with the Builder.
 */
public class PrivacyUiConfig {
    /**
     * Each clause is a name and a page url set as a pair; clauses two and three follow the same
     * rule.
     */
    private String clauseName;
    private String clauseUrl;
    private String clauseNameTwo;
    private String clauseUrlTwo;
    private String clauseNameThree;
    private String clauseUrlThree;
    /**
     * The array passed to setClauseTitles is stored as it is, without a copy, and stays null until
     * that is called.
     */
    private String[] clauseTitles;
    /**
     * The five parts of the consent line's wording are always set together by setPrivacyText.
     */
    private String privacyTextStart;
    private String privacyConnectorOne;
    private String privacyConnectorTwo;
    private String privacyConnectorThree;
    private String privacyTextEnd;
    /**
     * Stays -1 until set; the builder stores any value it is given without a check.
     */
    private float privacyLayoutWidth = -1;
    private boolean operatorPrivacyAtLast;
    private boolean privacyBookMarkHidden;
    private boolean privacyLayoutCentered;
    private boolean privacyTextGravityLeft;
    private boolean privacyUnderline;
    /**
     * Set together by setCheckBoxImages, so changing one image alone means passing the other
     * again, or null.
     */
    private Drawable checkedImage;
    private Drawable uncheckedImage;
    /**
     * The dialog and the toast text are separate settings, and both may be set at once.
     */
    private Dialog privacyDialog;
    private String privacyToastText;
    private CustomViewItem customViewItem;
    /**
     * Final and created empty with the object, so the getters never return null; items keep the
     * order they were added in, duplicates included.
     */
    private final List<ClickItem> clickItems = new ArrayList<>();
    /**
     * Filled only by addCustomView; each setting is held as it was passed.
     */
    private final List<CustomViewSetting> customViews = new ArrayList<>();

    public String getClauseName() {
        return clauseName;
    }

    public String getClauseUrl() {
        return clauseUrl;
    }

    public String getClauseNameTwo() {
        return clauseNameTwo;
    }

    public String getClauseUrlTwo() {
        return clauseUrlTwo;
    }

    public String getClauseNameThree() {
        return clauseNameThree;
    }

    public String getClauseUrlThree() {
        return clauseUrlThree;
    }

    /** The titles of the pages of the app's clauses, in their order; a clause without one is titled by its name. */
    public String[] getClauseTitles() {
        return clauseTitles;
    }

    public String getPrivacyTextStart() {
        return privacyTextStart;
    }

    public String getPrivacyConnectorOne() {
        return privacyConnectorOne;
    }

    public String getPrivacyConnectorTwo() {
        return privacyConnectorTwo;
    }

    public String getPrivacyConnectorThree() {
        return privacyConnectorThree;
    }

    public String getPrivacyTextEnd() {
        return privacyTextEnd;
    }

    /** In dp; -1 wraps the text. */
    public float getPrivacyLayoutWidth() {
        return privacyLayoutWidth;
    }

    /**
     * False unless the builder set it, like every flag here.
     */
    public boolean isOperatorPrivacyAtLast() {
        return operatorPrivacyAtLast;
    }

    public boolean isPrivacyBookMarkHidden() {
        return privacyBookMarkHidden;
    }

    public boolean isPrivacyLayoutCentered() {
        return privacyLayoutCentered;
    }

    public boolean isPrivacyTextGravityLeft() {
        return privacyTextGravityLeft;
    }

    public boolean isPrivacyUnderline() {
        return privacyUnderline;
    }

    public Drawable getCheckedImage() {
        return checkedImage;
    }

    public Drawable getUncheckedImage() {
        return uncheckedImage;
    }

    public Dialog getPrivacyDialog() {
        return privacyDialog;
    }

    public String getPrivacyToastText() {
        return privacyToastText;
    }

    public CustomViewItem getCustomViewItem() {
        return customViewItem;
    }

    /**
     * Returns the list itself, so adding to it changes this config.
     */
    public List<ClickItem> getClickItems() {
        return clickItems;
    }

    public List<CustomViewSetting> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        /**
         * Every setter writes into this one object and build hands it out without a copy. Setters
         * called after build still change it, and two builds return the same object.
         */
        private final PrivacyUiConfig config = new PrivacyUiConfig();

        /**
         * A second call replaces both the name and the url of the first clause.
         */
        public Builder setClause(String name, String url) {
            config.clauseName = name;
            config.clauseUrl = url;
            return this;
        }

        public Builder setClauseTwo(String name, String url) {
            config.clauseNameTwo = name;
            config.clauseUrlTwo = url;
            return this;
        }

        public Builder setClauseThree(String name, String url) {
            config.clauseNameThree = name;
            config.clauseUrlThree = url;
            return this;
        }

        /**
         * Varargs: calling with no titles stores an empty array, not null.
         */
        public Builder setClauseTitles(String... titles) {
            config.clauseTitles = titles;
            return this;
        }

        /** The consent line's own wording; when all five are empty the SDK's is used. */
        public Builder setPrivacyText(String start, String connectorOne, String connectorTwo, String connectorThree, String end) {
            // All five parts are overwritten on every call, so passing null for one clears it.
            config.privacyTextStart = start;
            config.privacyConnectorOne = connectorOne;
            config.privacyConnectorTwo = connectorTwo;
            config.privacyConnectorThree = connectorThree;
            config.privacyTextEnd = end;
            return this;
        }

        public Builder setPrivacyLayoutWidth(float widthDp) {
            config.privacyLayoutWidth = widthDp;
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean atLast) {
            config.operatorPrivacyAtLast = atLast;
            return this;
        }

        public Builder setPrivacyBookMarkHidden(boolean hidden) {
            config.privacyBookMarkHidden = hidden;
            return this;
        }

        public Builder setPrivacyLayoutCentered(boolean centered) {
            config.privacyLayoutCentered = centered;
            return this;
        }

        public Builder setPrivacyTextGravityLeft(boolean left) {
            config.privacyTextGravityLeft = left;
            return this;
        }

        public Builder setPrivacyUnderline(boolean underline) {
            config.privacyUnderline = underline;
            return this;
        }

        /**
         * Both images are replaced on every call.
         */
        public Builder setCheckBoxImages(Drawable checked, Drawable unchecked) {
            config.checkedImage = checked;
            config.uncheckedImage = unchecked;
            return this;
        }

        /** Shown instead of a toast when login is clicked with the privacy box unticked. */
        public Builder setPrivacyDialog(Dialog dialog) {
            config.privacyDialog = dialog;
            return this;
        }

        public Builder setPrivacyToastText(String text) {
            config.privacyToastText = text;
            return this;
        }

        /**
         * Holds one item, so a later call replaces it, unlike addClickItem and addCustomView,
         * which append.
         */
        public Builder setCustomViewItem(CustomViewItem item) {
            config.customViewItem = item;
            return this;
        }

        public Builder addClickItem(ClickItem item) {
            // Appended without a check, so a null item is kept in the list.
            config.clickItems.add(item);
            return this;
        }

        public Builder addCustomView(CustomViewSetting setting) {
            config.customViews.add(setting);
            return this;
        }

        public PrivacyUiConfig build() {
            // Returns the same config on every call, as described at the config field.
            return config;
        }
    }
}
