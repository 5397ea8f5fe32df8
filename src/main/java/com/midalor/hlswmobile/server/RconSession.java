/*
 * Sends RCON commands for one server through an HTTP JSON relay and keeps the exchange as a list
 * of ChatMessage entries. Each command first passes checkSettings, is logged as a "send" message,
 * is fetched through the URL template, and is answered by a "receive" or "error" message. Every
 * added message goes to the observers synchronously on the calling thread, and sessionActive
 * follows the outcome of the last request.
 */
package com.midalor.hlswmobile.server;

import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.api.JsonHelper;
import com.midalor.hlswmobile.api.NetUtils;
import com.midalor.hlswmobile.errors.RconSettingsException;
import com.midalor.hlswmobile.errors.RequestException;
import com.midalor.hlswmobile.errors.ValidationException;
import com.midalor.hlswmobile.servers.model.ChatMessage;

import java.net.URLEncoder;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/*
 * RCON console of one server, relayed by the query service. Observers hear of every new message.
 */
public final class RconSession extends Observable {

    private static final String URLFORMAT = "http://xmllive.gameserver.example:25000/json/rcon/%s/%s?password=%s&username=%s&port=%s&command=%s";

    private Server server;
    /**
     * Copy-on-write, so a view can iterate the messages while a worker thread adds new ones.
     */
    private List<ChatMessage> messages = new CopyOnWriteArrayList<>();
    private boolean sessionActive = false;

    public RconSession(Server server) {
        this.server = server;
    }

    private void addMessage(ChatMessage message) {
        messages.add(message);
        // Observable notifies only after setChanged, so both calls are needed for each message.
        setChanged();
        notifyObservers(message);
    }

    // An empty password counts as unset: the stored list keeps an unset one as "".
    static void checkSettings(Server server)
            throws RconSettingsException {
        String password = server.getPassword();
        if (password == null || password.length() == 0) {
            throw new RconSettingsException("Password is not set");
        }
        try {
            // Request errors from validation become RconSettingsException, so bad settings always
            // surface as one exception type.
            server.validateCredentials();
        } catch (RequestException ex) {
            throw new RconSettingsException(ex.getMessage());
        }
    }

    public void sendCommand(String command)
            throws RconSettingsException, ValidationException {
        checkSettings(server);
        String password = server.getPassword();

        // Added before the request, so the command shows in the log even when it fails.
        addMessage(new ChatMessage("send", command, null));
        try {
            // Password, user name and command are URL-encoded; a null user name is sent as empty.
            String url = String.format(URLFORMAT, server.getGameId(), server.getAddress(),
                    URLEncoder.encode(password, "UTF-8"),
                    URLEncoder.encode(NetUtils.nullToEmpty(server.getUsername()), "UTF-8"),
                    server.getRconPort(),
                    URLEncoder.encode(command, "UTF-8"));
            // A refused password or an unreachable service gives no JSON, so this throws.
            JSONObject reply = NetUtils.fetchJson(url);
            sessionActive = true;
            addMessage(new ChatMessage("receive", JsonHelper.optString(reply, "response", ""), reply));
        } catch (Exception ex) {
            DebugLog.logException(ex);
            sessionActive = false;
            // The error is both recorded for observers and thrown to the caller.
            addMessage(new ChatMessage("error", "RCON request failed", null));
            throw new ValidationException("RCON request failed: " + ex.getMessage());
        }
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }
}
