/*
 * Shows a control dialog for a full-screen frame that holds a list of pixel defects. Radio buttons
 * pick a background color, and a list shows the stored defects of that color. Button actions are
 * forwarded to the parent FullScreenJFrame, whose allVector holds the entries and whose
 * defectTypeLookup maps type numbers to names. updateList writes each matching entry as a text
 * row. Selecting a row parses that text back into the edit fields and records the entry's vector
 * position, and Update Description writes an edited entry back at that position. A second
 * constructor builds the dialog without a frame so main can show it on its own.
 */
package GUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as its own ActionListener, so the color radio buttons and the Load, Save, Clear and Quit
 * buttons all go to actionPerformed, which tells them apart by event source; the update button and
 * the list use their own anonymous listeners.
 */
public class UserControls extends JDialog implements ActionListener {
    
    // The logger used by the class
    private static Logger logger = Logger.getLogger("com.itt.CalTool");
    // The color list used by some of the dialog box functions
    public static final int RED         = 0;
    /**
     * Together with RED, the codes 0 to 7 are the color vocabulary that setColorSelection,
     * updateList and the background mapping in UpdateDescButtonMouseClicked each switch on, and
     * that actionPerformed passes to changeBackground, so a new code has to be added in all four
     * places.
     */
    public static final int GREEN       = 1;
    public static final int BLUE        = 2;
    public static final int WHITE       = 3;
    public static final int LIGHT_GRAY  = 4;
    public static final int GRAY        = 5;
    public static final int DARK_GRAY   = 6;
    public static final int BLACK       = 7;
    
    /**
     * Null when the stand-alone constructor is used; only updateList and actionPerformed check it
     * for null before use.
     */
    FullScreenJFrame parentFrame;
    /**
     * Position in parentFrame.allVector of the row last chosen in the list, taken from the row's
     * leading number; UpdateDescButtonMouseClicked writes the edited entry back at this position.
     * It is 0 until a row is selected.
     */
    int vectorIndex;
    /**
     * Set only by the frame constructor, from the chosen screen's configuration text, and shown as
     * the initial monitor ID.
     */
    String m_sDeviceID;
    
