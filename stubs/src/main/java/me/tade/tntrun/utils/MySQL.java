// Stand-in for the TNTRun plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package me.tade.tntrun.utils;

public class MySQL {
    public enum StatsType {
        BLOCKS_DESTROYED, LOSES, VICTORIES
    }
}
