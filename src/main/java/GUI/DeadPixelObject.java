package GUI;

import java.awt.Color;
import java.awt.Point;
import java.util.logging.Logger;

public class DeadPixelObject {

    private static Logger logger = Logger.getLogger("com.itt.CalTool");

    public Point selPoint = new Point(0, 0);
    public Color currColor;
    public int pixelType = 1;
    public String textArea;

    /*
    DeadPixelObject
    Constructor - Initialise variables to default values
     */
    public DeadPixelObject() {

        logger.finest("Entered Constructor");

        this.selPoint = new Point(0, 0);
        // The default colour is pure red.
        this.currColor = new Color(255, 0, 0);
        this.pixelType = 1;
        this.textArea = "";

        logger.finest("Exited Constructor");
    }

    /*
    DeadPixelObject
    Constructor - Initialise variables
     */
    public DeadPixelObject(Point thisPoint, Color thisColor, int thisType) {

        logger.finest("Entered Constructor");

        // The caller's Point is kept as given, not copied, so later changes to it show here.
        this.selPoint = thisPoint;
        this.currColor = thisColor;
        this.pixelType = thisType;
        // Empty rather than null, so returnDefectString gives a non-null string after this
        // constructor.
        this.textArea = "";

        logger.finest("Exited Constructor");
    }

    /*
        DeadPixelObject
        Constructor - Initialise variables
     */
    public DeadPixelObject(Point thisPoint, Color thisColor, int thisType, String defectString) {

        logger.finest("Entered Constructor");

        this.selPoint = thisPoint;
        this.currColor = thisColor;
        this.pixelType = thisType;
        // There is no check here, so a null defectString is stored and returned as null.
        this.textArea = defectString;

        logger.finest("Exited Constructor");
    }

    /*
    returnPoint
    Function to return the coordinate point of the DeadPixelObject
     */
    public Point returnPoint() {
        // Returns the stored Point itself, so moving it moves this object's coordinate.
        return this.selPoint;
    }

    /*
    returnColor
    Function to return the color of the DeadPixelObject
     */
    public Color returnColor() {
        return this.currColor;
    }

    /*
    returnType
    Function to return the type of the DeadPixelObject
     */
    public int returnType() {
        return this.pixelType;
    }

    /*
    returnDefectString
    Function to return the defect string of the DeadPixelObject
    */
    public String returnDefectString() {
        return this.textArea;
    }
}