    // The constructor for the class. Initializes the GUI and assigns action
    // listeners for the buttons
    public UserControls(FullScreenJFrame parent, boolean modal, int color,GraphicsConfiguration gcChosen) {
        super(parent, modal);
        logger.finest("Entered Constructor");
        parentFrame = parent;
        
        // Takes the single character seven places past the first "screen" in the configuration's
        // text; for text containing "screen=1" that is 1, giving "Display1". Only one character is
        // taken, so a screen number of 12 yields "Display1".
        m_sDeviceID = "Display" + gcChosen.toString().substring(gcChosen.toString().indexOf("screen")+7,gcChosen.toString().indexOf("screen")+8);
        
 // Must run before the lines below, because every component field stays null until initComponents
 // creates it.
 initComponents();
        // Both ID fields stay editable; their current text is what Save and Quit send to the
        // frame, with the user ID starting as the user.name system property.
        MonitorIDTextField.setText( m_sDeviceID);
        UserIDTextField.setText(System.getProperty("user.name"));
        // setSelected fires no action event, so this call does not reach actionPerformed;
        // updateList(color) further down fills the list for the same color.
        setColorSelection(color);
        RedButton.addActionListener(this);
        GreenButton.addActionListener(this);
        BlueButton.addActionListener(this);
        WhiteButton.addActionListener(this);
        BlackButton.addActionListener(this);
        LightGrayButton.addActionListener(this);
        GrayButton.addActionListener(this);
        DarkGrayButton.addActionListener(this);        
        // Only this constructor wires Quit, Save and Load, and only this one adds the Enter key
        // handler below.
        QuitButton.addActionListener(this);
        SaveButton.addActionListener(this);
        LoadButton.addActionListener(this);
        ClearButton.addActionListener(this);
        
        /*
         * Position the dialog in the upper left corner of the chosen screen
         */
        Rectangle gcBounds = gcChosen.getBounds();
        // These values are smaller than the 350 by 400 minimum set in initComponents, and a Window
        // enlarges its bounds to its minimum size, so the dialog opens at least 350 by 400 at the
        // screen's top-left corner.
        int width = 275;
        int height = 150;
     
       setBounds(gcBounds.x, gcBounds.y  , width, height);
       
        // Replaces the placeholder items from initComponents with the stored entries of the
        // starting color and clears the edit fields.
        updateList(color);
        
                /*
         * Add a key listener to the DescriptionTextField.  If user presses
         * the enter key, then the update is done
         */
        DescriptionTextField.addKeyListener(new KeyAdapter
                (){
                      public void keyPressed(KeyEvent e)
                      {   
                          int key = e.getKeyCode();

                          // Enter runs the same update as clicking Update Description; passing
                          // null works because that method never reads its argument.
                          if (key == KeyEvent.VK_ENTER)
                              UpdateDescButtonMouseClicked(null);
                      }
                });
        
        logger.finest("Exited Constructor");
    }
    
    
    // Constructor for stand-alone viewing
    public UserControls(JFrame parent, boolean modal, int color) {
        // Builds the dialog with no FullScreenJFrame, so parentFrame and the device ID stay null
        // and the ID fields stay empty; main uses it to show the layout alone.
        super(parent, modal);
        logger.finest("Entered Constructor");
        initComponents();
        setColorSelection(color);
        RedButton.addActionListener(this);
        GreenButton.addActionListener(this);
        BlueButton.addActionListener(this);
        WhiteButton.addActionListener(this);
        BlackButton.addActionListener(this);
        LightGrayButton.addActionListener(this);
        GrayButton.addActionListener(this);
        DarkGrayButton.addActionListener(this);
        // Clear is the only non-color button wired here, and actionPerformed returns at once when
        // parentFrame is null, so no button reaches frame code in this mode.
        ClearButton.addActionListener(this);
        updateList(color);
        logger.finest("Exited Constructor");
    }
    
    // Selects the color radio button in the dialog
    public void setColorSelection(int color)
    {
        logger.finest("Entered Method");
        // The radio buttons share one ButtonGroup, so selecting one clears the rest; a code
        // outside 0 to 7 falls to the default and selects Red, the same fallback updateList uses.
        switch (color) {
            case RED:
                RedButton.setSelected(true);
                break;
            case GREEN:
                GreenButton.setSelected(true);
                break;
            case BLUE:
                BlueButton.setSelected(true);
                break;
            case WHITE:
                WhiteButton.setSelected(true);
                break;
            case LIGHT_GRAY:
                LightGrayButton.setSelected(true);
                break;
            case GRAY:
                GrayButton.setSelected(true);
                break;
            case DARK_GRAY:
                DarkGrayButton.setSelected(true);
                break;
            case BLACK:
                BlackButton.setSelected(true);
                break;
            default:
                RedButton.setSelected(true);
        }
        logger.finest("Exited Method");
    }
    
