package sellevo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import sellevo.Gui.Transferable.TitleLinkPair;

/**
 * Client of the web service that recommends documents and logs the recommender's events. Its
 * address is the system property sellevo.webservice.
 */
public class SciPloreWebClient {

    private static String getAddress() {
        // Used when the property is unset.
        return System.getProperty("sellevo.webservice", "http://localhost:8089");
    }

    /**
     * The documents recommended for the text, best first; an empty list on failure
     */
    public static List<TitleLinkPair> getRecommendations(String text) {
        List<TitleLinkPair> documents = new ArrayList<TitleLinkPair>();
        try {
            // one document a line: title TAB link
            for (String line : request("GET", "/recommendations?text=" + URLEncoder.encode(text, StandardCharsets.UTF_8), null).split("\n")) {
                String[] titleLink = line.split("\t");
                // A line without exactly one tab is skipped, e.g. an empty last line or a title
                // holding a tab. A malformed link ends the loop; documents before it are still
                // returned.
                if (titleLink.length == 2)
                    documents.add(new TitleLinkPair(titleLink[0], new URL(titleLink[1])));
            }
        } catch (Exception e) {
            SciPloreUtils.logException(SciPloreWebClient.class.getName(), e, Level.WARNING);
        }
        return documents;
    }

    /**
     * Logs an event; fields that are null are left out. Returns the event's id, null on failure.
     */
    public static Integer sendRecommenderEvent(String type, String value, Integer position, String text, TitleLinkPair document) {
        StringBuilder form = new StringBuilder();
        addField(form, "type", type);
        addField(form, "value", value);
        addField(form, "position", position == null ? null : position.toString());
        addField(form, "text", text);
        if (document != null) {
            addField(form, "title", document.getTitle());
            addField(form, "link", document.getLink().toString());
        }
        try {
            // The answer must be just the id, whitespace allowed around it: "42\n" gives 42.
            // Anything else is logged and gives null.
            return Integer.valueOf(request("POST", "/events", form.toString()).trim());
        } catch (Exception e) {
            SciPloreUtils.logException(SciPloreWebClient.class.getName(), e, Level.WARNING);
            return null;
        }
    }

    private static void addField(StringBuilder form, String name, String value) {
        if (value == null)
            return;
        // '&' goes only between fields: type=a&value=b.
        if (form.length() > 0)
            form.append('&');
        // Names are fixed and left as they are; only values are encoded.
        form.append(name).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    /**
     * Sends a request to the web service, with the form as its body where there is one, and returns
     * the answer's text.
     */
    private static String request(String method, String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getAddress() + path).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            // Needed before getOutputStream; only the POST of events passes a form here.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status but 200 fails, even another 2xx; the error body is never read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException(method + " " + path + ": HTTP " + connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
