/*
 * Renders table cells with a white background, a light gray line border and a 5-pixel left inset.
 * Cells in the selected row are painted dark blue, and any cell whose value equals the string set
 * through SetShittyString gets a lighter blue background with a red border. Until a string is set,
 * cells whose value is "" are the ones highlighted.
 */
package Api;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class ShittyRenderer extends DefaultTableCellRenderer{
    String shitty_string = "";
    Border margin = new EmptyBorder(0,5,0,0);
    int focusedRow;
    public void SetShittyString(String shit){
        shitty_string = shit;
    }
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call sets the text and default colors, and the cast holds because
        // DefaultTableCellRenderer is itself a JLabel.
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Read again on every render. getSelectedRow returns -1 when nothing is selected, so no
        // row is shaded then.
        focusedRow = table.getSelectedRow();
        JLabel jc = (JLabel)c;
        
        
        
        for(int i=0; i<table.getRowCount(); i++){
            c.setBackground(new Color(255,255,255));    
            jc.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.lightGray), margin));
            if(row == focusedRow ){
                c.setBackground(new Color(50,50,237));
            }
            // Highlight cells matching the marked string
            if(value != null && value.equals(shitty_string)){
                c.setBackground(new Color(100,149,237));
                jc.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.red), margin));
            }
        }
        
        return c;
    }
}
