package Api;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the program as GUI.main does, over the bundled resolucao.pl, and drives its window on the
 * event thread the way a user would.
 */
public abstract class GuiTestBase {
    GUI gui;

    interface Action {
        void run() throws Exception;
    }

    @Before
    public void start() throws Exception {
        GUI.main(new String[0]);
        SwingUtilities.invokeAndWait(() -> { });
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof GUI && frame.isDisplayable()) {
                gui = (GUI) frame;
            }
        }
        // xvfb-run has no window manager to maximise the frame, so it is given the screen here
        SwingUtilities.invokeAndWait(() -> {
            gui.setBounds(gui.getGraphicsConfiguration().getBounds());
            gui.validate();
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                frame.dispose();
            }
        });
    }

    /** Runs the action on the event thread and gives what it printed in the Dialog. */
    String act(Action action) throws Exception {
        int before = gui.dialog.getText().length();
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return gui.dialog.getText().substring(before);
    }

    /** How many times the part stands in the text. */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Fills the fields in order with the texts; null leaves a field as it is. */
    static void fill(JTextField[] fields, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                fields[i].setText(texts[i]);
            }
        }
    }

    JTextField[] userForm() {
        return new JTextField[] {gui.ut_id_tfield, gui.ut_name_tfield, gui.ut_age_tfield, gui.ut_address_tfield};
    }

    JTextField[] serviceForm() {
        return new JTextField[] {gui.ser_id_tfield, gui.ser_inst_tfield, gui.ser_city_tfield, gui.ser_desc_tfield};
    }

    /** Sets the consult form: day, month, year, user id, service id, cost, variance. */
    void consultForm(String... values) {
        JComboBox[] boxes = {gui.con_day_cbox, gui.con_month_cbox, gui.con_year_cbox, gui.con_idut_cbox, gui.con_idser_cbox};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setSelectedItem(values[i]);
        }
        fill(new JTextField[] {gui.con_cost_tfield, gui.con_var_tfield}, values[5], values[6]);
    }

    /** Each row of the table as its cells joined with ','. */
    static List<String> rows(JTable table) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            StringBuilder text = new StringBuilder();
            for (int column = 0; column < table.getColumnCount(); column++) {
                text.append(column == 0 ? "" : ",").append(table.getValueAt(row, column));
            }
            rows.add(text.toString());
        }
        return rows;
    }

    static List<Object> items(JComboBox box) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items;
    }

    /** A left mouse press, and with release true its release, at the middle of the area. */
    static void click(JComponent target, Rectangle area, boolean release) {
        int x = area.x + area.width / 2, y = area.y + area.height / 2;
        long now = System.currentTimeMillis();
        target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        if (release) {
            target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
        }
    }

    static void pickRow(JTable table, int row) {
        click(table, table.getCellRect(row, 0, true), false);
    }

    static void clickBox(JComponent box) {
        click(box, new Rectangle(box.getSize()), true);
    }

    /** Types the text into the field, ending with a key release as the keyboard does. */
    static void type(JTextField field, String text) {
        field.setText(text);
        KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1));
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(release);
        }
    }

    /** Picks the Query menu entry, and sends the text from the window it opens with Submit. */
    String query(int entry, String text) throws Exception {
        return act(() -> {
            gui.getJMenuBar().getMenu(1).getItem(entry).doClick();
            JFrame window = entry == 0 ? gui.cost_frame : entry == 1 ? gui.ask_frame : gui.full_query_frame;
            for (Component part : window.getContentPane().getComponents()) {
                if (part instanceof JTextField) {
                    ((JTextField) part).setText(text);
                }
            }
            for (Component part : window.getContentPane().getComponents()) {
                if (part instanceof JButton) {
                    ((JButton) part).doClick();
                }
            }
        });
    }
}
