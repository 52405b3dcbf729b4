// Stand-in for the BedwarsRel plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package io.github.bedwarsrel.game;

public enum GameState {
    WAITING, RUNNING, STOPPED
}
