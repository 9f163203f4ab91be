/*
 * Keeps an ordered list of Layer objects and paints them, optionally clipped to a view window.
 * Layers enter through append or insertLayer, and paintLayers draws from the last index down to
 * index 0, so index 0 is painted last and ends up on top. setViewWindow stores the clip rectangle,
 * and paintLayers applies it only for the length of one draw.
 */
package minedex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LayerManager  {

  private Vector layers;

  private int clipX;
  private int clipY;

  /**
   * A value of -1 in either size means no view window has been set, and paintLayers then keeps the
   * clip it was given.
   */
  private int clipWidth = -1;

  private int clipHeight = -1;

	/**
	 * Creates a manager with no initial layers
	 */
  public LayerManager() {
    layers = new Vector();
  }

	/**
	 * Appends a layer after all the previously added layers
	 */
  public void append(Layer l) throws NullPointerException {
    
    if(l == null) {
      throw (new NullPointerException("Appended Layer is null."));
    }
    else {
      layers.addElement(l);
    }
    
  }

	/**
	 * Gets the layer at the specified index
	 */  
  public Layer getLayer(int index) throws ArrayIndexOutOfBoundsException {
    Layer l = null;
    
    try {
      // Any failure from elementAt, including a negative index, is reported as
      // ArrayIndexOutOfBoundsException.
      l = (Layer) layers.elementAt(index);
    }
    catch(Exception e) {
      throw (new ArrayIndexOutOfBoundsException("Layer Index greater than Manager Size"));
    }
    
    return l;
  }

	/** 
	 * Inserts a layer at the specified index
	 */
  public void insertLayer(Layer l, int index) throws ArrayIndexOutOfBoundsException {

    if(l == null) {
      throw (new NullPointerException("Inserted Layer is null."));
    }
    else {
      layers.insertElementAt(l, index);
    }
  }

  
 
  public void paintLayers(Graphics g, int x, int y) {

    // The caller's clip is saved first, because setClip replaces the clip rather than narrowing
    // it, and the saved clip is put back after drawing.
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();

    if (this.clipWidth > -1 && this.clipHeight > -1) {
      g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
    }

    // Reverse order puts the first appended layer on top of every later one.
    for (int i = layers.size()-1; i >= 0; i--) {
      ((Layer) layers.elementAt(i)).paint(g, x, y);
    }

    g.setClip(clipX, clipY, clipWidth, clipHeight);
		
  }
 
	/**
	 * Removes the indicated layer
	 */
  public void removeLayer(Layer l) {

    try {
      layers.removeElement(l);
    }
    catch (Exception e) {
      throw (new NullPointerException("Unable to remove Layer"));
    }
  }

  public void setViewWindow(int x, int y, int width, int height) {

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("ViewWindow size is negativ");
    }

    clipX = x;
    clipY = y;
    clipWidth = width;
    clipHeight = height;

  }  
  
}
