/*
 * Lists search results with a rank icon, name, address, distance and a cached thumbnail.
 * Construction registers an observer on the tile cache and starts a preloader, which examines one
 * item every 200 ms and asks the cache to fetch its thumbnail if it is missing. When the cache
 * reports a change, the observer posts a redraw to the adapter's handler, and getView then shows
 * any thumbnail that is now cached. Call unregisterObserver when the adapter is no longer used, so
 * cache changes stop reaching it.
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
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

/**
 * List组件的适配器类
 *
 */
public class PoiPointAdapter extends BaseAdapter {
  private List<PoiPoint> points;
  private LayoutInflater inflater;
  private Activity activity;
  TileCache tileCache;
  /**
   * Created on the constructing thread, so posted refreshes and preload steps run on that thread's
   * looper.
   */
  Handler handler = new Handler();
  /**
   * The next list position the preloader will examine; only the preloader advances it.
   */
  int preloadIndex = 0;
  Runnable preloadTask = new PoiThumbnailPreloader(this);

  private PoiPointObserver observer;

  public PoiPointAdapter(Activity activity, List<PoiPoint> points, TileCache tileCache) {
    this.activity = activity;
    this.points = points;
    this.inflater = LayoutInflater.from(this.activity);
    this.setup();
    this.observer = new PoiPointObserver(this);
    this.tileCache = tileCache;
    this.tileCache.addObserver(observer);
    // The first preload step runs 10 ms after construction, and each step schedules the next.
    handler.postDelayed(preloadTask, 10);
  }

  private void setup() {

  }

  public void unregisterObserver() {
    tileCache.deleteObserver(observer);
  }

  @Override
  public int getCount() {
    return points.size();
  }

  @Override
  public Object getItem(int position) {
    return points.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PoiPoint point = points.get(position);
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_search_keyword, null);
    }

    ImageView img = (ImageView) convertView.findViewById(R.id.menuIcon);
    TextView nameTV = (TextView) convertView.findViewById(R.id.tv_name);
    TextView addressTV = (TextView) convertView.findViewById(R.id.tv_address);
    TextView distanceTV = (TextView) convertView.findViewById(R.id.tv_distance);
    ImageView dmiIV = (ImageView) convertView.findViewById(R.id.iv_dmi);

    // Only the first ten rows get a rank icon from hotIcons; later rows clear any icon left on a
    // recycled view.
    if ((position > -1) && (position < 10)) {
      img.setImageResource(AppState.hotIcons[position]);
    } else {
      img.setImageDrawable(null);
    }

    nameTV.setText(point.getName());
    addressTV.setText(point.getAddress());
    // Distances of 1000 or more are shown in kilometres with two decimals, so 1500 becomes 1.50km;
    // smaller distances stay in metres, for example 850m.
    if (point.getDistance() >= 1000) {
      DecimalFormat decimalFormat = new DecimalFormat("#.00");

      distanceTV.setText(decimalFormat.format(point.getDistance() / 1000.0F) + "km");
    } else {
      distanceTV.setText(point.getDistance() + "m");
    }

    String url = point.getThumbnailUrl();
    if(url != null) {
      Uri tileUri = Uri.parse(url);
      // Hidden first so a recycled row never shows the previous point's thumbnail; it reappears
      // only if this point's image is cached and decodes.
      dmiIV.setVisibility(View.INVISIBLE);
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

        if (networkMap != null) {
          dmiIV.setImageBitmap(networkMap);
          dmiIV.setVisibility(View.VISIBLE);
        }
      }
    } else {
      dmiIV.setVisibility(View.INVISIBLE);
    }
    return convertView;
  }

}