    // The initialization method for the GUI Components
    private void initComponents() {//GEN-BEGIN:initComponents
        ColorOptions = new ButtonGroup();
        RedButton = new JRadioButton();
        GreenButton = new JRadioButton();
        BlueButton = new JRadioButton();
        WhiteButton = new JRadioButton();
        BlackButton = new JRadioButton();
        GrayButton = new JRadioButton();
        SaveButton = new JButton();
        QuitButton = new JButton();
        MonitorIDLabel = new JLabel();
        MonitorIDTextField = new JTextField();
        UserIDLabel = new JLabel();
        UserIDTextField = new JTextField();
        LoadButton = new JButton();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        XCoordTextField = new JTextField();
        YCoordTextField = new JTextField();
        DescriptionTextField = new JTextField();
        jSeparator3 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        DescriptionList = new JList<>();
        DefectTypeTextField = new JTextField();
        UpdateDescButton = new JButton();
        ClearButton = new JButton();
        CurrDefectType = new JTextField();
        jLabel5 = new JLabel();
        LightGrayButton = new JRadioButton();
        DarkGrayButton = new JRadioButton();
        // Closing disposes only this dialog; main adds its own window listener to end the process.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Persistence Finder v1.0");
        // Window enforces this minimum, so later setBounds calls cannot shrink the dialog below
        // 350 by 400.
        setMinimumSize(new Dimension(350, 400));
        ColorOptions.add(RedButton);
        RedButton.setText("Red");
        ColorOptions.add(GreenButton);
        GreenButton.setText("Green");
        ColorOptions.add(BlueButton);
        BlueButton.setText("Blue");
        ColorOptions.add(WhiteButton);
        WhiteButton.setText("White");
        ColorOptions.add(BlackButton);
        BlackButton.setText("Black");
        ColorOptions.add(GrayButton);
        GrayButton.setText("Gray");
        SaveButton.setText("Save");
        QuitButton.setText("Quit");
        MonitorIDLabel.setText("MONITOR ID");
        UserIDLabel.setText("USER ID");
        LoadButton.setText("Load...");
        jSeparator1.setPreferredSize(new Dimension(200, 10));
        jLabel1.setText("X Coord");
        jLabel2.setText("Y Coord");
        jLabel3.setText("Defect Type");
        jLabel4.setText("Description");
        // The coordinate and type fields are read-only; only a list selection fills them, so they
        // hold the numbers and the type name taken from a row.
        XCoordTextField.setEditable(false);
        XCoordTextField.setPreferredSize(new Dimension(75, 20));
        YCoordTextField.setEditable(false);
        YCoordTextField.setPreferredSize(new Dimension(75, 20));
        DescriptionTextField.setPreferredSize(new Dimension(200, 20));
        jSeparator3.setPreferredSize(new Dimension(200, 10));
        jScrollPane1.setPreferredSize(new Dimension(300, 130));
        // Placeholder items that last only until updateList installs a DefaultListModel, which
        // both constructors do.
        DescriptionList.setModel(new AbstractListModel () {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Single selection lets DescriptionListValueChanged treat getSelectedIndex as the one
        // chosen row.
        DescriptionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        DescriptionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                DescriptionListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(DescriptionList);
        
        DefectTypeTextField.setEditable(false);
        DefectTypeTextField.setPreferredSize(new Dimension(75, 20));
        UpdateDescButton.setText("Update Description");
        // Wired as a mouse listener rather than an action listener, so a mouse click on the button
        // runs the update; Enter in the description field is the other route.
        UpdateDescButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                UpdateDescButtonMouseClicked(evt);
            }
        });
        
