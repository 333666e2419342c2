/*
 * Feeds a list of delegated tasks into a list view, one row per task, showing its level and
 * status, time, description, recipient and deadline, with an expandable panel of replies under it.
 * upList appends tasks and builds list_img in step with them: one inner list per task and one
 * image loader per reply. addImageView later looks loaders up by the same task and reply indices.
 * Each task's expanded or collapsed state lives on the task itself in flag_item_child, and a tap
 * flips it and redraws the whole list. Audio and address clicks are forwarded, with task and reply
 * indices, to the listener held in fragmentTaskShenPiSendedAdaterInterfa.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.entity.ObjImgeProperties;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.R;
import com.galdetec.utls.ImageLoadUtilsproperties;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FragmentTaskShenPiSendedAdater
 * @Description: 我委托的任务
 */
public class FragmentTaskShenPiSendedAdater extends BaseAdapter
        implements ImageLoadUtilsproperties.ImageLoadUtilspropertiesInter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Indexed as list_img[task][reply] and parallel to list; upList appends to both and clearList
     * empties both, which keeps the indices aligned.
     */
    private List<List<ImageLoadUtilsproperties>> list_img = new ArrayList<List<ImageLoadUtilsproperties>>();
    private List<ObjTaskNew> list = new ArrayList<ObjTaskNew>();
    private FragmentTaskShenPiSendedAdaterInterfa fragmentTaskShenPiSendedAdaterInterfa = null;
    /**
     * isplay, groupItem and childItem are set from outside. onExpandHuiFuView reads them to mark
     * the one reply whose audio is playing: task position equals groupItem and reply index equals
     * childItem.
     */
    public boolean isplay = false;
    public int groupItem = 0;
    public int childItem = 0;


    public FragmentTaskShenPiSendedAdater(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Appends rather than replaces. A task whose reply list is null still gets an empty inner
     * list, so indices stay aligned; for example, tasks with 3 replies and null replies add [3
     * loaders] and [].
     */
    public void upList(List<ObjTaskNew> list) {
        this.list.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            List<ImageLoadUtilsproperties> list_zi = new ArrayList<ImageLoadUtilsproperties>();
            for (int y = 0; list.get(i).getTaskReplyList()!=null&&y < list.get(i).getTaskReplyList().size(); y++) {
                ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) list.get(i).getTaskReplyList().get(y);
                ImageLoadUtilsproperties imageLoadUtilsproperties = new ImageLoadUtilsproperties(context);
                imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
                // Registers this adapter as the loader's callback, whose UpAdater below redraws
                // the list.
                imageLoadUtilsproperties.setImageLoadUtilspropertiesInter(this);
                list_zi.add(imageLoadUtilsproperties);
            }
            list_img.add(list_zi);
        }
        notifyDataSetChanged();
    }

    public List<ObjTaskNew> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so ids shift when rows are added or cleared.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflates and caches child views only for a fresh row; a recycled row reuses its
        // ViewHolder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragmentmytaskweiwancadapter_layout, null);
            holder.tv_huif = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_huif);
            holder.tv_level = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_level);
            holder.tv_addTime = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_addTime);
            holder.tv_description = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_description);
            holder.tv_fromName = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_fromName);
            holder.tv_deadline = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_deadline);
            holder.lin_huif = (LinearLayout) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_lin_huifu);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getLayoutParams returns the view's live params object, so the changes below alter it in
        // place. The height is reset to match parent first so a recycled row doesn't keep the
        // 20-pixel height from a previous last row.
        TextView children_fenggexian = (TextView) convertView.findViewById(R.id.children_fenggexian);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) children_fenggexian.getLayoutParams();
        params.height = -1;
        params.addRule(RelativeLayout.BELOW);
        // The separator is hidden when there is exactly one task.
        if (list.size() - 1 == 0) {
            children_fenggexian.setVisibility(View.GONE);
        } else {
            children_fenggexian.setVisibility(View.VISIBLE);
        }
        // The last row gets a 20-pixel separator and the first is anchored below children_img.
        // With a single task, position 0 is also the last, so the first branch wins.
        if (position == (list.size() - 1)) {
            params.height = 20;
            children_fenggexian.setLayoutParams(params);
        } else if (position == 0) {
            params.addRule(RelativeLayout.BELOW, R.id.children_img);
            children_fenggexian.setLayoutParams(params);
        } else {
            children_fenggexian.setLayoutParams(params);
        }

        ObjTaskNew objTaskNew = list.get(position);
        // Only flag values 0 and 1 change the first child's visibility; any other value leaves
        // whatever the recycled view had.
        if (objTaskNew.getFlag_item() == 0) {
            ((LinearLayout) convertView).getChildAt(0).setVisibility(View.VISIBLE);
        } else if (objTaskNew.getFlag_item() == 1) {
            ((LinearLayout) convertView).getChildAt(0).setVisibility(View.GONE);
        }
        // The toggle text is shown only when the task has at least one reply.
        if (objTaskNew.getTaskReplyList() != null && objTaskNew.getTaskReplyList().size() != 0) {
            holder.tv_huif.setVisibility(View.VISIBLE);
        } else {
            holder.tv_huif.setVisibility(View.GONE);
        }
        // A flag of 0 means collapsed; any other value means expanded, and then the reply views
        // are rebuilt on every bind.
        if (objTaskNew.getFlag_item_child() == 0) {
            holder.lin_huif.setVisibility(View.GONE);
            holder.tv_huif.setText("展开记录");
        } else {
            holder.lin_huif.setVisibility(View.VISIBLE);
            holder.tv_huif.setText("收起记录");
            onExpandHuiFuView(holder, objTaskNew, position);
        }
        // Statuses 0 to 3 get a label; any other status leaves the level text from the recycled
        // row.
        if (objTaskNew.getStatus() == 0) {
            holder.tv_level.setText(objTaskNew.getLevel() + "（未完成）");
        } else if (objTaskNew.getStatus() == 1) {
            holder.tv_level.setText(objTaskNew.getLevel() + "（已提交）");
        } else if (objTaskNew.getStatus() == 2) {
            holder.tv_level.setText(objTaskNew.getLevel() + "（确认）");
        } else if (objTaskNew.getStatus() == 3) {
            holder.tv_level.setText(objTaskNew.getLevel() + "（驳回）");
        }

        holder.tv_addTime.setText(TimeUtil.formatTimeSimple2(objTaskNew.getAddTime() + ""));
        holder.tv_description.setText(objTaskNew.getDescription());

        holder.tv_fromName.setText("任务对象：" + objTaskNew.getToName());
        holder.tv_deadline.setText("截止日期：" + TimeUtil.formatDateSimple(objTaskNew.getDeadline()));

        // A new listener is attached on each bind and captures this bind's position. It flips the
        // task's flag between 0 and 1 and redraws everything rather than only this row.
        holder.tv_huif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjTaskNew objTaskNew = list.get(position);
                if (objTaskNew.getFlag_item_child() == 0) {
                    objTaskNew.setFlag_item_child(1);
                } else {
                    objTaskNew.setFlag_item_child(0);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * @param holder
     * @param objTaskNew
     * @Method_Name onExpandHuiFuView
     * @Comments 打开回复的列表
     */
    private void onExpandHuiFuView(final ViewHolder holder, final ObjTaskNew objTaskNew, final int position) {
        // Clears the container first, since a recycled holder still holds the reply views of the
        // task it last showed.
        holder.lin_huif.removeAllViews();
        for (int i = 0; objTaskNew.getTaskReplyList()!=null&&i < objTaskNew.getTaskReplyList().size(); i++) {
            LinearLayout lin_hu = (LinearLayout) inflater.inflate(R.layout.model_fragmentmytaskhuif_item, null);
            LinearLayout lin_img = (LinearLayout) lin_hu.findViewById(R.id.child_lin_img);
            TextView tv_description = (TextView) lin_hu.findViewById(R.id.child_content);
            TextView tv_address = (TextView) lin_hu.findViewById(R.id.child_address);
            // The tag carries the reply index so the click handler can report which reply was
            // tapped; it is read back as an Integer.
            tv_address.setTag(i);
            TextView tv_time = (TextView) lin_hu.findViewById(R.id.child_time);
            TextView tv_child_index = (TextView) lin_hu.findViewById(R.id.child_index);

            LinearLayout list_audiobar = (LinearLayout) lin_hu.findViewById(R.id.progressbar_lin);
            list_audiobar.setTag(i);

            ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) objTaskNew.getTaskReplyList().get(i);
            tv_description.setText(objTaskHuiF.getDescription());
            tv_address.setText(objTaskHuiF.getAddress());
            tv_time.setText(TimeUtil.formatTimeSimple2(objTaskHuiF.getAddTime() + ""));

            // Status 1 uses color_0035, while statuses 2 and 3 share color_0036. Other statuses
            // keep the freshly inflated layout's defaults.
            if (objTaskHuiF.getStatus() == 1) {
                tv_child_index.setText("回复");
                ((LinearLayout) lin_hu.getChildAt(0)).setBackgroundResource(R.color.color_0035);
            }
            if (objTaskHuiF.getStatus() == 2) {
                tv_child_index.setText("完成");
                ((LinearLayout) lin_hu.getChildAt(0)).setBackgroundResource(R.color.color_0036);
            }
            if (objTaskHuiF.getStatus() == 3) {
                tv_child_index.setText("驳回");
                ((LinearLayout) lin_hu.getChildAt(0)).setBackgroundResource(R.color.color_0036);
            }
            // The audio bar appears only when onPanDuan accepts the voice index. Its first child
            // marks the reply that is playing and its second child is shown for all others.
            if (LBSUtils.onPanDuan(objTaskHuiF.getVoiceIndex())) {
                list_audiobar.setVisibility(View.VISIBLE);

                if (isplay && groupItem == position && childItem == i) {
                    list_audiobar.getChildAt(0).setVisibility(View.VISIBLE);
                    list_audiobar.getChildAt(1).setVisibility(View.GONE);
                } else {
                    list_audiobar.getChildAt(0).setVisibility(View.GONE);
                    list_audiobar.getChildAt(1).setVisibility(View.VISIBLE);
                }
            } else {
                list_audiobar.setVisibility(View.GONE);
            }
            list_audiobar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hands the task position, the reply index from the tag and this adapter to
                    // the listener, which can then update isplay, groupItem and childItem and
                    // refresh.
                    fragmentTaskShenPiSendedAdaterInterfa.PlayAudio(position, (Integer) v.getTag(), FragmentTaskShenPiSendedAdater.this);
                }
            });

            // Looks up list_img at this position and index, so list_img must have been built by
            // upList from this same reply list.
            addImageView(lin_img, objTaskHuiF.getImageIndexArray(), position, i);
            holder.lin_huif.addView(lin_hu);

            tv_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fragmentTaskShenPiSendedAdaterInterfa.toSeeMap(position, (Integer) v.getTag(), FragmentTaskShenPiSendedAdater.this);
                }
            });

        }
    }

    /**
     * Lays out one reply's images as tiles in rows of four inside lin. It expects a non-null path
     * list, because list.size() is read directly.
     */
    private void addImageView(final LinearLayout lin, List<String> list, final int groupPosition, final int childPosition) {
        lin.removeAllViews();
        final ImageLoadUtilsproperties imageLoadUtilsproperties = list_img.get(groupPosition).get(childPosition);
        imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
        // Each ImageView is tagged with the loader's i-th image properties, and the click handler
        // reads the local path from that tag.
        imageLoadUtilsproperties.setImage(list);
        int y = 0;
        LinearLayout lin_z = null;

        for (int i = 0; i < list.size(); i++) {
            // Each tile is a quarter of the screen width less 20 pixels; for example, a
            // SCREEN_WIDTH of 1080 gives 250.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LBSConstants.SCREEN_WIDTH / 4 - 20,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout model_imgview_load = (LinearLayout) inflater.inflate(R.layout.model_imgview_load, null);
            model_imgview_load.setLayoutParams(params);
            model_imgview_load.setGravity(Gravity.CENTER);
            ImageView img = (ImageView) model_imgview_load.findViewById(R.id.img_pepole_one);
            img.setTag(imageLoadUtilsproperties.getListImageProperties().get(i));
            LinearLayout lin_proagress_one = (LinearLayout) model_imgview_load.findViewById(R.id.lin_proagress_one);
            imageLoadUtilsproperties.onImgeDone(i, (View) img.getParent(), lin_proagress_one, img, list.get(i));
            // four images per row
            if (y == 4) {
                y = 0;
            }
            // y counts tiles in the current row. With 6 images, tiles 0 to 3 fill the first row, y
            // reaches 4 and resets at i=4, and tiles 4 and 5 start a second row.
            if (y == 0) {
                lin_z = new LinearLayout(context);
                lin_z.setOrientation(LinearLayout.HORIZONTAL);
                lin.addView(lin_z);
            }
            y++;
            lin_z.addView(model_imgview_load);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjImgeProperties objImgeProperties = (ObjImgeProperties) v.getTag();
                    String path = objImgeProperties.getPath();
                    // A preview opens only when onPanDuan accepts the path, meaning the image has
                    // a local file to decode.
                    if (LBSUtils.onPanDuan(path)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // This is a two-pass decode. The first pass reads only the bounds,
                        // calculateInSampleSize picks a downscale for a 500×300 target, and the
                        // second pass decodes the smaller bitmap, which keeps the memory a large
                        // photo needs in check.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        options.inSampleSize = ExAdapter.calculateInSampleSize(options, 500, 300);
                        options.inJustDecodeBounds = false;
                        Bitmap bit = BitmapFactory.decodeFile(path, options);

                        // The preview is as wide as the screen and is shown centered in a
                        // full-screen popup.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LBSConstants.SCREEN_WIDTH,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        ImageView imgview = new ImageView(context);
                        imgview.setImageBitmap(bit);
                        imgview.setBackgroundResource(R.drawable.bj);
                        imgview.setLayoutParams(params);
                        WindowUtils.oPenpopupWindow(imgview, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
                    }
                }
            });
        }

    }

    /**
     * Caches the row's child views so recycled rows skip findViewById. The separator is not cached
     * and is looked up on each bind.
     */
    public class ViewHolder {
        TextView tv_huif;
        TextView tv_description;
        TextView tv_level;
        TextView tv_addTime;
        LinearLayout lin_huif;
        TextView tv_fromName;
        TextView tv_deadline;
    }

    /**
     * The image loader callback; it redraws all rows.
     */
    @Override
    public void UpAdater() {
        notifyDataSetChanged();
    }

    public void setFragmentTaskShenPiSendedAdaterInterfa(FragmentTaskShenPiSendedAdaterInterfa fragmentTaskShenPiSendedAdaterInterfa) {
        this.fragmentTaskShenPiSendedAdaterInterfa = fragmentTaskShenPiSendedAdaterInterfa;
    }

    /**
     * Implemented by the hosting screen. groupPosition is the task row and childPosition is the
     * reply index within that task.
     */
    public interface FragmentTaskShenPiSendedAdaterInterfa {
        /**
         * 执行语音
         *
         * @param groupPosition
         * @param childPosition
         * @param adapter
         */
        public void PlayAudio(int groupPosition, int childPosition, BaseAdapter adapter);

        /**
         * 去看地图
         *
         * @param groupPosition
         * @param childPosition
         * @param adapter
         */
        public void toSeeMap(int groupPosition, int childPosition, BaseAdapter adapter);

        /**
         * 任务完成
         *
         * @param objTaskNew
         */
        public void onTaskDone(ObjTaskNew objTaskNew);
    }

    /**
     * Empties both lists together but doesn't notify the view; the list redraws at the next upList
     * or notifyDataSetChanged.
     */
    public void clearList() {
        if (list != null) list.clear();
        if (list_img != null) list_img.clear();
    }
}
