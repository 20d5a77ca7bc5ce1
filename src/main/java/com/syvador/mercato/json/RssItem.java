/*
 * Represents one feed entry with two values worked out lazily and cached. getDate parses the
 * publish date once, and falls back to the current time on any failure. getSource turns the link's
 * host into a short source name and sets the color resource for the known names. So
 * getSourceColorResId returns the unknown color until getSource has run, unless the color is set
 * directly. For one source, getSource also rewrites the title.
 */
package com.syvador.mercato.json;

import android.net.Uri;

import com.syvador.mercato.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RssItem {
    private String description;
    private String link;
    private String pubDate;
    private String title;
    private String source;
    private Date date;
    /**
     * Stays the unknown color unless getSource matches a known name or the setter replaces it.
     */
    private int sourceColorResId = R.color.unknown;
    /**
     * One formatter shared by every instance; the pattern has no zone field, so text is read in
     * the default time zone.
     */
    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The title must be non-null, since trim is called on it.
        this.title = title.trim();
    }

    // Returns the part of value before the first occurrence of needle, or value itself if absent.
    private static String before(String value, String needle) {
        if (value == null) return null;
        int pos = value.indexOf(needle);
        if (pos == -1) return value;
        return value.substring(0, pos);
    }

    public Date getDate() {
        // The first call decides the value, and later calls reuse it.
        if (date == null) {
            try {
                // The offset is cut off first, e.g. "2016-07-01T10:20:30+02:00" is parsed as
                // "2016-07-01T10:20:30".
                date = formatter.parse(before(getPubDate(), "+"));
            } catch (Throwable e) {
                // A null pubDate or unparseable text lands here; the current time is cached, so
                // later calls return that same moment.
                date = new Date();
            }
        }
        return date;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSource() {
        if (source == null) {
            // Derive the source name from the link host and pick its color.
            source = Uri.parse(getLink()).getHost();
            source = source.replaceAll("www\\.|\\.fr|\\.com|\\.org|\\.co\\.uk|\\.feedsportal|\\.de", "");
            // After the step above, a host "feedproxy.google.com" has become "feedproxy.google",
            // so it is renamed here.
            source = source.replace("feedproxy.google", "mundodeportivo");
            if (source.equals("lequipe")) {
                sourceColorResId = R.color.red;
                // Removes each "Foot -" in the title, and setTitle trims what is left; the title
                // must already be set.
                setTitle(getTitle().replaceAll("Foot -", ""));
            }
            else if (source.equals("le10sport")) {
                sourceColorResId = R.color.grey;
            }
            else if (source.equals("maxifoot")) {
                sourceColorResId = R.color.purple;
            }
            else if (source.equals("europe-mercato")) {
                sourceColorResId = R.color.green;
            }
            else if (source.equals("mercato365") || source.equals("football365")) {
                sourceColorResId = R.color.blue;
            }
            else if (source.equals("europe-mercato")) {
                sourceColorResId = R.color.green;
            }
            else if (source.equals("caughtoffside")) {
                sourceColorResId = R.color.red;
            }
            else if (source.equals("soccernews")) {
                sourceColorResId = R.color.grey;
            }
            else if (source.equals("guardian")) {
                sourceColorResId = R.color.blue;
            }
            else if (source.equals("goal")) {
                sourceColorResId = R.color.green;
            }
            else if (source.equals("welt")) {
                sourceColorResId = R.color.purple;
            }
            else if (source.equals("fussballtransfers")) {
                sourceColorResId = R.color.green;
            }
            else if (source.equals("transfermarkt")) {
                sourceColorResId = R.color.blue;
            }
            else if (source.equals("fichahes")) {
                sourceColorResId = R.color.blue;
            }
            else if (source.equals("mercafutbol")) {
                sourceColorResId = R.color.green;
            }
            else if (source.equals("mundodeportivo")) {
                sourceColorResId = R.color.orange;
            }
            else if (source.equals("marca")) {
                sourceColorResId = R.color.red;
            }
            else if (source.equals("tuttomercatoweb")) {
                sourceColorResId = R.color.green;
            }
            else if (source.equals("calciomercato")) {
                sourceColorResId = R.color.blue;
            }
        }
        // A name matching no branch keeps the earlier color, and the name is cached for later
        // calls.
        return source;
    }

    public void setSource(String source) {
        // A non-null value set here skips the host-based derivation, so the color is not chosen
        // from it.
        this.source = source;
    }

    public int getSourceColorResId() {
        return sourceColorResId;
    }

    public void setSourceColorResId(int sourceColorResId) {
        this.sourceColorResId = sourceColorResId;
    }
}
