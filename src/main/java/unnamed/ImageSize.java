/*
 * Holds a pixel width and height, given either as two ints or as a width*height string.
 */
package unnamed;

public class ImageSize {
  private int width;
  private int height;

  public ImageSize(int iwidth, int iheight) {
    this.setHeight(iheight);
    this.setWidth(iwidth);
  }
  
  /**
   * The star is escaped because split takes a regex; part 0 is the width and part 1 the height,
   * and a null string, a missing part or a non-number falls back to 1392*1040.
   */
  public ImageSize(String csize) {
	  try {
			String[] size = csize.split("\\*");
	        this.setHeight(Integer.parseInt(size[1]));
	        this.setWidth(Integer.parseInt(size[0]));
	  } catch (Exception e) {
			String cSize = "1392*1040";
			String[] size = cSize.split("\\*");
	        this.setHeight(Integer.parseInt(size[1]));
	        this.setWidth(Integer.parseInt(size[0]));
		}
  }

  public int getWidth() {
    return this.width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return this.height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

}
