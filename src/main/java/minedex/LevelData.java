/*
 * Holds the static per-level tables for moving platforms and tile triggers, and loads one level's
 * raw map bytes from a bundled resource into a byte buffer. loadLevel must run before readByte or
 * getLength, which then read the bytes it stored. findTileValue searches the trigger table for a
 * level and does not use the loaded bytes. The buffer and its length are instance state that each
 * load replaces, while both tables are shared static constants indexed first by level number.
 */
package minedex;

import java.io.DataInputStream;

public class LevelData {
  
  /**
   * Raw bytes of the last loaded level, held in a fresh 1600-byte buffer on each load; entries
   * past length stay zero.
   */
  private byte[] data;
  /**
   * Number of bytes read by the last load.
   */
  private int length;
  
  /**
   * Per level, the moving platforms: tile column, tile row, range and mode (0 across, 1 up and
   * down). Levels with no platforms have an empty array. A negative range starts backward.
   */
  public static final int platformSpawns[][][] = {
          //level 0
          {},
          
          //level 1
          {
              { 14, 5, 48, 0 },
              { 109, 6, 90, 0 }
          },
          
          //level 2
          {
              { 28, 5, 40, 0 },
              { 61, 5, 32, 0 }
          },
          
          //level 3
          {
              { 49, 4, 48, 0 }
          },
          
          //level 4
          {},
          
          //level5
          {
              { 64, 7, 80, 0 },
              { 120, 7, 24, 0 }
          },
          
          //level6
          {
              {19, 6, 72, 0 },
              {40, 4, -70, 0 }
          },
          
          //level7
          {
              {48, 5, 56, 0 },
              {63, 7, -64, 0 }
          },

          //level8
          {}
  };

  //per level: tileX, tileY, value

  public static final int tileTriggers[][][] = {
          //level 0
          {
                  {3, 3, 13},
                  {9, 3, 2},
                  {19, 5, 1},
                  {18, 1, 11},
                  {28, 7, 0},
                  {29, 7, 0},
                  {26, 4, 13},
                  {27, 4, 12},
                  {40, 7, 0},
                  {42, 7, 1},
                  {41, 1, 13},
                  {54, 3, 13},
                  {55, 3, 13},
                  {56, 3, 13},
                  {57, 7, 1},
                  {67, 4, 1},
                  {69, 2, 2},
                  {77, 1, 11},
                  {83, 5, 0},
                  {84, 4, 0},
                  {89, 4, 13},
                  {90, 7, 1},
                  {100, 7, 0}
          },

          //level 1
          {

                  {9, 4, 13},
                  {10, 7, 1},
                  {25, 1, 11},
                  {38, 4, 13},
                  {39, 4, 13},
                  {40, 4, 13},
                  {43, 6, 0},
                  {45, 4, 0},
                  {58, 3, 2},
                  {62, 0, 5},
                  {68, 7, 0},
                  {66, 3, 13},
                  {67, 3, 13},
                  {80, 7, 0},
                  {81, 5, 13},
                  {78, 4, 1},
                  {82, 5, 13},
                  {84, 4, 2},
                  {93, 1, 12},
                  {94, 4, 0},
                  {103, 4, 13},
                  {104, 4, 13},
                  {105, 4, 11},
                  {103, 7, 1},
                  {106, 7, 0},
                  {128, 7, 1}
          },

          //level 2
          {
                  {10, 5, 1},
                  {10, 2, 11},
                  {17, 3, 0},
                  {24, 3, 2},
                  {40, 3, 0},
                  {42, 1, 13},
                  {42, 3, 1},
                  {43, 1, 13},
                  {56, 0, 5},
                  {55, 3, 1},
                  {72, 5, 1},
                  {73, 5, 0},
                  {76, 0, 5},
                  {86, 7, 1},
                  {87, 4, 13},
                  {88, 4, 11},
                  {98, 4, 1},
                  {118, 2, 2},
                  {108, 4, 3},
                  {124, 3, 13},
                  {130, 5, 13},
                  {130, 2, 13},

                  {129, 5, 1},
                  {140, 7, 0}
          },

          //level 3
          {
                  {4, 3, 13},
                  {7, 3, 2},
                  {17, 7, 0},
                  {15, 4, 11},
                  {30, 2, 1},
                  {26, 5, 3},
                  {42, 7, 0},
                  {43, 7, 0},
                  {39, 4, 13},
                  {40, 4, 12},
                  {59, 3, 2},
                  {68, 3, 0},
                  {67, 1, 13},
                  {70, 7, 1},
                  {81, 0, 5},
                  {91, 1, 11},
                  {90, 4, 1},
                  {97, 3, 3},
                  {105, 4, 0},
                  {106, 7, 0},
                  {108, 3, 13},
                  {120, 11, 4},
                  {128, 0, 5},
                  {142, 4, 1}
          },

          //level 4
          {
                  {13, 3, 6},
                  {26, 6, 6},
                  {33, 1, 7},
                  {35, 5, 11},
                  {48, 6, 6},
                  {55, 1, 6},
                  {59, 8, 4},
                  {63, 7, 9},
                  {78, 1, 7},
                  {92, 7, 6},
                  {89, 1, 7},
                  {96, 1, 7},
                  {98, 7, 6},
                  {104, 3, 13},
                  {112, 8, 4},
                  {130, 4, 6},
                  {138, 1, 7},
                  {156, 5, 6},
                  {157, 1, 7} ,
                  {179, 6, 6}
          },

          //level 5
          {
                  {7, 3, 13},
                  {9, 6, 0},
                  {14, 3, 13},
                  {16, 5, 0},
                  {22, 2, 2},
                  {24, 3, 11},
                  {33, 3, 13},
                  {34, 7, 1},
                  {38, 9, 4},
                  {44, 4, 13},
                  {49, 7, 1},
                  {51, 3, 3},
                  {55, 2, 5},
                  {63, 1, 0},
                  {65, 9, 4},
                  {79, 3, 1},
                  {85, 7, 0},
                  {90, 4, 13},
                  {91, 7, 0},
                  {94, 5, 0},
                  {100, 1, 2},
                  {111, 2, 0},
                  {116, 7, 1},
                  {131, 3, 1}
          },

          //level 6
          {
                  {3, 4, 11},
                  {15, 4, 3},
                  {45, 3, 13},
                  {46, 7, 1},
                  {51, 3, 12},
                  {56, 7, 0},
                  {59, 9, 4},
                  {64, 1, 5},
                  {68, 3, 2},
                  {76, 9, 4},
                  {81, 9, 4},
                  {96, 9, 4},
                  {101, 7, 1},
                  {102, 4, 13},
                  {109, 9, 4},
                  {112, 2, 2},
                  {116, 1, 5},
                  {121, 4, 13},
                  {123, 4, 13},
                  {125, 4, 11},
                  {128, 7, 0},
                  {138, 3, 3},
                  {140, 3, 0},
                  {150, 4, 13},
                  {152, 4, 13},
                  {151, 7, 0},
                  {154, 7, 0},
                  {156, 7, 1}
          },

          //level 7
          {
                  {3, 4, 11},
                  {14, 9, 4},
                  {17, 3, 2},
                  {25, 2, 1},
                  {27, 1, 5},
                  {34, 5, 0},
                  {35, 5, 0},
                  {37, 4, 3},
                  {44, 7, 0},
                  {44, 1, 5},
                  {67, 7, 1},
                  {68, 4, 11},
                  {74, 7, 0},
                  {76, 7, 0},
                  {79, 5, 3},
                  {91, 1, 1},
                  {96, 4, 1},
                  {108, 4, 0},
                  {110, 7, 1},
                  {115, 8, 4},
                  {122, 4, 11},
                  {129, 4, 12},
                  {125, 1, 5},
                  {124, 7, 1},
                  {130, 7, 0},
                  {134, 5, 0},
                  {136, 3, 3},
                  {140, 5, 0},
          },

          //level 8
          {
                  {3, 4, 13},
                  {9, 3, 2},
                  {14, 4, 11},
                  {18, 7, 0},
                  {26, 3, 1},
                  {30, 3, 12},
                  {37, 1, 5},
                  {40, 4, 0},
                  {42, 9, 4},
                  {49, 7, 0},
                  {50, 5, 13},
                  {52, 2, 3},
                  {56, 5, 11},
                  {62, 7, 0},
                  {71, 5, 11},
                  {85, 7, 8}
          }

  };

