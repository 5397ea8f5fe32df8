/*
 * Holds one game server's address, game id and RCON credentials, and refreshes everything else
 * from a JSON status query. update() throttles itself by uptime seconds, measures a ping, and then
 * passes the query URL to loadFromUrl. loadFromUrl parses the location, basic, info, players,
 * rules, addons, limits and rcon sections, and hands each collection to a load method that clears
 * and refills it under that collection's write lock. Scalar fields are written without locks,
 * except hostname and pingText, which are written under the object's monitor, the same one the
 * reader subclasses hold while deserializing. The getters return the live collection objects, so
 * readers see each later refill in place.
 */
package com.midalor.hlswmobile.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.api.JsonHelper;
import com.midalor.hlswmobile.api.NetUtils;
import com.midalor.hlswmobile.api.Stopwatch;
import com.midalor.hlswmobile.errors.ParseException;
import com.midalor.hlswmobile.errors.RconSettingsException;
import com.midalor.hlswmobile.errors.RequestException;
import com.midalor.hlswmobile.servers.model.GameType;
import com.midalor.hlswmobile.servers.model.ModDefinition;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Represents a game server.
 */
public class Server {

    /**
     * Expected as "host:port"; pingServer, getHost and getAddressPort split it on ':'.
     */
    protected String address;
    protected String gameId;
    protected String hostname;
    /**
     * Protected so the reader subclasses can fill it. getPassword, getUsername and getRconPort
     * treat a null value as unset.
     */
    protected RconCredentials credentials;
    private boolean usePort;
    private String countryString;
    private String map;
    private String modDir;
    private boolean friendlyFire;
    /**
     * Uptime seconds of the last response that was fully parsed. It stays 0 until then, and it
     * drives both update throttling and getStatusColor.
     */
    private int lastUpdate = 0;
    /**
     * Holds milliseconds as text, "0" when nothing answered, or "~n" when the value came from the
     * fallback service.
     */
    private String pingText = "";
    private PlayerTable players = new PlayerTable();
    private ServerItemList rules = new ServerItemList();
    private ServerStatus status = ServerStatus.NO_DATA;
    private short playerCount = 0;
    private short maxPlayers = 0;
    private LinkList antiCheatTools = new LinkList();
    private LinkList plugins = new LinkList();
    private LinkList rankings = new LinkList();
    private ServerInfoSet limits = new ServerInfoSet();
    private Set gameIndependentRconList = new HashSet();
    private boolean useUsername = false;
    private String provider;
    /**
     * Minimum number of seconds between two refreshes that update() will perform.
     */
    private byte updateThreshold = 5;
    private boolean rconSupported = false;
    /**
     * Created on the first getRcon call and reused after that.
     */
    private RconSession rconClient;

    /**
     * Copies only identity and the credentials reference, so both servers share one credentials
     * object. Every status field starts at its default until update runs.
     */
    public Server(Server server) {
        this.address = server.address;
        this.gameId = server.gameId;
        this.hostname = server.hostname;
        this.credentials = server.credentials;
    }

    /**
     * Chains to the no-arg constructor first, so credentials exist before the address and game id
     * are set.
     */
    public Server(String address, String gameId) {
        this();
        this.address = address;
        this.gameId = gameId;
    }

    public Server() {
        this.credentials = new RconCredentials(this, this);
    }

