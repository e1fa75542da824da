/*
 * Lists the steps of a route. Each row shows the step's guide text, an icon chosen by its
 * position, travel mode and turn code, and a clickable thumbnail from the tile cache. Like the
 * search result adapter, it registers an observer on the tile cache and runs a preloader every 200
 * ms, so thumbnails appear once they are fetched; unregisterObserver detaches the observer.
 */
package com.qualelin.map.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.entity.RoutePoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RoutePointAdapter extends BaseAdapter {
  private List<RoutePoint> points;
  private LayoutInflater inflater;
  private Activity activity;
  TileCache tileCache;
  /**
   * Receives the position of a clicked thumbnail; it may stay null, in which case clicks do
   * nothing.
   */
  IndexClickCallback itemClickListener;
  Handler handler = new Handler();
  /**
   * The next position the preloader examines.
   */
  int preloadIndex = 0;
  
  Runnable preloadTask = new RoutePointThumbnailPreloader(this);
  private RoutePointObserver observer;

  public RoutePointAdapter(Activity activity, List<RoutePoint> points, TileCache tileCache) {
    this.activity = activity;
    this.points = points;
    this.inflater = LayoutInflater.from(this.activity);
    this.observer = new RoutePointObserver(this);
    this.tileCache = tileCache;
    this.tileCache.addObserver(observer);
    // The first preload step runs 10 ms after construction.
    handler.postDelayed(preloadTask, 10);
  }

  /**
   * Used by the preloader and by getItem; throws for positions outside the list.
   */
  public RoutePoint getPoint(int index) {
    return points.get(index);
  }
  
  public void unregisterObserver() {
    tileCache.deleteObserver(observer);
  }
  
  public void setItemClickListener(IndexClickCallback listener) {
    this.itemClickListener = listener;
  }

  @Override
  public int getCount() {
    return points.size();
  }

  @Override
  public Object getItem(int position) {
    return getPoint(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RoutePoint point = points.get(position);
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_route_detail, null);
    }

    TextView nameTV = (TextView) convertView.findViewById(R.id.tv_name);
    ImageView openIVStreetView = (ImageView) convertView.findViewById(R.id.iv_street_view);
    // Default text; the first and last rows replace it below.
    nameTV.setText(point.getGuide());
    ImageView iconIV = (ImageView) convertView.findViewById(R.id.iv_icon); 
    String url = point.getThumbnailUrl();  
    if(url != null) {
      Uri tileUri = Uri.parse(url);
      // The thumbnail shows only when it is cached and decodes; the click listener is set whenever
      // the image is cached, even if decoding failed and the view stays hidden.
      if(this.tileCache.contains(tileUri)) {

        InputStream in = null;
        Bitmap networkMap = null;
        try {
          in = this.tileCache.open(tileUri);
          networkMap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (in != null) {
            try {
              in.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }

        if ((networkMap != null)) {
          openIVStreetView.setImageBitmap(networkMap);
          openIVStreetView.setVisibility(View.VISIBLE);
        } else {
          openIVStreetView.setVisibility(View.INVISIBLE);
        }
        openIVStreetView.setOnClickListener(new StreetViewClickListener(this, position)); 
      } else {
        openIVStreetView.setVisibility(View.INVISIBLE);
      }
    } else {
      openIVStreetView.setVisibility(View.INVISIBLE);
    }
    
    // The first row is checked before the last, so a list with a single step gets the start icon.
    if (position == 0) {
      iconIV.setBackgroundResource(R.drawable.icon_list_start);
      nameTV.setText(point.getGuide() + ":" + point.getName());
      if (point.getDistance() != null) {
        // A start point whose distance equals "x" shows a fixed start label and the name, then the
        // guide on a second line.
        if (point.getDistance().equals("x"))
          nameTV.setText("起点:" + point.getName() + "\n" + point.getGuide());
      }
    } else if (position == getCount() - 1) {
      iconIV.setBackgroundResource(R.drawable.icon_list_dest);
      nameTV.setText(point.getGuide() + ":" + point.getName());
    } else {
      // Middle rows default to the walk icon for walk steps and the bus icon for anything else,
      // including a null type.
      if ((point.getWalkCarType() != null) && (point.getWalkCarType().equals("walk"))) 
        iconIV.setBackgroundResource(R.drawable.icon_list_walk);
      else {
        iconIV.setBackgroundResource(R.drawable.icon_list_bus);
      }
      // A turn code replaces that icon: codes 0 to 11 each pick their own icon, and any other
      // number keeps the walk or bus icon. The code must be a decimal integer, or parseInt throws
      // NumberFormatException.
      if (point.getTurnCode() != null) {
        int code = Integer.parseInt(point.getTurnCode());
        if (code == 0)
          iconIV.setBackgroundResource(R.drawable.icon_list_forward);
        else if (code == 1)
          iconIV.setBackgroundResource(R.drawable.icon_list_left);
        else if (code == 2)
          iconIV.setBackgroundResource(R.drawable.icon_list_getoff);
        else if (code == 3)
          iconIV.setBackgroundResource(R.drawable.icon_list_right);
        else if (code == 4)
          iconIV.setBackgroundResource(R.drawable.icon_list_dest1);
        else if (code == 5)
          iconIV.setBackgroundResource(R.drawable.icon_list_side_road);
        else if (code == 6)
          iconIV.setBackgroundResource(R.drawable.icon_list_main_road);
        else if (code == 7)
          iconIV.setBackgroundResource(R.drawable.icon_list_start1);
        else if (code == 8)
          iconIV.setBackgroundResource(R.drawable.icon_list_round_left);
        else if (code == 9)
          iconIV.setBackgroundResource(R.drawable.icon_list_round_forward);
        else if (code == 10)
          iconIV.setBackgroundResource(R.drawable.icon_list_round_other);
        else if (code == 11)
          iconIV.setBackgroundResource(R.drawable.icon_list_bridge);
      }
    } 

    return convertView;
  }
  
}
