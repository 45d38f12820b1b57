/*
 * Decodes and resizes Android bitmaps, reading resources and content URIs through the app-wide
 * context. decodeSampled reads the same URI twice: the first pass reads only the image size, and
 * the second decodes at a sample size chosen to land near a target pixel count.
 */
package net.velvilia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import net.velvilia.util.app.AppContext;

import java.io.InputStream;

public class BitmapUtil {

    /**
     * 根据资源id得到图片
     */
    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(AppContext.getResources(), resId);
    }

    /**
     * 放大或缩小图片
     */
    public static Bitmap scale(Bitmap bitmap, float scale){
        Bitmap tempBitmap = null;
        // A null or zero-sized source returns null. Otherwise a new filtered bitmap is built: for
        // example, scale 0.5 on a 200x100 source gives 100x50.
        if(bitmap != null){
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if(bitmapWidth != 0 && bitmapHeight != 0){
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            }
        }
        return tempBitmap;
    }

    /**
     * 采样压缩得到内容中的bitmap
     * @param pixelSum 希望结果的总像素
     */
    public static Bitmap decodeSampled(Uri uri, int pixelSum) {
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = AppContext.getContentResolver().openInputStream(uri);
            BitmapFactory.Options optf = new BitmapFactory.Options();
            optf.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, optf);
            // The bounds pass uses up the stream, so it is closed and the URI is opened again
            // before the real decode.
            StringUtils.closeQuietly(stream);
            float sum = optf.outWidth * optf.outHeight * 1.0f;
            float times = sum / pixelSum;
            // The side ratio is the square root of the pixel ratio. A 4000x3000 image has
            // 12,000,000 pixels; with pixelSum 3,000,000, times is 4 and sampleSize is 2, giving
            // about 2000x1500.
            int sampleSize = Math.round((float) Math.sqrt(times));
            optf.inJustDecodeBounds = false;
            optf.inSampleSize = sampleSize;
            // RGB_565 stores two bytes per pixel instead of four, halving memory for the decoded
            // result.
            optf.inPreferredConfig = Bitmap.Config.RGB_565;
            optf.inInputShareable = true;
            optf.inPurgeable = true;
            stream = AppContext.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(stream,null,optf);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            StringUtils.closeQuietly(stream);
        }
        return bitmap;
    }

}
