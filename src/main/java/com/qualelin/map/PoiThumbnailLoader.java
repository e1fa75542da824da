/*
 * Runs on the map screen's uiHandler after each MapViewObserver notification and fills in
 * thumbnails for POIs held as view tags. The info bubble and the long-press detail view are
 * checked independently. Each draws only images already present in thumbnailCache, so an uncached
 * image leaves that view as it was until a later notification.
 */
package com.qualelin.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.qualelin.map.entity.PoiPoint;

import java.io.IOException;
import java.io.InputStream;

class PoiThumbnailLoader implements Runnable
{
    final MapViewObserver observer;

    PoiThumbnailLoader(MapViewObserver observer)
    {
        this.observer = observer;
    }

    @Override
    public void run()
    {
        // 气泡视图有POI时，更新缩略图
        
        if (observer.activity.poiBubble.getTag() != null)
        {
            // The tag must be a PoiPoint, or this cast throws ClassCastException.
            final PoiPoint currPoi = (PoiPoint)observer.activity.poiBubble.getTag();
            if(currPoi!=null){
            	if (currPoi.getThumbnailUrl() != null)
                {
                    Bitmap downLoadBitmap = null;
                    final Uri currPoiImageUri = Uri.parse(currPoi.getThumbnailUrl());
                    // A cached image is decoded from the cache stream, which try-with-resources
                    // closes, and then set as the bubble's background and shown.
                    if (observer.activity.thumbnailCache.contains(currPoiImageUri))
                    {
                        try (InputStream in = observer.activity.thumbnailCache.open(currPoiImageUri))
                        {
                            // If open throws, the bitmap stays null and the null bitmap is
                            // still set as the background below.
                            downLoadBitmap = BitmapFactory.decodeStream(in);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        observer.activity.bubbleThumbnail.setBackgroundDrawable(new BitmapDrawable(downLoadBitmap));
                        observer.activity.bubbleThumbnail.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // A POI with no thumbnail URL hides the bubble image with INVISIBLE, which
                    // keeps its layout space.
                    observer.activity.bubbleThumbnail.setVisibility(View.INVISIBLE);
                }
            }
            
        }

        // 详情视图有POI时，更新图片
        if (observer.activity.longPressBubble2.getTag() != null)
        {
             PoiPoint currPoi = (PoiPoint)observer.activity.longPressBubble2.getTag();
          
	        // Unlike the bubble, this view is never hidden: a missing URL or an uncached image
	        // leaves its current bitmap in place.
	        if (currPoi!=null&&currPoi.getThumbnailUrl() != null)
	        {
	            Bitmap downLoadBitmap = null;
	            final Uri currPoiImageUri = Uri.parse(currPoi.getThumbnailUrl());
	            if (observer.activity.thumbnailCache.contains(currPoiImageUri))
	            {
	                try (InputStream in = observer.activity.thumbnailCache.open(currPoiImageUri))
	                {
	                    downLoadBitmap = BitmapFactory.decodeStream(in);
	                }
	                catch (IOException e)
	                {
	                    e.printStackTrace();
	                }
	
	                // If decoding fails or open throws, null is passed here and the view shows no
	                // image.
	                observer.activity.longPress2Thumbnail.setImageBitmap(downLoadBitmap);
	            }
	        }
        }

    }

}
