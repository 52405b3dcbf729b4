package sk.Solmelor.PMenu.Pinger;

/**
 * The player counts and the description of one status response.
 */
public class StatusResponse {
    private final int online;
    private final int max;
    private final String motd;

    StatusResponse(int online, int max, String motd) {
        this.online = online;
        this.max = max;
        this.motd = motd;
    }

    public int getPlayerOnline() {
        return this.online;
    }

    public int getPlayerMax() {
        return this.max;
    }

    /**
     * The description: a plain string, or the "text" of a chat component followed by the text of
     * its "extra" parts.
     */
    public String getMotd() {
        return this.motd;
    }
}
