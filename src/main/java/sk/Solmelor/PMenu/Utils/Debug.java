/*
 * Prints a message to standard output only while the plugin's debug flag is on.
 */
package sk.Solmelor.PMenu.Utils;

import sk.Solmelor.PMenu.Main;

public class Debug {
    public static void info(String msg){
        if(Main.getInstance().debug) System.out.println(msg);

    }
}
