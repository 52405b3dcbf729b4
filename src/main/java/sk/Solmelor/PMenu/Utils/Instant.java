/*
 * Wraps either a Pinger or an Item with a snapshot of its online count, and orders instances by
 * that count from highest to lowest.
 */
package sk.Solmelor.PMenu.Utils;

public class Instant implements Comparable<Instant>{
    private Pinger game;
    private Item server;
    private int players;
    public Instant(Pinger g,Item s){
        this.game = g;
        this.server = s;
        if(g!=null) players=game.getOnline();
        // If both are given, the Item's count overwrites the Pinger's.
        if(s!=null) players= server.getOnline();
    }
    @Override
    public int compareTo(Instant o) {
        // Subtracting this count from the other's sorts 10 players before 3.
        return o.getPlayers()-getPlayers();
    }

    public Pinger getGame() {
        return game;
    }

    public Item getServer() {
        return server;
    }

    public int getPlayers(){
        return players;
    }


    public String toString(){
        return "Players: "+players;
    }
}
