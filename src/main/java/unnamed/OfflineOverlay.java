/*
 * Keeps three ImageViews, main, left and right, as children of a TrueVisionOffline view and
 * positions them to follow its zoom and offsets. layoutViews reads the view's scale, offsets and
 * mode string, takes the image size for that mode from TileSettings, fits the main image to the
 * view's height or width, centres it, then shifts it by the offsets; in the single mode it also
 * places the two side images beside it. Bitmaps handed over as previous ones stay referenced until
 * a matching recyclePrevious method is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualelin.TV.TrueVision.TrueVisionOffline;

public class OfflineOverlay {
  public ImageView mainView;
  public ImageView leftView;
  public ImageView rightView;
  private Bitmap mainBitmap;
  private Bitmap leftBitmap;
  private Bitmap rightBitmap;
  private Bitmap previousMain;
  private Bitmap previousLeft;
  private Bitmap previousRight;
  private double scale;
  boolean enabled;
  TrueVisionOffline mapView;

  public OfflineOverlay(TrueVisionOffline mapview) {
    scale = 1.0;
    enabled = true;
    Context context = mapview.getContext();
    this.mainView = new ImageView(context);
    this.leftView = new ImageView(context);
    this.rightView = new ImageView(context);
    this.mapView = mapview;
    attachViews();
  }

  public void attachViews() {
    // Adds only views not already under mapView, so repeated calls add no duplicates.
    if (this.mainView.getParent() != this.mapView) {
      this.mapView.addView(this.mainView);
    }
    if (this.leftView.getParent() != this.mapView) {
      this.mapView.addView(this.leftView);
    }
    if (this.rightView.getParent() != this.mapView) {
      this.mapView.addView(this.rightView);
    }
  }

  public void setVisibility(int visibility) {
    this.mainView.setVisibility(visibility);
    this.leftView.setVisibility(visibility);
    this.rightView.setVisibility(visibility);
  }

  public void setMainBitmap(Bitmap bitmap) {
    this.mainBitmap = bitmap;
    this.mainView.setImageBitmap(bitmap);
  }

  public double getScale() {
    return this.scale;
  }

  public void setLeftBitmap(Bitmap bitmap) {
    this.leftBitmap = bitmap;
    this.leftView.setImageBitmap(bitmap);
  }

  public void layoutViews() {
    int top = 0;
    int bottom = 0;
    int left = 0;
    int right = 0;
    double mapScale = this.mapView.getScale();
    double mapCenterX = this.mapView.getOffsetX();
    double mapCenterY = this.mapView.getOffsetY();
    String panoType = this.mapView.getMode();
    ImageSize imageSize = null;
    if (panoType == ShootModeNames.singleName) {
      imageSize = TileSettings.sizeSmall;
    } else if (panoType == ShootModeNames.stitchName) {
      imageSize = TileSettings.sizeBanner;
    }
    boolean fitVertical = LayoutUtils.isVertical(this.mapView, Direction.VERTICAL, panoType);
    if (fitVertical) {
      // Fits height: e.g. a 1600x1000 view, map scale 2 and a 1392x1040 image give scale 2000/1040
      // ≈ 1.923, a scaled width near 2677, left = -(2677 - 1600) / 2 ≈ -538 and top = -(2000 -
      // 1000) / 2 = -500, centring the enlarged image before the offsets are subtracted.
      this.scale = (((double) this.mapView.getHeight() * mapScale) / (double) imageSize.getHeight());
      left = (int) (((double) imageSize.getWidth() * this.scale - (double) this.mapView.getWidth()) * -1) / 2;
      top = (int) (((double) this.mapView.getHeight() * mapScale - (double) this.mapView.getHeight()) * -1) / 2;
      left -= (int) mapCenterX;
      right = (int) (left + ((double) imageSize.getWidth() * this.scale));
      top -= (int) mapCenterY;
      bottom = (int) (top + ((double) this.mapView.getHeight() * mapScale));
    } else {
      boolean fitHorizontal = !LayoutUtils.isVertical(this.mapView, Direction.VERTICAL, panoType);
      if (fitHorizontal) {
        // Fits width instead: the scale comes from the view width, and the vertical centring from
        // the scaled image height.
        this.scale = (((double) this.mapView.getWidth() * mapScale) / (double) imageSize.getWidth());
        left = (int) (((double) this.mapView.getWidth() * mapScale - (double) this.mapView.getWidth()) * -1) / 2;
        top = (int) (((double) imageSize.getHeight() * this.scale - (double) this.mapView.getHeight()) * -1) / 2;
        left -= (int) mapCenterX;
        right = (int) (left + ((double) this.mapView.getWidth() * mapScale));
        top -= (int) mapCenterY;
        bottom = (int) (top + ((double) imageSize.getHeight() * this.scale));
      }
    }
    // The top and bottom computed here are reused unchanged for the side views below.
    this.mainView.layout(left, top, right, bottom);
    if (panoType == ShootModeNames.singleName) {
      // Side images sit next to the main one, separated by TileSettings.limit.
      left -= TileSettings.limit;
      // Each side image is sizeSmall's width times the current scale, placed TileSettings.limit
      // pixels outside the main view's edges; e.g. left -538, limit 10 and scale 1.923 give a left
      // view from about -3224 to -548.
      int leftEdge = (int) ((double) left - ((double) TileSettings.sizeSmall.getWidth() * this.scale));
      right += TileSettings.limit;
      int rightEdge = (int) ((double) right + ((double) TileSettings.sizeSmall.getWidth() * this.scale));
      this.leftView.layout(leftEdge, top, left, bottom);
      this.rightView.layout(right, top, rightEdge, bottom);
    }
  }

  public void setRightBitmap(Bitmap bitmap) {
    this.rightBitmap = bitmap;
    this.rightView.setImageBitmap(bitmap);
  }

  public Bitmap getMainBitmap() {
    return this.mainBitmap;
  }

  public void setPreviousMain(Bitmap bitmap) {
    // Overwrites the reference without recycling an earlier one; release that first with
    // recyclePreviousMain if it is no longer shown.
    this.previousMain = bitmap;
  }

  public void recyclePreviousMain() {
    // The null check makes a second call do nothing; afterwards getPreviousMain returns null.
    if (this.previousMain != null) {
      this.previousMain.recycle();
      this.previousMain = null;
    }
  }

  public void setPreviousLeft(Bitmap bitmap) {
    this.previousLeft = bitmap;
  }

  public Bitmap getPreviousMain() {
    return this.previousMain;
  }

  public void setPreviousRight(Bitmap bitmap) {
    this.previousRight = bitmap;
  }

  public void recyclePreviousLeft() {
    if (this.previousLeft != null) {
      this.previousLeft.recycle();
      this.previousLeft = null;
    }
  }

  public Bitmap getPreviousLeft() {
    return this.previousLeft;
  }

  public void recyclePreviousRight() {
    if (this.previousRight != null) {
      this.previousRight.recycle();
      this.previousRight = null;
    }
  }

  public Bitmap getPreviousRight() {
    return this.previousRight;
  }

}
