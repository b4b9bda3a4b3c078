/*
 * Gson-mapped model of a feedback form configuration. It holds a list of items, and each item has
 * a key, a display name, a type string, a required flag and a data block. That block holds range
 * titles, a placeholder, a length limit and key/title values. Fields are final and are read only
 * through package-private accessors. FeedbackUIModel.create copies the data block into its own
 * types, so widgets never hold these objects.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class FeedbackConfigResponse {

    /**
     * The JSON property "config" maps to this list, which stays null when the property is absent.
     */
    @SerializedName("config")
    private final List<FeedbackConfigItem> feedbackConfigItems;

    FeedbackConfigResponse(List<FeedbackConfigItem> feedbackConfigItems) {
        this.feedbackConfigItems = feedbackConfigItems;
    }

    List<FeedbackConfigItem> feedbackConfigItems() {
        return feedbackConfigItems;
    }

    final class FeedbackValue {
        @SerializedName("key")
        private final String key;
        @SerializedName("title")
        private final String title;

        FeedbackValue(String key, String title) {
            this.key = key;
            this.title = title;
        }

        String key() {
            return key;
        }

        String title() {
            return title;
        }

        /**
         * Returns the title, so the value's string form is its label rather than an identity
         * string.
         */
        @Override
        public String toString() {
            return title;
        }
    }

    final class FeedbackData {
        @SerializedName("minValueTitle")
        private final String minValueTitle;
        @SerializedName("maxValueTitle")
        private final String maxValueTitle;
        @SerializedName("placeholder")
        private final String placeholder;
        /**
         * Maximum answer length. FeedbackWidgetFreeText treats zero or a negative value as its
         * default of 250.
         */
        @SerializedName("maxString")
        private final int maxString;
        @SerializedName("values")
        private final List<FeedbackValue> values;

        FeedbackData(String minValueTitle, String maxValueTitle, String placeholder, int maxString, List<FeedbackValue> values) {
            this.minValueTitle = minValueTitle;
            this.maxValueTitle = maxValueTitle;
            this.placeholder = placeholder;
            this.maxString = maxString;
            this.values = values;
        }

        int maxString() {
            return maxString;
        }

        String maxValueTitle() {
            return maxValueTitle;
        }

        String minValueTitle() {
            return minValueTitle;
        }

        String placeholder() {
            return placeholder;
        }

        public List<FeedbackValue> values() {
            return values;
        }
    }

    /**
     * One form field. FeedbackWidgetFactory uses its type to pick the widget: "picker", "rating",
     * and anything else becomes free text.
     */
    final class FeedbackConfigItem {
        @SerializedName("key")
        private final String key;

        @SerializedName("name")
        private final String name;

        @SerializedName("type")
        private final String type;

        @SerializedName("required")
        private final boolean required;

        @SerializedName("data")
        private final FeedbackData data;

        FeedbackConfigItem(String key, String name, String type, boolean required, FeedbackData data) {
            this.key = key;
            this.name = name;
            this.type = type;
            this.required = required;
            this.data = data;
        }

        FeedbackData data() {
            return data;
        }

        boolean isRequired() {
            return required;
        }

        String key() {
            return key;
        }


        String name() {
            return name;
        }

        String type() {
            return type;
        }
    }
}
