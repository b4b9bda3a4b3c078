/*
 * Renders DateChatMessage entries. create inflates the date layout into a Holder, which looks up
 * the text view once. Each bind then shows the message time simplified by LocalDateUtils.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

final class DateWidget extends ChatWidget<DateChatMessage> {

    @Override ViewHolder<DateChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_widget_date));
    }

    private static final class Holder extends ViewHolder<DateChatMessage> {

        private final TextView dateView;

        Holder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.pager_widget_date_time);
        }

        @Override void bind(DateChatMessage message) {
            // The Date constructor takes milliseconds since the epoch, so time() is treated as
            // epoch milliseconds.
            Date date = new Date(message.time());
            dateView.setText(
                    LocalDateUtils.dateSimplify(context(), date)
            );
        }
    }
}