    /**
     * Times a TCP connect to the host part of the address and returns the elapsed milliseconds as
     * text. If no port answers, it falls back to an HTTP ping service.
     */
    private String pingServer() {
        Stopwatch stopwatch = new Stopwatch();
        String ipText = this.address.split(":")[0];
        String pingText = "0";
        InetAddress inetAddress = null;
        // Ports are tried in this order with a 500 ms connect timeout each, and the first
        // connection that succeeds ends the loop.
        for (int port : new int[]{21, 7, 80}) {
            try {
                inetAddress = InetAddress.getByName(ipText);
                Socket socket = new Socket();
                InetSocketAddress socketAddress = new InetSocketAddress(inetAddress, port);

                stopwatch.restart();
                socket.connect(socketAddress, 500);
                long pingMs = stopwatch.getElapsedMillis();
                socket.close();
                pingText = String.valueOf(pingMs);
                break; // was success.
            } catch (Exception ex) {
                // try the next port
            }
        }

        // pingText still refers to the initial literal only when no connect succeeded.
        if (pingText == "0") {
            try {
                // use a ping service as a last resort.
                JSONObject pingData = NetUtils.fetchJson("http://www.ping-service.example/ping.php?host=" + ipText);
                pingText = String.valueOf(pingData.getInt("ping"));
                // The tilde marks a value from the service rather than one measured locally; if
                // the service also fails, "0" is returned.
                pingText = "~" + pingText;
            } catch (Exception ex) {
                DebugLog.logException(ex);
            }

        }
        return pingText;
    }

    private void loadAddons(JSONArray addons) {
        // A null or empty array leaves the previous plugin, anti-cheat and ranking lists
        // untouched.
        if (addons == null || addons.length() == 0) {
            return;
        }
        // All three lists stay write-locked together, so no reader sees a half-rebuilt set of
        // addons.
        this.antiCheatTools.lockWrite();
        this.plugins.lockWrite();
        this.rankings.lockWrite();
        try {
            this.antiCheatTools.clear();
            this.plugins.clear();
            this.rankings.clear();
            for (int i = 0; i < addons.length(); i++) {
                JSONObject addonJson = JsonHelper.optJSONObjectAt(addons, i);
                String type = JsonHelper.optString(addonJson, "type", null);
                String name = JsonHelper.optString(addonJson, "id", null);
                String info = JsonHelper.optString(addonJson, "url", null);
                // Types other than these three are skipped.
                if (type.equals("Plugin")) {
                    this.plugins.add(type, name, info);
                } else if (type.equals("AntiCheatTool")) {
                    this.antiCheatTools.add(type, name, info);
                } else if (type.equals("Ranking")) {
                    this.rankings.add(type, name, info);
                }
            }
        } finally {
            this.antiCheatTools.unlockWrite();
            this.plugins.unlockWrite();
            this.rankings.unlockWrite();
        }
    }

    /**
     * Replaces the limits with one entry per JSON key. A null object keeps the previous limits.
     */
    private void loadLimits(JSONObject limits) {
        if (limits == null) {
            return;
        }
        this.limits.lockWrite();
        try {
            this.limits.clear();
            Iterator keys = limits.keys();
            while (keys.hasNext()) {
                String limitName = (String) keys.next();
                // The JSON key must name a ScoreType, e.g. "time" becomes TIME. Any other key
                // throws IllegalArgumentException, which ends the whole loadFromUrl parse in its
                // catch.
                ScoreType limitType = ScoreType.valueOf(limitName.toUpperCase());

                JSONObject limit = JsonHelper.optJSONObject(limits, limitName, null);
                String value = JsonHelper.optString(limit, "value", null);
                String left = JsonHelper.optString(limit, "left", null);

                this.limits.addEntry(limitType, value, left);
            }
        } finally {
            this.limits.unlockWrite();
        }
    }

