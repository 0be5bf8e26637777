/*
 * Checks the true, false and unknown answers of the knowledge base's rules through the Query menu,
 * and checks that forms with missing fields, or facts that already hold or do not exist, change
 * none of the tables. Each test starts from the same loaded base as JobsTest.
 */
package Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The rules of resolucao.pl that the jobs rest on, and the error paths of the forms. */
public class RulesTest extends GuiTestBase {

    /** The answer X that the Query menu's entry gives for the text. */
    private String answer(int entry, String text) throws Exception {
        String said = query(entry, text);
        // The answer is the text between "{X=" and the first '}' of the dialog output, so
        // "{X=falso}" gives falso.
        return said.substring(said.indexOf("{X=") + 3, said.indexOf('}'));
    }

    @Test
    public void askAnswersTrueFalseOrUnknown() throws Exception {
        assertEquals("verdadeiro", answer(1, "utente(2,rui,?,porto)"));
        assertEquals("falso", answer(1, "utente(3,joao,40,braga)"));
        // User 2's age is stored as '?', so asking with age 40 is unknown, while user 3 is negated
        // with open fields, so any values give false.
        assertEquals("desconhecido", answer(1, "utente(2,rui,40,porto)"));
        assertEquals("verdadeiro", answer(1, "servico(1,hospital,braga,cardiologia)"));
        assertEquals("desconhecido", answer(1, "servico(3,clinica,lisboa,psiquiatria)"));
    }

    @Test
    public void costIsExactOnlyWithoutVarianceAndUnknownWithinIt() throws Exception {
        assertEquals("verdadeiro", answer(0, "1,2,3,1,1,50"));
        assertEquals("falso", answer(0, "1,2,3,1,1,51"));
        // Consult 2 costs 30 with variance 5, so costs from 25 to 35 are unknown: 35 is unknown,
        // while 36 and 24 lie outside and are false.
        assertEquals("desconhecido", answer(0, "4,5,6,2,2,35"));
        assertEquals("falso", answer(0, "4,5,6,2,2,36"));
        assertEquals("falso", answer(0, "4,5,6,2,2,24"));
    }

    @Test
    public void factsThatHoldOrAreMissingFail() throws Exception {
        String said = act(() -> {
            fill(userForm(), "1", "ana", "30", "braga");
            gui.ut_add_btn.doClick();
            fill(userForm(), "9", "eva", "", "");
            gui.ut_remove_btn.doClick();
            fill(serviceForm(), "1", "hospital", "braga", "cardiologia");
            gui.ser_add_btn.doClick();
            consultForm("1", "2", "3", "1", "1", "50", "0");
            gui.con_add_btn.doClick();
        });
        // Adding a user that already exists fails to assert, and removing user 9, which does not
        // exist, fails to retract; the service and consult adds give the two engine falses, and
        // every table keeps its row count.
        assertTrue(said, said.contains("Assert failed.") && said.contains("Retract failed."));
        assertEquals(said, 2, count(said, "Prolog : false"));
        assertEquals(3, gui.ut_table.getRowCount());
        assertEquals(3, gui.ser_table.getRowCount());
        assertEquals(2, gui.con_table.getRowCount());
    }

    @Test
    public void emptyFieldsAreReportedAndNothingIsSent() throws Exception {
        String said = act(() -> {
            // fill with fewer texts leaves the remaining fields as the last fill set them, so each
            // button press sees the fields as they stand at that moment.
            fill(userForm(), "", "eva");
            gui.ut_add_btn.doClick();
            fill(userForm(), "9", "");
            gui.ut_add_btn.doClick();
            gui.ut_remove_btn.doClick();
            fill(serviceForm(), "", "a", "b", "c");
            gui.ser_add_btn.doClick();
            fill(serviceForm(), "9", "a", "", "c");
            gui.ser_add_btn.doClick();
            gui.ser_remove_btn.doClick();
        });
        assertEquals(said, 2, count(said, "ERROR :: Empty field <ID> !"));
        assertEquals(said, 2, count(said, "ERROR :: Empty field <NOME> !"));
        assertEquals(said, 2, count(said, "ERROR :: Some empty fields <INST> <CITY> <DESC> !"));
        // The empty-field errors stop each job before any query is sent, so no query line or
        // engine reply appears.
        assertFalse(said, said.contains("Query ::") || said.contains("Prolog"));
    }

    @Test
    public void noPlainServiceLeftKeepsTheTableWhole() throws Exception {
        act(() -> gui.tabs.setSelectedIndex(1));
        String said = act(() -> {
            // Each click restricts the service in row 0 at that moment, and the table is reloaded
            // after each one; the final order 3, 1, 2 shows that rows move after each reload.
            pickRow(gui.ser_table, 0);
            clickBox(gui.ser_restricted_cbox);
            pickRow(gui.ser_table, 0);
            clickBox(gui.ser_restricted_cbox);
        });
        assertTrue(said, said.endsWith("Service table loaded.\n"));
        assertEquals(said, 2, count(said, "Prolog : true"));
        String masked = ",- Restricted -,- Restricted -,- Restricted -";
        assertEquals(Arrays.asList("3" + masked, "1" + masked, "2" + masked), rows(gui.ser_table));
        assertEquals(0, gui.con_idser_cbox.getItemCount());
    }
}
