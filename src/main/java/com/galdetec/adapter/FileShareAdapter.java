/*
 * Shows a list of shared files as rows with title, update time, uploader, size and a type icon,
 * and wires each row's icon, detail and delete buttons. Tapping the icon reads a status string
 * kept on the ShareFile itself: null starts a download, "downloading" only shows a toast, and
 * "downloaded" opens a viewer for the local copy. Download progress and results come back as
 * Handler messages that update the row's widgets and then call notifyDataSetChanged. The id-keyed
 * view cache makes getView return that same row each time. A delete asks for confirmation, runs
 * asynchronously, and on result code 0 broadcasts a list-refresh action for the host to reload.
 */
package com.galdetec.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.common.ShareFileManage;
import com.galdetec.common.UIHelper;
import com.galdetec.entity.Result;
import com.galdetec.entity.ShareFile;
import com.galdetec.lbs.FileShareDetailActivity;
import com.galdetec.lbs.R;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.TimeUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class FileShareAdapter extends BaseAdapter{

	private Context ctx;
	private List<ShareFile> list;
	/**
	 * Keys are file ids as strings and values are whole row views. Entries are added through
	 * putInCache, and nothing in this class removes them.
	 */
	private HashMap<String, View> cache=new HashMap<String, View>();
	
	public FileShareAdapter(Context context ,List<ShareFile> list) {
		this.ctx=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View mView;
		
		// Rows are cached by file id. Rows never cached are inflated again on every call, and
		// convertView is never reused.
		if(cache.get(String.valueOf(list.get(position).getId()))!=null){
			mView=cache.get(String.valueOf(list.get(position).getId()));
		}
		else{
			// The holder goes into the row's tag so the icon click listener can find this row's
			// widgets later without searching the view again.
			ViewHolder viewHolder = new ViewHolder();
			mView = LayoutInflater.from(ctx).inflate(R.layout.sharefile_grid_item, null);

			viewHolder.sharefile_list_left=(RelativeLayout)mView.findViewById(R.id.sharefile_list_left);
			viewHolder.sharefile_list_img = (ImageView)mView.findViewById(R.id.sharefile_list_img);
			viewHolder.sharefile_list_name=(TextView)mView.findViewById(R.id.sharefile_list_name);
			viewHolder.sharefile_list_download=(ProgressBar)mView.findViewById(R.id.sharefile_list_download);
			viewHolder.sharefile_list_updatetime=(TextView)mView.findViewById(R.id.sharefile_list_updatetime);
			viewHolder.sharefile_list_uploaduserName=(TextView)mView.findViewById(R.id.sharefile_list_uploaduserName);
			viewHolder.sharefile_list_download_ms=(TextView)mView.findViewById(R.id.sharefile_list_download_ms);
			viewHolder.sharefile_list_detail=(Button)mView.findViewById(R.id.sharefile_list_detail);
			viewHolder.sharefile_list_delete=(Button)mView.findViewById(R.id.sharefile_list_delete);
			
			mView.setTag(viewHolder);
			
			ShareFile shareFile =list.get(position);
			
			// The same ShareFile is tagged onto the icon, detail and delete widgets, so each
			// listener reads the file from the tapped view rather than from a list position.
			viewHolder.sharefile_list_img.setTag(shareFile);
			viewHolder.sharefile_list_name.setText(shareFile.getTitle());
			viewHolder.sharefile_list_updatetime.setText(TimeUtil.formatDateSimple(shareFile.getUpdateTime()));
			viewHolder.sharefile_list_uploaduserName.setText("上传:"+shareFile.getUploadUserName());
			
			// The size string is taken as bytes and divided by 1024 twice to get megabytes, so
			// "3145728" gives 3.0, shown as "3M/已下载", and "1572864" gives "1.5M/已下载". A size that
			// is not a number makes parseDouble throw.
			Double fileSzie=Double.parseDouble(shareFile.getResourceSize())/1024/1024;
			DecimalFormat df = new DecimalFormat("#.##");
			viewHolder.sharefile_list_download_ms.setText(new StringBuilder(String.valueOf(df.format(fileSzie))).append("M").append("/已下载").toString());
			
			String downloadStatus = shareFile.getDownloadStatus();
			// Only the "downloaded" status makes the size label visible. Any other status grays
			// the title instead.
			if(downloadStatus!=null && downloadStatus.equals("downloaded")){
				viewHolder.sharefile_list_download_ms.setVisibility(View.VISIBLE);
			}else{
				viewHolder.sharefile_list_name.setTextColor(ctx.getResources().getColor(R.color.gray));
			}
			// Extensions are matched exactly, so case matters. An extension with no match keeps
			// the image set in the layout.
			String resExt = shareFile.getResourceExt();
			if (resExt.equals("jpg") || resExt.equals("png")) {
				viewHolder.sharefile_list_img.setImageResource(R.drawable.file_type_photo);
			} else if (resExt.equals("mp4")) {
				viewHolder.sharefile_list_img.setImageResource(R.drawable.file_type_video);
			} else if (resExt.equals("amr")) {
				viewHolder.sharefile_list_img.setImageResource(R.drawable.file_type_voice);
			} else if (resExt.equals("doc") || resExt.equals("docx")) {
				viewHolder.sharefile_list_img.setImageResource(R.drawable.file_type_doc);
			} else if (resExt.equals("xls")) {
				viewHolder.sharefile_list_img.setImageResource(R.drawable.file_type_xls);
			} else if (resExt.equals("ppt")) {
				viewHolder.sharefile_list_img.setImageResource(R.drawable.file_type_ppt);
			} else if (resExt.equals("txt")) {
				viewHolder.sharefile_list_img.setImageResource(R.drawable.file_type_txt);
			}
							
			viewHolder.sharefile_list_img.setOnClickListener(new SharefileListImgClickListener(mView, position));
			viewHolder.sharefile_list_detail.setTag(shareFile);
			viewHolder.sharefile_list_detail.setOnClickListener(sharefileListDetailClickListener);
			viewHolder.sharefile_list_delete.setTag(shareFile);
			viewHolder.sharefile_list_delete.setOnClickListener(sharefileListDelClickListener);
			
		}


		return mView;
	}
	
	/**
	 * A later call with the same key replaces the view stored before it.
	 */
	public void putInCache(String key ,View view){
		cache.put(key, view);
	}
	
	class SharefileListImgClickListener implements View.OnClickListener
	{
		View view;
		int position;
		SharefileListImgClickListener(View view, int position)
		{
			this.view = view;
			this.position = position;
		}	
		@Override
		public void onClick(View v) {	
			// Works from the row view captured when it was built, so the file acted on is the one
			// tagged there.
			ViewHolder viewHolder =(ViewHolder)view.getTag();
			ImageView sharefile_list_img=viewHolder.sharefile_list_img;		
			ShareFile shareFile = (ShareFile)(sharefile_list_img.getTag());
			
			String downloadStatus = shareFile.getDownloadStatus();
			if (downloadStatus == null) {
				// Caches this row under its file id before the download starts. getView then
				// hands back this same view, so progress updates to its bar stay on screen after
				// each notifyDataSetChanged.
				putInCache(String.valueOf(shareFile.getId()), view);
				fileDownLoad(shareFile,viewHolder);							
			} else if (downloadStatus.equals("downloading")) {
				UIHelper.ToastMessage(ctx, "文件正在下载");
			} else if (downloadStatus.equals("downloaded")) {
				fileView(shareFile);
			}

		}
	}
	
	View.OnClickListener sharefileListDelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ShareFile shareFile =(ShareFile)v.getTag();		
			// Only the id is passed on; the confirmation dialog and the request both work from it.
			isShareFileDel(shareFile.getId());
		}
	};
	View.OnClickListener sharefileListDetailClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ShareFile shareFile =(ShareFile)v.getTag();		
			UIHelper.toActivitySerialCommon(ctx, FileShareDetailActivity.class, shareFile);
		}
	};

	
	private void isShareFileDel(final int id){
		
		// The Handler is created on the thread that handles the click, so the async delete's reply
		// is handled back on that thread. A reply without a Result under "HBS" does nothing.
		final Handler delHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs=(Result)msg.getData().getSerializable("HBS");
				if (rs!= null) {
					UIHelper.ToastMessage(ctx, rs.getMessage());
					if (rs.getCode()==0) {
	                    // 通知Activity更新列表
	                    Intent intent = new Intent("com.galdetec.lbs.sharefile.listrefresh");
	                    intent.putExtra("updatelist", "2");
	                    ctx.sendBroadcast(intent);
					}					
				}		      
			}
		};	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);   
		builder.setTitle("提示");   
		builder.setMessage("确定要删除此文档吗？");   
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// The delete request is sent only from the confirm button. Cancel just closes the
				// dialog.
				ShareFileManage.delFileAsync(id, delHandler);
			}
		});
		builder.setNegativeButton("取消", null);   
		builder.show();   		
	}

	private void fileView(ShareFile shareFile) {

		// The intent stays null for xls and ppt, so those open nothing and show no toast. Only
		// extensions outside every branch get the unsupported-type toast.
		Intent intent = null;
		String resExt = shareFile.getResourceExt();
		if (resExt.equals("jpg") || resExt.equals("png")) {
			intent = UIHelper.getImageFileIntent(shareFile.getLocalUrl());
		} else if (resExt.equals("mp4")) {
			intent = UIHelper.getVideoFileIntent(shareFile.getLocalUrl());
		} else if (resExt.equals("amr")) {
			intent = UIHelper.getAudioFileIntent(shareFile.getLocalUrl());
		} else if (resExt.equals("doc") || resExt.equals("docx")) {
			intent = UIHelper.getWordFileIntent(shareFile.getLocalUrl());
		} else if (resExt.equals("xls") || resExt.equals("ppt")) {
			// no viewer is opened for spreadsheets and presentations
		} else if (resExt.equals("txt")) {
			intent = UIHelper.getTextFileIntent(shareFile.getLocalUrl(), false);
		} else {
			UIHelper.ToastMessage(ctx, "文件类型不支持");
		}
		if (intent != null) {
			ctx.startActivity(intent);
		}
	}
	@SuppressLint("ResourceAsColor")
	private void fileDownLoad(final ShareFile shareFile, final ViewHolder viewHolder) {
		// When the save location is missing, the status stays null, so a later tap tries the
		// download again.
		if (!FileUtils.checkSaveLocationExists()) {
			UIHelper.ToastMessage(ctx, "SD卡未准备好");
		}else{
			final ProgressBar sharefile_list_download = viewHolder.sharefile_list_download;
			sharefile_list_download.setVisibility(View.VISIBLE);
			// The status is set before the async call, so a second tap during the download falls
			// into the "downloading" branch and only shows a toast.
			shareFile.setDownloadStatus("downloading");
			// 更新数据调用的, handler
			Handler downloadHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					// A nonzero arg1 is read as progress. An arg1 of 0 marks the final message,
					// which carries a Result, so a progress report of 0 is taken as that final
					// message and, without a Result, changes nothing.
					if (msg.arg1 != 0) {
						sharefile_list_download.setProgress((int) msg.arg1);

					} else {					
						Result rs = (Result) msg.getData().getSerializable("HBS");
						if (rs != null) {		
							if (rs.getCode()==0) {
								sharefile_list_download.setVisibility(View.GONE);
								viewHolder.sharefile_list_download_ms.setVisibility(View.VISIBLE);
								// On success the title turns black, the progress bar is hidden and
								// the size label is shown. checkPeople is then called with the
								// file id and "true".
								shareFile.setDownloadStatus("downloaded");
								viewHolder.sharefile_list_name.setTextColor(ctx.getResources().getColor(R.color.black));
								ShareFileManage.checkPeople(shareFile.getId(), "true");
							} else {
								UIHelper.ToastMessage(ctx, rs.getMessage());
								// After a failed download the status is cleared to null so the
								// icon can start a new download.
								shareFile.setDownloadStatus(null);
							}
						}

					}
					// 告知listview数据有变化 ，自动更新显示
					FileShareAdapter.this.notifyDataSetChanged();
				}
			};

			ShareFileManage.downloadShareFileAsync(shareFile,downloadHandler);

		}
	}
	/**
	 * Filled once per inflated row in getView and stored as that row's tag.
	 */
	public static class ViewHolder
	{
		public RelativeLayout sharefile_list_left;
		public ImageView sharefile_list_img;
		public TextView sharefile_list_name;
		public TextView sharefile_list_download_ms;
		public ProgressBar sharefile_list_download;
		public TextView sharefile_list_updatetime;
		public TextView sharefile_list_uploaduserName;	
		public Button sharefile_list_detail;
		public Button sharefile_list_delete;
	}
    
}
