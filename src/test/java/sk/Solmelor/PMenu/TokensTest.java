/*
 * Fills one item name that holds every kind of token and compares the whole string: the player's
 * own values and the symbols always fill, while tokens of PlaceholderAPI, Stats, TNTRun and
 * BedwarsRel fill only when the server holds those plug-ins.
 */
package sk.Solmelor.PMenu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import io.github.bedwarsrel.BedwarsRel;
import io.github.bedwarsrel.game.Game;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import me.tade.tntrun.TNTRun;
import me.tade.tntrun.TNTRunAPI;
import me.tade.tntrun.arena.Arena;
import me.tade.tntrun.utils.MySQL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sk.Solmelor.Stats.mysql.Type;

/** The tokens of the player, the symbols and the other plug-ins, in an item's name. */
public class TokensTest {
    /**
     * With the first test's data this reads Steve, ping 42, health 20.0, ✔, ❤, Steve, 12 kills, 4
     * wins, 1 player in classic, 7 kills, 1 player in duo and Waiting.
     */
    private static final String TOKENS = "{PLAYER} {PLAYER_PING} {PLAYER_HEALTH} [YES] [<3] %player_name% {PVP_STATS_KILLS} {TNTRUN_WINS}"
            + " {TNTRUN_ARENA_classic_PLAYERS} {BW_KILLS} {BW_GAME_duo_PLAYERS} {BW_GAME_duo_STATUS}";

    @TempDir
    Path dir;

    private String shownName(TestHost host) throws Exception {
        // The item points at a closed port, so it shows its offline state, whose name "a offline"
        // is swapped for the tokens.
        host.file("NormalMenus/servers.yml", TestHost.menu("Menu", "menu", TestHost.item("a", 1, TestHost.closedPort())).replace("a offline", TOKENS));
        host.enable();
        // Set before the menu opens so {PLAYER_PING} reads 42.
        host.player.getHandle().ping = 42;
        host.chat("/menu");
        return host.name(1);
    }

    @Test
    public void pluginTokensShowTheirValues() throws Exception {
        TestHost host = new TestHost(dir);
        host.server.hold(new PlaceholderAPIPlugin(), "PlaceholderAPI");
        sk.Solmelor.Stats.Main stats = new sk.Solmelor.Stats.Main();
        stats.db.set("Steve", Type.KILLS, "12");
        host.server.hold(stats, "Stats");
        TNTRun tntRun = new TNTRun();
        Arena classic = new Arena("classic");
        classic.players.add(host.player);
        tntRun.arens.add(classic);
        TNTRunAPI.setStats(host.player, MySQL.StatsType.VICTORIES, 4);
        host.server.hold(tntRun, "TNTRun");
        BedwarsRel bedwars = new BedwarsRel();
        bedwars.getPlayerStatisticManager().getStatistic(host.player).kills = 7;
        Game duo = new Game("duo");
        duo.maxPlayers = 4;
        duo.players.add(host.player);
        bedwars.getGameManager().getGames().add(duo);
        // The duo game is WAITING, so its status token shows the text held under this key.
        BedwarsRel.setText("sign.gamestate.waiting", "Waiting");
        host.server.hold(bedwars, "BedwarsRel");
        assertEquals("Steve 42 20.0 ✔ ❤ Steve 12 4 1 7 1 Waiting", shownName(host));
    }

    @Test
    public void tokensOfAbsentPluginsStayAsWritten() throws Exception {
        assertEquals("Steve 42 20.0 ✔ ❤ %player_name% {PVP_STATS_KILLS} {TNTRUN_WINS} {TNTRUN_ARENA_classic_PLAYERS} {BW_KILLS}"
                + " {BW_GAME_duo_PLAYERS} {BW_GAME_duo_STATUS}", shownName(new TestHost(dir)));
    }
}
