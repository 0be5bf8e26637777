/*
 * Builds a maximized Swing window with three tabs (users, services, consultations), each pairing
 * an input form with a table, above a green-on-black dialog log. Button and checkbox handlers read
 * the form fields, check for required values, and pass term strings such as "adicionar( utente(
 * ... ))." to a Connector that is created only after the frame is shown. Clicking a table row
 * copies its cells back into the form. The public row, clean, load-id and printDialog methods let
 * other code refill the tables, the consultation id combo boxes and the log. The Query menu opens
 * a new query window that shares the same connector.
 */
package Api;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class GUI extends JFrame{

	/**
	 * Each of these three fields holds only the query window opened most recently from the Query
	 * menu; every menu click replaces the reference with a new window.
	 */
	FullQuery full_query_frame;
    AskQuery ask_frame;
    CostQuery cost_frame;
    
    // Conector
    Connector connector;
    
    
    // Basic definitions in a GUI
    GridBagConstraints gbc;
    
    JTabbedPane tabs;
    JScrollPane dialog_scroll;
    /**
     * Log area written only through printDialog; its scroll pane always shows a vertical bar and
     * never a horizontal one.
     */
    JTextArea dialog;    
    
    // USERS TAB
    
    JPanel ut_tab;
    /**
     * Columns are Tipo, Id, Nome, Idade, Morada. Column 0 holds "+" for positive rows, which both
     * utTableListner and loadUserId check for.
     */
    JTable ut_table;
    DefaultTableModel ut_table_model;
    /**
     * Receives the current user id text through SetShittyString whenever a row is clicked or the
     * id field changes, and the table is repainted after each call.
     */
    ShittyRenderer ut_renderer;
    
    JButton ut_add_btn;
    JButton ut_remove_btn;    
    
    JTextField ut_id_tfield;
    JTextField ut_name_tfield;
    JTextField ut_age_tfield;
    JTextField ut_address_tfield;
    /**
     * When selected, the add and remove handlers build "-utente" terms instead of "utente" terms.
     */
    JRadioButton  ut_neg_radio;
    
    // SERVICES TAB
    
    JPanel ser_tab;
    /**
     * Columns are Id, Instituição, Cidade, Descrição. Restricted rows are recognised by the text
     * "- Restricted -" in column 1.
     */
    JTable ser_table;
    DefaultTableModel ser_table_model;
    ShittyRenderer ser_renderer;
    
    JTextField ser_id_tfield,ser_inst_tfield,ser_city_tfield,ser_desc_tfield;
    JButton ser_add_btn;
    JButton ser_remove_btn;
    /**
     * Checking or clearing this box with the mouse immediately sends an add-restricted or
     * remove-restricted request; it also switches the add handler to the restrito form and blocks
     * the remove handler.
     */
    JCheckBox ser_restricted_cbox;
    JRadioButton ser_restricted_radio;
    
    // CONSULT TAB
    
    JPanel con_tab;
    /**
     * Columns are Data (d/m/a text split on "/"), Id Utente, Id Serviço, Custo, Variância. Unlike
     * the other two tables, its model does not override isCellEditable.
     */
    JTable con_table;
    DefaultTableModel con_table_model;
    ShittyRenderer con_renderer;
    
    JTextField con_cost_tfield,con_var_tfield;
    /**
     * The day, month and year boxes hold unpadded numbers ("1".."31", "1".."12", "1".."20"). The
     * two id boxes start empty and are filled only by loadUserId and loadServiceId.
     */
    JComboBox con_day_cbox,con_month_cbox,con_year_cbox,con_idut_cbox,con_idser_cbox;
    JButton con_add_btn;
    JButton con_remove_btn;
    JRadioButton con_uncertain_radio;
    
    
    private JMenu file_menu;
    private JMenu query_menu;
    private JMenuBar menu_bar;
    private JMenuItem exit_menu;
    private JMenuItem query_cost_menu;
    private JMenuItem query_ask_menu;
    private JMenuItem query_full_menu;
    
    /**
     * Builds the frame in a fixed order: menus and the content-pane layout first, then tabs and
     * the log, then the form and table for each tab. The listener helpers are called only after
     * the component they attach to has been assigned, because each one dereferences its field
     * immediately.
     */
    public GUI() {
        this.initComponents();
        
        Font border_font = new Font ( "dialog" , Font.PLAIN , 13 );
        
        Border etched_raised = BorderFactory.createEtchedBorder( EtchedBorder.RAISED );
        Border color_border = BorderFactory.createLineBorder ( Color.RED );
        
        // Red line border titled "Dialog" in green, 13-point plain dialog font, used for the log
        // area.
        Border dialog_border = BorderFactory.createTitledBorder(color_border, "Dialog",TitledBorder.LEADING,TitledBorder.DEFAULT_POSITION,border_font,Color.GREEN);
        Border ut_form_border = BorderFactory.createTitledBorder( etched_raised , "Conhecimento Imperfeito Desconhecido e Negação" );
        Border ser_form_border = BorderFactory.createTitledBorder( etched_raised , "Conhecimento Imperfeito Interdito" );
        Border con_form_border = BorderFactory.createTitledBorder( etched_raised , "Conhecimento Imperfeito Impreciso" );

        this.gbc = new GridBagConstraints();
        
        // The tab panels must exist before the form and table blocks below add into ut_tab,
        // ser_tab and con_tab.
        this.initTabPanel();
        this.gbc.fill = GridBagConstraints.BOTH;
        this.gbc.gridx = 0;
        this.gbc.weightx = 1;
        this.gbc.gridy = 0;
        this.gbc.weighty = 1;
        // JFrame.add forwards to the content pane, which initComponents gave a GridBagLayout. Tabs
        // take row 0 with weighty 1 and the log takes row 1 with weighty 0.6, so the tabs get
        // 1/1.6, about 62%, of any spare height.
        this.add ( this.tabs , this.gbc );
        
        
        this.dialog = new JTextArea();
        this.dialog.setBorder( dialog_border );
        this.dialog.setForeground( Color.GREEN );
        this.dialog.setBackground( Color.BLACK );
        this.dialog_scroll = new JScrollPane ( this.dialog , 
                                    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        
        this.gbc.gridy = 1;
        this.gbc.weighty = 0.6;
        this.add ( this.dialog_scroll , this.gbc );
        
        // Fresh constraints for the tab contents: in every tab the form goes in column 0 and the
        // table in column 1, both filling their cells.
        this.gbc = new GridBagConstraints();
        
        this.gbc.fill = GridBagConstraints.BOTH;
        this.gbc.weightx = 0.5;
        this.gbc.weighty = 1;
        this.gbc.gridy = 0;
        
        // UTENTES FORM BLOCK
        JPanel ut_form = new JPanel();
        ut_form.setBorder( ut_form_border );
        ut_form.setLayout( new GridBagLayout() );
        this.gbc.gridx = 0;
        this.gbc.insets = new Insets ( 0 , 10 , 3 , 5 );
        this.ut_tab.add ( ut_form , this.gbc );
        
        // UTENTES DISPLAY BLOCK (TABLE)
        JScrollPane ut_table_pane = new JScrollPane();
        this.ut_renderer = new ShittyRenderer();
        
        // These column names, and their order, are the indexes the row listeners and loadUserId
        // read.
        String[] ut_column_names = { "Tipo" , "Id" , "Nome" , "Idade" , "Morada" };
        Object[][] ut_data = {{"" ,"" , "" , "" , ""}};
        // The model is seeded with one blank row only to fix the column count, and that row is
        // removed at once, so the table starts with zero rows. Cells are not editable, so rows
        // change only through addUtTableRow and cleanUserTable.
        this.ut_table_model = new DefaultTableModel( ut_data , ut_column_names )
        {
			@Override 
            public boolean isCellEditable( int row , int column ) { return false; }
        };
        this.ut_table_model.removeRow( 0 );
        this.ut_table = new JTable (this.ut_table_model );
        // The renderer is registered for Object.class, so it draws every cell whose column class
        // resolves to Object, which is the case for all columns of a DefaultTableModel.
        this.ut_table.setDefaultRenderer(Object.class,this.ut_renderer);
        this.ut_table.setRowHeight ( 30 );
        ut_table_pane.getViewport().add ( this.ut_table );
        
        ut_table_pane.setBorder( etched_raised );
        this.gbc.gridx = 1;
        this.gbc.insets = new Insets( 7 , 5 , 5 , 10 );
        // Attaches the row-click handler now that ut_table exists; the gbc values set just above
        // are used by the add that follows.
        this.utTableListner();

        this.ut_tab.add ( ut_table_pane , this.gbc );

      
        // New constraints for the inner grid of the user form: labels in column 0, fields in
        // columns 1 and 2, and buttons on row 4.
        this.gbc = new GridBagConstraints();

        JLabel ut_id_label = new JLabel( "Id :" );
        JLabel ut_name_label = new JLabel( "Nome :" );
        JLabel ut_age_label = new JLabel( "Idade :" );
        JLabel ut_address_label = new JLabel( "Morada :     " );
        this.ut_id_tfield = new JTextField();
        this.utIdFieldListner();
        this.ut_name_tfield = new JTextField();
        this.ut_age_tfield = new JTextField();
        this.ut_address_tfield = new JTextField();
        this.ut_neg_radio = new JRadioButton( "Negação" );
       
        
        this.ut_add_btn = new JButton( "Adicionar" );
        this.utAddButtonListner();
        this.ut_remove_btn = new JButton( "Remover" );
        this.utRemButtonListner();
        
        // Labels keep their natural size and sit at the bottom-left of their cells. weightx 0
        // leaves the extra width to the text fields.
        this.gbc.fill = GridBagConstraints.NONE;
        this.gbc.anchor = GridBagConstraints.LAST_LINE_START;
        this.gbc.weighty = 1;
        this.gbc.weightx = 0;
        this.gbc.insets = new Insets( 5 , 5 , 11 , 1 );
        this.gbc.gridy = 0;
        
        this.gbc.gridx = 0;
        
        ut_form.add( ut_id_label , this.gbc );
        this.gbc.gridy = 1;
        ut_form.add ( ut_name_label , this.gbc );
        this.gbc.gridy = 2;
        ut_form.add ( ut_age_label , this.gbc );
        this.gbc.gridy = 3;
        ut_form.add ( ut_address_label , this.gbc );
        
        // Text fields stretch horizontally. Weight 4 against 0 for the labels gives them all the
        // spare width in the form.
        this.gbc.fill = GridBagConstraints.HORIZONTAL;
        this.gbc.weightx = 4;
        this.gbc.insets = new Insets( 5 , 5 , 5 , 5 );
        this.gbc.gridx = 1;
        this.gbc.gridy = 0;
        
        ut_form.add( ut_id_tfield , this.gbc );
        this.gbc.gridy = 1;
        // Name, age and address span columns 1 and 2. The id field spans only column 1 so the
        // Negação radio fits in column 2 on row 0.
        this.gbc.gridwidth = 2;
        ut_form.add ( ut_name_tfield , this.gbc );
        this.gbc.gridy = 2;
        ut_form.add ( ut_age_tfield , this.gbc );
        this.gbc.gridy = 3;
        ut_form.add ( ut_address_tfield , this.gbc );
        this.gbc.gridy = 4;
        // gridwidth is put back to 1 so that Adicionar and Remover each take a single column, 1
        // and 2.
        this.gbc.gridwidth = 1;
        this.gbc.gridx = 1;
        ut_form.add( ut_add_btn , this.gbc );
        this.gbc.gridx = 2;
        ut_form.add( ut_remove_btn , this.gbc );
        
        this.gbc.insets = new Insets( 5 , 5 , 6 , 5 );
        // gridwidth is still 1 here, so the radio takes only column 2 of row 0, beside the id
        // field.
        this.gbc.gridx = 2; this.gbc.gridy = 0;
        ut_form.add ( this.ut_neg_radio , this.gbc );
       
        
        
        // SERVICES FORM BLOCK
        
        this.gbc = new GridBagConstraints();
        // Same scheme as the user tab: form in column 0 and table in column 1. The anchors have no
        // effect because fill is BOTH.
        this.gbc.fill = GridBagConstraints.BOTH;
        this.gbc.weightx = 0.5;this.gbc.weighty = 0.5;
        
        JPanel ser_form = new JPanel();
        ser_form.setBorder( ser_form_border );
        ser_form.setLayout( new GridBagLayout() );
        this.gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        this.gbc.insets = new Insets( 0 , 10 , 3 , 5 );
        this.gbc.gridx = 0; this.gbc.gridy = 0;
        this.ser_tab.add ( ser_form , this.gbc );
        
        
        // SERVICES DISPLAY BLOCK (TABLE)
          
        JScrollPane ser_table_pane = new JScrollPane();
        this.ser_renderer = new ShittyRenderer();
        
        String[] ser_column_names = { "Id" , "Instituição" , "Cidade" , "Descrição" };
        Object[][] ser_data = {{"" , "" , "" , ""}};
        
        this.ser_table_model = new DefaultTableModel( ser_data , ser_column_names ) 
        {
			@Override
            public boolean isCellEditable(int row , int column) { return false; }
        };
        this.ser_table_model.removeRow(0);
        this.ser_table = new JTable( this.ser_table_model );
        this.ser_table.setDefaultRenderer(Object.class,this.ser_renderer);
        this.ser_table.setRowHeight( 30 );
        ser_table_pane.getViewport().add( this.ser_table );
        ser_table_pane.setBorder( etched_raised );
        
        // The table pane is anchored at the top right of column 1 and reuses the fill and weights
        // set above for the form.
        this.gbc.anchor = GridBagConstraints.FIRST_LINE_END;
        this.gbc.insets = new Insets( 7 , 5 , 5 , 10 );
        this.gbc.gridx = 1;
        this.gbc.gridy = 0;
        this.serTableListner();
        this.ser_tab.add( ser_table_pane , this.gbc );

        this.gbc = new GridBagConstraints();

        JLabel ser_id_label = new JLabel ( "Id :" );
        JLabel ser_name_label = new JLabel ( "Instituição :" );
        JLabel ser_age_label = new JLabel ( "Cidade :" );
        JLabel ser_address_label = new JLabel ( "Descrição :" );
        
        
        this.ser_id_tfield = new JTextField();
        this.serIdFieldListner();
        this.ser_inst_tfield = new JTextField();
        this.ser_city_tfield = new JTextField();
        this.ser_desc_tfield = new JTextField();
        // The checkbox gets its listener right after it is created; that listener reads ser_table
        // and the text fields, which already exist at this point.
        this.ser_restricted_cbox = new JCheckBox ( "Restrito" );
        this.serRestrictedCBoxListner();

        this.ser_add_btn = new JButton ( "Adicionar" );
        this.serviceAddButtonListner();
        this.ser_remove_btn = new JButton ( "Remover" );
        this.serviceRemoveButtonListner();
        
        
        this.gbc.fill = GridBagConstraints.NONE;
        this.gbc.anchor = GridBagConstraints.LAST_LINE_START;
        this.gbc.weighty = 1;this.gbc.weightx = 0;
        this.gbc.insets = new Insets( 5 , 5 , 11 , 0 );
        this.gbc.gridx = 0; this.gbc.gridy = 0;
        ser_form.add( ser_id_label , this.gbc );
        this.gbc.gridy = 1;
        ser_form.add ( ser_name_label , this.gbc );
        this.gbc.gridy = 2;
        ser_form.add ( ser_age_label , this.gbc );
        this.gbc.gridy = 3;
        ser_form.add ( ser_address_label , this.gbc );
        
        
        this.gbc.fill = GridBagConstraints.HORIZONTAL;
        this.gbc.weightx = 4;
        this.gbc.insets = new Insets( 5 , 5 , 5 , 5 );
        this.gbc.gridx = 1; this.gbc.gridy = 0;
        ser_form.add( this.ser_id_tfield , this.gbc );
        this.gbc.gridy = 1; this.gbc.gridwidth = 2;
        ser_form.add ( this.ser_inst_tfield , this.gbc );
        this.gbc.gridy = 2;
        ser_form.add ( this.ser_city_tfield , this.gbc );
        this.gbc.gridy = 3;
        ser_form.add ( this.ser_desc_tfield , this.gbc );
        // Restrito sits in column 2 of row 0, next to the id field, in the same way as the Negação
        // radio in the user form.
        this.gbc.gridwidth = 1; this.gbc.gridx = 2;
        this.gbc.insets = new Insets( 5 , 5 , 5 , 5 );
        this.gbc.gridy = 0;
        ser_form.add ( this.ser_restricted_cbox , this.gbc );
        this.gbc.insets = new Insets( 5 , 5 , 5 , 5 );
        this.gbc.gridy = 4;
        this.gbc.gridx = 1;
        ser_form.add( ser_add_btn , this.gbc );
        this.gbc.gridx = 2;
        ser_form.add( ser_remove_btn , this.gbc );
        
        
        // CONSULT'S FORM BLOCK
        
        this.gbc = new GridBagConstraints();
        // The consultation form starts with weightx 0.5. The table added below uses 0.7, so it
        // takes 0.7/1.2, about 58%, of the spare width in this tab.
        this.gbc.fill = GridBagConstraints.BOTH;
        this.gbc.weighty = 0.5;
        this.gbc.weightx = 0.5;
        this.gbc.gridy = 0;
        JPanel con_form = new JPanel();
        con_form.setBorder( con_form_border );
        con_form.setLayout( new GridBagLayout() );
        this.gbc.gridx = 0;
        this.gbc.insets = new Insets ( 0 , 10 , 3 , 5 );
        this.con_tab.add ( con_form , this.gbc );
        
        this.gbc.weightx = 0.7;

        // CONSULT DISPLAY BLOCK (TABLE)
          
        JScrollPane con_table_pane = new JScrollPane();
        this.con_renderer = new ShittyRenderer();
        // The consultation renderer is given an empty string once and never updated again; no
        // listener in this class changes it.
        this.con_renderer.SetShittyString("");

        String[] con_column_names = { "Data" , "Id Utente" , "Id Serviço" , "Custo", "Variância" };
        Object[][] con_data = {{"" , "" , "" , "" , ""}};
        
        // This model keeps the default DefaultTableModel editing behaviour and, like the others,
        // starts with zero rows once the seed row is removed.
        this.con_table_model = new DefaultTableModel( con_data , con_column_names );
        
         this.con_table_model.removeRow(0);
        this.con_table = new JTable( this.con_table_model );
        this.con_table.setDefaultRenderer(Object.class,this.con_renderer);
        this.con_table.setRowHeight( 30 );
        con_table_pane.getViewport().add( this.con_table );
        con_table_pane.setBorder( etched_raised );
      
        this.gbc.gridx = 1;
        this.gbc.insets = new Insets( 7 , 5 , 5 , 10 );
        this.conTableListner();

        this.con_tab.add( con_table_pane , this.gbc );
        this.gbc = new GridBagConstraints();
        
        JLabel con_day_label = new JLabel ( "Dia :" );
        JLabel con_month_label = new JLabel ( "Mês :" );
        JLabel con_year_label = new JLabel ( "Ano :" );
        JLabel con_idut_label = new JLabel ( "Id Utilizador :" );
        JLabel con_idse_label = new JLabel ( "Id Serviço :" );
        JLabel con_cost_label = new JLabel ( "Custo :" );
        JLabel con_var_label = new JLabel ( "Variância :" );
        
        // ""+i produces unpadded strings, so a date cell like "05/03/1" would not match any item
        // when conTableListner selects by token.
        String[] days = new String[31];
        for(int i = 1 ; i<32 ; i++) days[i-1] = ""+i;
        String[] months = new String[12];
        for(int i = 1 ; i<13 ; i++) months[i-1] = ""+i;
        String[] years = new String[20];
        for(int i = 1 ; i<21 ; i++) years[i-1] = ""+i;
        
        // Raw JComboBox is used, so getSelectedItem returns Object and the handlers cast it to
        // String.
        this.con_day_cbox = new JComboBox(days);
        this.con_month_cbox = new JComboBox(months);
        this.con_year_cbox = new JComboBox(years);
        this.con_idut_cbox = new JComboBox();
        this.con_idser_cbox = new JComboBox();
        
        this.con_cost_tfield = new JTextField();
        this.con_var_tfield = new JTextField();
        
        this.con_add_btn = new JButton ( "Adicionar" );
        this.consultAddButtonListner();
        this.con_remove_btn = new JButton ( "Remover" );
        this.consultRemoveButtonListner();
        
        // The consultation form is a six-column grid. Row 0 holds the day, month and year pairs;
        // row 1 holds the user-id and service-id pairs; row 2 holds cost and variance; row 3 holds
        // the two buttons.
        this.gbc.fill = GridBagConstraints.HORIZONTAL;
        this.gbc.anchor = GridBagConstraints.LAST_LINE_START;
        this.gbc.weighty = 1; this.gbc.weightx = 1;
        this.gbc.insets = new Insets( 5 , 5 , 6 , 0 );
        this.gbc.gridx = 0; this.gbc.gridy = 0;
        con_form.add( con_day_label , this.gbc );
        this.gbc.gridy = 1;
        con_form.add ( con_idut_label , this.gbc );
        this.gbc.gridy = 2;
        con_form.add ( con_cost_label , this.gbc );
        
        
        // The combo boxes use zero insets while the labels use 5/5/6/0, and the insets are
        // switched back and forth between adds for that reason.
        this.gbc.gridy = 0; this.gbc.gridx = 1;
        this.gbc.insets = new Insets( 0 , 0 , 0 , 0 );
        con_form.add( this.con_day_cbox , this.gbc );
        this.gbc.insets = new Insets( 5 , 5 , 6 , 0 );
        this.gbc.gridx = 2;
        con_form.add( con_month_label , this.gbc );
        this.gbc.insets = new Insets( 0 , 0 , 0 , 0 );
        this.gbc.gridx = 1; this.gbc.gridy = 1;
        con_form.add( this.con_idut_cbox , this.gbc );
        // Cost and the Adicionar button span columns 1 and 2. gridwidth is reset to 1 before the
        // column 3 items are placed.
        this.gbc.gridwidth = 2; this.gbc.gridy = 2;
        con_form.add ( this.con_cost_tfield , this.gbc );
        
        this.gbc.gridy = 3;
        con_form.add ( this.con_add_btn , this.gbc );
        
        // Column 3 holds the month box, then the Id Serviço and Variância labels. The label insets
        // are restored before the labels are added.
        this.gbc.gridx = 3; this.gbc.gridwidth = 1; this.gbc.gridy = 0;
        con_form.add ( this.con_month_cbox , this.gbc );
        this.gbc.gridy = 1; 
        this.gbc.insets = new Insets( 5 , 5 , 6 , 0 );
        con_form.add ( con_idse_label , this.gbc );
        this.gbc.gridy = 2;
        con_form.add ( con_var_label , this.gbc );
        
        // Columns 4 and 5 hold the year label and box on row 0. The service-id box, variance field
        // and Remover button then span columns 4 and 5 on rows 1 to 3.
        this.gbc.gridy = 0; this.gbc.gridx = 4;
        con_form.add( con_year_label , this.gbc ); 
        this.gbc.gridx = 5;
        this.gbc.insets = new Insets( 0 , 0 , 0 , 0 );
        con_form.add( con_year_cbox , this.gbc ); 
        this.gbc.gridx = 4; this.gbc.gridy = 1;
        con_form.add ( this.con_idser_cbox , this.gbc );
        this.gbc.gridwidth = 2; this.gbc.gridy = 2;
        con_form.add ( this.con_var_tfield , this.gbc );
        this.gbc.gridy = 3;
        con_form.add( this.con_remove_btn , this.gbc );
        
    }

    /**
     * Creates the menu bar and sets frame-level options. It runs first in the constructor because
     * the constructor adds components into the GridBagLayout content pane set here.
     */
    private void initComponents() 
    {
        this.menu_bar = new JMenuBar();
        this.file_menu = new JMenu();
        this.exit_menu = new JMenuItem();
        this.query_menu = new JMenu();
        this.query_cost_menu = new JMenuItem();
        this.query_ask_menu = new JMenuItem();
        this.query_full_menu = new JMenuItem();
    
    
        // Closing the window ends the whole JVM, the same as the Exit menu item.
        this.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        this.setTitle("Sistemas de Representação de Conhecimento :: Grupo 20");
        this.setBackground(new Color(255, 255, 255));
        // The constructor's add calls go to the content pane, so it needs this GridBagLayout
        // before they run.
        this.getContentPane().setLayout( new GridBagLayout() );

        this.menu_bar.setBorder(null);

        this.file_menu.setText("File");

        // Shortcuts: Alt+F4 exits, Ctrl+C opens the cost query, Ctrl+Q opens the question query
        // and Ctrl+F opens the full query.
        this.exit_menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));
        this.exit_menu.setText("Exit");
        this.exit_menu.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exit_menuActionPerformed(evt);
            }
        });
        this.file_menu.add(this.exit_menu);

        this.menu_bar.add(file_menu);

        this.query_menu.setText("Query");

        this.query_cost_menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        this.query_cost_menu.setText("?- ??( Consulta( d,m,a,idu,ids,custo ), X ).");
        this.query_cost_menu.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) {
                query_cost_menuActionPerformed(evt);
            }
        });
        this.query_menu.add(this.query_cost_menu);
        
        this.query_ask_menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        this.query_ask_menu.setText("?-??( Question, X ).");
        this.query_ask_menu.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) {
                query_ask_menuActionPerformed(evt);
            }
        });
        this.query_menu.add(this.query_ask_menu);
        
        this.query_full_menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
        this.query_full_menu.setText("?- Full Query");
        this.query_full_menu.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) {
                query_full_menuActionPerformed(evt);
            }
        });
        this.query_menu.add(this.query_full_menu);

        this.menu_bar.add(query_menu);

        this.setJMenuBar(menu_bar);
        // This pack runs before the tabs are added; main later maximizes the frame, and that
        // maximized size is what is shown.
        this.pack();
    }

    
    /**
     * Calls System.exit(0) directly; nothing is done with the connector first.
     */
    private void exit_menuActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Each of these three handlers builds a new query window from the connector as it is at click
     * time and calls launch on it.
     */
    private void query_full_menuActionPerformed(ActionEvent evt) {
        this.full_query_frame = new FullQuery ( this.connector );
        this.full_query_frame.launch();
    }

    private void query_ask_menuActionPerformed(ActionEvent evt){
        this.ask_frame = new AskQuery ( this.connector );
        this.ask_frame.launch();
    }
    
    private void query_cost_menuActionPerformed(ActionEvent evt){
        this.cost_frame = new CostQuery ( this.connector );
        this.cost_frame.launch();
    }
    /**
     * Tries to select an installed look and feel named "MACOSX". If none has that name, the
     * default stays. Each of the four reflective exceptions is only logged at SEVERE, and startup
     * continues.
     */
    public static void main(String args[]) 
    {
        /* Use the MACOSX look and feel when it is installed, otherwise keep the default one. */
        try 
        {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) 
            {
                if ("MACOSX".equals(info.getName())) 
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } 
        catch (ClassNotFoundException ex) 
        {
            java.util.logging.Logger.getLogger(GUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (InstantiationException ex) 
        {
            java.util.logging.Logger.getLogger(GUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (IllegalAccessException ex) 
        {
            java.util.logging.Logger.getLogger(GUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (javax.swing.UnsupportedLookAndFeelException ex) 
        {
            java.util.logging.Logger.getLogger(GUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        
        
        // Create and display the form 
        
        EventQueue.invokeLater(new Runnable( ) 
        {
            @Override
            public void run() 
            {
                // The frame is built, maximized and shown on the event dispatch thread, and only
                // then is the connector created. Until that point this.connector is null.
                GUI gui = new GUI();
                gui.setExtendedState( MAXIMIZED_BOTH );
                gui.setVisible(true);
                // The connector is created after setVisible, so the dialog area can already be
                // painted by printDialog when the Connector receives the frame.
                gui.autoConnect();
            }
        });
        
    }
    
    /**
     * Passes this frame to the Connector; its public table, load and printDialog methods are what
     * a holder of the frame can call.
     */
    private void autoConnect()
    {
        this.connector = new Connector ( this );
    }
    
    /**
     * On a mouse press, copies the selected user row into the form: the Tipo cell sets the Negação
     * radio, columns 1 to 4 fill the text fields, and the renderer gets the id.
     */
    private void utTableListner()
    {
        this.ut_table.addMouseListener( new MouseAdapter() 
        {
            @Override
            public void mousePressed(MouseEvent e) 
            {
                // getSelectedRow is read during mousePressed, after the table's own mouse handling
                // has moved the selection to the clicked row.
                int selected_row =  ut_table.getSelectedRow(); //gets what row is selected
                // Any Tipo value other than exactly "+" selects Negação, so a row with "-" or any
                // other marker is treated as negated.
                if( ut_table.getModel().getValueAt ( selected_row , 0 ).toString().equals("+") ) ut_neg_radio.setSelected(false);
                else ut_neg_radio.setSelected(true);
                // Columns 1 to 4 are cast to String, so rows passed to addUtTableRow must hold
                // Strings in those columns or a ClassCastException is thrown here.
                ut_id_tfield.setText(  (String) ut_table.getModel().getValueAt ( selected_row , 1 ));
                ut_name_tfield.setText(  (String) ut_table.getModel().getValueAt ( selected_row , 2 ));
                ut_age_tfield.setText(  (String) ut_table.getModel().getValueAt ( selected_row , 3 ));
                ut_address_tfield.setText(  (String) ut_table.getModel().getValueAt ( selected_row , 4 ));
                // Passes the clicked row's id to the renderer and repaints, so every cell is drawn
                // again with the new id.
                ut_renderer.SetShittyString(ut_id_tfield.getText());
                ut_table.repaint();
            }
        });
    }
    
    /**
     * Adds a user from the form. Id and name are required; an empty age or address becomes "?" for
     * a positive fact and "_" for a negated one.
     */
    private void utAddButtonListner()
    {
        this.ut_add_btn.addActionListener( new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                // Id is checked before name, so when both are empty only the <ID> error is logged
                // and nothing is sent.
                if( ut_id_tfield.getText().equals("") ) 
                {
                	printDialog("\n\t ERROR :: Empty field <ID> !\n");
                    return;
                }
                else if( ut_name_tfield.getText().equals("") ) 
                {
                	printDialog("\n\t ERROR :: Empty field <NOME> !\n");
                    return;
                }
                String id = ut_id_tfield.getText();
                String name = ut_name_tfield.getText();
                String age = ut_age_tfield.getText();
                String address = ut_address_tfield.getText();
                // Example: id "3", name "u3", empty age, address "lugar" gives "adicionar( utente(
                // 3, u3, ?, lugar ))." With Negação selected it gives "adicionar( -utente( 3, u3,
                // _, lugar ))."
                String query_start = "adicionar( utente( ";
                // The "?" defaults are applied before the negation check, so in a negated fact a
                // literal "?" typed by the user is also turned into "_".
                if( age.equals ("") ) age = "?";
                if( address.equals ("") ) address = "?";
                if( ut_neg_radio.isSelected() ) 
                {
                    query_start = "adicionar( -utente( ";
                    if( age.equals ("?") ) age = "_";
                    if( address.equals ("?") ) address = "_";
                }
                    
                // The field texts are concatenated without quoting or escaping, so a comma or
                // parenthesis typed in a field becomes part of the term's structure.
                connector.assertUser( query_start+id+", "+name+", "+age+", "+address+" )).");
                
                
            }
        });
    }
    
    /**
     * Builds the matching removal term. It has the same id and name checks as the add handler, but
     * empty age or address always becomes "_", whatever the Negação setting.
     */
    private void utRemButtonListner()
    {
        this.ut_remove_btn.addActionListener( new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                if( ut_id_tfield.getText().equals("") ) 
                {
                	printDialog("\n\t ERROR :: Empty field <ID> !\n");
                    return;
                }
                else if( ut_name_tfield.getText().equals("") ) 
                {
                	printDialog("\n\t ERROR :: Empty field <NOME> !\n");
                    return;
                }
                String id = ut_id_tfield.getText();
                String name = ut_name_tfield.getText();
                String age = ut_age_tfield.getText();
                String address = ut_address_tfield.getText();
                // Example: id "3", name "u3", empty age and address, Negação off gives "apagar(
                // utente( 3, u3, _, _ ))."
                String query_start = "apagar( utente( ";
                if( ut_neg_radio.isSelected() ) query_start = "apagar( -utente( ";
                if( age.equals ("") ) age = "_";
                if( address.equals ("") ) address = "_";
                connector.retractUser( query_start+id+", "+name+", "+age+", "+address+" )).");
                
                
            }
        });
    }
    
    /**
     * Updates the renderer on every key release. At that point the field text already includes the
     * key just typed, so the table is redrawn against the live id.
     */
    private void utIdFieldListner()
    {
        this.ut_id_tfield.addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyReleased( KeyEvent evt )
            {
              
                ut_renderer.SetShittyString(ut_id_tfield.getText());
                ut_table.repaint();
            }
        });
    }
    
    /**
     * Copies the clicked service row into the form and sets Restrito from whether column 1 reads
     * "- Restricted -".
     */
    private void serTableListner()
    {
        this.ser_table.addMouseListener( new MouseAdapter() 
        {
            @Override
            public void mousePressed(MouseEvent e) 
            {
                int selected_row =  ser_table.getSelectedRow(); //gets what row is selected
                
                // The restricted marker is checked in the Instituição column, the same test
                // loadServiceId uses to leave a service out of the consultation combo box.
                if( ser_table.getModel().getValueAt ( selected_row , 1 ).toString().equals("- Restricted -") ) ser_restricted_cbox.setSelected(true);
                else ser_restricted_cbox.setSelected(false);
                
                // The casts require String cells in all four columns of the service table.
                ser_id_tfield.setText(  (String) ser_table.getModel().getValueAt ( selected_row , 0 ));
                ser_inst_tfield.setText(  (String) ser_table.getModel().getValueAt ( selected_row , 1 ));
                ser_city_tfield.setText(  (String) ser_table.getModel().getValueAt ( selected_row , 2 ));
                ser_desc_tfield.setText(  (String) ser_table.getModel().getValueAt ( selected_row , 3 ));
                ser_renderer.SetShittyString(ser_id_tfield.getText());
                ser_table.repaint();
            }
        });
    }
    
    /**
     * Same key-release hook as the user id field, applied to the service table's renderer.
     */
    private void serIdFieldListner()
    {
        this.ser_id_tfield.addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyReleased( KeyEvent evt )
            {
              
                ser_renderer.SetShittyString(ser_id_tfield.getText());
                ser_table.repaint();
                
            }
        });
    }
    
    /**
     * Adds a service. The id and all three text fields must be non-empty. Restrito wraps the term
     * in restrito(...) and adds one more closing parenthesis.
     */
    private void serviceAddButtonListner()
    {
        this.ser_add_btn.addActionListener( new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                String query_start = "adicionar( servico( ";
                String query_end = " )).";
                String id = ser_id_tfield.getText();
                
                if( id.equals ("") ) 
                {
                	printDialog("\n\t ERROR :: Empty field <ID> !\n");
                    return;
                }                
                
                
                String inst = ser_inst_tfield.getText();
                String city = ser_city_tfield.getText();
                String desc = ser_desc_tfield.getText();
                // The three fields are checked together, so one combined message is logged
                // whichever of them is empty.
                if( inst.equals("") || city.equals("") || desc.equals("") ) 
                {
                	printDialog("\n\t ERROR :: Some empty fields <INST> <CITY> <DESC> !\n");
                    return;
                }                
                
                
                // Example: id "4", inst "i", city "c", desc "d" with Restrito checked gives
                // "adicionar( restrito( servico( 4, i, c, d )))." Unchecked, it gives "adicionar(
                // servico( 4, i, c, d ))."
                if( ser_restricted_cbox.isSelected() )
                {
                    query_start = "adicionar( restrito( servico( ";
                    query_end = " ))).";
                }
                String str = query_start+id+", "+inst+", "+city+", "+desc+query_end;
                connector.addService( str );
            }
        });
    }
    
    /**
     * Removes a service using all four fields. A checked Restrito box stops the request before any
     * other check.
     */
    private void serviceRemoveButtonListner()
    {
        this.ser_remove_btn.addActionListener( new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                String query_start = "apagar( servico( ";
                String query_end = " )).";
                String id = ser_id_tfield.getText();
                
                // This test comes before the id check, so with Restrito checked the restricted
                // message appears even when the id is empty.
                if( ser_restricted_cbox.isSelected() ) 
                {
                	printDialog("\n\t ERRO :: Cannot remove restricted <ID> !");
                    return;
                }
                if( id.equals ("") ) 
                {
                	printDialog("\n\t ERROR :: Empty field <ID> !\n");
                    return;
                }
                
                
                String inst = ser_inst_tfield.getText();
                String city = ser_city_tfield.getText();
                String desc = ser_desc_tfield.getText();
                // All of id, institution, city and description go into the removal term; for
                // example "apagar( servico( 4, i, c, d ))."
                if( inst.equals("") || city.equals("") || desc.equals("") ) 
                {
                	printDialog("\n\t ERROR :: Some empty fields <INST> <CITY> <DESC> !\n");
                    return;
                }
                    
                
                
              connector.removeService(query_start+id+", "+inst+", "+city+", "+desc+query_end);
            }
        });
    }

    /**
     * Uses a mouse listener on the checkbox to send a restrict or unrestrict request for the typed
     * id, then refills the form from the table row with that id.
     */
    private void serRestrictedCBoxListner()
    {
        this.ser_restricted_cbox.addMouseListener( new MouseAdapter() 
        {
            @Override
            public void mousePressed(MouseEvent e) 
            {
                
                // An empty id logs an error and skips both the request and the form refresh. The
                // checkbox still toggles through its own mouse handling.
                String id = ser_id_tfield.getText();
                if( id.equals("") ) 
                {
                	printDialog("\n\t ERROR :: Empty field <ID> !\n");
                    return;
                }
                String inst = "" ,  city = "" ,  desc = "";
                int row = 0;
              
                // On mouse press the checkbox has not yet toggled, so isSelected still shows the
                // old state: checked means the user is clearing it (remove restriction), unchecked
                // means the user is setting it.
                if( ser_restricted_cbox.isSelected() ) // do positive
                {                    
                   
                    connector.removeRestricted(id);
                }
                else //do negative 
                {
                    // The first row whose Id equals the field text gets one addRestricted call,
                    // built from that row's Instituição, Cidade and Descrição columns; the loop
                    // stops there, as the call rebuilds the table.
                    for(row = 0 ; row<ser_table.getRowCount() ; row++)
                        if( id.equals ( ser_table.getValueAt(row,0) ) )
                        {
                            // The row's own cells are used rather than the form fields, so the
                            // term carries the service data as the table shows it.
                            inst = (String) ser_table.getValueAt(row,1);
                            city = (String) ser_table.getValueAt(row, 2);
                            desc = (String) ser_table.getValueAt(row, 3);
                            connector.addRestricted("servico( "+id+", "+inst+", "+city+", "+desc+" )");
                            break;
                        }
                }
                // Runs again from row 0 after the connector call and fills the text fields from
                // the first row matching the id. If no row matches, the form is left unchanged.
                for(row = 0 ; row<ser_table.getRowCount() ; row++)
                {       
                     
                    // id.equals(Object) is true only when the cell is a String with the same text.
                    if( id.equals ( ser_table.getValueAt(row,0) ) )
                    {
                        inst = (String) ser_table.getModel().getValueAt ( row , 1 );
                        ser_inst_tfield.setText( inst );
                        ser_city_tfield.setText(  (String) ser_table.getModel().getValueAt ( row , 2 ));
                        ser_desc_tfield.setText(  (String) ser_table.getModel().getValueAt ( row , 3 ));
                        ser_renderer.SetShittyString(ser_id_tfield.getText());
                        ser_table.repaint();
                        return;
                    }                    
                }
                    
                
            }
        });
    }
    
    /**
     * Fills the consultation form from the clicked row by splitting the date cell on "/" and
     * selecting the id combo items and text fields that match.
     */
    private void conTableListner()
    {
        this.con_table.addMouseListener( new MouseAdapter() 
        {
            @Override
            public void mousePressed(MouseEvent e) 
            {
                int selected_row =  con_table.getSelectedRow(); //gets what row is selected
                // Example: date "12/3/5" gives day "12", month "3", year "5". The loop expects a
                // multiple of three tokens; a date with fewer parts throws NoSuchElementException
                // partway through.
                StringTokenizer slash = new StringTokenizer ( (String) con_table.getValueAt(selected_row,0) , "/" );
                while( slash.hasMoreElements() ) 
                {
                    // setSelectedItem on these non-editable boxes changes nothing when the token
                    // is not one of the listed strings, so the previous selection stays.
                    con_day_cbox.setSelectedItem( slash.nextToken() );
                    con_month_cbox.setSelectedItem( slash.nextToken() );
                    con_year_cbox.setSelectedItem( slash.nextToken() );
                }
                // The id boxes contain only what loadUserId and loadServiceId added, so an id that
                // was filtered out leaves the previous selection in place.
                con_idut_cbox.setSelectedItem ( con_table.getValueAt(selected_row,1) );
                con_idser_cbox.setSelectedItem ( con_table.getValueAt(selected_row,2) );
                con_cost_tfield.setText( (String) con_table.getValueAt(selected_row,3) );
                con_var_tfield.setText( (String) con_table.getValueAt(selected_row,4) );
                
                con_table.repaint();
            }
        });
    }
    
    /**
     * Builds an add-consultation term from the three date boxes, the two id boxes and the cost and
     * variance fields, with no empty-field checks.
     */
    private void consultAddButtonListner()
    {
        this.con_add_btn.addActionListener( new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                String query_start = "adicionar( consulta( ";
                String query_end = " )).";
                
                // getSelectedItem returns null when an id box is empty, and the concatenation
                // below then writes the text "null" into the term.
                String day = (String) con_day_cbox.getSelectedItem();
                String month = (String) con_month_cbox.getSelectedItem();
                String year = (String) con_year_cbox.getSelectedItem();
                
                String idut = (String) con_idut_cbox.getSelectedItem();
                String idse = (String) con_idser_cbox.getSelectedItem();
                
                String cost = con_cost_tfield.getText();               
                String var = con_var_tfield.getText();
                
                // Any variance other than the exact text "0", including an empty field, wraps the
                // fact in exceto and adds one more closing parenthesis. For example, var "0" gives
                // "adicionar( consulta( 1, 2, 3, 7, 4, 50, 0 )).", while var "5" gives "adicionar(
                // exceto( consulta( 1, 2, 3, 7, 4, 50, 5 ))).".
                if( !var.equals("0") )
                {
                    query_start = "adicionar( exceto( consulta( ";
                    query_end = " ))).";
                }
                 connector.addConsult(query_start+day+", "+month+", "+year+", "+idut+", "+idse+", "+cost+", "+var+query_end);
             
            }
        });
    }
    
    /**
     * Always builds a plain consulta removal term, whatever the variance. For example, 1, 2, 3,
     * ids 7 and 4, cost 50 and variance 5 give "apagar( consulta( 1, 2, 3, 7, 4, 50, 5 ))."
     */
    private void consultRemoveButtonListner()
    {
        this.con_remove_btn.addActionListener( new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                String day = (String) con_day_cbox.getSelectedItem();
                String month = (String) con_month_cbox.getSelectedItem();
                String year = (String) con_year_cbox.getSelectedItem();
                
                String idut = (String) con_idut_cbox.getSelectedItem();
                String idser = (String) con_idser_cbox.getSelectedItem();
                
                String cost = con_cost_tfield.getText();
                String var = con_var_tfield.getText();
               connector.removeConsult("apagar( consulta( "+day+", "+month+", "+year+", "+idut+", "+idser+", "+cost+", "+var+" )).");        
            }
        });
    }
    
    /**
     * Creates the three tab panels, each with a GridBagLayout, and adds them in the order Utentes,
     * Serviços, Consultas; that order sets the tab indexes 0, 1 and 2.
     */
    private void initTabPanel()
    {
        this.tabs = new JTabbedPane();
        
        this.ut_tab = new JPanel();
        this.ser_tab = new JPanel();
        this.con_tab = new JPanel();
        
        this.tabs.setBorder( BorderFactory.createEtchedBorder() );
        this.ut_tab.setBorder( BorderFactory.createTitledBorder( "" ) );
        this.ser_tab.setBorder( BorderFactory.createTitledBorder( "" ) );
        this.con_tab.setBorder( BorderFactory.createTitledBorder( "" ) );
                
        this.ut_tab.setLayout( new GridBagLayout() );
        this.ser_tab.setLayout( new GridBagLayout() );
        this.con_tab.setLayout( new GridBagLayout() );
        
        this.tabs.addTab( "Utentes" , this.ut_tab );
        this.tabs.addTab( "Serviços" , this.ser_tab );
        this.tabs.addTab( "Consultas" , this.con_tab );
        
    }
    
    /**
     * Appends the line plus a newline. Painting immediately through update lets the text appear
     * while the handler is still running on the event thread, instead of after it returns.
     */
    public void printDialog( String line )
    {
        this.dialog.append( line+"\n");
        dialog.update(dialog.getGraphics());
    }
    
    /**
     * Each add method appends at the end of its model; the rows must match that table's column
     * order for the click listeners to read them correctly.
     */
    public void addUtTableRow( Object[] data )
    {
        this.ut_table_model.addRow( data );
    }
    
    /**
     * setRowCount(0) drops all rows but keeps the columns, so the table can be refilled with the
     * add methods.
     */
    public void cleanUserTable()
    {
    	this.ut_table_model.setRowCount(0);
    }
    
    public void addServiceTableRow( Object[] data )
    {
        this.ser_table_model.addRow( data );
    }
    
    public void cleanServiceTable()
    {
        this.ser_table_model.setRowCount(0);
    }
    
    public void addConsultTableRow( Object[] data )
    {
        this.con_table_model.addRow( data );
    }
    
    public void cleanConsultTable()
    {
        this.con_table_model.setRowCount(0);
    }
    
    /**
     * Rebuilds the consultation user-id choices from the user table: only rows whose Tipo is
     * exactly "+" are added, so negated users never appear.
     */
    public void loadUserId()
    {
        this.con_idut_cbox.removeAllItems();
        for (int row = 0 ; row < ut_table.getRowCount() ; row++ )
        	if( ut_table.getValueAt( row, 0).equals("+"))
        		this.con_idut_cbox.addItem( ut_table.getValueAt(row,1));
    }
    
    /**
     * Rebuilds the service-id choices from every service row whose Instituição is not "-
     * Restricted -". It must be called again after the service table changes for the combo box to
     * follow.
     */
    public void loadServiceId()
    {
        this.con_idser_cbox.removeAllItems();
        for (int row = 0 ; row < ser_table.getRowCount() ; row++ )
            if( !ser_table.getValueAt(row,1).equals("- Restricted -"))
                this.con_idser_cbox.addItem( ser_table.getValueAt(row,0));
    }
}
