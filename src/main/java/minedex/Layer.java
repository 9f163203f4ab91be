/*
 * Layer holds an image with a position and a visibility flag, and paints it offset by a
 * caller-given origin. Subclasses reuse the position and the imageWidth/imageHeight set by
 * setImage. paintTiled shows one strip of a wide image through a temporary clip.
 */
package minedex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Layer
{

    protected int x;
    protected int y;
    protected Image image;
    protected int imageWidth;
    protected int imageHeight;
    protected boolean visible=true;

    public Layer(Image image) throws NullPointerException
    {
        if (image!=null){
        x = 0;
        y = 0;
        setImage(image);
        }else{
            throw new NullPointerException("Image is Null");
        }
    }

    /**
     * This leaves image null, so a subclass must call setImage before paint can draw.
     */
    public Layer() {
        x=0;
        y=0;
    }

    public  int getX()
    {
        return x;
    }

    public  int getY()
    {
        return y;
    }

    public  boolean isVisible()
    {
        return visible;
    }

    public  void move(int deltaX, int deltaY)
    {
        x+=deltaX;
        y+=deltaY;
    }

    public void paint(Graphics g, int originX, int originY)
    {
	if(visible){
        g.drawImage(image, x+originX, y+originY, Graphics.TOP|Graphics.LEFT);
	}
    }

    public void paint(Graphics g)
    {
        paint(g, 0, 0);
    }

    /**
     * Clips to a viewWidth by viewHeight window and shifts the image left by tile*viewWidth, so
     * tile 2 with viewWidth 16 shows image columns 32–47; the old clip is restored afterwards.
     */
    protected void paintTiled(Graphics g, int originX, int originY, int viewWidth, int viewHeight, int tile)
    {
        int oldClipX=g.getClipX();
        int oldClipY=g.getClipY();
        int oldClipW=g.getClipWidth();
        int oldClipH=g.getClipHeight();

        g.clipRect(x+originX, y+originY, viewWidth, viewHeight);
        g.drawImage(image,x+originX-tile*viewWidth,y+originY,Graphics.TOP|Graphics.LEFT);

        g.setClip(oldClipX,oldClipY,oldClipW,oldClipH);
    }

    protected void setImage(Image img)
    {
        this.image=img;
        imageWidth=image.getWidth();
        imageHeight=image.getHeight();
    }

    public void setPosition(int xVal, int yVal)
    {
        x=xVal;
        y=yVal;
    }

    public void setVisible(boolean visible)
    {
        this.visible=visible;
    }


}
