package minedex;

import javax.microedition.lcdui.Image;

/**
 * Map of 10 rows by the given column count, with 8 by 8 pixel tiles.
 */
public class LevelMap extends TileGrid
{
 public LevelData data;

 public LevelMap(Image img, int cols)
 {
	 super(cols,10,img,8,8);
 }

 //load a level from level definition passed in
 public void load(LevelData levelDef,int level)
 {
	 data=levelDef;
	 // Byte 7 is a floor flag, byte 0 the level width in columns; cell triples start at byte 9.
	 //when the flag is set, fill the two bottom rows as floor
	 if(data.readByte(7)==1)
	 {
		 for(int x=0;x<data.readByte(0);x++)
		 {
			setCell(x,8,12);
			setCell(x,9,11);
		 }
	 }
	 //level cells follow as (column, row, tile) triples
	 for(int i=9;i<data.getLength();i+=3)
	 {
		 this.setCell(data.readByte(i), data.readByte(i+1), data.readByte(i+2));
	 }

 }

 //count the tiles above 10 stacked up from the bottom row
 public int findTop(int x)
 {
	 int y=9;
	 while(getCell(x,y)>10 && y>=0)
	 {
		 y--;
	 }
	 return 9-y;
 }

 //find ground from x,y downwards
 public int findGround(int x, int y)
 {
	 if(y<1){y=1;}
	 while(getCell(x,y)>=0 && getCell(x,y)<=10 && y<9)
	 {	 
		 y++;
	 }
	 return y-1;
 }

 //replace the cell with destCell if it holds srcCell
 public int replaceCell(int c, int r, int srcCell, int destCell)
 {
	 if(this.getCell(c,r)==srcCell)
	 {
		 setCell(c,r,destCell);
		 return srcCell;
	 }
	 return getCell(c,r);
 }
}
