/*
 * Renders an EmptyChatMessage as a bare View made from the parent's context, so the message takes
 * a list row that shows nothing; bind has nothing to fill.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;

final class EmptyChatWidget extends ChatWidget<EmptyChatMessage> {

    @Override
    ViewHolder<EmptyChatMessage> create(ViewGroup parent) {
        return new Holder(new View(parent.getContext()));
    }

    private static final class Holder extends ViewHolder<EmptyChatMessage> {

        Holder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(EmptyChatMessage widgetModel) {
            //empty implementation
        }
    }

}
