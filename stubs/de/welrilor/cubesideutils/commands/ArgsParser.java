/* Small working replacement of the outside command library (no registry serves it): only what the plug-in calls. */
package de.welrilor.cubesideutils.commands;

/** The words of a command line after its sub command's path, read one at a time. */
public class ArgsParser {
    private final String[] args;
    private int next;

    public ArgsParser(String[] args) {
        this.args = args;
    }

    public String getNext(String defaultValue) {
        return next < args.length ? args[next++] : defaultValue;
    }
}
