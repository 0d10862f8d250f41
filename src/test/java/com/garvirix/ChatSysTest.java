/*
 * Drives the support chat against the stub's Socket.IO server, with a second, separate socket in
 * this test acting as the agent. agentJoins connects that socket, records each event it receives
 * as a string in agentSaw, and waits until the join reply carries a conversation id;
 * conversationId later reads that id back for the agent's emits. startChat fills the pre-chat form
 * and submits it, join also waits for the chat layout, and the card helpers read rows of
 * messagesContainer. The tests cover joining through to resolution, an empty form, a returning
 * customer's history, a message arriving just after the history, and the opening-hours check on
 * the chat button.
 */
package com.garvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/** The support chat against the stub's Socket.IO server, with a second client as the agent. */
@RunWith(RobolectricTestRunner.class)
public class ChatSysTest {
    private Socket agent;
    /**
     * The socket's callbacks add entries from its own thread while the test thread reads them, so
     * the list must be safe for concurrent use.
     */
    private final List<String> agentSaw = new CopyOnWriteArrayList<>();

    @After
    public void closeAgent() {
        // The agent's socket is closed after each test so it does not stay connected into the next
        // one.
        if (agent != null) agent.disconnect();
    }

    private void agentJoins(String email) throws Exception {
        IO.Options options = new IO.Options();
        options.path = "/backend/socket.io";
        // forceNew gives the agent its own connection instead of sharing one with the app's socket
        // in the same JVM.
        options.forceNew = true;
        agent = IO.socket("https://backend.example/", options);
        // Each event is stored as a plain string: "typing true" or "typing false", a message's
        // content, or "joined <id>".
        agent.on("user_typing", args -> agentSaw.add("typing " + ((JSONObject) args[0]).optBoolean("isTyping")));
        agent.on("new_message", args -> agentSaw.add(((JSONObject) args[0]).optString("content")));
        agent.on("conversation_data", args -> agentSaw.add("joined " + ((JSONObject) args[0]).optJSONObject("conversation").optString("_id")));
        agent.connect();
        agent.emit("agent_join", new JSONObject().put("name", "Ravi").put("email", email));
        App.await("the agent to join", () -> agentSaw.stream().anyMatch(s -> s.startsWith("joined ")));
    }

    private String conversationId() {
        // substring(7) removes the seven characters of "joined " and leaves the conversation id.
        return agentSaw.stream().filter(s -> s.startsWith("joined ")).findFirst().get().substring(7);
    }

    private static ChatSys startChat(String name, String email) {
        ChatSys chat = Robolectric.buildActivity(ChatSys.class).setup().get();
        // The form is filled only after the status reads Connected, so Start chat is never pressed
        // before the socket is up.
        App.await("the connection", () -> "Connected".contentEquals(((TextView) chat.findViewById(R.id.statusText)).getText()));
        ((TextView) chat.findViewById(R.id.nameInput)).setText(name);
        ((TextView) chat.findViewById(R.id.emailInput)).setText(email);
        App.click(chat, "Start chat");
        return chat;
    }

    private static ChatSys join(String name, String email) {
        ChatSys chat = startChat(name, email);
        App.await("the chat layout", () -> chat.findViewById(R.id.chatLayout).isShown());
        return chat;
    }

    private static View card(ChatSys chat, int index) {
        LinearLayout container = chat.findViewById(R.id.messagesContainer);
        // Each child of the container is one message row holding a messageCard, and index 0 is the
        // oldest shown.
        return container.getChildAt(index).findViewById(R.id.messageCard);
    }

    private static String content(ChatSys chat, int index) {
        return ((TextView) card(chat, index).findViewById(R.id.messageContent)).getText().toString();
    }

    private static int count(ChatSys chat) {
        return ((LinearLayout) chat.findViewById(R.id.messagesContainer)).getChildCount();
    }

