/*
 * Wraps a parsed launch URL; null or empty counts as empty.
 */
package unnamed;

class LaunchTarget {
    final String url;

    LaunchTarget(String url) {
        this.url = url;
    }

    boolean isEmpty() {
        return (url == null) || (url.length() == 0);
    }
}
