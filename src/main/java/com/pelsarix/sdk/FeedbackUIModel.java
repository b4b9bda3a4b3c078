/*
 * View model for one feedback form field, built from a FeedbackConfigResponse item and its data
 * block. create copies the titles, placeholder, length limit and values into the nested Data and
 * Value types, so widgets depend only on this model. The answer is the only mutable field. Widgets
 * replace it through setAnswer as the user edits, and FeedbackWidget.isValid reads it back to
 * check required fields.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.List;

final class FeedbackUIModel {

    private final String key;
    private final String name;
    private final String type;
    private final boolean required;
    private final Data data;
    /**
     * Holds whatever answer was passed to create, which may be null, until setAnswer replaces it.
     * A non-null Answer may still carry a null value.
     */
    private Answer answer;

    private FeedbackUIModel(final String key,
                            final String name,
                            final String type,
                            final boolean required,
                            final Data data,
                            final Answer answer) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.required = required;
        this.data = data;
        this.answer = answer;
    }

    /**
     * The data argument must be non-null because its accessors are called directly. A null values
     * list inside it becomes an empty list.
     */
    static FeedbackUIModel create(final String key,
                                  final String name,
                                  final String type,
                                  final boolean required,
                                  final FeedbackConfigResponse.FeedbackData data,
                                  final Answer answer) {
        return new FeedbackUIModel(key,
                name,
                type,
                required,
                Data.create(data.minValueTitle(),
                        data.maxValueTitle(),
                        data.placeholder(),
                        data.maxString(),
                        data.values()),
                answer);
    }


    public Answer answer() {
        return answer;
    }

    public Data data() {
        return data;
    }

    public boolean isRequired() {
        return required;
    }

    public String key() {
        return key;
    }

    public String name() {
        return name;
    }

    /**
     * Replaces the whole answer, since Answer itself has no setters.
     */
    public void setAnswer(final Answer answer) {
        this.answer = answer;
    }

    public String type() {
        return type;
    }

    /**
     * Immutable pair of a field key and an answer value. FeedbackWidgetFreeText creates one with
     * the field key and the processed, trimmed text on every edit.
     */
    static final class Answer {
        private final String key;
        private final String value;


        Answer(String key, String value) {
            this.key = key;
            this.value = value;
        }

        static Answer create(String key, String value) {
            return new Answer(key, value);
        }

        String key() {
            return key;
        }

        String value() {
            return value;
        }
    }

    static final class Data {
        private final String minValueTitle;
        private final String maxValueTitle;
        private final String placeholder;
        private final int maxString;
        private final List<Value> values;

        Data(String minValueTitle, String maxValueTitle, String placeholder, int maxString, List<Value> values) {
            this.minValueTitle = minValueTitle;
            this.maxValueTitle = maxValueTitle;
            this.placeholder = placeholder;
            this.maxString = maxString;
            this.values = values;
        }

        /**
         * Converts only the configuration value list into Value objects and passes the other
         * fields through unchanged.
         */
        static Data create(String minValueTitle, String maxValueTitle, String placeholder, int maxString, List<FeedbackConfigResponse.FeedbackValue> values) {
            return new Data(minValueTitle, maxValueTitle, placeholder, maxString, Value.create(values));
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

        public List<Value> values() {
            return values;
        }
    }

    static final class Value {
        private final String key;
        private final String title;

        static Value create(String key, String title) {
            return new Value(key, title);
        }

        /**
         * Keeps the input order. For example, two FeedbackValue entries yield two Values with the
         * same keys and titles, and a null list yields an empty, modifiable list rather than null.
         */
        public static List<Value> create(List<FeedbackConfigResponse.FeedbackValue> valueList) {
            List<Value> values = new ArrayList<>();

            if (valueList != null) {
                for (FeedbackConfigResponse.FeedbackValue value : valueList) {
                    values.add(create(value.key(), value.title()));
                }
            }

            return values;
        }

        Value(String key, String title) {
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
         * Returns the title so the value displays as its label.
         */
        @Override
        public String toString() {
            return title;
        }
    }
}
