/*
 * Stand-in for SICStus Prolog's Java interface (se.sics.jasper), which no registry serves: the value
 * a goal bound to one of its variables, written with no spaces. An atom, number or variable is
 * written as itself and any compound, lists included, as name(arg,arg,...), so a list reads
 * .(Head,Tail) ending in [].
 */
package se.sics.jasper;

import org.projog.core.term.Term;
import org.projog.core.term.TermType;

public class SPTerm {
    private final String text;

    SPTerm(Term term) {
        text = write(term);
    }

    private static String write(Term term) {
        term = term.getTerm();
        if (term.getType() == TermType.VARIABLE) {
            return term.toString();
        }
        if (term.getType() == TermType.EMPTY_LIST) {
            return "[]";
        }
        String name = term.getName();
        if (term.getNumberOfArguments() == 0) {
            return name;
        }
        StringBuilder out = new StringBuilder(name).append('(');
        for (int i = 0; i < term.getNumberOfArguments(); i++) {
            out.append(i == 0 ? "" : ",").append(write(term.getArgument(i)));
        }
        return out.append(')').toString();
    }

    @Override
    public String toString() {
        return text;
    }
}
