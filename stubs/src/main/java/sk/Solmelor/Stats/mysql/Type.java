// Stand-in for the Stats plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package sk.Solmelor.Stats.mysql;

public enum Type {
    KILLS, DEATHS
}
