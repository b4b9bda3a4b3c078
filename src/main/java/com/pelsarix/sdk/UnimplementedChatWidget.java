package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row for a message of a type this SDK cannot show: the fixed "unsupported" layout.
 */
final class UnimplementedChatWidget extends ChatWidget<UnimplementedChatMessage> {

    @Override
    ViewHolder<UnimplementedChatMessage> create(ViewGroup parent) {
        // Every unsupported message gets the same row. bind changes nothing, so a recycled holder
        // needs no reset.
        return new Holder(inflate(parent, R.layout.pager_widget_unimplemented));
    }

    private static final class Holder extends ViewHolder<UnimplementedChatMessage> {

        Holder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(UnimplementedChatMessage message) {
            // the layout is fixed
        }
    }
}
