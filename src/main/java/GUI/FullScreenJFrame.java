package GUI;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class FullScreenJFrame extends JFrame	implements MouseListener
{

	// Set up logging
	private static Logger logger  = Logger.getLogger("com.itt.CalTool");
	
	public UserControls userControls;
	JDialog helpDialog;
	private Point myPoint;
	private int selectedPixelIndex;
	private boolean mouseClicked = false;
	boolean dataSaved = true;
	int ovalSize = 6;
	int ovalRadius = 3;
	int defectType = 1;	
	DeadPixelObject selPoint = new DeadPixelObject();
	public Vector <DeadPixelObject> allVector = new Vector<DeadPixelObject>();
	private GraphicsConfiguration gc2;
	String m_sPersistanceFolder = null;
	String m_sDeviceID;
	public Vector<Object> defectTypeLookup = new Vector<Object>();

	// Sort of like an enumeration, I know... 
	public static final int RED = 0;
	public static final int GREEN = 1;
	public static final int BLUE = 2;
	public static final int WHITE = 3;
	public static final int LIGHT_GRAY = 4;
	public static final int GRAY = 5;
	public static final int DARK_GRAY = 6;
	public static final int BLACK = 7;

	public FullScreenJFrame(String title, GraphicsConfiguration gcChosen, String persistanceFolder) 
	{
		super(title, gcChosen);

		logger.finest("Entered Constructor");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);	// HIDE_ON_CLOSE vs DISPOSE_ON_CLOSE vs DO_NOTHING_ON_CLOSE

		// Get rid of decorations
		setUndecorated(true);
		
		// Remember the persistance folder
		m_sPersistanceFolder = persistanceFolder;

		Rectangle gcBounds = gcChosen.getBounds();
		// The frame covers the whole chosen device. On a second screen the bounds start at that
		// screen's offset in the virtual desktop.
		setBounds(gcBounds);
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent ae) 
			{
				setVisible(false);
				dispose();
			}
		});

		// Start with a red background
		int initialColor = RED;
		changeBackground(initialColor);

		// Initialise this UserControls
		userControls = new UserControls(this, false, initialColor, gcChosen);
		helpDialog = new AboutDialog(this);
		
		//no pixel selected yet
		selectedPixelIndex = 9999;
		
		//fill our defect type lookup
		defectTypeLookup.add(0, "0");
		defectTypeLookup.add(1, "Pixel");
		defectTypeLookup.add(2, "Fibre");
		defectTypeLookup.add(3, "3");
		defectTypeLookup.add(4, "4");
		defectTypeLookup.add(5, "5");
		defectTypeLookup.add(6, "6");
		defectTypeLookup.add(7, "7");
		defectTypeLookup.add(8, "8");
		defectTypeLookup.add(9, "9");
		userControls.setSelectedDefectText(1);
		
		//repaint when the userControls window is hidden, moved or resized
		userControls.addComponentListener(new ComponentListener(){
			// Repainting redraws the markers the controls window had covered.
			public void componentHidden(ComponentEvent e) {
				repaint();
			}
				
			public void componentMoved(ComponentEvent e) {
				repaint();
			}

			public void componentResized(ComponentEvent e) {
				repaint();
			}

			public void componentShown(ComponentEvent e) {
			}
		});
		
		//and when it is closed
		userControls.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent we)
			{
				repaint();
			}
			public void windowOpened(WindowEvent we){
			}
		});
		
		//add the movement adapter
		this.addKeyListener(new MovementAdapter());		
		this.addMouseListener(this);

		//set the graphics context for later use
		gc2 = gcChosen;
		logger.finest("Exited Constructor");
	}


	/**
	 * Ordinary markers use pColor and the selected one uses sColor, both picked to contrast with
	 * the background. Unknown backgrounds get blue and red.
	 */
	public void paint(Graphics g) 
	{
		logger.finest("Entered Method");
		super.paint(g);	
		Color currentBG = currentBackground();	
		Color pColor, sColor;
		
		//pick colors that contrast with the current background
		if(currentBG == Color.RED)
		{
			pColor = Color.BLUE;sColor = Color.GREEN;
		}
		else if(currentBG == Color.BLUE)
		{
			pColor = Color.YELLOW;sColor = Color.RED;
		}
		else if(currentBG == Color.GREEN)
		{
			pColor = Color.BLUE;sColor = Color.RED;
		}		
		else if(currentBG == Color.WHITE)
		{
			pColor = Color.BLUE;sColor = Color.RED;
		}		
		else if(currentBG == Color.BLACK)
		{
			pColor = Color.YELLOW;sColor = Color.RED;
		}		
		else if((currentBG == Color.LIGHT_GRAY) || (currentBG == Color.GRAY) || (currentBG == Color.DARK_GRAY))
		{
			pColor = Color.YELLOW;sColor = Color.RED;		
		}
		else
		{
			pColor = Color.BLUE;sColor = Color.RED;				
		}
				
		drawFromVector(allVector, currentBG, g, pColor, sColor);
	
		// drawFromVector leaves ovalSize and ovalRadius at the last drawn point's size. They are
		// reset here from the active defectType because removeFromVector and getUniquePixels read
		// them as the active type's radius.
		if(defectType == 2)
		{
			ovalSize = 20;
			ovalRadius = 10;
		}
		else
		{
			ovalSize = 6;
			ovalRadius = 3;		
		}

		// The marker for a new point is drawn once per click and then cleared. It uses whatever
		// colour drawFromVector last set on g.
		if (mouseClicked == true)
		{
			g.drawOval(myPoint.x - ovalRadius, myPoint.y - ovalRadius, ovalSize, ovalSize);
			mouseClicked = false;
		}		
	}

	@Override
	public void update(Graphics g)
	{
		logger.finest("Entered Method");
		paint(g);
		logger.finest("Exited Method");
	}	

	public  void drawFromVector(Vector thisVector, Color bgColor, Graphics g, Color primaryColor, Color secondaryColor)
	{
		logger.finest("Entered Method");
		int dType = 1;
		
		for (int i = 0; i < thisVector.size(); i++)
		{
			selPoint = (DeadPixelObject) thisVector.elementAt(i);
			// Colours are compared by reference. This only matches when both sides are the same
			// shared Color constant, as set by changeBackground and returned by parseColor.
			if (bgColor == selPoint.returnColor())
			{
				myPoint = selPoint.returnPoint();
				dType = selPoint.returnType();
				
				if(dType == 2)
				{
					ovalSize = 20;
					ovalRadius = 10;
				}
				else
				{
					ovalSize = 6;
					ovalRadius = 3;
				}

				
				//paint the selected pixel here in a contrasting color - if it needs to stand out
				if(i == getSelectedPixel() )
				{
					g.setColor(secondaryColor);
				}
				else
				{
					g.setColor(primaryColor);
				}
				
				g.drawOval(myPoint.x - ovalRadius, myPoint.y - ovalRadius, ovalSize, ovalSize);
			}
		}
		logger.finest("Exited Method");
	}


	public void setSelectedPixel(int newIndex)
	{
		selectedPixelIndex = newIndex;    
	}

	public int getSelectedPixel()
	{
		return selectedPixelIndex;
	}

	
    /**
     * Return the current background color as an int from our defines
     */
	public int currentBGColorInt()
	{
		logger.finest("Entered Method");
		Color currentBG = currentBackground();	
		int colorButton;

		// The same reference comparison applies here. Anything not among the constants maps to
		// RED, matching changeBackground's fallback.
		if(currentBG == Color.RED)
		{
			colorButton = RED;
		}
		else if(currentBG == Color.BLUE)
		{
			colorButton = BLUE;
		}
		else if(currentBG == Color.GREEN)
		{
			colorButton = GREEN;
		}		
		else if(currentBG == Color.WHITE)
		{
			colorButton = WHITE;
		}		
		else if(currentBG == Color.BLACK)
		{
			colorButton = BLACK;
		}		
		else if(currentBG == Color.LIGHT_GRAY)
		{
			colorButton = LIGHT_GRAY;		
		}
		else if(currentBG == Color.GRAY)
		{
			colorButton = GRAY;		
		}
		else if(currentBG == Color.DARK_GRAY)
		{
			colorButton = DARK_GRAY;		
		}

		else
		{
			colorButton = RED;				
		}

		logger.finest("Exited Method");
		return colorButton;
	}


	/***********************************************************************
	 * returnColorPoints() will simply parse our allVector and return the 
	 * total points in our total that match the 'thisColor' passed in.
	 * 
	 * @param thisVector
	 * @param thisColor
	 * @return
	 **********************************************************************/	
	public int returnColorPoints(Vector thisVector, Color thisColor)
	{
		logger.finest("Entered Method");
		int totalPoints = 0;
		for (int i = 0; i < thisVector.size(); i++)
		{
			selPoint = (DeadPixelObject) thisVector.elementAt(i);
			if (thisColor == selPoint.returnColor())
			{
				totalPoints++;
			}
		}
		logger.finest("Exited Method");
		return totalPoints;
	}



	/**
	 * Unknown values fall back to RED.
	 */
	void changeBackground(int color) 
	{
		logger.finest("Entered Method");
		switch (color) 
		{
			case RED:
				getContentPane().setBackground(Color.RED);
				break;
			case GREEN:
				getContentPane().setBackground(Color.GREEN);
				break;
			case BLUE:
				getContentPane().setBackground(Color.BLUE);
				break;
			case WHITE:
				getContentPane().setBackground(Color.WHITE);
				break;
			case LIGHT_GRAY:
				getContentPane().setBackground(Color.LIGHT_GRAY);
				break;
			case GRAY:
				getContentPane().setBackground(Color.GRAY);
				break;
			case DARK_GRAY:
				getContentPane().setBackground(Color.DARK_GRAY);
				break;
			case BLACK:
				getContentPane().setBackground(Color.BLACK);
				break;

			default:
				getContentPane().setBackground(Color.RED);
				break;
		}
		repaint();
		logger.finest("Exited Method");
	}

	public Color currentBackground() 
	{
		return getContentPane().getBackground();
	}



	/***********************************************************************
	 * removeFromVector()
	 * This will parse the vector thisVector to find any points inside of 
	 * the rectangle defined by ovalRadius around rPoint.x,rPoint.y, and remove
	 * them from the vector.
	 * 
	 * @param rPoint
	 * @param thisVector
	 **********************************************************************/

	public void removeFromVector(Point rPoint, Vector thisVector) 
	{
		logger.finest("Entered Method");
		boolean inX = false;
		boolean inY = false;
		int dType = 1;
		
		for (int i = 0; i < thisVector.size(); i++)
		{
			inX = false;
			inY = false;

			selPoint = (DeadPixelObject) thisVector.elementAt(i);
			myPoint = selPoint.returnPoint();
			dType = selPoint.returnType();
			
			// The hit box is the open square of half-width ovalRadius around the click. With
			// radius 3, a click at (100,100) reaches x and y from 98 to 102. ovalRadius is the
			// active defect type's size, not the stored point's.
			if ((myPoint.x < (rPoint.x + ovalRadius)) && (myPoint.x > (rPoint.x - ovalRadius)))
			{
				inX = true;
			}
			if ((myPoint.y < (rPoint.y + ovalRadius)) && (myPoint.y > (rPoint.y - ovalRadius)))
			{
				inY = true;
			}

			// Only a point of the active type recorded on the current background is removed.
			if (inX && inY && (dType == defectType) && (selPoint.returnColor() == currentBackground()))
			{
				// Removing shifts later elements down by one, so i is stepped back to test the
				// element that has moved into slot i.
				thisVector.remove(i);
				i--;
				dataSaved = false;
			}
		}
		logger.finest("Exited Method");
	}


	
	/**
	 * clearVector() shows the confirmation dialog from a frame on the chosen
	 * 	screen and clears all points if the user agrees.
	 */
	public void clearVector()
	{
		logger.finest("Entered Method");
		// The dialog is owned by a frame on the chosen screen so it is placed relative to that
		// screen.
		JFrame frame3 = new JFrame("Frame", gc2);		
		Object[] options = {"Yes","No","Cancel"};
		int n = JOptionPane.showOptionDialog(frame3,"This will clear all points for all colors?", "Confirm Clear",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,null, options, options[0]);
		frame3.dispose();

		// Only Yes (index 0) clears. No, Cancel and closing the dialog (-1) keep every point.
		if (n == 0)	//yes
		{
			allVector.clear();
			dataSaved = false;
			Color bgColor = currentBackground(); 
			int btnColor;
			if(bgColor == Color.RED)
			{
				btnColor = RED;
			}
			else if(bgColor == Color.BLUE)
			{
				btnColor = BLUE;
			}
			else if(bgColor == Color.GREEN)
			{
				btnColor = GREEN;
			}		
			else if(bgColor == Color.WHITE)
			{
				btnColor = WHITE;
			}
			else if(bgColor == Color.BLACK)
			{
				btnColor = BLACK;
			}
			else if(bgColor == Color.LIGHT_GRAY)
			{
				btnColor = LIGHT_GRAY;		
			}
			else if(bgColor == Color.GRAY)
			{
				btnColor = GRAY;		
			}
			else if(bgColor == Color.DARK_GRAY)
			{
				btnColor = DARK_GRAY;		
			}
			else
			{
				btnColor = RED;				
			}
			userControls.updateList(btnColor);
			repaint();
		}
		logger.finest("Exited Method");
	}


	/***********************************************************************
	 * persist() will prompt the user for name/location and then write
	 * all the dead pixel data to a text file.
	 * 
	 **********************************************************************/	

	void persist(String userID, String monitorID)
	{
		logger.finest("Entered Method");
		String dateTime = now("yyyy_MMM_dd_H_mm_ss");
		String readableTime = now("H:mm:ss MMM-dd-yyyy");

		FileDialog fd = new FileDialog(this, "Save File", FileDialog.SAVE);
		
		//the default file name carries the day/month/year/time information.
		String fileName = monitorID + "_" + dateTime + ".txt";
		
		fd.setFile(fileName);
		fd.setDirectory(m_sPersistanceFolder);

		fd.setLocation(50, 50);
		fd.setVisible(true);

		// A cancelled dialog gives a null file name. Nothing is written and dataSaved is left
		// unchanged.
		if (fd.getFile() == null)
		{
			return;
		}
		if (fd.getFile().isEmpty())
		{
			return;
		}

		fileName = fd.getDirectory() + fd.getFile();

		// Update persistance folder
		m_sPersistanceFolder = fd.getDirectory();
		

		// Counted before writing, using the ovalRadius of the active defect type.
		int uniquePoints = getUniquePixels();
		// Everything looks good, lets write our dead pixel data
		try (FileOutputStream file_output = new FileOutputStream(fileName))
		{
			DataOutputStream data_out = new DataOutputStream(file_output);

			//Write header/date.
			data_out.writeBytes("Pixel Defect Output Data\n");
			
			data_out.writeBytes("User ID: " + userID + "\n");
			data_out.writeBytes("Monitor ID: " + monitorID + "\n");
			
			data_out.writeBytes("Date Tested: " + readableTime + "\n");

			
			// The sections below are read back by parseDPFile. Each starts with a dashes line,
			// then a "<Colour> Defects:<n>" line. The label must match parseColor, and n must
			// equal the data lines writeVectorToFile writes next.
			data_out.writeBytes("Total Selected Defects:" + allVector.size() + "\n");
			data_out.writeBytes("Total Possible Unique Defects:" + uniquePoints + "\n");

			data_out.writeBytes("------------------------------------------------------------\n");
			data_out.writeBytes("Red Defects:" + returnColorPoints(allVector, Color.RED) + "\n");
			writeVectorToFile(allVector, Color.RED, data_out);
			data_out.writeBytes("------------------------------------------------------------\n");
			data_out.writeBytes("Green Defects:" + returnColorPoints(allVector, Color.GREEN) + "\n");
			writeVectorToFile(allVector, Color.GREEN, data_out);
			data_out.writeBytes("------------------------------------------------------------\n");
			data_out.writeBytes("Blue Defects:" + returnColorPoints(allVector, Color.BLUE) + "\n");
			writeVectorToFile(allVector, Color.BLUE, data_out);
			data_out.writeBytes("------------------------------------------------------------\n");
			data_out.writeBytes("White Defects:" + returnColorPoints(allVector, Color.WHITE) + "\n");
			writeVectorToFile(allVector, Color.WHITE, data_out);
			data_out.writeBytes("------------------------------------------------------------\n");
			data_out.writeBytes("Black Defects:" + returnColorPoints(allVector, Color.BLACK) + "\n");
			writeVectorToFile(allVector, Color.BLACK, data_out);
			data_out.writeBytes("------------------------------------------------------------\n");			
			data_out.writeBytes("Light Gray Defects:" + returnColorPoints(allVector, Color.LIGHT_GRAY) + "\n");
			writeVectorToFile(allVector, Color.LIGHT_GRAY, data_out);
			data_out.writeBytes("------------------------------------------------------------\n");									
			data_out.writeBytes("Gray Defects:" + returnColorPoints(allVector, Color.GRAY) + "\n");
			writeVectorToFile(allVector, Color.GRAY, data_out);
			data_out.writeBytes("------------------------------------------------------------\n");
			data_out.writeBytes("Dark Gray Defects:" + returnColorPoints(allVector, Color.DARK_GRAY) + "\n");
			writeVectorToFile(allVector, Color.DARK_GRAY, data_out);

			
			data_out.writeBytes("------------------------------------------------------------\n");
			data_out.writeBytes("End of File.\n");

			file_output.close();
			// dataSaved only becomes true once every line has been written and the file closed.
			dataSaved = true;
		}
		catch (IOException e)
		{
			System.out.println("IO exception = " + e );
		}

		logger.finest("Exited Method");
	}

	/***********************************************************************
	 * loadDPFile() will prompt the user for a DP input file and return its
	 * full path, or null if the user cancelled.
	 **********************************************************************/

	public String loadDPFile() 
	{
		logger.finest("Entered Method");

		FileDialog fd = new FileDialog(this, "Load File", FileDialog.LOAD);
		fd.setFile("*.txt");
		fd.setDirectory(m_sPersistanceFolder);
		fd.setLocation(50, 50);
		fd.setVisible(true);

		// Cancel gives null, which the caller must check before calling parseDPFile.
		if (fd.getFile() == null)
		{
			logger.finest("Exited Method");
			return null;
		}
		logger.finest("Exited Method");
		return  fd.getDirectory() + fd.getFile();
	}

	
	/***********************************************************************
	 * parseDPFile() will parse the input file and add its points to allVector.
	 * 
	 * It will return a vector holding the user ID and monitor ID.
	 **********************************************************************/
	public Vector parseDPFile(String fileName)
	{
		logger.finest("Entered Method");
		Vector <String> IDs = new Vector<String>();

		try (BufferedReader bReader = new BufferedReader(new FileReader(fileName)))
		{
			String line = "";

			//Check header of file to see if it is the proper DP file.
			line = bReader.readLine();
			if (line != null && line.indexOf("Pixel Defect Output Data") == 0)
			{
				// Existing points are cleared only once the header is recognised, so a file that
				// can't be read or has the wrong format leaves allVector as it was.
				allVector.clear();

				//Read the user and monitor IDs. This is done manually to guarantee we're setting the proper variable.
				line = bReader.readLine(); //Read past User ID
				// Everything after the first ':' is the value and is trimmed below, so "User ID:
				// abc" yields "abc".
				int loc = line.indexOf(":");
				String userID = line.substring(loc + 1);
				line = bReader.readLine(); //Read past Monitor ID
				loc = line.indexOf(":");
				String monitorID = line.substring(loc + 1);

				IDs.add(userID.trim());
				IDs.add(monitorID.trim());

				// Only lines starting with the dash separator are acted on, so the totals and date
				// lines of the header are skipped. The last separator is followed by "End of
				// File.", which gives PINK and a count of 0, so nothing more is read.
				while ((line = bReader.readLine()) != null)
				{
					if (line.indexOf("----------") == 0)
					{
						String thisLine = bReader.readLine();
						Color dataColor = parseColor(thisLine);
						// The count must equal the number of data lines that follow, as persist
						// writes them. For "Red Defects:3" the next three lines are parsed as red
						// points.
						int numPixels = parseCount(thisLine);

						//Now read the pixel data associated with the count we just found
						if (numPixels > 0)
						{
							while (numPixels > 0)
							{
								parseData(bReader.readLine(), dataColor);
								numPixels--;
							}
						}
					}
				}			
			}
			else
			{
				JFrame frame3 = new JFrame("Frame", gc2);	
				JOptionPane.showMessageDialog(frame3, "The Input File Was Not The Correct Format - File Not Loaded.");
				frame3.dispose();
			}
		}
		catch (IOException e)
		{
			System.out.println("IO exception = " + e );
			JFrame frame3 = new JFrame("Frame", gc2);
			String ioErrorMsg = "IO exception = " + e;
			JOptionPane.showMessageDialog(frame3, ioErrorMsg);			
			frame3.dispose();
		}


		logger.finest("Exited Method");
		return IDs;
	}


	/***********************************************************************
	 * parseColor() will return the proper color for the color Line passed in.
	 * If no color is properly found it will return pink as an "error".
	 * 
	 * @param colorLine
	 * @return
	 **********************************************************************/
	public Color parseColor(String colorLine)
	{
		logger.finest("Entered Method");
		Color returnColor = Color.PINK;	//Error status returned if no known color match found
		// Matching is on the start of the line, so "Light Gray Defects" and "Dark Gray Defects"
		// never match "Gray". An unknown label gives PINK, which no background uses, so such
		// points are never drawn.
		if (colorLine.indexOf("Red") == 0)
		{
			returnColor = Color.RED;
		}
		else if (colorLine.indexOf("Green") == 0)
		{
			returnColor = Color.GREEN;
		}
		else if (colorLine.indexOf("Blue") == 0)
		{
			returnColor = Color.BLUE;
		}		
		else if (colorLine.indexOf("White") == 0)
		{
			returnColor = Color.WHITE;
		}
		else if (colorLine.indexOf("Black") == 0)
		{
			returnColor = Color.BLACK;
		}

		else if (colorLine.indexOf("Light Gray") == 0)
		{
			returnColor = Color.LIGHT_GRAY;
		}

		else if (colorLine.indexOf("Gray") == 0)
		{
			returnColor = Color.GRAY;
		}

		else if (colorLine.indexOf("Dark Gray") == 0)
		{
			returnColor = Color.DARK_GRAY;
		}	
		logger.finest("Exited Method");
		return returnColor;
	}

	/***********************************************************************
	 * parseCount will, given the countLine, return the number of points.
	 * Returns 0 if the line has no count after a ':'.
	 * 
	 * @param countLine
	 * @return
	 **********************************************************************/
	public int parseCount(String countLine)
	{
		logger.finest("Entered Method");
		int returnCount = 0;
		// "Red Defects:3" splits into "Red Defects" and "3", giving 3. A line with no ':' gives 0.
		// The value must be a bare integer, since parseInt does not trim spaces.
		String[] parts = countLine.split(":");
		if (parts.length > 1)
		{
			returnCount = Integer.parseInt(parts[1]);
		}
		logger.finest("Exited Method");
		return returnCount;

	}

	/***********************************************************************
	 * parseData()
	 * 
	 * This will parse the dataline found in the persisted dead pixel file and
	 * add it to our vector of points for the referenced color.
	 * 
	 * @param dataLine
	 * @param BGColor
	 **********************************************************************/
	public void parseData(String dataLine, Color BGColor)
	{
		logger.finest("Entered Method");
		//split on commas and spaces
		String delims = "[, ]+";
		// A written line "12, 34, 2, dead spot " splits into 12, 34, 2, dead and spot, and the
		// text is rebuilt as "dead spot " with single spaces and a trailing space. An empty text
		// leaves three tokens, because split drops the trailing empty one.
		String[] tokens = dataLine.split(delims);
		String defectText = "";
		// The line's own type, kept apart from the user's chosen defectType.
		int dType;
		
		//Should be of the form  "x, y" thus x=tokens[0], y=[1]
		Point myPoint = new Point(Integer.parseInt(tokens[0]), Integer.parseInt(tokens[1]));
		
		//with fewer than 3 tokens we have a legacy file
		if(tokens.length >= 3)
		{
			//set the defect type accordingly
			dType = Integer.parseInt(tokens[2]);
			//check to see if we have any more to add
			for (int i = 3; i < tokens.length; i++)
			{
				defectText = defectText.concat(tokens[i]);
				defectText = defectText.concat(" ");
			}
		}
		else
		{
			//set those values to their defaults
			dType = 1;
			defectText = "";
		}
		
		selPoint = new DeadPixelObject (myPoint, BGColor, dType, defectText);
		allVector.add(selPoint);
		logger.finest("Exited Method");
	}





	/***********************************************************************
	 * writeVectorToFile() will write all points in the given vector that 
	 * match the color selected to the file passed.
	 * 
	 * @param thisVector
	 * @param selectedColor
	 * @param data_out
	 ***********************************************************************/

	public void writeVectorToFile(Vector thisVector, Color selectedColor, DataOutputStream data_out)
	{
		logger.finest("Entered Method");


		for (int i = 0; i < thisVector.size(); i++)
		{
			selPoint = (DeadPixelObject) thisVector.elementAt(i);
			Color vectColor = selPoint.returnColor(); 

			if (vectColor == selectedColor)
			{
				myPoint = selPoint.returnPoint();
				
				String errorText = selPoint.returnDefectString();
				try
				{
					//write the point as x, y, dType, defect text
					data_out.writeBytes(myPoint.x + ", " + myPoint.y + ", " + selPoint.returnType() + ", " + errorText + "\n");
				}
				catch (IOException e)
				{
					System.out.println("IO exception = " + e );
				}
			}
		}
		logger.finest("Exited Method");
	}

	/***********************************************************************
	 * now()
	 * 
	 * Return a string in the format passed of the "now" time we're at.
	 * 
	 * @param dateFormat
	 * @return
	 ***********************************************************************/
	public static String now(String dateFormat) 
	{
		logger.finest("Entered Method");
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		logger.finest("Exited Method");
		return sdf.format(cal.getTime());
	}


	
	/***********************************************************************
	 * getUniquePixels()
	 * 
	 * This will return the number of unique points in our collection...
	 * if multiple points in different colors are "near" each other, 
	 * only one point will be counted.  This can give a users a better idea
	 * of how many "fixable" points they have used.
	 * 
	 * This is done by first copying allVector to a new Vector so as not to mess
	 * with what we're looking at.  We then parse through the Vector removing
	 * everything near the current point with the same defect type, but we
	 * keep the current point itself.
	 *  
	 * @return
	 ***********************************************************************/
	public int getUniquePixels()
	{
		logger.finest("Entered Method");
		int total = 0;
		Vector <DeadPixelObject> vTotal = new Vector<DeadPixelObject>();
		// Working on a copy leaves allVector intact.
		vTotal.addAll(allVector);
		boolean inX = false;
		boolean inY = false;
		int dType =1;
		int tType = 1;
		int vectIndex = 1;
		
		for (int currIndex = 0; currIndex < vTotal.size(); currIndex++)
		{
			//get our current point
			selPoint = vTotal.elementAt(currIndex);
			Point testPoint = selPoint.returnPoint();
			tType = selPoint.returnType();
			
			// Each kept point absorbs later points of the same type inside its radius, so earlier
			// points win. With radius 3, points at x 0, 2 and 4 on one row count as 2: 0 absorbs
			// 2, and 4 is not within 3 of 0.
			vectIndex = currIndex + 1;
			
			while(vectIndex < vTotal.size())
 			{
				inX = false;
				inY = false;
				
				selPoint = vTotal.elementAt(vectIndex);
				myPoint = selPoint.returnPoint();
				dType = selPoint.returnType();

				//calculate our positions
				//temp x
				if ((myPoint.x < (testPoint.x + ovalRadius)) && (myPoint.x > (testPoint.x - ovalRadius)))
					
				{
					inX = true;
				}
				//temp y
				if ((myPoint.y < (testPoint.y + ovalRadius)) && (myPoint.y > (testPoint.y - ovalRadius)))
				{
					inY = true;
				}
	
				///compare with the defect type, as well.
				if (inX && inY && (dType == tType))
				{
					//remove it from our vector and don't 
					//advance until the remove()
					vTotal.remove(vectIndex);
				}
				else
				{
					vectIndex++;
				}
			}
		}
		//check our number of unique points left
		total = vTotal.size();
		logger.finest("Exited Method");
		return total;
	}
	
	private boolean OKToExit(String userID, String monitorID)
	{
		logger.finest("Entered Method");
		boolean retValue = false;
		if(!dataSaved)
		{
			JFrame frame3 = new JFrame("Frame", gc2);
			Object[] options = {"Yes","No","Cancel"};
			int n = JOptionPane.showOptionDialog(frame3,"Would you like to save the changes made on this evaluation?", "Confirm Close",
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,null, options, options[0]);
			frame3.dispose();

			// Option indexes follow the options array: 0 Yes, 1 No, 2 Cancel. Closing the dialog
			// returns -1 and is treated like Cancel. Yes exits only once persist has saved, so a
			// cancelled or failed save keeps the program open.
			if (n == 1)	//no
			{
				retValue = true;
			}
			else if (n == 0) //yes
			{
				persist(userID, monitorID);
				retValue = dataSaved;
			}
			else // should be cancel
			{
				retValue = false;
			}
		}
		else
		{
			retValue = true;
		}
		logger.finest("Exited Method");
		return retValue;
	}

	public void Quit(String userID, String monitorID)
	{
		logger.finest("Entered Method");
		// Both windows are hidden and disposed only when OKToExit allows it.
		if(OKToExit(userID, monitorID))
		{
			userControls.setVisible(false);
			userControls.dispose();

			setVisible(false);
			dispose();
		}
		logger.finest("Exited Method");
	}

	class MovementAdapter extends KeyAdapter
	{
		public void keyReleased(KeyEvent ke)
		{
			logger.finest("Entered Method");
			int kc = ke.getKeyCode();

			switch(kc)
			{
				// Both keys toggle the controls window. When it is shown, its list is refreshed
				// for the current background.
				case KeyEvent.VK_SPACE:
				case KeyEvent.VK_ESCAPE:
					if (userControls.isVisible())
					{
						userControls.setVisible(false);
					}
					else
					{
						userControls.setVisible(true);
						userControls.updateList(currentBGColorInt());
					}
					break;

				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_RIGHT:
					Color bgColor = currentBackground(); 
					int btnColor;
					// Left and right step through RED, BLUE, GREEN, WHITE, LIGHT_GRAY, GRAY,
					// DARK_GRAY and BLACK, wrapping at both ends. An unrecognised background jumps
					// to RED.
					if(bgColor == Color.RED)
					{
						if (kc == KeyEvent.VK_LEFT)
						{
							btnColor = BLACK;
						}
						else
						{
							btnColor = BLUE;	// right
						}
					}
					else if(bgColor == Color.BLUE)
					{
						if (kc == KeyEvent.VK_LEFT)
						{
							btnColor = RED;
						}
						else
						{
							btnColor = GREEN;	// right
						}
					}
					else if(bgColor == Color.GREEN)
					{
						if (kc == KeyEvent.VK_LEFT)
						{
							btnColor = BLUE;
						}
						else
						{
							btnColor = WHITE;	// right
						}
					}
					else if(bgColor == Color.WHITE)
					{
						if (kc == KeyEvent.VK_LEFT)
						{
							btnColor = GREEN;
						}
						else
						{
							btnColor = LIGHT_GRAY;	// right
						}
					}
					else if(bgColor == Color.LIGHT_GRAY)
					{
						if (kc == KeyEvent.VK_LEFT)
						{
							btnColor = WHITE;
						}
						else
						{
							btnColor = GRAY;	// right
						}
					}
					else if(bgColor == Color.GRAY)
					{
						if (kc == KeyEvent.VK_LEFT)
						{
							btnColor = LIGHT_GRAY;
						}
						else
						{
							btnColor = DARK_GRAY;	// right
						}
					}
					else if(bgColor == Color.DARK_GRAY)
					{
						if (kc == KeyEvent.VK_LEFT)
						{
							btnColor = GRAY;
						}
						else
						{
							btnColor = BLACK;	// right
						}
					}
					else if(bgColor == Color.BLACK)
					{
						if (kc == KeyEvent.VK_LEFT)
						{
							btnColor = DARK_GRAY;
						}
						else
						{
							btnColor = RED;	// right
						}
					}
					else
					{
						btnColor = RED;				
					}
					changeBackground(btnColor);
					userControls.setColorSelection(btnColor);
					userControls.updateList(btnColor);
					break;

				case KeyEvent.VK_0:

					defectType = 0;
					ovalSize = 6;
					ovalRadius = 3;
					userControls.setSelectedDefectText(0);
					break;
					
				case KeyEvent.VK_1:
				case KeyEvent.VK_P:
					defectType = 1;
					ovalSize = 6;
					ovalRadius = 3;
					userControls.setSelectedDefectText(1);
					break;
					
				// Type 2 uses the larger 20-pixel marker with radius 10; every other type uses 6
				// with radius 3.
				case KeyEvent.VK_2:
				case KeyEvent.VK_F:
					defectType = 2;
					ovalSize = 20;
					ovalRadius = 10;
					userControls.setSelectedDefectText(2);
					break;
					
				case KeyEvent.VK_3:
					defectType = 3;
					ovalSize = 6;
					ovalRadius = 3;
					userControls.setSelectedDefectText(3);
					break;
					
				case KeyEvent.VK_4:
					defectType = 4;
					ovalSize = 6;
					ovalRadius = 3;
					userControls.setSelectedDefectText(4);
					break;
					
				case KeyEvent.VK_5:
					defectType = 5;
					ovalSize = 6;
					ovalRadius = 3;
					userControls.setSelectedDefectText(5);
					break;
					
				case KeyEvent.VK_6:
					defectType = 6;
					ovalSize = 6;
					ovalRadius = 3;
					userControls.setSelectedDefectText(6);
					break;
					
				case KeyEvent.VK_7:
					defectType = 7;
					ovalSize = 6;
					ovalRadius = 3;
					userControls.setSelectedDefectText(7);
					break;

				case KeyEvent.VK_8:
					defectType = 8;
					ovalSize = 6;
					ovalRadius = 3;
					userControls.setSelectedDefectText(8);
					break;

				case KeyEvent.VK_9:
					defectType = 9;
					ovalSize = 6;
					ovalRadius = 3;
					userControls.setSelectedDefectText(9);
					break;
					
				case KeyEvent.VK_H:
					if (helpDialog.isVisible())
					{
						helpDialog.setVisible(false);
					}
					else
					{
						helpDialog.setVisible(true);
					}
					break;
			}
			logger.finest("Exited Method");
		}
	}

	
	public void mouseClicked(MouseEvent event)
	{

	}

	public void mouseEntered(MouseEvent event)
	{

	}

	public void mouseExited(MouseEvent event)
	{

	}

	public void mouseReleased(MouseEvent event)
	{

	}

	public void mouseDragged(MouseEvent event)
	{
		logger.finest("Entered Method");
		repaint();	
		logger.finest("Exited Method");
	}


	public void mousePressed(MouseEvent e)
	{
		logger.finest("Entered Method");
		// getModifiers must equal the mask exactly. A press with Shift, Ctrl or another button
		// held matches neither case and is ignored.
		switch (e.getModifiers())
		{
			case MouseEvent.BUTTON3_MASK:	//right mouse
				myPoint = e.getPoint();
				//Remove point from correct color vector
				removeFromVector(myPoint, allVector);
				userControls.updateList(currentBGColorInt());	
				repaint();	//Clear point from display
				break;
			case MouseEvent.BUTTON1_MASK:	//left mouse
				myPoint = e.getPoint();

				//Add point to the vector
				selPoint = new DeadPixelObject (myPoint, currentBackground(), defectType);
				allVector.add(selPoint);
				mouseClicked = true;
				dataSaved = false;
				userControls.updateList(currentBGColorInt());	
				repaint();	//Draw the new point on screen
				break;
		}

		logger.finest("Exited Method");
	}

	
	public static void main(String[] args) 
	{
		if (args.length > 1)
		{
		
			final String persistanceFolder = args[1];
			try 
			{
				int firstArg = Integer.parseInt(args[0]);
				EventQueue.invokeLater(new Runnable() 
				{
					public void run() 
					{
						GraphicsEnvironment ge = GraphicsEnvironment.
								getLocalGraphicsEnvironment();
						GraphicsDevice[] gDevs = ge.getScreenDevices();
						int numDevices = gDevs.length;
						//make sure we have a persistance folder
						File file = new File(persistanceFolder);
						boolean exists = file.exists();
						// The program exits when the folder is missing, before any window is
						// created.
						if(!exists)
						{
							System.out.println("Directory '" + persistanceFolder + "' does not exist!");
							System.exit(0);
						}
						else
						{
							// The monitor number is 1-based: 1 picks the first device in
							// getScreenDevices order.
							if ((firstArg <= numDevices) && (firstArg > 0 ))
							{
								int devNum = firstArg-1;
								GraphicsConfiguration gc = gDevs[devNum].getDefaultConfiguration();

								FullScreenJFrame frame = new FullScreenJFrame("", gc, persistanceFolder);

								// Handle window closing correctly.
								frame.addWindowListener(new WindowAdapter() 
								{
									// Closing this frame ends the whole program.
									public void windowClosing(WindowEvent e) 
									{
										System.exit(0);
									}
								});

								frame.setVisible(true);								
							}
							else
							{
								System.out.println("You selected monitor: " + firstArg + 
										", but there is/are only: " + numDevices +
										" devices connected.");
								System.exit(0);
							}
						}
					}
				});
			}
			catch (NumberFormatException e) 
			{
				System.err.println("Usage:");
				System.err.println("DeadPixelFinder monitor_number persistance_folder");
				System.exit(1);
			}
		}
		else
		{
			// Get Screen Selection from system
			EventQueue.invokeLater(new Runnable() 
			{
				public void run() 
				{
					GraphicsEnvironment ge = GraphicsEnvironment.
							getLocalGraphicsEnvironment();
					GraphicsDevice[] gDevs = ge.getScreenDevices();
					int numDevices = gDevs.length;
					GraphicsConfiguration gc = gDevs[0].getDefaultConfiguration();

					// With one screen no selector is shown. With fewer than two arguments, files
					// default to the working directory.
					if(numDevices > 1)
					{
						JFrame frame2 = new JFrame("Frame", gc);																											
						GraphicsDevice gDevChosen = (GraphicsDevice) JOptionPane.showInputDialog(frame2, "Select A Screen Device:\n",
								"Monitor Selector", JOptionPane.QUESTION_MESSAGE, null,gDevs, gDevs[0]);						
						frame2.dispose();

						// Cancelling the selector ends the program.
						if (gDevChosen == null)
						{
							System.exit(0);
						}
						else
						{
							gc = gDevChosen.getDefaultConfiguration();
						}
					}
					FullScreenJFrame frame = new FullScreenJFrame("", gc, System.getProperty("user.dir"));

					// Handle window closing correctly.
					frame.addWindowListener(new WindowAdapter() 
					{
						public void windowClosing(WindowEvent e) 
						{
							System.exit(0);
						}
					});

					frame.setVisible(true);					
				}
			});
		}
	}
}
