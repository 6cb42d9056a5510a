package sellevo.Localization;

import java.util.ResourceBundle;

/**
 * Texts of the user interface, from the bundle sellevo/Localization/sellevo
 */
public class LocalizationSupport {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("sellevo/Localization/sellevo");

    public static String message(String key) {
        // A missing key throws MissingResourceException rather than returning null.
        return bundle.getString(key);
    }
}
