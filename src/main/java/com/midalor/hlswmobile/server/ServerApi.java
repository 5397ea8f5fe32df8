/*
 * Static client of the account API, built on ApiClient. login obtains an access key and stores it
 * in the static accessKey, which fetchServerList then sends to read an online list.
 * fetchServerList builds a new, unsaved ServerList with its lastSync date and one Server per
 * entry, including RCON credentials. Both methods throw on a non-200 status instead of returning
 * partial data.
 */
package com.midalor.hlswmobile.server;

import com.midalor.hlswmobile.api.ApiClient;
import com.midalor.hlswmobile.api.ApiResponse;
import com.midalor.hlswmobile.api.HttpMethod;
import com.midalor.hlswmobile.api.JsonHelper;
import com.midalor.hlswmobile.errors.ResponseException;
import com.midalor.hlswmobile.errors.ValidationException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * The account API: login and the account's online server lists
 */
public final class ServerApi {

    /**
     * Shared by all threads; AppState loads it from the "apikey" preference and login overwrites
     * it.
     */
    public static String accessKey = null;

    public static boolean hasAccessKey() {
        // An empty key counts as unset, so null and "" both give false.
        return accessKey != null && accessKey.length() > 0;
    }

    /**
     * Logs in and keeps the key in accessKey.
     */
    public static String login(String username, String password)
            throws IOException, ValidationException {
        ApiResponse response = ApiClient.sendRequest(HttpMethod.METHOD_GET,
                "login?username=" + URLEncoder.encode(username, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8"), null);
        String key = JsonHelper.optString(response.json, "apikey", null);
        // A 200 reply without an "apikey" field is refused too, and accessKey keeps its old value
        // in both cases.
        if (response.statusCode != 200 || key == null) {
            throw new ValidationException("Login refused: " + response.statusCode);
        }
        accessKey = key;
        return key;
    }

    /**
     * The online list of that name, with its last change and its servers; nothing is saved.
     */
    public static ServerList fetchServerList(String listName)
            throws IOException, ResponseException {
        ApiResponse response = ApiClient.sendRequest(HttpMethod.METHOD_GET,
                "serverlist?apikey=" + accessKey + "&name=" + URLEncoder.encode(listName, "UTF-8"), null);
        if (response.statusCode != 200 || response.json == null) {
            throw new ResponseException("Server list not available: " + response.statusCode);
        }

        ServerList list = new ServerList();
        list.lastSync = new Date(response.json.optLong("lastsync"));
        JSONArray servers = JsonHelper.optJSONArray(response.json, "servers");
        // A missing "servers" array yields an empty list rather than an error.
        for (int i = 0; servers != null && i < servers.length(); i++) {
            JSONObject item = JsonHelper.optJSONObjectAt(servers, i);
            Server server = new Server(JsonHelper.optString(item, "address", null),
                    JsonHelper.optString(item, "gametype", null));
            server.credentials.rconUsername = JsonHelper.optString(item, "rconusername", null);
            server.credentials.rconPassword = JsonHelper.optString(item, "rconpassword", null);
            // Missing RCON fields give null names and port -1, the unset value RconCredentials
            // uses.
            server.credentials.rconPort = JsonHelper.optInt(item, "rconport", -1);
            list.getServers().add(server);
        }
        return list;
    }
}
