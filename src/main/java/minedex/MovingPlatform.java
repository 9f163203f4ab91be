/*
 * MovingPlatform slides one pixel per move call, horizontally in mode 0 or vertically in mode 1,
 * and stamps its footprint into the LevelMap so walkers stand on it.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class MovingPlatform extends AnimatedSprite
{
 int dir=1;
 int range;
 int moved=0;
 int baseX;
 int baseY;
 LevelMap map;
 int col;
 int row;
 int mode;
 Player2 rider=null;
 public MovingPlatform(Image img, LevelMap lm, int c, int r, int range, int mode)
 {
	 super(img);
	 col=c;
	 baseX=c*8;
	 row=r;
	 baseY=r*8;
	 this.map=lm;
	 if(range<0){dir=-1;}
	 this.range=Math.abs(range);
	 this.mode=mode;
	 this.setPosition(baseX, baseY);
 }

 public void move()
 {
	 if(mode==0){this.move(dir,0);}
	 if(mode==1){this.move(0,dir);}
	 moved++;

	 // Reversal comes after range+1 steps, so range 16 gives 17-pixel sweeps.
	 if(moved>range){dir=-1*dir;moved=0;}
	 if(rider!=null)
	 {
	 	if(rider.isOnSpecialTile())
	 	{rider.facing=dir;}
	 }
	 // Clears the cell to the left and the one three cells right, and writes 23 into the three
	 // cells it covers.
	 map.setCell(this.getX()/8-1, this.getY()/8,0);
	 map.setCell(this.getX()/8, this.getY()/8,23);
	 map.setCell(this.getX()/8+1, this.getY()/8,23);
	 map.setCell(this.getX()/8+2, this.getY()/8,23);
	 map.setCell(this.getX()/8+3, this.getY()/8,0);
 }

 public void setRider(Player2 r){rider=r;}



}
