/*
 * Declares ChoiceItems, taking a title string and a list of T.
 */
package com.solbeto.haohaoxiuchesf.module.ui.news;

import com.umeng.message.proguard.T;

import java.util.List;

public class EditDialog {
	
	
	public void ChoiceItems(String titlte,List<T> array){
	}

}
