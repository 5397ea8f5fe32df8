/*
 * Formats one server's details off the UI thread. The server is found by the view's handle, and
 * its data is appended to the empty SpannableStringBuilders passed in, adding colour and link
 * spans and using localized "yes", "no", "none" and "unknown" texts for missing or flag values.
 * The run method only fills builders and reads bitmaps. The TextView and ImageView fields are held
 * so that the ServerDetailsUpdater, which is posted last with this loader and the map, game and
 * flag bitmaps, can reach them on the handler's thread.
 */
package com.midalor.hlswmobile.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.server.LinkList;
import com.midalor.hlswmobile.server.Server;
import com.midalor.hlswmobile.server.ServerInfoSet;
import com.midalor.hlswmobile.servers.model.ServerInfoEntry;
import com.midalor.hlswmobile.servers.model.ServerLink;
import com.midalor.hlswmobile.util.GameConfig;

import java.util.Iterator;

final class DetailsLoader extends Thread {
    
    /**
     * Supplies serverHandle, resources, strings and the handler that the finished work is posted
     * to.
     */
    private DetailsView detailsView;
    
    /**
     * Output buffers, one per detail, filled by run; each is expected to be empty when run starts.
     */
    final SpannableStringBuilder status;
    
    final SpannableStringBuilder hostname;
    
    final SpannableStringBuilder friendlyFire;
    
    final SpannableStringBuilder mapName;
    
    final SpannableStringBuilder playerCount;
    
    final SpannableStringBuilder provider;
    
    final SpannableStringBuilder limits;
    
    final SpannableStringBuilder antiCheat;
    
    final SpannableStringBuilder ranking;

    final SpannableStringBuilder addons;
    
    final SpannableStringBuilder pingText;
    
    final SpannableStringBuilder address;
    
    final SpannableStringBuilder owner;
    
    final SpannableStringBuilder game;
    
    /**
     * Target views, not touched by run; they are kept for the posted updater.
     */
    final TextView pingView;
    
    final TextView addressView;
    
    final TextView hostnameView;
    
    final TextView playerCountView;
    
    final TextView mapView;
    
    final TextView limitsView;
    
    final TextView friendlyFireView;
    
    final ImageView mapImage;
    
    final ImageView gameImage;
    
    final ImageView flagImage;
    
    final TextView ownerView;
    
    final TextView gameView;

    final TextView locationView;
    
    final TextView statusView;
    
    final TextView addonsView;
    
    final TextView antiCheatView;
    
    final TextView rankingView;

    DetailsLoader(final DetailsView detailsView,
            final SpannableStringBuilder status,
            final SpannableStringBuilder hostname,
            final SpannableStringBuilder friendlyFire,
            final SpannableStringBuilder mapName,
            final SpannableStringBuilder playerCount,
            final SpannableStringBuilder provider,
            final SpannableStringBuilder limits,
            final SpannableStringBuilder antiCheat,
            final SpannableStringBuilder ranking,
            final SpannableStringBuilder addons,
            final SpannableStringBuilder ping,
            final SpannableStringBuilder address,
            final SpannableStringBuilder owner,
            final SpannableStringBuilder game,
            
            final TextView pingView,
            final TextView addressView,
            final TextView hostnameView,
            final TextView playerCountView,
            final TextView mapView,
            final TextView limitsView,
            final TextView friendlyFireView,
            final ImageView mapImage,
            final ImageView gameImage,
            final ImageView flagImage,
            final TextView ownerView,
            final TextView gameView,
            final TextView locationView,
            final TextView statusView,
            final TextView addonsView,
            final TextView antiCheatView,
            final TextView rankingView) {
        this.detailsView = detailsView;
        this.status = status;
        this.hostname = hostname;
        this.friendlyFire = friendlyFire;
        this.mapName = mapName;
        this.playerCount = playerCount;
        this.provider = provider;
        this.limits = limits;
        this.antiCheat = antiCheat;
        this.ranking = ranking;
        this.addons = addons;
        this.pingText = ping;
        this.address = address;
        this.owner = owner;
        this.game = game;
        this.pingView = pingView;
        this.addressView = addressView;
        this.hostnameView = hostnameView;
        this.playerCountView = playerCountView;
        this.mapView = mapView;
        this.limitsView = limitsView;
        this.friendlyFireView = friendlyFireView;
        this.mapImage = mapImage;
        this.gameImage = gameImage;
        this.flagImage = flagImage;
        this.ownerView = ownerView;
        this.gameView = gameView;
        this.locationView = locationView;
        this.statusView = statusView;
        this.addonsView = addonsView;
        this.antiCheatView = antiCheatView;
        this.rankingView = rankingView;
    }
    
