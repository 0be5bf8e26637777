/*
 * Each test gets a fresh window from GuiTestBase.start over the same bundled knowledge base, does
 * one job through the window's own buttons, menus, tables and fields, and then checks the rows
 * each table shows, the ids the consult combo boxes offer and the messages printed in the dialog.
 * Tests that change facts wrap their steps in act, so only the dialog text added by those steps is
 * checked, and several steps in one act share one log.
 */
package Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.security.Permission;
import java.util.Arrays;

import javax.swing.JTabbedPane;

import org.junit.Test;

/** One test a job of the program, each driven through GUI and Connector as GUI.main joins them. */
public class JobsTest extends GuiTestBase {

    /**
     * The dialog regex uses (?s) so each .* can also cross line ends, which lets it accept any
     * text before each expected message while still fixing their order and requiring the consult
     * table load to come last.
     */
    @Test
    public void startLoadsTheKnowledgeBaseIntoTheTables() {
        JTabbedPane tabs = gui.tabs;
        assertEquals("Utentes Serviços Consultas", tabs.getTitleAt(0) + " " + tabs.getTitleAt(1) + " " + tabs.getTitleAt(2));
        assertTrue(gui.dialog.getText().matches("(?s).*Source file loaded sucessfully\\.\n.*Consulting \\. \\. \\.\n"
                + ".*User table loaded\\.\n.*Service table loaded\\.\n.*Consult table loaded\\.\n"));
        // rows joins cells with ',', so the leading '+' or '-' is the user table's first column,
        // and '?' and '_' are the loaded age and address values that the later tests create from
        // empty fields.
        assertEquals(Arrays.asList("+,1,ana,30,braga", "+,2,rui,?,porto", "-,3,joao,_,_"), rows(gui.ut_table));
        assertEquals(Arrays.asList("1,hospital,braga,cardiologia", "2,centro,porto,pediatria",
                "3,- Restricted -,- Restricted -,- Restricted -"), rows(gui.ser_table));
        assertEquals(Arrays.asList("1/2/3,1,1,50,0", "4/5/6,2,2,30,5"), rows(gui.con_table));
        // Only users 1 and 2 and services 1 and 2 are offered for consults, while the tables also
        // show the negated user 3 and the masked service 3.
        assertEquals(Arrays.asList("1", "2"), items(gui.con_idut_cbox));
        assertEquals(Arrays.asList("1", "2"), items(gui.con_idser_cbox));
    }

    @Test
    public void addUserStoresEmptyFieldsAsUnknown() throws Exception {
        String said = act(() -> {
            fill(userForm(), "7", "eva", "", "");
            gui.ut_add_btn.doClick();
        });
        // act measures the dialog length before running, so said holds only the text this add
        // printed.
        assertTrue(said, said.contains("Assert successful !"));
        assertTrue(rows(gui.ut_table).contains("+,7,eva,?,?"));
        // The new plain user becomes selectable for consults right after the add.
        assertTrue(items(gui.con_idut_cbox).contains("7"));
    }

    @Test
    public void addNegatedUserLeavesEmptyFieldsOpen() throws Exception {
        String said = act(() -> {
            fill(userForm(), "8", "rui", "", "lisboa");
            gui.ut_neg_radio.setSelected(true);
            gui.ut_add_btn.doClick();
        });
        assertTrue(said, said.contains("Assert successful !"));
        assertTrue(rows(gui.ut_table).contains("-,8,rui,_,lisboa"));
        // A negated user stores its empty age as '_' rather than '?', and its id is not added to
        // the consult user box.
        assertFalse(items(gui.con_idut_cbox).contains("8"));
    }

    @Test
    public void removeUserTakesPlainAndNegatedRows() throws Exception {
        String said = act(() -> {
            fill(userForm(), "1", "ana", "", "");
            gui.ut_remove_btn.doClick();
            // With only two texts, fill leaves age and address as the "" set by the previous fill,
            // and the negated radio makes this removal take the '-' row of user 3.
            fill(userForm(), "3", "joao");
            gui.ut_neg_radio.setSelected(true);
            gui.ut_remove_btn.doClick();
        });
        assertEquals(said, 2, count(said, "Retract successful !"));
        assertEquals(Arrays.asList("+,2,rui,?,porto"), rows(gui.ut_table));
    }

