/*
 * Returns true for null, empty, or whitespace-only text.
 */
package clear.start.spot.image;

public class JsonStrings {

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