  /**
   * Copies the level resource into a new buffer one byte at a time and returns false if anything
   * throws during opening, reading or closing.
   */
  public boolean loadLevel(int level) {
    boolean isLoaded = true;
    
    // An int rather than a byte, so the -1 end marker cannot be confused with a data byte of 255.
    int t = 0;

    try {
      // The resource name comes from the level number: level 3 reads /levels/lev3.mm.
      DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/levels/lev" + Integer.toString(level) + ".mm"));
      
      // A resource longer than 1600 bytes makes the store in the loop throw
      // ArrayIndexOutOfBoundsException, and the catch below turns that into a false result.
      data = new byte[1600];
      
      int count = 0;
      // read returns one unsigned value from 0 to 255, or -1 at end of stream; the cast stores it
      // as a signed byte, which readByte undoes.
      while ((t = dis.read()) != -1) {      
        data[count++] = (byte) t;        
      }
      length = count;

      dis.close();
    }
    catch (Exception e) {
      // Any exception, such as a resource that cannot be opened or read, is printed and the load
      // is reported as failed.
      System.out.println(e);
      
      isLoaded = false;
    }
    
    return isLoaded;
  }


  /**
   * Searches the level's triggers in order for column x and row y; the first matching entry wins,
   * and its stored value minus 10 is returned. Example: in level 0, tile (3, 3) stores 13 and
   * returns 3, while tile (9, 3) stores 2 and returns -8.
   */
  public int findTileValue(int x, int y, int level) {
    for(int t = 0; t < tileTriggers[level].length; t++) {      
      // stored values are offset by 10
      if(x == tileTriggers[level][t][0] && y == tileTriggers[level][t][1]) return tileTriggers[level][t][2]-10;
    }
    
    // A tile with no trigger gives -1. The level must be a valid index into tileTriggers, from 0
    // to 8, or the array access throws.
    return -1;
  }
  
  
  public int getLength() {
    return length;
  }
  

  /**
   * Returns the byte at index as an unsigned value from 0 to 255. Example: a stored -1 comes back
   * as 255, and a stored 100 stays 100.
   */
  public int readByte(int index) {
    // Indices from length up to 1599 read the buffer's zero fill; loadLevel must have run first,
    // or data is null.
    int r = data[index];
    
    if(r<0) r += 256;
    
    return r;   
  }
  
}
