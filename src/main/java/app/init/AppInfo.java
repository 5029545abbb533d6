/*
 * Immutable pair that InitManager fills from the name and icon fields of the init/config reply.
 */
package app.init;

/**
 * The game as the server knows it: its name and icon, sent to the authorizing app.
 */
public class AppInfo {
    public final String name;
    public final String icon;

    public AppInfo(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }
}
