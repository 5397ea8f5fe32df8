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
import com.midalor.hlswmobile.server.RuleList;
import com.midalor.hlswmobile.server.Server;
import com.midalor.hlswmobile.server.ServerInfoSet;
import com.midalor.hlswmobile.servers.model.ServerInfoEntry;
import com.midalor.hlswmobile.servers.model.ServerLink;
import com.midalor.hlswmobile.util.CountryNames;

import java.util.Iterator;

/**
 * Background thread that fills the given builders from the stored server, then hands itself and
 * three bitmaps to a ServerDetailsUpdater posted on detailsView.handler. The builders are expected
 * to be empty on entry, since spans start at offset 0.
 */
final class DetailsLoader extends Thread {
    
    private DetailsView detailsView;
    
    final SpannableStringBuilder name;
    
    final SpannableStringBuilder address;
    
    final SpannableStringBuilder passwordFlag;
    
    final SpannableStringBuilder mapName;
    
    final SpannableStringBuilder playerCount;
    
    final SpannableStringBuilder version;
    
    final SpannableStringBuilder playerList;
    
    final SpannableStringBuilder hostLinks;
    
    final SpannableStringBuilder tagLinks;

    final SpannableStringBuilder friendLinks;
    
    final SpannableStringBuilder pingText;
    
    final SpannableStringBuilder gameType;
    
    final SpannableStringBuilder locale;
    
    final SpannableStringBuilder location;
    
    final TextView nameView;
    
    final TextView addressView;
    
    final TextView passwordView;
    
    final TextView mapView;
    
    final TextView playerCountView;
    
    final TextView versionView;
    
    final TextView playerListView;
    
    final ImageView bannerImage;
    
    final ImageView thumbnailImage;
    
    final ImageView iconImage;
    
    final TextView hostLinksView;
    
    final TextView tagLinksView;

    final TextView friendLinksView;
    
    final TextView pingView;
    
    final TextView gameTypeView;
    
    final TextView localeView;
    
    final TextView locationView;

    DetailsLoader(final DetailsView detailsView,
            final SpannableStringBuilder name,
            final SpannableStringBuilder address,
            final SpannableStringBuilder passwordFlag,
            final SpannableStringBuilder mapName,
            final SpannableStringBuilder playerCount,
            final SpannableStringBuilder version,
            final SpannableStringBuilder playerList,
            final SpannableStringBuilder hostLinks,
            final SpannableStringBuilder tagLinks,
            final SpannableStringBuilder friendLinks,
            final SpannableStringBuilder ping,
            final SpannableStringBuilder gameType,
            final SpannableStringBuilder locale,
            final SpannableStringBuilder location,
            
            final TextView nameView,
            final TextView addressView,
            final TextView passwordView,
            final TextView mapView,
            final TextView playerCountView,
            final TextView versionView,
            final TextView playerListView,
            final ImageView bannerImage,
            final ImageView thumbnailImage,
            final ImageView iconImage,
            final TextView hostLinksView,
            final TextView tagLinksView,
            final TextView friendLinksView,
            final TextView pingView,
            final TextView gameTypeView,
            final TextView localeView,
            final TextView locationView) {
        this.detailsView = detailsView;
        this.name = name;
        this.address = address;
        this.passwordFlag = passwordFlag;
        this.mapName = mapName;
        this.playerCount = playerCount;
        this.version = version;
        this.playerList = playerList;
        this.hostLinks = hostLinks;
        this.tagLinks = tagLinks;
        this.friendLinks = friendLinks;
        this.pingText = ping;
        this.gameType = gameType;
        this.locale = locale;
        this.location = location;
        this.nameView = nameView;
        this.addressView = addressView;
        this.passwordView = passwordView;
        this.mapView = mapView;
        this.playerCountView = playerCountView;
        this.versionView = versionView;
        this.playerListView = playerListView;
        this.bannerImage = bannerImage;
        this.thumbnailImage = thumbnailImage;
        this.iconImage = iconImage;
        this.hostLinksView = hostLinksView;
        this.tagLinksView = tagLinksView;
        this.friendLinksView = friendLinksView;
        this.pingView = pingView;
        this.gameTypeView = gameTypeView;
        this.localeView = localeView;
        this.locationView = locationView;
    }
    
