/*
 * A raw Comparator whose constructor mode picks the key: 0 is a Contact's name, 1 a Contact's
 * department, and 2 a User's real name. Both keys are turned into pinyin with
 * PingYinUtil.getPingYin and compared as strings. A null key on either side, or any other mode,
 * gives 0, so such pairs tie.
 */
package com.galdetec.utls;

import com.galdetec.entity.Contact;
import com.galdetec.entity.User;

import java.util.Comparator;

public class PinyinComparatorZy implements Comparator {
	private int flag=0;
	public PinyinComparatorZy(int flag){
		this.flag=flag;
	}
	public int compare(Object o1, Object o2) {
		String str1=null;
		String str2=null;
		Contact ob1=null;
		Contact ob2=null;
		
		User user1=null;
		User user2=null;
		// Objects of the wrong type for the mode make this cast throw ClassCastException.
		if(flag==0 || flag==1){
			ob1=(Contact)o1;
			ob2=(Contact)o2;
		}else if(flag==2){
			user1=(User)o1;
			user2=(User)o2;
		}
		if(flag==0){//name
			if(ob1!=null && ob1.getName()!=null){
				 str1 = PingYinUtil.getPingYin(ob1.getName());
			}
			if(ob2!=null && ob2.getName()!=null){
				 str2 = PingYinUtil.getPingYin(ob2.getName());
			}
		}else if(flag==1){//department
			if(ob1!=null && ob1.getDepartment()!=null){
				 str1 = PingYinUtil.getPingYin(ob1.getDepartment());
			}
			if(ob2!=null && ob2.getDepartment()!=null){
				 str2 = PingYinUtil.getPingYin(ob2.getDepartment());
			}
		}else if(flag==2){//realname	
			if(user1!=null && user1.getRealname()!=null){
				 str1 = PingYinUtil.getPingYin(user1.getRealname());
			}
			if(user2!=null && user2.getRealname()!=null){
				 str2 = PingYinUtil.getPingYin(user2.getRealname());
			}
		}
		// This local shadows the mode field; from here on, flag holds the comparison result.
		int flag=0;
		if(str1!=null && str2!=null){
			flag=str1.compareTo(str2);
		}
		return flag;
	}
}
