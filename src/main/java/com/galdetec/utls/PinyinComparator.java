/*
 * Sorts entities by their sort letters: equal letters tie, "@" goes before and "#" after every
 * other letter, and the rest compare as strings; if either letter is null, the result is 1.
 */
package com.galdetec.utls;

import com.galdetec.entity.BaseEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BaseEntity> {
	@Override
	public int compare(BaseEntity arg0, BaseEntity arg1) {
		int flag=1;
		if(arg0.getSortLetters()!=null && arg1.getSortLetters()!=null){
			if (arg0.getSortLetters().equals(arg1.getSortLetters()))
			{
				flag=0;
			}
			else if (arg0.getSortLetters().equals("@")|| arg1.getSortLetters().equals("#"))
			{
				flag=-1;
			} 
			else if (arg0.getSortLetters().equals("#") || arg1.getSortLetters().equals("@"))
			{
				flag=1;
			} 
			else 
			{
		    	// For example, "A" against "C" gives -2, so "A" comes first.
		    	flag=arg0.getSortLetters().compareTo(arg1.getSortLetters());
			}
		}
		return flag;
	}
}
