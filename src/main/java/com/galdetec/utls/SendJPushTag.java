package com.galdetec.utls;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers this device's push tags, e.g. "CompanyId_12,RoleIds_1", so the server can push to a
 * company or a role.
 */
public class SendJPushTag {

    private Context context;

    private SendJPushTag(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SendJPushTag getSendJPushTag(Context context) {
        return new SendJPushTag(context);
    }

    /**
     * Splits the comma list into the tag set and sends it.
     */
    public void setTag(String tags) {
        Set<String> tagSet = new LinkedHashSet<String>();
        if (tags != null) {
            for (String tag : tags.split(",")) {
                if (tag.trim().length() > 0) {
                    tagSet.add(tag.trim());
                }
            }
        }
        JPushInterface.setTags(context, tagSet, null);
    }
}