    /**
     * Joins link titles with ", " and gives each title its own URLSpan over just that title.
     * startPos is where the next span begins, which assumes the builder is empty on entry. For
     * titles "A" and "BB", "A" gets span 0..1, then ", " moves startPos to 3 and "BB" gets span
     * 3..5. If a title is empty, startPos stays 0 and no separator is added before the next one.
     */
    private static void appendLinks(final LinkList links, final SpannableStringBuilder resultBuilder) {
        // The read lock is held for the whole iteration and released in finally, even if a cast or
        // getter throws.
        links.lockRead();
        try {
            final Iterator iterator = links.iterator();
            int startPos = 0;
            while (iterator.hasNext()) {
                final ServerLink link = (ServerLink) iterator.next();
                if (startPos != 0) {
                    resultBuilder.append(", ");
                    startPos += 2;
                }
                resultBuilder.append(link.getTitle());
                resultBuilder.setSpan(new URLSpan(link.getUrl()), startPos, resultBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startPos = resultBuilder.length();
            }
        } finally {
            links.unlockRead();
        }
    }
    
    @Override
    public final void run() {
        // The result is used without a null check, so the handle must resolve to a stored server.
        final Server server = LoginHelper.ServerStore.findServer(detailsView.serverHandle);
        status.append(server.getStatus().getLabel());
        // The colour span covers the whole builder, so status must be empty before this.
        status.setSpan(new ForegroundColorSpan(server.getStatus().getColor()), 0, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // On timeout the address is put before the name with no separator. The link span below
        // starts at 0, so it covers both.
        if (server.isTimeout()) {
            hostname.append(server.getAddress());
        }
        if (server.isFriendlyFire()) {
            friendlyFire.append(detailsView.getResources().getText(R.string.global_yes));
        } else {
            friendlyFire.append(detailsView.getResources().getText(R.string.global_no));
        }
        if (server.hasMap()) {
            mapName.append(server.getMap());
        }
        hostname.append(server.getName());
        // The link target joins the server address and game id as path segments.
        hostname.setSpan(new URLSpan("http://www.serverlist.example/gameserver/" + server.getAddress() + "/" + server.getGameId()), 0, hostname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The counts give e.g. "12 / 32". It is red when full and green otherwise.
        playerCount.append(server.getPlayerCount() + " / " + server.getMaxPlayers());
        playerCount.setSpan(new ForegroundColorSpan(server.isFull() ? Color.RED : Color.GREEN), 0, playerCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (server.getProvider() != null) {
            provider.append(server.getProvider());
        }
        final ServerInfoSet infoSet = server.getLimits();
        // An empty set shows "none" without taking the lock. The ", " check reads the builder
        // length, so limits must start empty.
        if (infoSet.size() == 0) {
            limits.append(detailsView.getResources().getText(R.string.global_none));
        } else {
            infoSet.lockRead();
            try {
                // Each entry becomes key and unit, plus an optional display value and suffix in
                // parentheses. For example, key "x", unit "u", value "5" and suffix "s" give "x u
                // (5 s)".
                for (final ServerInfoEntry current : (Iterable<ServerInfoEntry>) infoSet) {
                    if (limits.length() != 0) {
                        limits.append(", ");
                    }
                    limits.append(current.getKey() + " " + current.getType().getUnit());
                    if (current.getDisplayValue() != null) {
                        limits.append(" (" + current.getDisplayValue() + " " + current.getType().getSuffix() + ")");
                    }
                }
            } finally {
                infoSet.unlockRead();
            }
        }
        // A LinkList that has no entries leaves its builder empty, which the length checks below
        // rely on.
        final LinkList antiCheatTools = server.getAntiCheatTools();
        final LinkList plugins = server.getPlugins();
        final LinkList rankings = server.getRankings();
        // Any that stays empty gets "none" below.
        appendLinks(antiCheatTools, antiCheat);
        appendLinks(rankings, ranking);
        appendLinks(plugins, addons);
        if (addons.length() == 0) {
            addons.append(detailsView.getResources().getText(R.string.global_none));
        }
        if (antiCheat.length() == 0) {
            antiCheat.append(detailsView.getResources().getText(R.string.global_none));
        }
        if (ranking.length() == 0) {
            ranking.append(detailsView.getResources().getText(R.string.global_none));
        }
        // A ping text of exactly "0" means no ping is available; otherwise, "45" becomes "45 ms".
        if (server.getPingText().equals("0")) {
            pingText.append(detailsView.getString(R.string.ping_not_supported));
        } else {
            pingText.append(server.getPingText());
            pingText.append(" ms");
        }
        address.append(server.getAddress());
        // The owner field always gets "unknown".
        owner.append(detailsView.getResources().getText(R.string.global_unknown));
        // When both names are null, game stays empty; game "G" with mod "M" gives "G - M".
        final String gameName = GameConfig.getGameName(server.getGameId());
        final String modName = GameConfig.getModName(server.getGameId(), server.getModDir());
        if (gameName != null) {
            game.append(gameName);
        }
        // With no game name but a mod name, game starts with " - ".
        if (modName != null) {
            game.append(" - " + modName);
        }
        // The bitmaps are read here on the worker thread, so the updater only has to apply them.
        final Bitmap mapBitmap = server.getMapImage();
        final Bitmap icon = server.getIcon();
        final Bitmap flag = server.getCountryFlag();
        // Posting comes last, so every builder is complete before the updater can read it.
        detailsView.handler.post(new ServerDetailsUpdater(this, mapBitmap, icon, flag));
    }
}
