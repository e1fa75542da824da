/*
 * Shares the current POI of PoiDetailActivity through the WeChat SDK as a webpage message. It
 * first checks the installed packages for com.tencent.mm and, if that package is absent, shows the
 * toast "WeChat is not installed, cannot share". Otherwise it registers the app and builds the
 * message with the given title. A thumbnail is attached only when one is cached, and then the
 * request is sent.
 */
package com.qualelin.map;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.qualelin.map.db.BitmapUtils;
import com.qualelin.map.widget.ShareCallback;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.j;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class PoiShareListener2 implements ShareCallback
{
    final PoiDetailActivity activity;
    private final String shareTitle;
    private final String shareThumbUrl;

    PoiShareListener2(PoiDetailActivity activity, String shareTitle, String shareThumbUrl)
    {
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareThumbUrl = shareThumbUrl;
    }

    @Override
    public void onShare()
    {
        // Flags 0 return basic PackageInfo for every installed package; only the package names are
        // collected.
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);

        List<String> packageNames = new ArrayList<String>();
        for (int i = 0; i < packages.size(); i++)
        {
            PackageInfo packageInfo = packages.get(i);
            packageNames.add(packageInfo.applicationInfo.packageName);
        }


        // The match is exact on the package name, so only an app installed under com.tencent.mm
        // enables sharing.
        if (packageNames.contains("com.tencent.mm"))
        {
            activity.wxApi.registerWx("YOUR_WECHAT_APP_ID");

            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://www.mapapp.example";

            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);

            // 填充标题
            msg.title = shareTitle;
            // 填充描述
            msg.description = shareTitle;

            // The thumbnail is optional: with no URL, an uncached URL or an IOException, the
            // message is sent without thumbData.
            if (shareThumbUrl != null)
            {
                final Uri shareUri = Uri.parse(shareThumbUrl);
                if (activity.mapEngine.isCached(shareUri))
                {
                    try
                    {
                        InputStream thumbStream = activity.mapEngine.openStream(shareUri);
                        Bitmap tempBitmap;
                        try
                        {
                            tempBitmap = BitmapFactory.decodeStream(thumbStream);
                        }
                        finally
                        {
                            // Closing in finally releases the stream even if decoding throws.
                            thumbStream.close();
                        }

                        // 设置缩略图
                        msg.thumbData = BitmapUtils.toPngBytes(tempBitmap, true);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // 构造一个Req
            j req = new j();
            // The transaction string comes from createTransaction with the "webpage" type, and the
            // message built above is attached before sending.
            req.transaction = activity.createTransaction("webpage");
            req.message = msg;
            req.c_3 = 1;
            activity.wxApi.sendRequest(req);
        }
        else
        {
            Toast.makeText(activity, "您还没有安装微信，无法分享", Toast.LENGTH_SHORT).show();
        }
    }
}
