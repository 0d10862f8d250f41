/*
 * Runs a customer support chat screen over a Socket.IO connection that is opened in onCreate. A
 * pre-chat form sends the customer's name, email and subject as a customer_join event. The
 * server's conversation_data reply sets conversationId, fills the messages list and swaps the form
 * for the chat layout. Socket events arrive off the main thread: each listener parses its JSON
 * there and posts the list and view changes to mainHandler. Sending and typing events do nothing
 * until conversationId is set, and onDestroy disconnects the socket and drops any pending typing
 * timeout.
 */
package com.garvirix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSys extends AppCompatActivity {
    private static final String TAG = "ChatSys";

    // UI Components
    private LinearLayout preChatFormLayout, chatLayout, messagesContainer;
    private ScrollView messagesScrollView;
    private EditText nameInput, emailInput, messageInput;
    private Spinner subjectSpinner;
    private Button startChatButton, sendButton;
    /**
     * statusText is written both by onConnect and onDisconnect ("Connected", "Disconnected") and
     * by updateStatusText (agent state), so whichever event runs last decides what it shows.
     */
    private TextView headerTitle, statusText, conversationSubject, statusBadge, typingIndicator;
    private View statusDot;

    // Socket.IO
    private Socket socket;

    // Data
    private String conversationId, customerId, agentName;
    /**
     * Replaced by the status field of conversation_data and set to "resolved" by
     * onConversationResolved; sendMessage refuses to emit while it equals "resolved".
     */
    private String conversationStatus = "active";
    /**
     * Mirrors what is on screen. displayMessages rebuilds the container from this list, so
     * anything added to the container must also be added here. Only the main thread uses it.
     */
    private List<Message> messages = new ArrayList<>();

    // Handlers
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A separate handler on the same looper, so onDestroy's removeCallbacksAndMessages(null)
     * clears only typing timeouts and leaves mainHandler's posts alone.
     */
    private Handler typingHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recently scheduled auto-stop, so the next keystroke can cancel it before
     * scheduling a new one.
     */
    private Runnable typingStopRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_sys);

        // initializeViews must run before setupListeners, which dereferences the button and input
        // fields it assigns.
        initializeViews();
        setupSocketConnection();
        setupListeners();
    }

    private void initializeViews() {
        // Form views
        preChatFormLayout = findViewById(R.id.preChatFormLayout);
        chatLayout = findViewById(R.id.chatLayout);
        nameInput = findViewById(R.id.nameInput);
        emailInput = findViewById(R.id.emailInput);
        subjectSpinner = findViewById(R.id.subjectSpinner);
        startChatButton = findViewById(R.id.startChatButton);

        // Chat views
        headerTitle = findViewById(R.id.headerTitle);
        statusText = findViewById(R.id.statusText);
        statusDot = findViewById(R.id.statusDot);
        conversationSubject = findViewById(R.id.conversationSubject);
        statusBadge = findViewById(R.id.statusBadge);
        messagesContainer = findViewById(R.id.messagesContainer);
        messagesScrollView = findViewById(R.id.messagesScrollView);
        messageInput = findViewById(R.id.messageInput);
        sendButton = findViewById(R.id.sendButton);
        typingIndicator = findViewById(R.id.typingIndicator);

        // Show form initially
        preChatFormLayout.setVisibility(View.VISIBLE);
        chatLayout.setVisibility(View.GONE);
    }

    private void setupSocketConnection() {
        try {
            IO.Options options = new IO.Options();
            options.path = "/backend/socket.io";
            // forceNew gives this activity its own connection manager instead of a cached one
            // shared per URL, so its disconnect does not affect other sockets.
            options.forceNew = true;
            options.reconnection = true;

            // A malformed URL throws URISyntaxException here, leaving socket null and registering
            // no listeners.
            socket = IO.socket("https://backend.example/", options);

            // Socket event listeners
            socket.on(Socket.EVENT_CONNECT, onConnect);
            socket.on(Socket.EVENT_DISCONNECT, onDisconnect);
            socket.on("conversation_data", onConversationData);
            socket.on("new_message", onNewMessage);
            socket.on("agent_assigned", onAgentAssigned);
            socket.on("user_typing", onUserTyping);
            socket.on("conversation_resolved", onConversationResolved);
            socket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);

            // Connecting is asynchronous: the outcome arrives later through onConnect or
            // onConnectError.
            socket.connect();
            Log.d(TAG, "Socket connection initiated");

        } catch (URISyntaxException e) {
            Log.e(TAG, "Socket connection error", e);
            Toast.makeText(this, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupListeners() {
        startChatButton.setOnClickListener(v -> startChat());

        sendButton.setOnClickListener(v -> sendMessage());

        // Typing detection
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (conversationId != null) {
                    // Every change that leaves non-blank text emits typing_start again and
                    // restarts the 3-second timer. Clearing the field emits typing_stop at once.
                    // Typing "hi" sends two typing_start events; 3 s after the last change, one
                    // typing_stop follows.
                    if (s.toString().trim().length() > 0) {
                        emitTypingStart();
                    } else {
                        emitTypingStop();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void startChat() {
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        // The subject is the toString of the selected spinner item.
        String subject = subjectSpinner.getSelectedItem().toString();

        // After trimming, whitespace-only input counts as empty and is rejected. No other check is
        // made on the email.
        if (name.isEmpty() || email.isEmpty()) {
            Toast.makeText(this, "Please enter your name and email", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JSONObject customerInfo = new JSONObject();
            customerInfo.put("name", name);
            customerInfo.put("email", email);
            customerInfo.put("subject", subject);
            customerInfo.put("department", "general");

            Log.d(TAG, "Emitting customer_join: " + customerInfo);
            // No UI changes here: the screen switches only when conversation_data arrives.
            // Pressing the button again emits another customer_join.
            socket.emit("customer_join", customerInfo);

        } catch (JSONException e) {
            Log.e(TAG, "Error creating customer info", e);
        }
    }

    private void sendMessage() {
        String content = messageInput.getText().toString().trim();
        // Blank text, no conversation yet, or a resolved conversation all return silently, with no
        // feedback to the user.
        if (content.isEmpty() || conversationId == null || "resolved".equals(conversationStatus)) {
            return;
        }

        try {
            JSONObject messageData = new JSONObject();
            messageData.put("conversationId", conversationId);
            messageData.put("content", content);

            Log.d(TAG, "Sending message: " + messageData);
            // The text is not added to messages here. The list grows only from server events such
            // as new_message.
            socket.emit("send_message", messageData);

            // setText("") fires onTextChanged with empty text, which already emits typing_stop, so
            // the explicit call below sends a second typing_stop.
            messageInput.setText("");
            emitTypingStop();

        } catch (JSONException e) {
            Log.e(TAG, "Error sending message", e);
        }
    }

    private void emitTypingStart() {
        if (conversationId == null) return;

        // Cancelling the pending stop makes the 3-second window restart from this keystroke
        // instead of the first one.
        if (typingStopRunnable != null) {
            typingHandler.removeCallbacks(typingStopRunnable);
        }

        try {
            JSONObject data = new JSONObject();
            data.put("conversationId", conversationId);
            socket.emit("typing_start", data);

            typingStopRunnable = this::emitTypingStop;
            // If 3000 ms pass with no further text change, emitTypingStop runs on the main looper.
            typingHandler.postDelayed(typingStopRunnable, 3000);
        } catch (JSONException e) {
            Log.e(TAG, "Error emitting typing start", e);
        }
    }

    private void emitTypingStop() {
        if (conversationId == null) return;

        try {
            JSONObject data = new JSONObject();
            data.put("conversationId", conversationId);
            socket.emit("typing_stop", data);

            // Cancels the pending auto-stop so it does not emit a redundant typing_stop later.
            if (typingStopRunnable != null) {
                typingHandler.removeCallbacks(typingStopRunnable);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error emitting typing stop", e);
        }
    }

    private void updateStatusText() {
        // agentName comes from conversation_data (when agentId is present) or from agent_assigned.
        if (agentName != null) {
            statusText.setText("Connected to " + agentName);
        } else {
            statusText.setText("Waiting for agent...");
        }
    }

    private void displayMessages() {
        Log.d(TAG, "Displaying " + messages.size() + " messages");
        // A full rebuild from the list, used for the history load. Single arrivals use
        // addMessageToUI directly.
        messagesContainer.removeAllViews();
        for (Message message : messages) {
            addMessageToUI(message);
        }
        scrollToBottom();
    }

    private void addMessageToUI(Message message) {
        View messageView = createMessageView(message);
        messagesContainer.addView(messageView);
    }

    private View createMessageView(Message message) {
        // Inflating with the container as parent but without attaching gives the root view
        // suitable layout params; addMessageToUI attaches it. The casts below require
        // messageCard's own parent in item_message to be a LinearLayout, or they throw
        // ClassCastException.
        View view = getLayoutInflater().inflate(R.layout.item_message, messagesContainer, false);

        TextView senderTextView = view.findViewById(R.id.messageSender);
        TextView contentTextView = view.findViewById(R.id.messageContent);
        TextView timestampTextView = view.findViewById(R.id.messageTime);
        CardView messageCard = view.findViewById(R.id.messageCard);

        Log.d(TAG, "Creating message view - Type: " + message.messageType +
                ", Role: " + message.senderRole + ", Content: " + message.content);

        // Either field marks a system notice, and this test comes first, so a system messageType
        // wins even over a customer role.
        if ("system".equals(message.messageType) || "system".equals(message.senderRole)) {
            senderTextView.setVisibility(View.GONE);
            messageCard.setCardBackgroundColor(getColor(R.color.systemMessageBg));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageCard.getLayoutParams();
            // Equal 48 dp margins make a narrower card; gravity is left as the inflated layout
            // defines it.
            params.leftMargin = dpToPx(48);
            params.rightMargin = dpToPx(48);
            messageCard.setLayoutParams(params);
        } else if ("customer".equals(message.senderRole)) {
            if (message.senderName != null && !message.senderName.isEmpty()) {
                senderTextView.setText(message.senderName);
                senderTextView.setVisibility(View.VISIBLE);
            } else {
                senderTextView.setVisibility(View.GONE);
            }

            messageCard.setCardBackgroundColor(getColor(R.color.customerMessageBg));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageCard.getLayoutParams();
            params.leftMargin = dpToPx(48);
            params.rightMargin = dpToPx(8);
            params.gravity = Gravity.END;
            messageCard.setLayoutParams(params);
        } else {
            if (message.senderName != null && !message.senderName.isEmpty()) {
                senderTextView.setText(message.senderName);
                senderTextView.setVisibility(View.VISIBLE);
            } else {
                senderTextView.setVisibility(View.GONE);
            }

            messageCard.setCardBackgroundColor(getColor(R.color.agentMessageBg));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageCard.getLayoutParams();
            params.leftMargin = dpToPx(8);
            params.rightMargin = dpToPx(48);
            params.gravity = Gravity.START;
            messageCard.setLayoutParams(params);
        }

        contentTextView.setText(message.content);

        // 12-hour clock with an AM/PM marker in the default locale; 14:05 formats as "02:05 PM" in
        // English locales. Every Message built in this class has a timestamp.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        timestampTextView.setText(timeFormat.format(message.timestamp));

        return view;
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Scales by screen density and rounds: 48 dp at density 2.75 gives 132 px.
        return Math.round(dp * density);
    }

    private void scrollToBottom() {
        // Posting defers the scroll until after the layout pass that measures newly added views;
        // an immediate fullScroll would use the old content height.
        messagesScrollView.post(() -> messagesScrollView.fullScroll(View.FOCUS_DOWN));
    }

    private Message parseMessage(JSONObject messageJson) {
        try {
            Message message = new Message();
            // Without _id the current epoch millis stand in as the id. The id is only logged in
            // this class.
            message.id = messageJson.optString("_id", String.valueOf(System.currentTimeMillis()));
            message.content = messageJson.optString("content", "");
            message.messageType = messageJson.optString("messageType", "text");

            // Parse timestamp - try different fields
            if (messageJson.has("timestamp")) {
                long timestamp = messageJson.optLong("timestamp", System.currentTimeMillis());
                message.timestamp = new Date(timestamp);
            } else if (messageJson.has("createdAt")) {
                long time = messageJson.optLong("createdAt", System.currentTimeMillis());
                message.timestamp = new Date(time);
            } else {
                message.timestamp = new Date();
            }

            // Handle senderId which can be object or string
            if (messageJson.has("senderId") && !messageJson.isNull("senderId")) {
                Object senderIdObj = messageJson.get("senderId");
                if (senderIdObj instanceof JSONObject) {
                    JSONObject senderIdObject = (JSONObject) senderIdObj;
                    message.senderName = senderIdObject.optString("name", "");
                    message.senderRole = senderIdObject.optString("role", "");
                } else if (senderIdObj instanceof String) {
                    // If it's just a string ID, get role from senderRole field
                    message.senderRole = messageJson.optString("senderRole", "");
                }
            } else {
                // No senderId object, use senderRole field
                message.senderRole = messageJson.optString("senderRole", "customer");
            }

            Log.d(TAG, "Parsed message - ID: " + message.id + ", Content: " + message.content + ", Role: " + message.senderRole);
            return message;
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing message", e);
            // Callers skip null results.
            return null;
        }
    }

    // Socket Event Listeners
    private Emitter.Listener onConnect = args -> {
        Log.d(TAG, "Socket connected");
        // Socket.IO listeners run on the client's own thread, so every view update is posted to
        // the main looper.
        mainHandler.post(() -> {
            statusText.setText("Connected");
            statusDot.setBackgroundResource(R.drawable.status_connected);
        });
    };

    private Emitter.Listener onDisconnect = args -> {
        Log.d(TAG, "Socket disconnected");
        mainHandler.post(() -> {
            statusText.setText("Disconnected");
            statusDot.setBackgroundResource(R.drawable.status_disconnected);
        });
    };

    private Emitter.Listener onConnectError = args -> {
        // Reads the first event argument, which carries the error.
        Log.e(TAG, "Connection error: " + args[0]);
        mainHandler.post(() -> {
            Toast.makeText(this, "Connection error", Toast.LENGTH_SHORT).show();
        });
    };

    private Emitter.Listener onConversationData = args -> {
        try {
            // The payload must be a JSONObject holding conversation, messages and customer objects
            // with the keys read below. Any missing key throws and drops the event, but fields
            // assigned before the failure stay set. If subject is missing, for example,
            // conversationId and customerId are already set.
            JSONObject data = (JSONObject) args[0];
            Log.d(TAG, "Conversation data received: " + data);

            JSONObject conversation = data.getJSONObject("conversation");
            JSONArray messagesArray = data.getJSONArray("messages");
            JSONObject customer = data.getJSONObject("customer");

            // These fields are written on the socket thread and later read on the main thread.
            conversationId = conversation.getString("_id");
            customerId = customer.getString("_id");
            String subject = conversation.getString("subject");
            conversationStatus = conversation.getString("status");

            // agentId must be an object with a name. A plain string id throws here, skipping the
            // history load and the screen switch.
            if (conversation.has("agentId") && !conversation.isNull("agentId")) {
                JSONObject agentIdObj = conversation.getJSONObject("agentId");
                agentName = agentIdObj.getString("name");
            }

            // Parse all at once; the main thread then replaces messages with them, so system
            // notices created locally by earlier events are lost. Entries that fail to parse are
            // skipped.
            List<Message> parsed = new ArrayList<>();
            // A non-object array element throws and aborts the whole event. Elements that
            // parseMessage rejects are simply skipped.
            for (int i = 0; i < messagesArray.length(); i++) {
                JSONObject msgObj = messagesArray.getJSONObject(i);
                Message msg = parseMessage(msgObj);
                if (msg != null) {
                    parsed.add(msg);
                    Log.d(TAG, "Parsed message: " + msg.content);
                }
            }

            Log.d(TAG, "Total messages parsed: " + parsed.size());

            mainHandler.post(() -> {
                messages.clear();
                messages.addAll(parsed);
                preChatFormLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                conversationSubject.setText("Subject: " + subject);
                // The badge shows the server's raw status string.
                statusBadge.setText(conversationStatus);
                updateStatusText();

                // Display all messages after parsing is complete
                displayMessages();
            });

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing conversation data", e);
        }
    };

    private Emitter.Listener onNewMessage = args -> {
        // No try block is needed: parseMessage catches its own JSON errors and returns null.
        JSONObject messageJson = (JSONObject) args[0];
        Log.d(TAG, "New message received: " + messageJson);

        Message message = parseMessage(messageJson);
        if (message != null) {
            // Updates both the list and the container, keeping them in step without a full
            // rebuild.
            mainHandler.post(() -> {
                messages.add(message);
                Log.d(TAG, "Message added. Total: " + messages.size());
                addMessageToUI(message);
                scrollToBottom();
            });
        }
    };

    private Emitter.Listener onAgentAssigned = args -> {
        try {
            JSONObject data = (JSONObject) args[0];
            JSONObject agent = data.getJSONObject("agent");
            // agentName is set on the socket thread before the post, so updateStatusText inside
            // the post sees the new name.
            agentName = agent.getString("name");

            Message systemMsg = new Message();
            systemMsg.id = String.valueOf(System.currentTimeMillis());
            systemMsg.content = "Agent " + agentName + " has joined the conversation";
            systemMsg.messageType = "system";
            systemMsg.senderRole = "system";
            systemMsg.timestamp = new Date();

            mainHandler.post(() -> {
                messages.add(systemMsg);
                updateStatusText();
                addMessageToUI(systemMsg);
                scrollToBottom();
            });
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing agent assigned", e);
        }
    };

    private Emitter.Listener onUserTyping = args -> {
        try {
            JSONObject data = (JSONObject) args[0];
            // getBoolean accepts a boolean or the strings "true"/"false"; any other value throws
            // and the event is dropped.
            boolean isTyping = data.getBoolean("isTyping");

            mainHandler.post(() -> {
                // The indicator is a single view, shown while isTyping is true and hidden
                // otherwise. Scrolling keeps it in sight.
                typingIndicator.setVisibility(isTyping ? View.VISIBLE : View.GONE);
                if (isTyping) {
                    scrollToBottom();
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing typing event", e);
        }
    };

    private Emitter.Listener onConversationResolved = args -> {
        // Set immediately on the socket thread, so sendMessage rejects input even before the
        // posted UI changes run.
        conversationStatus = "resolved";

        Message systemMsg = new Message();
        systemMsg.id = String.valueOf(System.currentTimeMillis());
        systemMsg.content = "This conversation has been resolved.";
        systemMsg.messageType = "system";
        systemMsg.senderRole = "system";
        systemMsg.timestamp = new Date();

        mainHandler.post(() -> {
            messages.add(systemMsg);
            addMessageToUI(systemMsg);
            scrollToBottom();
            // Nothing in this class re-enables these, so the chat stays read-only after
            // resolution.
            messageInput.setEnabled(false);
            sendButton.setEnabled(false);
            statusBadge.setText("resolved");
        });
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socket != null) {
            // off() with no arguments removes every listener attached in setupSocketConnection.
            socket.disconnect();
            socket.off();
        }
        if (typingHandler != null) {
            // A null token removes everything queued on typingHandler, including a pending
            // auto-stop that would otherwise emit after disconnect.
            typingHandler.removeCallbacksAndMessages(null);
        }
    }

    // Message data class
    static class Message {
        /**
         * Filled by parseMessage or by the locally built system notices. content and messageType
         * default in parsing, senderName stays null unless senderId was an object, and senderRole
         * may be empty.
         */
        String id;
        String content;
        String messageType;
        String senderName;
        String senderRole;
        Date timestamp;
    }
}
