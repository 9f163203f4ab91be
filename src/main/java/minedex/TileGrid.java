/*
 * TileGrid stores a grid of tile codes, rows by columns, and paints it from tile images sliced out
 * of a sheet. setTileSheet cuts the sheet into tileImages and sets the pixel size. setCell and
 * getCell edit the grid and report out-of-range positions as IllegalArgumentException. paint draws
 * the visible window at a scroll origin: a code above zero draws tile code-1, a negative code goes
 * through decodeTile, and zero draws nothing.
 */
package minedex;

import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileGrid extends Layer
{

    private int columns;
    /**
     * Lookup table for negative cell codes, indexed by |code|-1.
     */
    private Vector tileCache = new Vector();
    private int rows;
    private int viewX = 0;
    private int viewY = 0;
    private Image[] tileImages;
    private int visibleRows = 5;
    private int visibleCols = 5;
    private int tilesAcross;
    private int tilesDown;
    private int[][] cells;
    private int tileHeight;
    private int tileCount;
    private int tileWidth;

    public TileGrid(int cols, int rows, Image image, int tileWidth, int tileHeight)
    {
        super(image);
        this.cells = new int[rows][cols];
        this.columns = cols;
        this.rows = rows;
	this.visibleCols=cols;
	this.visibleRows=rows;
	setTileSheet(image, tileWidth, tileHeight);
    }

    public int decodeTile(int code)
    {
	// Code -k reads entry k-1 and adds 1, giving a 1-based tile number that paint turns back into
	// an index.
	return (Integer)tileCache.elementAt(Math.abs(code) - 1) + 1;
    }

    public int getCell(int col, int row) throws IllegalArgumentException
    {
        try
        {
            return cells[row][col];
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Invalid cellpos");
        }
    }

    public int getColumns()
    {
        return columns;
    }

    public int getPixelHeight()
    {
        // Grid height in pixels (tileHeight*rows, set in setTileSheet), not the sheet's height.
        return imageHeight;
    }

    public void paint(Graphics g, int orgX, int orgY)
    {
        // The scroll origin splits into a whole-tile start and a pixel remainder: orgX -20 with
        // 8-pixel tiles gives viewX 2 and offSetX -4, so column 2 is drawn at x -4.
        viewX = Math.abs(orgX/tileWidth);
        viewY = Math.abs(orgY/tileHeight);
        int offSetX = orgX%tileWidth;
        int offSetY = orgY%tileHeight;
        if (visible)
        {
            for (int y = 0; y < visibleRows; y++)
            {
                for (int x = 0; x < visibleCols; x++)
                {
                    if(cells[y+viewY][x+viewX]>0)//positive cell: draw its tile directly
                    {
                        g.drawImage(this.tileImages[cells[y+viewY][x+viewX ]-1],x*tileWidth+offSetX ,y*tileHeight+offSetY, Graphics.TOP|Graphics.LEFT);
                    }
		    if(cells[y+viewY][x+viewX]<0)//negative cell: look up the tile to draw
		    {
                        g.drawImage(this.tileImages[decodeTile(cells[y+viewY][x+viewX ])-1],x*tileWidth+offSetX ,y*tileHeight+offSetY, Graphics.TOP|Graphics.LEFT);
		    }
                }
            }
        }
    }

    public void setCell(int col, int row, int tileID) throws IllegalArgumentException
    {
        try
        {
            cells[row][col] = tileID;
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Invalid cellpos");
        }
    }

    public void setViewRect(int left, int top, int width, int height) throws IllegalArgumentException
    {
        if (left >= 0
            && top >= 0
            && height > 0
            && width > 0
            && height+top <= cells.length
            && width+left <= cells[height-1].length)
        {
            viewX = left;
            viewY = top;
            visibleCols = width;
            visibleRows = height;
        }
        else
        {
            throw new IllegalArgumentException("Invalid DisplayableRect");
        }
    }

    public void setTileSheet(Image image, int width, int height) throws IllegalArgumentException, NullPointerException
    {
      if (image != null)
        {
            this.tileWidth = width;
            this.tileHeight = height;
            this.tilesAcross = image.getWidth()/width;
            this.tilesDown = image.getHeight()/height;
            this.tileCount = tilesAcross*tilesDown;

	    imageWidth=tileWidth*columns;
	    imageHeight=tileHeight*rows;
	    tileImages=new Image[tileCount];

	    for(int i=0;i< tileCount; i++)
	    {
		// Each tile image is filled with 0xffffff, whose alpha is zero, then the sheet is drawn
		// into it shifted left by i tile widths at y 0, so with 8-pixel tiles tile 3 copies sheet
		// columns 24–31.
		tileImages[i]=DirectUtils.createImage(tileWidth,tileHeight, 0xffffff);
		tileImages[i].getGraphics().drawImage(image, -i*tileWidth,0,Graphics.TOP|Graphics.LEFT);
            }
        }
        else
        {
            throw new NullPointerException("TiledLayer: Image is null");
        }
    }
}
