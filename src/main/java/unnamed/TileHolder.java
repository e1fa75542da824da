/*
 * Pairs one ImageView, created from the given context, with the level, row, column and image id of
 * the tile it shows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class TileHolder {
  private ImageView imageView;
  private int row;
  private int column;
  private int level;
  private String imageId;

  public TileHolder(Context context) {
    this.imageView = new ImageView(context);
  }

  public ImageView getImageView() {
    return this.imageView;
  }

  public void setRow(int row) {
    this.row = row;
  }

  /**
   * Only changes what the view displays; row, column, level and image id are separate fields the
   * caller keeps in step.
   */
  public void setBitmap(Bitmap bitmap) {
    this.imageView.setImageBitmap(bitmap);
  }

  public void setImageId(String imageId) {
    this.imageId = imageId;
  }

  public int getRow() {
    return this.row;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public int getColumn() {
    return this.column;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getLevel() {
    return this.level;
  }

  public String getImageId() {
    return this.imageId;
  }

}