    @Test
    public void pickUserFillsTheFormAndTypedIdHighlights() throws Exception {
        // pickRow sends only a mouse press on the row's first cell, and that press is what fills
        // the form; row 2 is the negated user, so the radio follows it.
        act(() -> pickRow(gui.ut_table, 2));
        assertEquals("3 joao _ _", gui.ut_id_tfield.getText() + " " + gui.ut_name_tfield.getText() + " "
                + gui.ut_age_tfield.getText() + " " + gui.ut_address_tfield.getText());
        assertTrue(gui.ut_neg_radio.isSelected());
        act(() -> pickRow(gui.ut_table, 0));
        assertFalse(gui.ut_neg_radio.isSelected());
        // type sets the text and then fires keyReleased on each listener; typing id 2 gives row 1,
        // user 2, the background (100,149,237), while row 2 stays white.
        act(() -> type(gui.ut_id_tfield, "2"));
        assertEquals(new Color(100, 149, 237), background(1, 1));
        assertEquals(Color.WHITE, background(2, 1));
    }

    /**
     * prepareRenderer gives the component the renderer returns for that cell, so its background is
     * the colour the cell would be painted with.
     */
    private Color background(int row, int column) {
        return gui.ut_table.prepareRenderer(gui.ut_renderer, row, column).getBackground();
    }

    @Test
    public void addServicePlainAndRestricted() throws Exception {
        String said = act(() -> {
            fill(serviceForm(), "4", "clinica", "faro", "ortopedia");
            gui.ser_add_btn.doClick();
            fill(serviceForm(), "5", "hospital", "viseu", "oncologia");
            gui.ser_restricted_cbox.setSelected(true);
            // With the restricted box checked, service 5 shows only its id and masked cells and is
            // not offered for consults, so the box holds 1, 2 and 4.
            gui.ser_add_btn.doClick();
        });
        // count splits with limit -1, so an occurrence at the very end of the text is still
        // counted.
        assertEquals(said, 2, count(said, "Prolog : true"));
        assertTrue(rows(gui.ser_table).contains("4,clinica,faro,ortopedia"));
        assertTrue(rows(gui.ser_table).contains("5,- Restricted -,- Restricted -,- Restricted -"));
        assertEquals(Arrays.asList("1", "2", "4"), items(gui.con_idser_cbox));
    }

    @Test
    public void removeServiceTakesItsRow() throws Exception {
        String said = act(() -> {
            fill(serviceForm(), "2", "centro", "porto", "pediatria");
            gui.ser_remove_btn.doClick();
        });
        assertTrue(said, said.contains("Removing Service . . .") && said.contains("Prolog : true"));
        assertFalse(rows(gui.ser_table).contains("2,centro,porto,pediatria"));
        said = act(() -> {
            pickRow(gui.ser_table, 1);
            fill(serviceForm(), "1", "hospital", "braga", "cardiologia");
            gui.ser_remove_btn.doClick();
        });
        // Picking row 1 of the shrunk table, the masked service 3, makes the removal be refused,
        // even though the form then holds service 1's plain values, and nothing is sent.
        assertTrue(said, said.contains("Cannot remove restricted") && !said.contains("Removing Service"));
        assertTrue(rows(gui.ser_table).contains("1,hospital,braga,cardiologia"));
    }

    @Test
    public void restrictThenFreeService() throws Exception {
        // The tab switch runs in its own act, before the checkbox is clicked.
        act(() -> gui.tabs.setSelectedIndex(1));
        String said = act(() -> {
            gui.ser_id_tfield.setText("1");
            clickBox(gui.ser_restricted_cbox);
        });
        // The whole new text must match: a leading newline, then the restriction, the engine's
        // true, and the service table reload last.
        assertTrue(said, said.matches("(?s)\n.*Adding restriction \\. \\. \\.\n.*Prolog : true\n.*Service table loaded\\.\n"));
        assertTrue(gui.ser_restricted_cbox.isSelected());
        assertTrue(rows(gui.ser_table).contains("1,- Restricted -,- Restricted -,- Restricted -"));
        said = act(() -> clickBox(gui.ser_restricted_cbox));
        assertTrue(said, said.contains("Removing restriction . . .") && said.contains("Prolog : true"));
        assertTrue(rows(gui.ser_table).contains("1,hospital,braga,cardiologia"));
        // Freeing service 1 shows its real fields again, both in the table row and in the form.
        assertEquals("hospital", gui.ser_inst_tfield.getText());
        said = act(() -> {
            fill(serviceForm(), "3", "clinica", "lisboa", "psiquiatria");
            gui.ser_add_btn.doClick();
            clickBox(gui.ser_restricted_cbox);
        });
        // Adding service 3 with plain values gives a plain row, and the checkbox click that
        // follows prints the engine's false.
        assertTrue(said, said.contains("Prolog : false"));
        assertTrue(rows(gui.ser_table).contains("3,clinica,lisboa,psiquiatria"));
    }

