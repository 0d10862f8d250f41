/*
 * Binds a list of Message objects to rows of an AdapterView, reusing inflated rows through a
 * ViewHolder stored in each row's tag. Each row shows sender, content and an HH:mm time. The
 * background colour and sender label depend on the message type.
 */
package com.garvirix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored by reference; the owner must call notifyDataSetChanged after changing the list for
     * rows to refresh.
     */
    private List<Message> messages;
    /**
     * 24-hour format shared by all rows: 14:05 shows as "14:05".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public MessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() { return messages.size(); }

    @Override
    public Object getItem(int position) { return messages.get(position); }

    /**
     * Position doubles as the id, so ids shift when items are inserted earlier in the list.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available: inflate one and cache its child
        // views in a holder. Otherwise reuse the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
            holder = new ViewHolder();
            holder.senderText = convertView.findViewById(R.id.sender_text);
            holder.contentText = convertView.findViewById(R.id.content_text);
            holder.timeText = convertView.findViewById(R.id.time_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Message message = messages.get(position);
        // The sender label set here may be overwritten by the type switch below: "System" for
        // system rows and "You" for customer rows.
        holder.senderText.setText(message.getSender());
        holder.contentText.setText(message.getContent());
        holder.timeText.setText(timeFormat.format(message.getTimestamp()));

        // Style messages based on type
        int bgColor;
        // Switching on a String throws NullPointerException if getType returns null.
        switch (message.getType()) {
            case "system":
                bgColor = 0xFFFFF3E0; // Light orange
                holder.senderText.setText("System");
                break;
            case "agent":
                bgColor = 0xFFF3E5F5; // Light purple
                holder.senderText.setText(message.getSender());
                break;
            case "customer":
                bgColor = 0xFFE3F2FD; // Light blue
                holder.senderText.setText("You");
                break;
            // Unknown types get the customer colour but keep the sender name set above.
            default:
                bgColor = 0xFFE3F2FD;
        }
        // Set on every bind because recycled rows keep the colour of the message they last showed.
        convertView.setBackgroundColor(bgColor);

        return convertView;
    }

    static class ViewHolder {
        TextView senderText, contentText, timeText;
    }
}
