package sellevo.Gui.Transferable;

import java.net.URL;

/**
 * A recommended document: its title and its link
 */
public class TitleLinkPair {
    private final String title;
    /**
     * No equals or hashCode: two pairs are equal only if they are the same object.
     */
    private final URL link;

    public TitleLinkPair(String title, URL link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public URL getLink() {
        return link;
    }
}