    /**
     * Appends each link title, separated by ", ", with a URLSpan over the title only. The read
     * lock covers the whole iteration and is released in finally even if a cast fails. An empty
     * list appends nothing.
     */
    private static void appendLinks(final RuleList links, final SpannableStringBuilder resultBuilder) {
        links.lockRead();
        try {
            final Iterator iterator = links.iterator();
            int startPos = 0;
            while (iterator.hasNext()) {
                final ServerLink link = (ServerLink) iterator.next();
                // startPos is 0 only before the first link, so no leading separator. Example: "A"
                // spans 0–1, then ", " moves startPos to 3 and "B" spans 3–4.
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
        final Server server = LoginHelper.ServerStore.findServer(detailsView.serverHandle);
        name.append(server.getStatus().getLabel());
        // The colour span covers the whole builder, so name must be empty before this.
        name.setSpan(new ForegroundColorSpan(server.getStatus().getColor()), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The raw address is added only on timeout. The server name follows it, and the URL span
        // below covers both.
        if (server.isTimeout()) {
            address.append(server.getAddress());
        }
        if (server.isFriendlyFire()) {
            passwordFlag.append(detailsView.getResources().getText(R.string.global_yes));
        } else {
            passwordFlag.append(detailsView.getResources().getText(R.string.global_no));
        }
        if (server.hasMap()) {
            mapName.append(server.getMap());
        }
        address.append(server.getName());
        address.setSpan(new URLSpan("http://www.serverlist.example/gameserver/" + server.getAddress() + "/" + server.getGameId()), 0, address.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both counts are cast to int, giving e.g. "12 / 32". It is red when full and green
        // otherwise.
        playerCount.append((int) server.getPlayerCount() + " / " + (int) server.getMaxPlayers());
        playerCount.setSpan(new ForegroundColorSpan(server.isFull() ? Color.RED : Color.GREEN), 0, playerCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (server.getProvider() != null) {
            version.append(server.getProvider());
        }
        final ServerInfoSet infoSet = server.getLimits();
        // An empty set shows "none" without taking the lock. The ", " check reads the builder
        // length, so playerList must start empty.
        if (infoSet.size() == 0) {
            playerList.append(detailsView.getResources().getText(R.string.global_none));
        } else {
            infoSet.lockRead();
            try {
                for (final ServerInfoEntry current : (Iterable<ServerInfoEntry>) infoSet) {
                    if (playerList.length() != 0) {
                        playerList.append(", ");
                    }
                    playerList.append(current.getKey() + " " + current.getType().getUnit());
                    if (current.getDisplayValue() != null) {
                        playerList.append(" (" + current.getDisplayValue() + " " + current.getType().getSuffix() + ")");
                    }
                }
            } finally {
                infoSet.unlockRead();
            }
        }
        final RuleList antiCheatTools = server.getAntiCheatTools();
        final RuleList plugins = server.getPlugins();
        final RuleList rankings = server.getRankings();
        // The pairing is antiCheatTools→hostLinks, rankings→tagLinks, plugins→friendLinks; it must
        // match the views passed in. Any that stays empty gets "none" below.
        appendLinks(antiCheatTools, hostLinks);
        appendLinks(rankings, tagLinks);
        appendLinks(plugins, friendLinks);
        if (friendLinks.length() == 0) {
            friendLinks.append(detailsView.getResources().getText(R.string.global_none));
        }
        if (hostLinks.length() == 0) {
            hostLinks.append(detailsView.getResources().getText(R.string.global_none));
        }
        if (tagLinks.length() == 0) {
            tagLinks.append(detailsView.getResources().getText(R.string.global_none));
        }
        // A ping text of exactly "0" shows the not-supported message; anything else becomes
        // "<ping> ms".
        if (server.getPingText().equals("0")) {
            pingText.append(detailsView.getString(R.string.ping_not_supported));
        } else {
            pingText.append(server.getPingText());
            pingText.append(" ms");
        }
        gameType.append(server.getAddress());
        // The locale field always gets "unknown". From the next line on, the local variable locale
        // (the mod name) shadows it.
        locale.append(detailsView.getResources().getText(R.string.global_unknown));
        final String gameName = CountryNames.getGameName(server.getGameId());
        final String locale = CountryNames.getModName(server.getGameId(), server.getModDir());
        if (gameName != null) {
            location.append(gameName);
        }
        // With no game name but a mod name, location starts with " - ".
        if (locale != null) {
            location.append(" - " + locale);
        }
        // The views are not touched from this thread; all view work is left to the posted updater.
        final Bitmap mapBitmap = server.getMapImage();
        final Bitmap icon = server.getIcon();
        final Bitmap flag = server.getCountryFlag();
        detailsView.handler.post(new ServerDetailsUpdater(this, mapBitmap, icon, flag));
    }
}
