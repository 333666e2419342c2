/*
 * Loads images over HTTP into Bitmaps and uploads an image file for a Task through the inherited
 * uploadFile. UploadImageCallBack turns a reply into a Result, or reports failure with code 102.
 */
package com.galdetec.http.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.exception.HttpException;
import com.galdetec.http.HttpCallBack;
import com.galdetec.http.HttpHelper;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.Logger;

import java.io.IOException;
import java.io.InputStream;

public class ThumbnailApi extends BaseApi{
	
	
		public static Bitmap getImage(String uri) throws IOException {
		    // An OutOfMemoryError during decoding is logged and yields null, as does a stream
		    // BitmapFactory cannot decode. An IOException from opening the stream still propagates
		    // after the finally block.
		    Bitmap bm = null;
		    InputStream is = null;
		    try {
		    	is = HttpHelper.getInputStream(uri);
		        bm = BitmapFactory.decodeStream(is);
		    }catch(OutOfMemoryError e){
				Logger.e("**********getImage*******", e.getMessage());
			}finally{
		        // Closing happens in finally on every path, and a failure to close is ignored, so
		        // the bitmap already decoded is still returned.
		        if (is != null) {
		            try {
		            	is.close();
		            } catch (IOException e) {
		            }
		        }
		    }
		    return bm;
		}
		
		
		public Result uploadBitMap(String uri,Task task) throws HttpException{
			// The file comes from LBSUtils.getImageFile(uri) and is sent together with the task to
			// the instruction image endpoint.
			return uploadFile
					("http://api.service.example/API/spot/instruction/image/add.do", LBSUtils.getImageFile(uri), task);
		}

		
		public static void uploadBitMapAsync(String uri,Task task,Handler handler) throws HttpException{
		}
		
		class UploadImageCallBack extends HttpCallBack{

			UploadImageCallBack(Handler handler) {
				super(handler);
			}

			@Override
			protected void onParse(String responseStr) {
				try {
					// Only the Result is built here, with no object attached; any parse failure
					// goes to onFailed with code 102.
					Result rs=parseToResut(responseStr);
					super.onFinish(rs);
				} catch (Exception e) {
					Logger.e("**********UploadImageCallBack*******", e.getMessage());
					super.onFailed(102, e.getMessage());
				}
			}
		}
}
