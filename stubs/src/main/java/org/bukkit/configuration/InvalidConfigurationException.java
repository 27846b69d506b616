// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