    @Test
    public void pickServiceFollowsTheMask() throws Exception {
        act(() -> pickRow(gui.ser_table, 2));
        assertTrue(gui.ser_restricted_cbox.isSelected());
        assertEquals("3", gui.ser_id_tfield.getText());
        act(() -> pickRow(gui.ser_table, 1));
        assertFalse(gui.ser_restricted_cbox.isSelected());
        assertEquals("2 centro porto pediatria", gui.ser_id_tfield.getText() + " " + gui.ser_inst_tfield.getText()
                + " " + gui.ser_city_tfield.getText() + " " + gui.ser_desc_tfield.getText());
        act(() -> type(gui.ser_id_tfield, "1"));
        // Typing id 1 highlights row 0, the row of service 1.
        assertEquals(new Color(100, 149, 237), gui.ser_table.prepareRenderer(gui.ser_renderer, 0, 0).getBackground());
    }

    @Test
    public void addConsultPlainAndImprecise() throws Exception {
        String said = act(() -> {
            // The values are day, month, year, user id, service id, cost and variance; the second
            // consult's cost 50.5 and variance 2.5 are shown just as typed.
            consultForm("7", "8", "9", "1", "2", "40", "0");
            gui.con_add_btn.doClick();
            consultForm("7", "8", "9", "2", "1", "50.5", "2.5");
            gui.con_add_btn.doClick();
        });
        assertEquals(said, 2, count(said, "Prolog : true"));
        assertEquals(Arrays.asList("1/2/3,1,1,50,0", "4/5/6,2,2,30,5", "7/8/9,1,2,40,0", "7/8/9,2,1,50.5,2.5"), rows(gui.con_table));
    }

    @Test
    public void removeConsultsUntilNoneIsLeft() throws Exception {
        String said = act(() -> {
            // Row 1 is removed first, so row 0 still names the other consult when it is picked.
            pickRow(gui.con_table, 1);
            gui.con_remove_btn.doClick();
            pickRow(gui.con_table, 0);
            gui.con_remove_btn.doClick();
        });
        assertEquals(said, 2, count(said, "Prolog : true"));
        assertEquals(0, gui.con_table.getRowCount());
    }

    @Test
    public void pickConsultFillsTheForm() throws Exception {
        act(() -> pickRow(gui.con_table, 1));
        assertEquals(Arrays.asList("4", "5", "6", "2", "2", "30", "5"), Arrays.asList(gui.con_day_cbox.getSelectedItem(),
                gui.con_month_cbox.getSelectedItem(), gui.con_year_cbox.getSelectedItem(), gui.con_idut_cbox.getSelectedItem(),
                gui.con_idser_cbox.getSelectedItem(), gui.con_cost_tfield.getText(), gui.con_var_tfield.getText()));
    }

    @Test
    public void costQueryAnswers() throws Exception {
        // The cost query text is day, month, year, user id, service id and cost, and the answer is
        // printed as {X=...}.
        String said = query(0, "1,2,3,1,1,50");
        assertTrue(said, said.contains("{X=verdadeiro}") && said.contains("Prolog :: true"));
    }

    @Test
    public void askAnswers() throws Exception {
        String said = query(1, "utente(1,ana,30,braga)");
        assertTrue(said, said.contains("utente(1,ana,30,braga)\n") && said.contains("{X=verdadeiro}"));
    }

    @Test
    public void fullQueryPrintsBindings() throws Exception {
        // The full query's text ends with '.', and each binding is printed as Name=value; an
        // unknown user id gives false.
        String said = query(2, "utente(1,N,I,M).");
        assertTrue(said, said.contains("utente(1,N,I,M).\n") && said.contains("N=ana") && said.contains("I=30")
                && said.contains("Prolog :: true"));
        said = query(2, "utente(9,N,I,M).");
        assertTrue(said, said.contains("Prolog :: false"));
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        // The array lets the anonymous manager hand out the exit code; -1 stays only if no exit
        // was tried.
        int[] status = {-1};
        // The manager allows every other permission but records the code of System.exit and then
        // throws, so the JVM keeps running the tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            // The first entry of the first menu must exit with status 0.
            act(() -> gui.getJMenuBar().getMenu(0).getItem(0).doClick());
        } catch (Exception exit) {
            // the exit was stopped here so that the tests go on
        } finally {
            // The manager is removed in finally so that later exits and tests are not stopped.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
    }
}
