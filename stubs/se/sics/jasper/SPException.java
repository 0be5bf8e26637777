/*
 * Stand-in for SICStus Prolog's Java interface (se.sics.jasper), which no registry serves: the
 * error a goal or a load raises, carrying the Prolog engine's message.
 */
package se.sics.jasper;

public class SPException extends Exception {
    public SPException(String message) {
        super(message);
    }
}