        ClearButton.setText("Clear All...");
        CurrDefectType.setEditable(false);
        jLabel5.setText("Current Defect Type");
        ColorOptions.add(LightGrayButton);
        LightGrayButton.setText("Light Gray");
        ColorOptions.add(DarkGrayButton);
        DarkGrayButton.setText("Dark Grey");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Widths that run to Short.MAX_VALUE let the ID, description and list areas widen with the
        // dialog while the color buttons keep their fixed columns.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(40, 40, 40)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(RedButton, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                            .addComponent(WhiteButton, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(GreenButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                            .addComponent(BlackButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(GrayButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(BlueButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(LightGrayButton, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                            .addComponent(DarkGrayButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(MonitorIDLabel)
                            .addComponent(UserIDLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(MonitorIDTextField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                            .addComponent(UserIDTextField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE))))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(DescriptionTextField, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(DefectTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(UpdateDescButton)))
                .addGap(17, 17, 17))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSeparator3, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(LoadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(SaveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(ClearButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 63, Short.MAX_VALUE)
                        .addComponent(QuitButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(CurrDefectType, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, 0, 0, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(63, 63, 63)
                                .addComponent(XCoordTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(YCoordTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(7, 7, 7)))
                .addContainerGap())
        );
        // The 95-high list pane is fixed, and the flexible gap below it absorbs extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(UserIDLabel)
                    .addComponent(UserIDTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(MonitorIDLabel)
                    .addComponent(MonitorIDTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(RedButton)
                    .addComponent(GreenButton)
                    .addComponent(BlueButton)
                    .addComponent(LightGrayButton))
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(WhiteButton)
                    .addComponent(BlackButton)
                    .addComponent(GrayButton)
                    .addComponent(DarkGrayButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(XCoordTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(YCoordTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(UpdateDescButton)
                    .addComponent(DefectTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(DescriptionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(LoadButton)
                    .addComponent(SaveButton)
                    .addComponent(ClearButton)
                    .addComponent(QuitButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(CurrDefectType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(60, 60, 60))
        );
        // Sizes the dialog to the layout's preferred size, held to the 350 by 400 minimum.
        pack();
    }
    
    /*
     * This save an update to the description
     */
    private void UpdateDescButtonMouseClicked(MouseEvent evt) 
    {
        // Rebuilds the selected entry from the dialog's fields and the frame's current background,
        // stores it over the old entry at vectorIndex, and rebuilds the list for that background's
        // color code.
        logger.finest("Entered Method");
        
        Point thisPoint = new Point();
        DeadPixelObject selectedDefect;
        int defectType;
        String newDescription;
        
        // Empty coordinates mean no row has been chosen since updateList or actionPerformed last
        // cleared the fields, so no entry is changed.
        if ((!(XCoordTextField.getText().length() > 0)) || (!(YCoordTextField.getText().length() > 0)))
        {
            logger.finest("Exited Method");
            return;
        }
        
        // The coordinate fields are filled only from list tokens that came from Point values, so
        // parseInt sees plain integers.
        thisPoint = new Point(Integer.parseInt(XCoordTextField.getText()),Integer.parseInt(YCoordTextField.getText()));
        String defectString = DefectTypeTextField.getText();

        // The type stays 1 when the field is empty or its text is missing from defectTypeLookup;
        // otherwise it is the name's first position there, so with a lookup of "A","B","C" and the
        // field showing "C", the type is 2.
        defectType = 1;
        if ((defectString.length() != 0) && (parentFrame.defectTypeLookup.contains(defectString)))
            defectType = parentFrame.defectTypeLookup.indexOf(defectString);
        
        // The entry is tagged with the frame's current background Color object, which is what
        // updateList later compares against by reference.
        Color bgColor = parentFrame.getContentPane().getBackground();
        
        newDescription = DescriptionTextField.getText();
        
        selectedDefect = new DeadPixelObject(thisPoint,bgColor,defectType,newDescription);
        // Replacing at the same position keeps every row's leading number valid, since those
        // numbers are allVector positions.
        parentFrame.allVector.set(vectorIndex,selectedDefect);
        parentFrame.dataSaved = false;
        
        int btnColor;
        // These tests compare references, so only the Color constants themselves match; any other
        // Color, even one with equal components, reaches the final else and maps to RED.
        if (bgColor == (Color.RED))
        {
            btnColor = RED;
        }
        else if (bgColor == (Color.BLUE))
        {
            btnColor = BLUE;
        }
        else if (bgColor == Color.GREEN)
        {     
            btnColor = GREEN;
        }
        else if (bgColor == Color.WHITE)
        {
            btnColor = WHITE;
        }
        else if (bgColor == Color.BLACK)
        {
            btnColor = BLACK;
        }
        else if (bgColor == Color.GRAY)
        {
            btnColor = GRAY;
        }
        else if (bgColor == Color.LIGHT_GRAY)
        {
            btnColor = LIGHT_GRAY;
        }
        else if (bgColor == Color.DARK_GRAY)
        {
            btnColor = DARK_GRAY;
        }
        else
            btnColor = RED;
        
        // Rebuilding the list also clears the edit fields and disables the button, so another
        // update needs a fresh selection.
        updateList(btnColor);
        logger.finest("Exited Method");

    }
    
    /*
     * This method is called when the user clicks on an item in the description list
     */
    private void DescriptionListValueChanged(ListSelectionEvent evt) {        
        // Parses the chosen row back into the edit fields. A row such as "3 Point: 10,20 1 stuck
        // pixel" splits on spaces and commas into 3, Point:, 10, 20, 1, stuck, pixel. The first
        // token becomes vectorIndex, the third and fourth fill the coordinates, the fifth is the
        // type index, and the rest form the description.
        logger.finest("Entered Method");
        
        int selIndex = DescriptionList.getSelectedIndex();
        
        // The index is -1 when the selection is cleared, as happens when updateList installs a new
        // model; the fields are then left alone and only the frame is repainted.
        if (selIndex >= 0) {
            
            Object listObj = DescriptionList.getSelectedValue();
            // Since commas are separators too, a comma inside a description is dropped, and runs
            // of spaces collapse to one when the text is rebuilt below.
            String delims = "[ ,]+";
            String[] tokens = listObj.toString().split(delims);
            
            String description2 = "";
            
            // Cleared first so that a row with no description tokens leaves the field empty rather
            // than showing the previous row's text.
            DescriptionTextField.setText("");
            
            if (tokens.length >= 1)
                vectorIndex = Integer.parseInt(tokens[0]);
            
            if (tokens.length >= 3)
                XCoordTextField.setText(tokens[2]);
            
            if (tokens.length >= 4)
                YCoordTextField.setText(tokens[3]);
            
            // The type token indexes defectTypeLookup, so the field shows the type's name;
            // UpdateDescButtonMouseClicked turns the name back into a number with indexOf.
            if (tokens.length >= 5)
                if (tokens[4].length() > 0)
                    DefectTypeTextField.setText((String)parentFrame.defectTypeLookup.elementAt(Integer.parseInt(tokens[4])));
            
            if (tokens.length >= 6)
            {
                // Joins the remaining tokens with single spaces and leaves one trailing space, so
                // "stuck pixel" comes back as "stuck pixel ".
                for (int currIndex=5; currIndex < tokens.length; currIndex++)
                {
                    description2 = description2.concat(tokens[currIndex]);
                    description2 = description2.concat(" ");
                }
                DescriptionTextField.setText(description2);
            }
            
            // Tells the frame which allVector position is selected, and allows the update only
            // once a row has been chosen.
            parentFrame.setSelectedPixel(vectorIndex);
            UpdateDescButton.setEnabled(true);
        }
        parentFrame.repaint();
        
        logger.finest("Exited Method");
        
    }
    
    // This will allow the user to view the dialog box in stand-alone mode
    public static void main(String args[]) {
        // Runs on the event dispatch thread with a throwaway frame and red selected; because the
        // dialog is modal, setVisible blocks until it closes, and closing it exits the process.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                UserControls dialog = new UserControls(new JFrame(), true, RED);
                dialog.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    
    /*
     * Sets the user ID and monitor ID fields
     */
    public void setIDs(String userIDValue, String monitorIDValue) {
        logger.finest("Entered Method");
        
            // Save and Quit read these two fields, so the values set here are what they send
            // unless the user edits them.
            UserIDTextField.setText(userIDValue);
            MonitorIDTextField.setText(monitorIDValue);
        
        logger.finest("Exited Method");
    }
    
    /*
     * This method loads the description list box with items based on the screen background color
     * passed into this function
     */
    public void updateList(int buttonColor) 
    {
        // Maps the color code to a Color constant (codes outside 0 to 7 become red), lists every
        // allVector entry holding that same object, installs the new model, and resets the edit
        // fields and the update button.
        logger.finest("Entered Method");
        
        Point selectedPoint;
        DeadPixelObject pointData;
        Color btnColor;
        Color selectedColor;
        
        switch (buttonColor) {
            case RED:    
                btnColor = Color.RED;
                break;
            case GREEN:    
                btnColor = Color.GREEN;
                break;
            case BLUE:    
                btnColor = Color.BLUE;
                break;
            case WHITE:    
                btnColor = Color.WHITE;
                break;
            case LIGHT_GRAY:    
                btnColor = Color.LIGHT_GRAY;
                break;
            case GRAY:    
                btnColor = Color.GRAY;
                break;
            case DARK_GRAY:    
                btnColor = Color.DARK_GRAY;
                break;
            case BLACK:    
                btnColor = Color.BLACK;
                break;
            default:    
                btnColor = Color.RED;
                break;
        }
        
        String description="";
        // A fresh model on each call drops the old rows and the old selection, and that change of
        // selection is ignored by DescriptionListValueChanged.
        DefaultListModel listModel = new DefaultListModel();
        
        int vectIndex = 1;
        int currIndex;
        
        // Rows keep their allVector position as their index, so the numbers in one color's list
        // can skip, for example 0, 3, 7.
        // In stand-alone mode there is no frame, so the list stays empty.
        for (currIndex = 0; parentFrame != null && currIndex < parentFrame.allVector.size(); currIndex++) 
        {
            pointData = parentFrame.allVector.elementAt(currIndex);
            selectedColor = pointData.returnColor();
            
            // The comparison is by reference, so an entry is listed only when it holds the
            // identical Color constant, not merely an equal color.
            if (selectedColor == btnColor) 
            {
                
                selectedPoint = pointData.returnPoint();
                int pointType = pointData.returnType();
                description = pointData.returnDefectString();
                
                // This text is the format DescriptionListValueChanged parses, so both must change
                // together: position, the word Point:, x,y, type number, then the description. An
                // entry at position 3 at (10,20) with type 1 and description "stuck pixel" becomes
                // "3 Point: 10,20 1 stuck pixel".
                String forList =  "" + currIndex + " Point: " + selectedPoint.x + "," + selectedPoint.y + " " + pointType + " " + description;
                
                listModel.addElement(forList);
            }
        }
        DescriptionList.setModel(listModel);
        // Empty coordinates make UpdateDescButtonMouseClicked return early until a new row is
        // chosen.
        XCoordTextField.setText("");
        YCoordTextField.setText("");
        DefectTypeTextField.setText("");
        DescriptionTextField.setText("");
        UpdateDescButton.setEnabled(false);
        
        logger.finest("Exited Method");
    }
    
    /**
     * Dispatches by event source: each color button changes the frame's background and rebuilds
     * the list, Quit, Save and Clear forward to the frame, and Load reads a file through the
     * frame. Every path that reaches the end clears the edit fields.
     */
    public void actionPerformed(ActionEvent e) 
    {
        logger.finest("Entered Method");
        
        // In stand-alone mode there is no frame for the buttons to act on.
        if (parentFrame == null)
        {
            logger.finest("Exited Method");
            return;
        }
        
        // The eight color branches differ only in the code: each passes 9999 to setSelectedPixel,
        // then switches the frame's background by code and lists that color's entries.
        if (e.getSource() == RedButton){
            parentFrame.setSelectedPixel(9999);
            parentFrame.changeBackground(RED);
            updateList(RED);
        }
        
        else if (e.getSource() == GreenButton){
            parentFrame.setSelectedPixel(9999);
            parentFrame.changeBackground(GREEN);
            updateList(GREEN);
        }
        
        else if (e.getSource() == BlueButton){
            parentFrame.setSelectedPixel(9999);
            parentFrame.changeBackground(BLUE);
            updateList(BLUE);
        }
        
        else if (e.getSource() == WhiteButton){
            parentFrame.setSelectedPixel(9999);
            parentFrame.changeBackground(WHITE);
            updateList(WHITE);
        }
        
        else if (e.getSource() == BlackButton){
            parentFrame.setSelectedPixel(9999);
            parentFrame.changeBackground(BLACK);
            updateList(BLACK);
        }
        
        else if (e.getSource() == LightGrayButton){
            parentFrame.setSelectedPixel(9999);
            parentFrame.changeBackground(LIGHT_GRAY);
            updateList(LIGHT_GRAY);
        }
        
        else if (e.getSource() == GrayButton){
            parentFrame.setSelectedPixel(9999);
            parentFrame.changeBackground(GRAY);
            updateList(GRAY);
        }
        
        else if (e.getSource() == DarkGrayButton){
            parentFrame.setSelectedPixel(9999);
            parentFrame.changeBackground(DARK_GRAY);
            updateList(DARK_GRAY);
        }

        else if (e.getSource() == QuitButton){
            // Quit and Save both send the current text of the two ID fields.
            parentFrame.Quit(UserIDTextField.getText(), MonitorIDTextField.getText());
        }
        
        
        else if (e.getSource() == ClearButton){
            // Empties the frame's stored entries through clearVector; the edit fields are reset at
            // the end of the method.
            parentFrame.clearVector();
        }
        
        else if (e.getSource() == SaveButton){
            parentFrame.persist(UserIDTextField.getText(), MonitorIDTextField.getText());
        }
        
        else if (e.getSource() == LoadButton) {
            String loadFileName;
            
            parentFrame.setSelectedPixel(9999);
            // A null name skips parsing and only repaints the frame.
            loadFileName = parentFrame.loadDPFile();
            if (loadFileName != null)
            {
                Vector IDs = parentFrame.parseDPFile(loadFileName);
                // The ID fields are filled only when the parsed result has exactly two elements,
                // taken as user ID and then monitor ID; any other size leaves them as typed.
                if ( IDs.size() == 2)
                {
                    UserIDTextField.setText((String) IDs.elementAt(0));
                    MonitorIDTextField.setText((String) IDs.elementAt(1));
                }
                
                // After a load the dialog is hidden and the list is rebuilt for red, whichever
                // radio button is selected.
                setVisible(false);
                parentFrame.repaint();
                
                updateList(RED);
            }
            else
                parentFrame.repaint();
        }
        
        // Every branch, including an event from no listed button, reaches these lines, so Quit,
        // Save, Clear and Load also leave the fields empty and the update button disabled.
        XCoordTextField.setText("");
        YCoordTextField.setText("");
        DefectTypeTextField.setText("");
        DescriptionTextField.setText("");
        UpdateDescButton.setEnabled(false);
        
        logger.finest("Exited Method");
    }
    
    /**
     * Shows a type name in the Current Defect Type field; currNumber must be a valid index into
     * defectTypeLookup, since Vector.elementAt throws otherwise, and parentFrame is read without a
     * null check, so the dialog must come from the frame constructor.
     */
    public void setSelectedDefectText(int currNumber)
    {
        logger.finest("Entered Method");
        
        CurrDefectType.setText((String)parentFrame.defectTypeLookup.elementAt(currNumber));
        
        logger.finest("Exited Method");
    }
    
    // Declared Variables -- do not modify//GEN-BEGIN:variables
    private JRadioButton BlackButton;
    private JRadioButton BlueButton;
    private JButton ClearButton;
    private ButtonGroup ColorOptions;
    /**
     * Read-only, and set only by setSelectedDefectText; the reset after each action does not touch
     * it.
     */
    private JTextField CurrDefectType;
    private JRadioButton DarkGrayButton;
    private JTextField DefectTypeTextField;
    /**
     * Each updateList call replaces its model, and its rows carry the text format that
     * DescriptionListValueChanged parses.
     */
    private JList DescriptionList;
    private JTextField DescriptionTextField;
    private JRadioButton GrayButton;
    private JRadioButton GreenButton;
    private JRadioButton LightGrayButton;
    private JButton LoadButton;
    private JLabel MonitorIDLabel;
    private JTextField MonitorIDTextField;
    private JButton QuitButton;
    private JRadioButton RedButton;
    private JButton SaveButton;
    private JButton UpdateDescButton;
    private JLabel UserIDLabel;
    private JTextField UserIDTextField;
    private JRadioButton WhiteButton;
    private JTextField XCoordTextField;
    private JTextField YCoordTextField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    // End of variables declaration//GEN-END:variables
    
}
