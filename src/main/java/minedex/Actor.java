/*
 * Actor is a sprite that walks a LevelMap of 8-pixel cells, where cell values above 10 act as
 * solid. The constructor places it from tile coordinates. Each walk step calls probe to sample the
 * cell ahead and the cell below that, then turns, steps forward or drops. hitPlayer bounces a
 * Player2 and awards points, and subclasses override update and onPlayerHit.
 */
package minedex;

import javax.microedition.lcdui.Image;

public class Actor extends AnimatedSprite
{
 int dirX;
 int speed;
 int height;
 int width;
 int tileColumn=0;
 boolean alive=true;
 public boolean hit;
 public boolean moving=true;
 public boolean canMove=true;
 protected int baseHeight;
 protected int baseWidth;
 protected int offsetX;
 protected int offsetY;
 int lastX;
 int lastY;
 int action=0;
 int tileAhead;
 public boolean stopped=false;
 int phase;
 int scale;

 LevelMap map;
 int tileBelowAhead;

 public Actor(Image img, LevelMap lm, int fw, int fh, int tx,  int ty)
 {
     super(img,fw,fh);
     dirX=-1;
     speed=1;
     scale=1;
     phase=1;
     hit=false;
     width=fw;
     height=fh;
     this.offsetX=0;
     this.offsetY=0;
     this.baseWidth=fw;
     this.baseHeight=fh;
     this.map=lm;
     tileColumn=tx;
     // The bottom edge lands on the bottom of tile row ty, and x shifts right by the extra width:
     // a 16x16 actor at tile (3,5) starts at (32,32).
     this.setPosition(tx*8+(fw-8),(ty*8)-(fh-8));
     lastX=getX();lastY=getY();
 }
 
 public void hitPlayer(Player2 p,int reaction, int points)
 {
	if(alive){p.addScore(points);}
	 // Points are paid whenever the actor is alive, but the bounce also needs canMove, so an actor
	 // with canMove false scores without launching the player.
	 if(this.canMove && this.isAlive())
	 {
		p.setFalling(true);
		p.fallFrame=0;
		p.groundY=p.posY-reaction;
		p.jumpForce=3;
		p.landed=false;	
	 }
 }

 public void onPlayerHit(Player2 attacker)
 {	;
 }

 public void update()
 {
	 ;
 }

 /**
  * A negative or solid cell ahead makes the actor turn around.
  */
 public void walk()
 {
	 if(alive)
	 {
	 probe(this.getX(),this.getY());

	 //blocked ahead: turn around; ground below ahead: walk on; else drop
	 if(tileAhead<0 || tileAhead>10)
	 {dirX=dirX*-1;move(dirX*2, 0);
	 }
         else
         {
             if(tileBelowAhead>10){move(dirX*2, 0);}
             else{move(dirX, 4);}
         }
	 }
 }

 public void probe(int x,int y)
 {
	 // At x<=0 neither field is updated, so walk reuses the previous readings.
	 if(x>0)
	 {
		if(y>60)//below the map view: treat both probes as empty
		{tileAhead=0;tileBelowAhead=0;}
	 	else
                {

	 	 // Both probes use the foot row (y+height-8)/8. Ahead is column x/8+1 when walking right,
	 	 // else x/8, and below-ahead is column (x+4)/8 one row lower: x=33, y=32, height 16 gives
	 	 // ahead (5,5) and below (4,6).
	 	 if(dirX==1){tileAhead=map.getCell(x/8+1,(y+(height-8))/8);tileBelowAhead=map.getCell((x+4)/8,((y+(height-8))/8)+1);}
	 	else{tileAhead=map.getCell(x/8,(y+(height-8))/8);tileBelowAhead=map.getCell((x+4)/8,((y+(height-8))/8)+1);}
                }
	 }
 }

 public int getHeight()
 {
	 return height;
 }

 public int getWidth()
 {
	 return width;
 }

 public int getTileColumn()
 {
	 return tileColumn;
 }

 public int getAction()
 {
	 return action;
 }

 public int getBaseHeight()
 {
	 return baseHeight;
 }

 public int getBaseWidth()
 {
	 return baseWidth;
 }

 public int getWorldX()
 {
	 return getX()+offsetX;
 }

 public int getWorldY()
 {
	 return getY()+offsetY;
 }

 public boolean isAlive()
 {
	 return alive;
 }

 public boolean isOnScreen(int scrollX)
 {
	 return !(getX()<-width+scrollX || getX()>=GameCanvas.screenWidth+1+scrollX || getY()>=map.getPixelHeight() || getY() <=-20);
 }
 
 public boolean isBehind(int scrollX)
 {
     return getX()<-width+scrollX;
 }

 public void setAction(int action)
 {
	 this.action=action;
 }

 public void setBounds(int ox, int oy,int tw, int th)
 {
	 this.offsetX=ox;
	 this.offsetY=oy;
	 this.baseWidth=tw;
	 this.baseHeight=th;
 }
}
