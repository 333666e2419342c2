/*
 * Upload client for instruction videos: uploadVideo sends a file with its Task through the
 * inherited uploadFile, and UploadVideoCallBack turns an asynchronous reply into a Result for a
 * Handler.
 */
package com.galdetec.http.api;

import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.exception.HttpException;
import com.galdetec.http.HttpCallBack;
import com.galdetec.utls.Logger;

import java.io.File;

public class VideoApi extends BaseApi{
	
	public Result uploadVideo( String filePath , Task task)throws HttpException{
	    final String url = "http://api.crm-host.example/API/spot/instruction/video/add.do";
	    return uploadFile(url, new File(filePath) , task);
	}
	
	public static Result simpleUploadVideo(File videoFile)throws HttpException {
		 return null;
	}
	
	 public static void uploadVideoAsync(String filePath , Task task , Handler handler)throws HttpException{
	     
	}
	 
	
	class UploadVideoCallBack extends HttpCallBack{
		
		UploadVideoCallBack(Handler handler){
			super(handler);
	    }

		 /**
		  * A parse failure goes to onFailed with code 102 and the exception message instead of
		  * onFinish.
		  */
		 @Override
		    protected void onParse(String responseStr) {
		        try{
		            Result rs = parseToResut(responseStr);
		            super.onFinish(rs);
		        }catch(Exception e){
		        	Logger.e("**********UploadImageCallBack*******", e.getMessage());
		            super.onFailed(102, e.getMessage());
		        }
		        
		    }
	}
	
}