    @Test
    public void aConversationRunsFromJoinToResolve() throws Exception {
        ChatSys chat = join("Meera", "meera@example.com");
        assertEquals("Subject: Payout", App.text(chat, R.id.conversationSubject));
        assertEquals("Waiting for agent...", App.text(chat, R.id.statusText));
        assertFalse(chat.findViewById(R.id.preChatFormLayout).isShown());

        agentJoins("meera@example.com");
        App.awaitText(chat, "Agent Ravi has joined the conversation");
        assertEquals("Connected to Ravi", App.text(chat, R.id.statusText));

        TextView input = chat.findViewById(R.id.messageInput);
        input.setText("My payout is late");
        // Changing the input text alone has to emit typing true, without any send.
        App.await("typing to reach the agent", () -> agentSaw.contains("typing true"));
        // Advancing the paused main looper by three seconds runs the delayed task that emits
        // typing false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        App.await("the typing stop after 3 s", () -> agentSaw.contains("typing false"));
        App.click(chat, "Send");
        App.awaitText(chat, "My payout is late");
        // The customer's own message is placed at the end side of the container, and the agent's
        // reply at the start.
        assertEquals(Gravity.END, ((LinearLayout.LayoutParams) card(chat, count(chat) - 1).getLayoutParams()).gravity);
        assertTrue(agentSaw.contains("My payout is late"));

        String id = conversationId();
        agent.emit("typing_start", new JSONObject().put("conversationId", id));
        App.await("the typing indicator", () -> chat.findViewById(R.id.typingIndicator).isShown());
        agent.emit("typing_stop", new JSONObject().put("conversationId", id));
        App.await("the typing indicator to hide", () -> !chat.findViewById(R.id.typingIndicator).isShown());
        agent.emit("send_message", new JSONObject().put("conversationId", id).put("content", "Checking it now"));
        App.awaitText(chat, "Checking it now");
        View reply = card(chat, count(chat) - 1);
        assertEquals(Gravity.START, ((LinearLayout.LayoutParams) reply.getLayoutParams()).gravity);
        assertEquals("Ravi", ((TextView) reply.findViewById(R.id.messageSender)).getText().toString());

        agent.emit("resolve_conversation", new JSONObject().put("conversationId", id));
        App.awaitText(chat, "This conversation has been resolved.");
        // After resolving, the input and Send are disabled, so the click below must add no row and
        // send nothing.
        assertFalse(input.isEnabled());
        assertFalse(chat.findViewById(R.id.sendButton).isEnabled());
        assertEquals("resolved", App.text(chat, R.id.statusBadge));

        int shown = count(chat);
        input.setText("Anyone there?");
        chat.findViewById(R.id.sendButton).performClick();
        App.idle();
        // Two idles give a send that should not happen time to reach the view or the agent before
        // the counts are compared.
        App.idle();
        assertEquals(shown, count(chat));
        assertFalse(agentSaw.contains("Anyone there?"));
    }

    @Test
    public void anEmptyFormIsRefused() {
        ChatSys chat = Robolectric.buildActivity(ChatSys.class).setup().get();
        App.click(chat, "Start chat");
        assertEquals("Please enter your name and email", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.findViewById(R.id.preChatFormLayout).isShown());
    }

    @Test
    public void aReturningCustomerGetsTheOpenConversationWithItsHistory() {
        ChatSys first = join("Kiran", "kiran@example.com");
        ((TextView) first.findViewById(R.id.messageInput)).setText("Hello?");
        App.click(first, "Send");
        App.awaitText(first, "Hello?");
        // The first activity is finished so the second join comes back as a new screen for the
        // same email.
        first.finish();

        ChatSys again = join("Kiran", "kiran@example.com");
        // The returning customer's history holds exactly the one earlier message, shown as their
        // own.
        App.await("the history", () -> count(again) == 1);
        assertEquals("Hello?", content(again, 0));
        assertEquals(Gravity.END, ((LinearLayout.LayoutParams) card(again, 0).getLayoutParams()).gravity);
    }

    @Test
    public void aMessageThatComesRightAfterTheHistoryIsShownOnce() throws Exception {
        join("Asha", "asha@example.com");
        agentJoins("asha@example.com");
        ChatSys again = startChat("Asha", "asha@example.com");
        // The history and then the message reach the socket thread before the main thread runs.
        Thread.sleep(1000);
        agent.emit("send_message", new JSONObject().put("conversationId", conversationId()).put("content", "Welcome back"));
        Thread.sleep(1000);
        App.awaitText(again, "Welcome back");
        App.idle();
        // The message reaches the client both in the history and as a live event, and it must
        // appear as one row only.
        assertEquals(1, count(again));
    }

    @Test
    public void theChatButtonOpensChatOnlyInOpeningHours() {
        mining m = MiningTest.dashboard("9000004001");
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        // Minutes since midnight in Asia/Kolkata: 10:30 is 630 and 17:30 is 1050, and both ends
        // count as open.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        m.findViewById(R.id.floating_chat_button).performClick();
        if (minutes >= 630 && minutes <= 1050) {
            assertEquals(ChatSys.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        } else {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Chat Unavailable", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            App.idle();
            // Before 630 the toast gives the time left until opening; after 1050 it says chat
            // opens tomorrow.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(minutes < 630 ? "Chat will be available in" : "Chat will be available tomorrow"));
        }
    }
}
