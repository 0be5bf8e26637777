/*
 * Stand-in for SICStus Prolog's Java interface (se.sics.jasper), which no registry serves: it hands
 * each goal to the Projog engine (org.projog:projog-core), with only the members Connector calls.
 */
package se.sics.jasper;

import java.io.File;
import java.util.Map;

import org.projog.api.Projog;
import org.projog.api.QueryResult;

public class SICStus {
    private static SICStus initialized;
    private final Projog projog = new Projog();

    public SICStus() {
        initialized = this;
    }

    /** The instance made last, or null before one is. */
    public static SICStus getInitializedSICStus() {
        return initialized;
    }

    /** Consults the Prolog file at path. */
    public void load(String path) throws SPException {
        try {
            projog.consultFile(new File(path));
        } catch (RuntimeException e) {
            throw new SPException(e.getMessage());
        }
    }

    /**
     * Runs goal, a text ending in '.', for its first answer. On one, puts each named variable of the
     * goal into map; false when there is none.
     */
    public boolean query(String goal, Map map) throws SPException {
        try {
            QueryResult result = projog.executeQuery(goal);
            if (!result.next()) {
                return false;
            }
            for (String name : result.getVariableIds()) {
                map.put(name, new SPTerm(result.getTerm(name)));
            }
            return true;
        } catch (RuntimeException e) {
            throw new SPException(e.getMessage());
        }
    }
}