    /**
     * Fetches the query URL and overwrites this server's state section by section. An empty body
     * changes nothing, and an exception stops at the section where it occurred, leaving the
     * earlier sections updated and lastUpdate unchanged.
     */
    private void loadFromUrl(String url) {
        try {
            InputStream is = NetUtils.openUrlStream(url);
            String data = NetUtils.readStream(is);
            if (data.length() > 0) {
                JSONObject jsonData = new JSONObject(data);
                // location
                JSONObject location = JsonHelper.optJSONObject(jsonData, "location", null);
                this.countryString = JsonHelper.optString(location, "country", null);
                this.provider = JsonHelper.optString(location, "provider", null);
                //basic
                JSONObject basic = JsonHelper.optJSONObject(jsonData, "basic", null);
                String statusStr = JsonHelper.optString(basic, "status", null);
                // Matching ignores case; any text other than Alive or Timeout, or a missing
                // status, becomes NO_DATA.
                if (statusStr != null) {
                    if (statusStr.equalsIgnoreCase("Alive")) {
                        this.status = ServerStatus.ALIVE;
                    } else if (statusStr.equalsIgnoreCase("Timeout")) {
                        this.status = ServerStatus.TIMEOUT;
                    } else {
                        this.status = ServerStatus.NO_DATA;
                    }
                } else {
                    this.status = ServerStatus.NO_DATA;
                }
                // Overwrites the game id, which the next update uses to build its query URL.
                this.gameId = JsonHelper.optString(basic, "gameid", null);
                //info
                JSONObject info = JsonHelper.optJSONObject(jsonData, "info", null);
                String hn = JsonHelper.optString(info, "hostname", null);
                synchronized (this) {
                    this.hostname = hn;
                }
                this.playerCount = JsonHelper.optShort(info, "playercount");
                this.maxPlayers = JsonHelper.optShort(info, "playermax");
                String modDirStr = JsonHelper.optString(info, "moddir", null);
                // An empty moddir is stored as null, so getIcon and getMapImage treat the server
                // as having no mod.
                this.modDir = modDirStr != null && modDirStr.length() == 0 ? null : modDirStr;
                this.map = JsonHelper.optString(info, "map", null);

                this.friendlyFire = JsonHelper.optIntAsBoolean(info, "friendlyfire");
                // players
                JSONArray players = JsonHelper.optJSONArray(jsonData, "players");
                this.loadPlayers(players);
                // rules
                JSONObject rules = JsonHelper.optJSONObject(jsonData, "rules", null);
                this.loadRules(rules);
                //add ons
                JSONObject additionalInfo = JsonHelper.optJSONObject(jsonData, "info", null);
                // The addons array is read from the same "info" object as the basic fields above.
                JSONArray addons = JsonHelper.optJSONArray(additionalInfo, "addons");
                this.loadAddons(addons);
                // limits
                JSONObject limits = JsonHelper.optJSONObject(jsonData, "limits", null);
                this.loadLimits(limits);

                //rcon details
                JSONObject rconDetails = JsonHelper.optJSONObject(jsonData, "rcon", null);
                this.loadRcon(rconDetails);
                // update lastupdate
                this.lastUpdate = NetUtils.getUptimeSeconds();
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * A null array keeps the previous player table; otherwise the table is cleared and refilled in
     * array order.
     */
    private void loadPlayers(JSONArray players) {
        if (players == null) {
            return;
        }
        this.players.lockWrite();
        try {
            this.players.clear();
            for (int j = 0; j < players.length(); j++) {
                JSONObject player = JsonHelper.optJSONObjectAt(players, j);
                // Missing fields default to an empty name and a time of 0.
                String playerName = JsonHelper.optString(player, "name", "");
                short ping = JsonHelper.optShort(player, "ping");
                int time = JsonHelper.optInt(player, "time", 0);
                short frags = JsonHelper.optShort(player, "frags");
                this.players.add(playerName, frags, time, ping);
            }
        } finally {
            this.players.unlockWrite();
        }
    }

    private void loadRules(JSONObject rules) {
        if (rules == null) {
            return;
        }
        this.rules.lockWrite();
        try {
            this.rules.clear();
            Iterator ruleIterator = rules.keys();
            // Each rule gets a running index in the order the JSON keys are iterated.
            short n = 0;
            while (ruleIterator.hasNext()) {
                String ruleName = (String) ruleIterator.next();
                String ruleValue = JsonHelper.optString(rules, ruleName, null);
                this.rules.add(n, ruleName, ruleValue);
                n++;
            }
        } finally {
            this.rules.unlockWrite();
        }
    }

    /**
     * A missing rcon section switches RCON support off, and getRcon then refuses. A present
     * section switches it on and reloads the username and port flags.
     */
    private void loadRcon(JSONObject rconDetails) {
        if (rconDetails == null) {
            this.rconSupported = false;
            return;
        }
        this.rconSupported = true;
        this.useUsername = JsonHelper.optBoolean(rconDetails, "username");
        this.usePort = JsonHelper.optBoolean(rconDetails, "port");
        // The set is cleared before refilling, so codes from an earlier response do not linger,
        // and duplicate codes collapse into one.
        this.gameIndependentRconList.clear();
        JSONArray gameIndependentRconList = JsonHelper.optJSONArray(rconDetails, "gameindependentrconlist");
        for (int i = 0; i < gameIndependentRconList.length(); i++) {
            String gameCode = JsonHelper.optStringAt(gameIndependentRconList, i);
            this.gameIndependentRconList.add(gameCode);
        }
    }

    public final ServerItemList getRules() {
        return this.rules;
    }

    public final ServerStatus getStatus() {

        return this.status;
    }

    public final String getStatusColor() {
        int uptime = NetUtils.getUptimeSeconds();
        // Example: 35 seconds since the last update gives index 3, and 120 seconds gives 9.
        // AppState.colorGradient therefore needs at least ten entries.
        int colorIndex = Math.min(9, (uptime - this.lastUpdate) / 10);
        return AppState.colorGradient[colorIndex];
    }

    public final boolean isUsePort() {
        return usePort;
    }

    public final boolean isUseUsername() {
        return useUsername;
    }

    public final boolean isTimeout() {
        return this.status == ServerStatus.TIMEOUT;
    }

    /**
     * Returns false without any network traffic when the last update is too recent or no network
     * is available. Otherwise it returns true, even if fetching or parsing then failed, because
     * loadFromUrl logs its own errors.
     */
    public final boolean update() {

        int uptime = NetUtils.getUptimeSeconds();

        // Example: lastUpdate 100 and uptime 103 gives 3 < 5, so the refresh is skipped.
        if (uptime - this.lastUpdate < this.updateThreshold) {
            DebugLog.logDebug("Server Update Failed: Server already up to date");
            return false;
        }

        if (!NetUtils.isNetworkAvailable()) {
            DebugLog.logDebug("Server Update Failed: No network connection");
            return false;
        }
        String queryUrl = "http://xmllive.gameserver.example:25000/json/serverquery/" + this.gameId + "/",
                refreshUrl = queryUrl + this.address + "/rcon";

        synchronized (this) {
            this.pingText = pingServer();
        }
        this.loadFromUrl(refreshUrl);
        DebugLog.logDebug("Server Update Sucessful!");
        return true;
    }

    public final boolean hasMap() {
        return this.map != null;
    }

    public final boolean isFull() {
        // With no data both counts are 0, so a server that was never queried reports full.
        return this.playerCount >= this.maxPlayers;
    }

    public final RconCredentials newCredentials() {
        return new RconCredentials(this, this);
    }

    public final boolean isGameIndependentRcon(String rconName) {
        return this.gameIndependentRconList.contains(rconName);
    }

    /**
     * The checks run in order: password, then username if useUsername is set, then port if usePort
     * is set. A port of -1 counts as unset.
     */
    public final void validateCredentials()
            throws RequestException {
        if (this.getPassword() == null) {
            throw new RequestException("Password is not set");
        }
        if (this.useUsername && this.getUsername() == null) {
            throw new RequestException("Username is not set");
        }
        if (this.usePort && this.getRconPort() == -1) {
            throw new RequestException("Port is not set");
        }
    }

    public final LinkList getAntiCheatTools() {
        return this.antiCheatTools;
    }

    public final boolean isFriendlyFire() {
        return this.friendlyFire;
    }

    /**
     * A mod's icon takes precedence over the game's icon, and the chosen name is looked up as a
     * lower-cased drawable resource. Null is returned when the game is unknown or neither icon
     * name is set.
     */
    public final Bitmap getIcon() {
        GameType gameType = LoginHelper.gameConfig.getGame(this.gameId);
        if (gameType == null) {
            return null;
        }
        String modIcon = null;
        if (this.modDir != null) {
            ModDefinition modDefinition = gameType.getMod(this.modDir);
            if (modDefinition != null) {
                modIcon = modDefinition.getIconName();
            }
        }
        String iconName = modIcon != null ? modIcon : gameType.getIconName();
        if (iconName == null) {
            return null;
        }
        return BitmapFactory.decodeResource(
                AppState.appContext.getResources(),
                AppState.appContext.getResources().getIdentifier(iconName.toLowerCase(), "drawable", AppState.appContext.getPackageName()));
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final String getName() {
        // Falls back to the raw address until a response has supplied a hostname.
        return this.hostname == null ? this.address : this.hostname;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getHost() {
        return this.address.split(":")[0];
    }

    /**
     * Throws when the address has no colon or the part after it is not numeric.
     */
    public final int getAddressPort() {
        return Integer.parseInt(this.address.split(":")[1]);
    }

    public final ServerInfoSet getLimits() {
        return this.limits;
    }

    /**
     * The country text from the location section is lower-cased and looked up as a drawable name.
     * Decoding errors are logged, and null is returned.
     */
    public final Bitmap getCountryFlag() {
        // show the propper country flag for the server.
        if (this.countryString == null) {
            return null;
        }
        Bitmap imgflag = null;
        try {
            int resInt = AppState.appContext.getResources().getIdentifier(
                    this.countryString.toLowerCase(),
                    "drawable",
                    AppState.appContext.getPackageName()
            );
            imgflag = BitmapFactory.decodeResource(AppState.appContext.getResources(), resInt);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
        return imgflag;
    }

    public final String getMap() {
        return this.map;
    }

    /**
     * Always asks the shared cache for a 120 x 90 image, and makes no request at all while the map
     * is unknown.
     */
    public final Bitmap getMapImage() {
        return this.map == null
                ? null
                : LoginHelper.mapCache.getMap(this.gameId, this.modDir, this.map, (short) 120, (short) 90);
    }

    public final String getModDir() {
        return this.modDir;
    }

    public final String getPingText() {
        return this.pingText;
    }

    public final short getPlayerCount() {
        return this.playerCount;
    }

    public final PlayerTable getPlayers() {
        return this.players;
    }

    public final short getMaxPlayers() {
        return this.maxPlayers;
    }

    public final LinkList getPlugins() {
        return this.plugins;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final LinkList getRankings() {
        return this.rankings;
    }

    /**
     * Throws while the last response had no rcon section; otherwise it returns the single session
     * for this server.
     */
    public final RconSession getRcon()
            throws ParseException {
        if (!this.rconSupported) {
            throw new ParseException("Server does not support rcon");
        }
        if (this.rconClient == null) {
            this.rconClient = new RconSession(this);
        }
        return this.rconClient;
    }

    // Fails with RconSettingsException while the RCON settings are incomplete.
    public final RconSession getRconSession()
            throws RconSettingsException, ParseException {
        RconSession.checkSettings(this);
        return this.getRcon();
    }

    public final String getPassword() {
        return this.credentials == null
                ? null
                : this.credentials.rconPassword;
    }

    public final int getRconPort() {
        // Returns 0 without credentials, while validateCredentials treats only -1 as an unset
        // port.
        return this.credentials == null
                ? 0
                : this.credentials.rconPort;
    }

    public final String getUsername() {
        return this.credentials == null
                ? null
                : this.credentials.rconUsername;
    }
}
